/*
 * Lists the packages that declare an exported receiver for media button broadcasts, leaving out a
 * fixed set of packages. The static initializer fills that set once, and findMediaReceivers
 * consults it on every call.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import app.util.DeviceHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public abstract class MediaReceiverFilter {

    // Packages whose media button receivers are skipped.
    public static final HashSet<String> blockedPackages;

    static {
        // Matching is by exact package name, so each edition of an app, such as the two mxtech
        // player packages, needs its own entry.
        HashSet hashSet = new HashSet();
        blockedPackages = hashSet;
        hashSet.add("com.google.android.youtube");
        hashSet.add("com.android.chrome");
        hashSet.add("com.hulu.plus.jp");
        hashSet.add("com.musixmatch.android.lyrify");
        hashSet.add("com.amazon.kindle");
        hashSet.add("org.telegram.messenger");
        hashSet.add("fm.awa.liverpool");
        hashSet.add("com.amazon.avod.thirdpartyclient");
        hashSet.add("com.samsung.android.app.notes");
        hashSet.add("com.google.android.apps.books");
        hashSet.add("com.xiaomi.smarthome");
        hashSet.add("com.sauzask.nicoid");
        hashSet.add("com.microsoft.skydrive");
        hashSet.add("com.nttdocomo.android.danimeapp");
        hashSet.add("com.mxtech.videoplayer.ad");
        hashSet.add("com.mxtech.videoplayer.pro");
    }

    public static Set<String> findMediaReceivers(Context context) {
        // Keyed by package name so a package with several media button receivers appears once; the
        // DeviceHelper values are never read here, and the caller receives the map's key set view,
        // which is empty when nothing qualifies.
        HashMap hashMap = new HashMap();
        for (ResolveInfo resolveInfo : context.getPackageManager().queryBroadcastReceivers(
                new Intent(Intent.ACTION_MEDIA_BUTTON), 0)) {
            String str = resolveInfo.activityInfo.packageName;
            // Skips receivers with an empty package name, receivers in blocked packages, and
            // receivers that are not exported, since other apps cannot send broadcasts to those.
            if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str) && !blockedPackages.contains(str)
                    && resolveInfo.activityInfo.exported) {
                hashMap.put(str, new DeviceHelper(5));
            }
        }
        return hashMap.keySet();
    }
}
