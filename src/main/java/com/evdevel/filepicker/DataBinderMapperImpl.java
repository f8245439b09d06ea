/*
 * Builds the right binding object for a view inflated from one of this package's four layouts. A
 * layout resource id is first mapped through INTERNAL_LAYOUT_ID_LOOKUP to a small local constant.
 * The root view's tag is then checked against the expected tag string before the matching binding
 * class is constructed. The two nested tables turn tags and variable ids back into layout ids and
 * names, and their tag strings must stay identical to those tested in getDataBinder. Layouts not
 * listed here yield null or 0, so the mapper returned by collectDependencies can answer instead.
 */
package com.evdevel.filepicker;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evdevel.filepicker.databinding.FilePickerFragmentBindingImpl;
import com.evdevel.filepicker.databinding.ItemFilePickerBindingImpl;
import com.evdevel.filepicker.databinding.ItemFilePickerManagerBindingImpl;
import com.evdevel.filepicker.databinding.ItemSectionBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FILEPICKERFRAGMENT = 1;

  private static final int LAYOUT_ITEMFILEPICKER = 2;

  private static final int LAYOUT_ITEMFILEPICKERMANAGER = 3;

  private static final int LAYOUT_ITEMSECTION = 4;

  /**
   * Keyed by R.layout id. SparseIntArray returns 0 for a missing key, which is why the local
   * constants start at 1 and getDataBinder treats 0 as "not one of ours".
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evdevel.filepicker.R.layout.file_picker_fragment, LAYOUT_FILEPICKERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evdevel.filepicker.R.layout.item_file_picker, LAYOUT_ITEMFILEPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evdevel.filepicker.R.layout.item_file_picker_manager, LAYOUT_ITEMFILEPICKERMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evdevel.filepicker.R.layout.item_section, LAYOUT_ITEMSECTION);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The base-adapters mapper is listed so that bindings belonging to that library are resolved
    // through it rather than here.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout id from outside this package gives 0, skips the switch and ends at return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FILEPICKERFRAGMENT: {
          // The tag must be exactly layout/file_picker_fragment_0. Any other tag on a view passed
          // with this layout id raises IllegalArgumentException rather than building the wrong
          // binding class; the three cases below follow the same rule.
          if ("layout/file_picker_fragment_0".equals(tag)) {
            return new FilePickerFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for file_picker_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFILEPICKER: {
          if ("layout/item_file_picker_0".equals(tag)) {
            return new ItemFilePickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_file_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFILEPICKERMANAGER: {
          if ("layout/item_file_picker_manager_0".equals(tag)) {
            return new ItemFilePickerManagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_file_picker_manager is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSECTION: {
          if ("layout/item_section_0".equals(tag)) {
            return new ItemSectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_section is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This is the multi-root inflation path, and a null or empty array returns null. None of the
    // four layouts has a case here, so after the tag check on the first view this method always
    // returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // This is the reverse of getDataBinder's tag check: for example layout/item_section_0 gives
    // R.layout.item_section, and an unknown tag gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for any id outside 0 to 15.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Index 0 is the all-properties id used in change notifications. The other 15 entries are the
   * bindable property names in alphabetical order.
   */
  public static final class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(16);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activeColor");
      sKeys.put(2, "config");
      sKeys.put(3, "containCamera");
      sKeys.put(4, "deActiveColor");
      sKeys.put(5, "item");
      sKeys.put(6, "listSize");
      sKeys.put(7, "loading");
      sKeys.put(8, "pickerMode");
      sKeys.put(9, "position");
      sKeys.put(10, "presenter");
      sKeys.put(11, "selected");
      sKeys.put(12, "selectedMode");
      sKeys.put(13, "stackListSize");
      sKeys.put(14, "subFolderCount");
      sKeys.put(15, "type");
    }
  }

  public static final class InnerLayoutIdLookup {
    /**
     * Keys must match the literal tags tested in getDataBinder, or a layout found by getLayoutId
     * would then be rejected there.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/file_picker_fragment_0", com.evdevel.filepicker.R.layout.file_picker_fragment);
      sKeys.put("layout/item_file_picker_0", com.evdevel.filepicker.R.layout.item_file_picker);
      sKeys.put("layout/item_file_picker_manager_0", com.evdevel.filepicker.R.layout.item_file_picker_manager);
      sKeys.put("layout/item_section_0", com.evdevel.filepicker.R.layout.item_section);
    }
  }
}
