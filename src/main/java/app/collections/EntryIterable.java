/*
 * An Iterable view of an EntryStore. Its current field is the cursor that every iterator it
 * creates reads and moves, so a new iterator resumes where the last one stopped.
 */
package app.collections;

import app.base.EventSink;
import app.store.EntryStore;

import java.util.Iterator;

public final class EntryIterable implements Iterable {
    public EventSink current;
    public final EntryStore list;

    public EntryIterable(EntryStore entryStore) {
        list = entryStore;
    }

    @Override
    public final Iterator iterator() {
        return new EntryIterator(this);
    }
}
