package android.databinding;

import android.view.View;

/**
 * Shim. library 1.x's DataBindingUtil does {@code new DataBinderMapper()} and calls it; in 3.x this
 * is an abstract class in the library and the app ships {@code DataBinderMapperImpl extends
 * DataBinderMapper}. This concrete class satisfies both: the instance DataBindingUtil creates
 * delegates to DataBinderMapperImpl, which overrides every method.
 */
public class DataBinderMapper {
    /** Read by library 1.x's ViewDataBinding static initializer (the generated mapper had it). */
    public static final int TARGET_MIN_SDK = 19;

    private final DataBinderMapper impl;

    public DataBinderMapper() {
        impl = getClass() == DataBinderMapper.class ? new DataBinderMapperImpl() : null;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return impl == null ? null : impl.getDataBinder(bindingComponent, view, layoutId);
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return impl == null ? null : impl.getDataBinder(bindingComponent, views, layoutId);
    }

    public int getLayoutId(String tag) {
        return impl == null ? 0 : impl.getLayoutId(tag);
    }

    public String convertBrIdToString(int id) {
        return impl == null ? null : impl.convertBrIdToString(id);
    }
}
