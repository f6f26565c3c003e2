/*
 * Stand-in for an Android data-binding runtime internal that the app never reaches: only the
 * members that library leftovers in the app's files call, with no behaviour.
 */
package androidx.databinding;

import android.view.View;
import java.util.List;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId);

    public abstract List collectDependencies();

    public abstract String convertBrIdToString(int id);

    public abstract int getLayoutId(String tag);
}
