/*
 * Consumer fed one Cursor per call. Each case casts the cursor and hands it, together with three
 * stored objects, to a static helper of one of the SQLite index, mutation queue, remote document,
 * target or document overlay classes.
 */
package com.google.firebase.firestore.local;

import android.database.Cursor;
import android.util.SparseArray;

import com.google.firebase.firestore.core.Target;
import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.firestore.model.FieldIndex;
import com.google.firebase.firestore.util.BackgroundQueue;
import com.google.firebase.firestore.util.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeSet;

public final class x implements Consumer {
    // Selects which call accept() makes.
    public final int a;
    /**
     * The owning SQLite class instance in cases 1 to 5, but a TreeSet in case 0.
     */
    public final Object b;
    public final Object c;
    /**
     * A collection, array or holder stored once and passed unchanged on every accept call, so all
     * rows given to one x share the same instance.
     */
    public final Object d;

    public x(Object owner, int caseIndex, Object arg, Object data) {
        this.a = caseIndex;
        this.b = owner;
        this.c = arg;
        this.d = data;
    }

    @Override
    public final void accept(Object obj) {
        // Example: an x built with index 3 and fed three cursor rows calls SQLiteTargetCache.d
        // three times, each time with the same SparseArray and the same int array. Index 5 and
        // every higher index reach the overlay cache case.
        switch (a) {
            case 0:
                {
                    // Case 0 differs from the rest: c is a FieldIndex and d is a DocumentKey, and
                    // neither is a container.
                    DocumentKey documentKey = (DocumentKey) this.d;
                    Cursor cursor = (Cursor) obj;
                    SQLiteIndexManager.a((TreeSet) this.b, (FieldIndex) this.c, documentKey, cursor);
                    return;
                }
            case 1:
                {
                    ArrayList list = (ArrayList) this.d;
                    Cursor cursor = (Cursor) obj;
                    SQLiteMutationQueue.i((SQLiteMutationQueue) this.b, (HashSet) this.c, list, cursor);
                    return;
                }
            case 2:
                {
                    HashMap map = (HashMap) this.d;
                    Cursor cursor = (Cursor) obj;
                    SQLiteRemoteDocumentCache.d((SQLiteRemoteDocumentCache) this.b, (BackgroundQueue) this.c, map, cursor);
                    return;
                }
            case 3:
                {
                    int[] array = (int[]) this.d;
                    Cursor cursor = (Cursor) obj;
                    SQLiteTargetCache.d((SQLiteTargetCache) this.b, (SparseArray) this.c, array, cursor);
                    return;
                }
            case 4:
                {
                    SQLiteTargetCache.TargetDataHolder holder = (SQLiteTargetCache.TargetDataHolder) this.d;
                    Cursor cursor = (Cursor) obj;
                    SQLiteTargetCache.b((SQLiteTargetCache) this.b, (Target) this.c, holder, cursor);
                    return;
                }
            default:
                {
                    Cursor cursor = (Cursor) obj;
                    SQLiteDocumentOverlayCache.d((SQLiteDocumentOverlayCache) this.b, (BackgroundQueue) this.c, (Map) this.d, cursor);
                    return;
                }
        }
    }
}
