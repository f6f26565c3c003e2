/*
 * Data-binding mapper that resolves layout tags and binding ids through static lookup tables and
 * lists two other mappers as dependencies. Neither getDataBinder overload builds a binding: each
 * checks that the root view of a layout with a positive bindingIds entry has a tag, and then
 * returns null.
 */
package jp.melvalia.Zeeny;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.barista.BrStrings;
import app.barista.LayoutIds;

@SuppressWarnings("unchecked")
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * SparseIntArray.get returns 0 for a missing key, so a layout id with no entry here skips the
   * tag check.
   */
  public static final SparseIntArray bindingIds = new SparseIntArray(0);

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (bindingIds.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns before views[0] is read, so no index error can occur.
    if (views == null || views.length == 0) {
      return null;
    }
    if (bindingIds.get(layoutId) > 0) {
      if (views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final List collectDependencies() {
    ArrayList result = new ArrayList(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new jp.melvalia.lib.baristazeeny.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final String convertBrIdToString(int id) {
    return (String) BrStrings.map.get(id);
  }

  @Override
  public final int getLayoutId(String tag) {
    // A null tag gives 0, the same result as a tag whose lookup in LayoutIds.map yields null.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = (Integer) LayoutIds.map.get(tag);
      return tmpVal == null ?  0 : tmpVal;
  }
}
