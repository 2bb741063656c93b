package com.zensalio.checkershd;

import java.util.Enumeration;

/**
 * A double-ended queue backed by a doubly linked list.
 */
public class Deque implements Cloneable {
    /**
     * Invariant: first and last are both null or both set, and size counts the linked nodes.
     */
    private DequeNode first; // First element in queue
    private DequeNode last; // Last element
    private int size = 0; // Number of elements

    /** add a single item to the front of the queue */
    public void addFirst(Object newItem) {
        DequeNode node = new DequeNode(newItem, null, first);
        if (first != null) {
            first.prev = node;
        } else {
            // On an empty list the new node is both ends.
            last = node;
        }
        first = node;
        size++;
    }

    /** add a single item to the end of the queue */
    public void addLast(Object newItem) {
        DequeNode node = new DequeNode(newItem, last, null);
        if (last != null) {
            last.next = node;
        } else {
            first = node;
        }
        last = node;
        size++;
    }

    /** remove item from the front of the queue */
    public Object removeFirst() {
        if (first != null) {
            DequeNode temp = first;
            first = first.next;
            if (first != null) {
                first.prev = null;
            } else {
                // The only node was removed, so last must be cleared too or it would keep the old
                // node.
                last = null;
            }
            size--;
            return temp.value;
        } else {
            // null is returned both for an empty queue and for a stored null value.
            return null;
        }
    }

    /** removes and returns element at end of queue */
    public Object removeLast() {
        if (last != null) {
            DequeNode temp = last;
            last = last.prev;
            if (last != null) {
                last.next = null;
            } else {
                first = null;
            }
            size--;
            return temp.value;
        } else {
            return null;
        }
    }

    public boolean isEmpty() {
        return first == null;
    }

    public int size() {
        return size;
    }

    /** Adds all items in d to the end of the queue */
    public void addAll(Deque d) {
        // Appends d's values front to back. The nodes are new but the values are shared.
        DequeNode temp = d.first;
        while (temp != null) {
            addLast(temp.value);
            temp = temp.next;
        }
    }

    /** returns element from the front of the queue without removing it */
    public Object peekFirst() {
        return first != null ? first.value : null;
    }

    /* returns true if queue contains Element */
    public boolean contains(Object element) {
        DequeNode temp = first;
        // Compares using the stored value's equals, not identity.
        while ((temp != null) && (!temp.value.equals(element))) {
            temp = temp.next;
        }
        return (temp != null);
    }

    /** Clones the queue */
    @Override
    public Object clone() {
        // Shallow copy: new nodes in the same order, holding the same value objects.
        Deque newQueue;
        newQueue = new Deque();
        DequeNode current = this.first;
        while (current != null) {
            newQueue.addLast(current.value);
            current = current.next;
        }
        return newQueue;
    }

    public Enumeration elements() {
        return new DequeEnumerator(this, first);
    }

    /** Returns queue as String in the following format: "[a, b, c, ...]" */
    @Override
    public String toString() {
        String result = "[";
        DequeNode current = first;
        while (current != null) {
            result += current.value.toString();
            current = current.next;
            if (current != null) {
                result += ", ";
            }
        }
        result += "]";
        return result;
    }

}
