/*
 * Runnable that replays one of three five-argument calls: a LocalStore update for a named query,
 * or a WebView client callback in either its compat or its plain form. The two constructors fill
 * the same fields in different slots, and run() reads them back according to the case index. b
 * always carries the int argument.
 */
package com.google.firebase.firestore.local;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.firebase.database.collection.ImmutableSortedSet;
import com.google.firebase.firestore.bundle.NamedQuery;

import io.flutter.plugins.webviewflutter.WebViewClientProxyApi;

public final class i implements Runnable {
    // Selects which call run() makes.
    public final int a;
    public final Object c;
    public final Object d;
    public final int b;
    public final Object e;
    public final Object f;

    /**
     * caseIndex must be 1 for the compat client, or any other non-zero value for the plain one; 0
     * would make run() cast the WebViewClient to LocalStore and fail with ClassCastException.
     */
    public i(WebViewClient client, WebView view, int intArg, String name, String tag, int caseIndex) {
        a = caseIndex;
        c = client;
        d = view;
        b = intArg;
        e = name;
        f = tag;
    }

    /**
     * Fixes the index at 0 and stores the TargetData in e and the sorted set in f, the order in
     * which run() passes them to LocalStore.i.
     */
    public i(LocalStore store, NamedQuery namedQuery, TargetData targetData, int intArg, ImmutableSortedSet sortedSet) {
        a = 0;
        this.c = store;
        this.d = namedQuery;
        this.e = targetData;
        this.b = intArg;
        this.f = sortedSet;
    }

    @Override
    public final void run() {
        switch (a) {
            case 0:
                LocalStore.i((LocalStore) c, (NamedQuery) d, (TargetData) e, b, (ImmutableSortedSet) f);
                return;
            case 1:
                WebViewClientProxyApi.WebViewClientCompatImpl.i((WebViewClientProxyApi.WebViewClientCompatImpl) c, (WebView) d, b, (String) e, (String) f);
                return;
            default:
                WebViewClientProxyApi.WebViewClientImpl.i((WebViewClientProxyApi.WebViewClientImpl) c, (WebView) d, b, (String) e, (String) f);
                return;
        }
    }
}
