/*
 * Binds a list of AddressBean to address rows, each showing name, phone, full address and a
 * default marker. Each row holder wires its delete, edit and set-default areas once at creation.
 * On a click it looks up the holder's current adapter position and passes the bean at that index
 * to the OnItemClickListener. The adapter never changes the list; AddressActivity reloads the list
 * and builds a new adapter.
 */
package com.evnerel.cosmetic.feature.mine.userCenter.addressManager;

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

import java.util.List;

public class AddressRecyclerAdapter extends RecyclerView.Adapter<AddressRecyclerAdapter.AddressViewHolder> {
    /**
     * Kept as the same reference the caller passed in; getItemCount treats null as an empty list.
     */
    private List<AddressBean> list;
    private Context mContext;
    /**
     * Optional: until it is set, taps on a row's actions do nothing.
     */
    private OnItemClickListener onItemClickListener;

    AddressRecyclerAdapter(Context context, List<AddressBean> list) {
        mContext = context;
        this.list = list;
    }



    @NonNull
    @Override
    public AddressRecyclerAdapter.AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_address, parent, false);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AddressRecyclerAdapter.AddressViewHolder holder, int position) {
        AddressBean addressBean = list.get(position);
        holder.tvName.setText(addressBean.getName());
        holder.tvPhone.setText(addressBean.getMobile());
        holder.tvAddress.setText(addressBean.getDetailedAddress());
        // The default marker is shown through the view's selected state, not a checked state.
        holder.checkbox.setSelected(addressBean.isIsDefault());
    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    class AddressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvName, tvPhone, tvAddress;
        private LinearLayout lLayoutSetDefault, lLayoutDelete, lLayoutEdit;
        private View checkbox;

        AddressViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_addressName_item);
            tvPhone = view.findViewById(R.id.tv_addressPhone_item);
            tvAddress = view.findViewById(R.id.address_item);
            checkbox = view.findViewById(R.id.checkbox);
            lLayoutSetDefault = view.findViewById(R.id.lLayout_setDefault_item);
            lLayoutDelete = view.findViewById(R.id.lLayout_deleteAddress_item);
            lLayoutEdit = view.findViewById(R.id.lLayout_editAddress_item);
            // Listeners are attached once per holder; the position is read at click time, so a
            // recycled holder acts on the row it currently shows.
            lLayoutDelete.setOnClickListener(this);
            lLayoutEdit.setOnClickListener(this);
            lLayoutSetDefault.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                int position = getAdapterPosition();
                switch (v.getId()) {
                    case R.id.lLayout_deleteAddress_item:
                        onItemClickListener.deleteAddress(list.get(position));
                        break;
                    case R.id.lLayout_setDefault_item:
                        // The marker is selected at once for feedback, while other rows keep
                        // theirs until the reload that follows a successful change.
                        checkbox.setSelected(true);
                        onItemClickListener.setDefaultAddress(list.get(position));
                        break;
                    case R.id.lLayout_editAddress_item:
                        onItemClickListener.editAddress(list.get(position));
                        break;
                }
            }
        }
    }

    /**
     * Implemented by AddressActivity, which turns each action into a dialog, an editor jump or a
     * presenter call.
     */
    interface OnItemClickListener {
        void deleteAddress(AddressBean addressBean);

        void editAddress(AddressBean addressBean);

        void setDefaultAddress(AddressBean addressBean);
    }

    /**
     * AddressActivity calls this in initRecyclerView, after it sets the adapter on the list.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
