/*
 * Maps the item_order_logistics layout id and its view tag to the generated
 * ItemOrderLogisticsBinding, and maps BR ids to their names. getDataBinder checks the root view's
 * tag before building the binding, and getLayoutId goes the other way, from tag to layout id.
 */
package android.databinding;

import android.view.View;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.databinding.ItemOrderLogisticsBinding;

class DataBinderMapperImpl extends DataBinderMapper {
  public DataBinderMapperImpl() {
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId;
    switch(layoutId) {
      case  R.layout.item_order_logistics:
            localizedLayoutId = R.layout.item_order_logistics;
        // check if the view has a valid tag
        final Object tag = view.getTag();
        // Any layout id this mapper knows needs a tag, so a null tag throws, while unknown layout
        // ids fall through to return null.
        if(tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        switch(localizedLayoutId) {
          case R.layout.item_order_logistics: {
            if ("layout/item_order_logistics_0".equals(tag)) {
              return new ItemOrderLogisticsBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_order_logistics is invalid. Received: " + tag);
          }
        }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // No layout here binds several root views, so this always returns null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    final int code = tag.hashCode();
    // Switches on the tag's hash first and then confirms with equals, so another tag with the same
    // hash still gets 0.
    switch(code) {
      case -693359636: {
        if (tag.equals("layout/item_order_logistics_0")) {
          return R.layout.item_order_logistics;
        }
      }
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Ids index sKeys directly: 0 gives "_all", 1 gives "bean", and anything outside that range
    // gives null.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  private static class InnerBrLookup {
    static String[] sKeys = new String[] {
      "_all",
      "bean"};
  }
}
