/*
 * Linked queue in which poll marks nodes consumed instead of unlinking them; append walks to the
 * tail and moves head past consumed nodes, so nodes are trimmed only on append.
 */
package com.uu.view.animation;

class SafeList<T> {

    private volatile Node head;

    public final void append(T value) {
        if (head == null) {
            Node node = new Node();
            node.value = value;
            head = node;
        } else {
            Node current = head;

            // Example: after appending a and b and polling a, appending c walks a then b, moves
            // head to b, and links c after b.
            for (; current.next != null; current = current.next) {
                // as the current node has been consumed,
                // we don't need it anymore
                if (current.consumed) {
                    head = current.next;
                }
            }

            Node node = new Node();
            node.value = value;
            current.next = node;
        }
    }

    public final T poll() {
        Node current = head;
        if (current != null) {
            // find the next unconsumed node
            while (current != null && current.consumed) {
                current = current.next;
            }

            if (current != null) {
                T value = current.value;
                // Clearing the value releases the object, while the node stays linked until a
                // later append trims it.
                current.value = null;
                current.consumed = true;
                return value;
            }
        }
        // A null return can mean an empty queue or a stored null value.
        return null;
    }

    public class Node {

        public T value;
        public boolean consumed;
        public Node next;

    }

}
