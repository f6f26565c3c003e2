/*
 * Holds the generated resource id of the raw firebase_crashlytics_keep resource.
 */
package com.google.firebase.crashlytics;

public final class R_2 {

    private R_2() {
    }

    public static final class raw {
        public static final int firebase_crashlytics_keep = 2131689559;

        private raw() {
        }
    }
}
