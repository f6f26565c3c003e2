/*
 * Stand-in for a part of the host (Android's home screen) that Robolectric's AppWidgetManager
 * shadow lacks: a partial widget update applies the given views over each placed widget's current
 * ones, as the launcher does on a device.
 */
package stubs.host;

import android.appwidget.AppWidgetManager;
import android.widget.RemoteViews;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@Implements(AppWidgetManager.class)
public class ShadowWidgetUpdates extends ShadowAppWidgetManager {
    @Implementation
    protected void partiallyUpdateAppWidget(int[] appWidgetIds, RemoteViews views) {
        for (int appWidgetId : appWidgetIds) {
            views.reapply(RuntimeEnvironment.getApplication(), getViewFor(appWidgetId));
        }
    }
}
