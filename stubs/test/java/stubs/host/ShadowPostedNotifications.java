/*
 * Stand-in for a part of the host (Android's status bar) that Robolectric's NotificationManager
 * shadow lacks: it keeps every notification the app posts, in order, also one cancelled again
 * since, as the user saw it come up.
 */
package stubs.host;

import android.app.Notification;
import android.app.NotificationManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationManager;

@Implements(NotificationManager.class)
public class ShadowPostedNotifications extends ShadowNotificationManager {
    public static final List<Notification> posted = new CopyOnWriteArrayList<>();

    @Implementation
    @Override
    protected void notify(String tag, int id, Notification notification) {
        posted.add(notification);
        super.notify(tag, id, notification);
    }
}
