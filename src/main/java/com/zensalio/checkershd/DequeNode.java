package com.zensalio.checkershd;

/**
 * A node of the doubly linked list that forms a Deque.
 */
class DequeNode {
    Object value; // Data Object stored in the node
    /**
     * prev is null on the first node, next is null on the last.
     */
    DequeNode next, prev;

    public DequeNode(Object obj, DequeNode p, DequeNode n) {
        value = obj;
        prev = p;
        next = n;
    }
}
