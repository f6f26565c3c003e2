/*
 * Supplier that defers a LocalStore computation and returns its result from get(). Index 0 applies
 * a RemoteEvent with a SnapshotVersion through LocalStore.g, and every other index passes an
 * ImmutableSortedMap and a TargetData to LocalStore.j. Nothing is cached, so each get() call makes
 * the call again.
 */
package com.google.firebase.firestore.local;

import com.google.firebase.database.collection.ImmutableSortedMap;
import com.google.firebase.firestore.model.SnapshotVersion;
import com.google.firebase.firestore.remote.RemoteEvent;
import com.google.firebase.firestore.util.Supplier;

public final class o implements Supplier {
    // Selects which call get() makes.
    public final int a;
    public final LocalStore b;
    public final Object c;
    public final Object d;

    public o(LocalStore store, Object input, Object extra, int caseIndex) {
        this.a = caseIndex;
        this.b = store;
        this.c = input;
        this.d = extra;
    }

    @Override
    public final Object get() {
        switch (a) {
            case 0:
                RemoteEvent remoteEvent = (RemoteEvent) this.c;
                return LocalStore.g(b, remoteEvent, (SnapshotVersion) d);
            default:
                return LocalStore.j(b, (ImmutableSortedMap) this.c, (TargetData) d);
        }
    }
}
