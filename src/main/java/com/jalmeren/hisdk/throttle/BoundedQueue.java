/*
 * A first-in, first-out list that keeps at most capacity items by dropping the oldest on add;
 * snapshot returns a copy to iterate over.
 */
package com.jalmeren.hisdk.throttle;

import java.util.ArrayList;
import java.util.LinkedList;

public class BoundedQueue<E> {
    public final LinkedList<E> items = new LinkedList<>();
    public int capacity;

    public BoundedQueue(int capacity) {
        this.capacity = capacity;
    }

    public ArrayList<E> snapshot() {
        return new ArrayList<>(this.items);
    }

    // Drops the oldest item once the capacity is reached.
    public void add(E item) {
        // With a capacity of 0 or less, add still keeps one item: on an empty list 0 >= 0 polls
        // nothing, then the item is offered.
        if (this.items.size() >= this.capacity) {
            this.items.poll();
        }

        this.items.offer(item);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        for(int i = 0; i < this.items.size(); ++i) {
            builder.append(this.items.get(i));
            builder.append(" ");
        }

        return builder.toString();
    }
}
