/*
 * Holds the generated resource id of the transparent PlayCore theme style.
 */
package com.google.android.play.corecommon;

public final class R_2 {

    private R_2() {
    }

    public static final class style {
        public static final int Theme_PlayCore_Transparent = 2131821213;

        private style() {
        }
    }
}
