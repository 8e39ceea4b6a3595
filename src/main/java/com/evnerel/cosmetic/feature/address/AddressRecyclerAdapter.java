/*
 * Binds address rows and sends each row's delete, edit and set-default taps to a single
 * OnItemClickListener. It holds the list passed to setAddresses and a reference to the item
 * currently flagged as default. A set-default tap flips the flags on those objects in place, then
 * refreshes every row with a payload, so rows update only their selected marker instead of
 * rebinding all their text.
 */
package com.evnerel.cosmetic.feature.address;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.AddressBean;
import com.evnerel.cosmetic.utils.ProguardUtils;

import java.util.List;

public class AddressRecyclerAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * Stored by reference, so the flag changes made in onClick change the caller's AddressBean
     * objects.
     */
    private List<AddressBean> list;

    AddressRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The list must not be null. The loop stops at the first default; for example, flags [false,
     * true, true] make index 1 the defaultAddress.
     */
    public void setAddresses(List<AddressBean> list) {
        this.list = list;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isIsDefault()) {
                defaultAddress = list.get(i);
                break;
            }
        }
        // A full rebind, which also fires onChanged on any registered data observers.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createAddressViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        bindPayloads((AddressViewHolder) holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((AddressViewHolder) holder, position);
    }

    @NonNull
    public AddressViewHolder createAddressViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AddressViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_address, parent, false));
    }

    /**
     * Any non-empty payload list, such as the one sent from onClick, only resets the selected
     * marker. An empty list falls back to super, which ends in the two-argument onBindViewHolder
     * and a full bindItem.
     */
    public void bindPayloads(@NonNull AddressViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.size() > 0) {
            holder.checkBox.setSelected(list.get(position).isIsDefault());
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    public void bindItem(@NonNull AddressViewHolder holder, int position) {
        final AddressBean addressBean = list.get(position);
        holder.nameView.setText(addressBean.getName());
        // The phone number is shown masked through ProguardUtils.maskMobile.
        holder.phoneView.setText(ProguardUtils.maskMobile(addressBean.getMobile()));
        holder.addressView.setText(addressBean.getDetailedAddress());
        holder.checkBox.setSelected(addressBean.isIsDefault());
    }

    @Override
    public int getItemCount() {
        // Returns zero while no list has been set yet.
        return list == null ? 0 : list.size();
    }

    /**
     * One listener instance serves all three tap areas and dispatches on the clicked view's id.
     */
    class AddressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView, phoneView, addressView;
        private View checkBox;
        private LinearLayout setDefaultLayout, deleteLayout, editLayout;

        AddressViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_addressName_item);
            phoneView = itemView.findViewById(R.id.tv_addressPhone_item);
            addressView = itemView.findViewById(R.id.address_item);
            checkBox = itemView.findViewById(R.id.checkbox);
            setDefaultLayout = itemView.findViewById(R.id.lLayout_setDefault_item);
            deleteLayout = itemView.findViewById(R.id.lLayout_deleteAddress_item);
            editLayout = itemView.findViewById(R.id.lLayout_editAddress_item);
            deleteLayout.setOnClickListener(this);
            editLayout.setOnClickListener(this);
            setDefaultLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored, including the local change of the default
            // flag.
            if (onItemClickListener != null) {
                // The position is read at tap time, so it indexes the current list.
                int position = getAdapterPosition();
                switch (v.getId()) {
                    case R.id.lLayout_setDefault_item:
                        if (defaultAddress != null) {
                            // The old default is cleared before the new one is set, so at most one
                            // item in the list is flagged.
                            defaultAddress.setIsDefault(false);
                        }
                        defaultAddress = list.get(position);
                        defaultAddress.setIsDefault(true);
                        // refresh every item's selected state, not only the clicked one
                        notifyItemRangeChanged(0,getItemCount(),"refreshSelectedState");


                        // The listener is called after the local update, so the screen already
                        // shows the new default while the request is sent.
                        onItemClickListener.onSetDefaultClick(list.get(position));
                        break;
                    case R.id.lLayout_deleteAddress_item:
                        onItemClickListener.onDeleteClick(list.get(position));
                        break;
                    case R.id.lLayout_editAddress_item:
                        onItemClickListener.onEditClick(list.get(position));
                        break;
                }
            }
        }
    }

    /**
     * Shared by setAddresses and AddressViewHolder; it stays null until a default item is found or
     * tapped.
     */
    private AddressBean defaultAddress;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    interface OnItemClickListener {
        void onDeleteClick(AddressBean addressBean);

        void onEditClick(AddressBean addressBean);

        void onSetDefaultClick(AddressBean addressBean);
    }
}
