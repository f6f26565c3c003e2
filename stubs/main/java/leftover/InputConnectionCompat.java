/*
 * Stand-in for a scrambled member of AndroidX core's InputConnectionCompat, which is in the build
 * without it: only the names that a library leftover in the app's files calls, with no behaviour.
 */
package leftover;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.inputmethod.InputContentInfoCompat;

public class InputConnectionCompat {
    public interface OnCommitContentListener {
        boolean onCommitContent(InputContentInfoCompat info, int flags, Bundle opts);
    }

    public static boolean a(View view, InputContentInfoCompat info, int flags, Bundle opts) {
        return false;
    }
}
