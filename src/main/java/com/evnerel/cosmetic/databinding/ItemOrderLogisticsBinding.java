/*
 * Binds one logistics trace entry to an item layout: two TextViews show its accept time and accept
 * station, and three decorative views are exposed by ID. Callers get an instance from inflate or
 * bind, then call setBean. Each change sets bits in mDirtyFlags and requests a rebind.
 * executeBindings later reads and clears those bits to decide whether to push the bean's text into
 * the views. Bit 1 marks a new bean and bit 2 marks a full invalidation.
 */
package com.evnerel.cosmetic.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.OrderLogisticsBean;

public class ItemOrderLogisticsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final View vLogisticsLineDown;
    @NonNull
    public final View vLogisticsLineUp;
    @NonNull
    public final View vRedPoint;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @Nullable
    private OrderLogisticsBean.TracesBean mBean;
    /**
     * Starts with every bit set; the constructor's invalidateAll then overwrites it with 2.
     */
    private long mDirtyFlags = -1L;

    public ItemOrderLogisticsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six views are mapped: indices 0 to 2 are found through their binding tags, and indices 3
        // to 5 through the ID table built in the static block.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.vLogisticsLineDown = (View) bindings[4];
        this.vLogisticsLineUp = (View) bindings[3];
        this.vRedPoint = (View) bindings[5];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so a pending bean bit is replaced by the invalidation bit;
            // both lie inside mask 3, so the next rebind still writes the text.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable ID 1 is accepted and routed to setBean; any other ID returns false so the
        // caller knows nothing was stored.
        if (1 == variableId) {
            this.setBean((OrderLogisticsBean.TracesBean) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setBean(@Nullable OrderLogisticsBean.TracesBean Bean) {
        this.mBean = Bean;
        synchronized(this) {
            // Sets bit 1 under the lock, then notifies observers of property 1 and schedules
            // executeBindings.
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public OrderLogisticsBean.TracesBean getBean() {
        return this.mBean;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Flags are copied and zeroed in one locked step, so changes made while bindings run
            // stay pending for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        OrderLogisticsBean.TracesBean bean = this.mBean;
        String bindingAcceptStation = null;
        String bindingAcceptTime = null;
        // With flags of 1 or 2, dirtyFlags & 3 is nonzero and the bean's strings are read; a null
        // bean leaves both strings null.
        if ((dirtyFlags & 3L) != 0L && bean != null) {
            bindingAcceptTime = bean.getAcceptTime();
            bindingAcceptStation = bean.getAcceptStation();
        }

        // Text is written even when the bean is null, so a null bean pushes null text into both
        // views instead of leaving the old text.
        if ((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView1, bindingAcceptTime);
            TextViewBindingAdapter.setText(this.mboundView2, bindingAcceptStation);
        }

    }

    @NonNull
    public static ItemOrderLogisticsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemOrderLogisticsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemOrderLogisticsBinding) DataBindingUtil.inflate(inflater, R.layout.item_order_logistics, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemOrderLogisticsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemOrderLogisticsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_order_logistics, null, false), bindingComponent);
    }

    @NonNull
    public static ItemOrderLogisticsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemOrderLogisticsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's root tag is accepted; any other tag, or none, throws.
        if (!"layout/item_order_logistics_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ItemOrderLogisticsBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = null;
        // Maps the three decorative view IDs to binding indices 3, 4 and 5 for mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_logistics_line_up, 3);
        sViewsWithIds.put(R.id.v_logistics_line_down, 4);
        sViewsWithIds.put(R.id.v_red_point, 5);
    }
}
