/*
 * Stand-in for a WorkManager internal that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package androidx.work.impl;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public class WorkDatabase {
    public static final class Companion {
        public static SupportSQLiteOpenHelper a(Context context, SupportSQLiteOpenHelper.Configuration configuration) {
            return null;
        }
    }
}
