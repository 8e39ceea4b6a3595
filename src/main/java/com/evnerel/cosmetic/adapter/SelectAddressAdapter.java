/*
 * Lists the user's saved addresses for picking one, each row showing the name, a mobile number
 * formatted by ProguardUtils, the detailed address and a default marker. Rows store their position
 * in the item view's tag, and the single adapter-wide click listener reads that tag back to find
 * the chosen address for the OnItemClickListener. The list passed to the constructor is kept as is
 * and is changed in place by setData and setDefaultAddress, which both redraw every row.
 */
package com.evnerel.cosmetic.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.AddressBean;
import com.evnerel.cosmetic.utils.ProguardUtils;

import java.util.List;

public class SelectAddressAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<AddressBean> addresses;
    private OnItemClickListener<AddressBean> listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((Holder) holder,  position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The caller's list is stored directly, not copied, so later setData calls clear and refill
     * that same list object.
     */
    public SelectAddressAdapter(@NonNull List<AddressBean> addresses) {
        this.addresses = addresses;
    }

    @NonNull
    public Holder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_address, parent, false);
        return new Holder(view);
    }

    public void bindHolder(@NonNull Holder holder,int position) {
        AddressBean address = addresses.get(position);
        holder.nameText.setText(address.getName());
        holder.phoneText.setText(ProguardUtils.maskMobile(address.getMobile()));
        holder.addressText.setText(address.getDetailedAddress());
        holder.defaultCheck.setSelected(address.isIsDefault());
        // The position is stored in the tag on every bind, because recycled views get new
        // positions; onClick relies on this tag being an Integer.
        holder.itemView.setTag(position);
        // One listener instance, the adapter itself, serves every row, so no listener object is
        // created per bind.
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            int position = (int) v.getTag();
            // The second argument is always null for this adapter; a listener that needs the
            // click's source cannot get it from here.
            listener.onItemClick(addresses.get(position), null);
        }
    }

    public void setData(@NonNull List<AddressBean> addresses) {
        this.addresses.clear();
        this.addresses.addAll(addresses);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener<AddressBean> listener) {
        this.listener = listener;
    }

    public void setDefaultAddress(int id){
        // The method does nothing for an empty or null list or an id of zero or below. Otherwise
        // every address is first cleared and then the match is marked default. If two entries
        // share the id, the later one wins; if none match, no address is left marked as default.
        if (addresses != null && addresses.size() > 0 && id > 0){
            AddressBean defaultAddress = null;
            for (AddressBean address : addresses) {
                if (address.getId() == id){
                    defaultAddress = address;
                }
                address.setIsDefault(false);
            }
            if (defaultAddress != null){
                defaultAddress.setIsDefault(true);
            }
            notifyDataSetChanged();
        }
    }

    class Holder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView phoneText;
        private TextView addressText;
        private ImageView defaultCheck;

        Holder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_select_address_name);
            phoneText = (TextView) itemView.findViewById(R.id.tv_select_address_phone);
            addressText = (TextView) itemView.findViewById(R.id.tv_select_address_address);
            defaultCheck = (ImageView) itemView.findViewById(R.id.cb_select_address_default);
        }
    }
}
