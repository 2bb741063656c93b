/*
 * Walks a Deque from a given start node by following next links, and returns each stored value
 * once.
 */
package com.zensalio.checkershd;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Class for implementing the Enumerator for the Deque class
 */
class DequeEnumerator implements Enumeration {
    private DequeNode next;
    final Deque owner;

    DequeEnumerator(Deque que, DequeNode first) {
        this.owner = que;
        this.next = first;
    }

    @Override
    public boolean hasMoreElements() {
        return next != null;
    }

    @Override
    public Object nextElement() {
        if (next == null) {
            // Past the last node it throws rather than returning null, because null can be a
            // stored value.
            throw new NoSuchElementException();
        } else {
            Object val = next.value;
            next = next.next;
            return val;
        }
    }
}
