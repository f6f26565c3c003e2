/*
 * Walks the linked EventSink nodes of the EntryStore behind an EntryIterable. The cursor lives in
 * the iterable's current field, so all iterators from the same iterable share one position. next
 * advances the cursor under the store's lock, while hasNext reads without it. When the store's
 * head is null the cursor is reset, so iteration restarts from the head once entries reappear.
 */
package app.collections;

import app.base.EventSink;
import app.media.ParcelableItem;

import java.util.Iterator;

public final class EntryIterator implements Iterator {
    public final EntryIterable iterable;

    public EntryIterator(EntryIterable iterable) {
        this.iterable = iterable;
    }

    @Override
    public final boolean hasNext() {
        EntryIterable owner = iterable;
        EventSink head = (EventSink) owner.list.head;
        // An emptied list resets the cursor.
        if (head == null) {
            owner.current = null;
        }
        EventSink current = owner.current;
        // With no cursor yet, a non-null head means there is more. Otherwise there is more only if
        // the cursor node has a successor.
        if (current != null ? (EventSink) current.next != null : head != null) {
            return true;
        }
        return false;
    }

    @Override
    public final Object next() {
        EntryIterable owner = iterable;
        ParcelableItem item;
        synchronized (owner.list.lock) {
            EventSink node = (EventSink) owner.list.head;
            item = null;
            if (node == null) {
                owner.current = null;
            }
            EventSink current = owner.current;
            if (current != null) {
                node = (EventSink) current.next;
            }
            if (node != null) {
                owner.current = node;
            }
            if (node != null) {
                // At the end of the list, item stays null and the cursor stays on the last node,
                // so next returns null rather than throwing NoSuchElementException.
                item = (ParcelableItem) node.value;
            }
        }
        return item;
    }
}
