/*
 * Binds a list of region entries to rows that show each name and a check marker, and forwards row
 * taps to the NotifyT callback given at construction. The list is held by reference, so the owner
 * can refill it and then call a notify method, while setSelectBean only records which entry is
 * marked and takes effect on the next bind.
 */
package com.evnerel.cosmetic.feature.mine.userCenter.addressManager.editAddress;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.base.interfaces.NotifyT;
import com.evnerel.cosmetic.data.entity.CityDataBean;

import java.util.List;

public class CityDataListAdapter extends RecyclerView.Adapter<CityDataListAdapter.CityDataHolder> {
    private List<CityDataBean.RegionListBean> data;
    private CityDataBean.RegionListBean selectBean;
    private NotifyT<CityDataBean.RegionListBean> call;

    public CityDataListAdapter(List<CityDataBean.RegionListBean> data, NotifyT<CityDataBean.RegionListBean> call) {
        this.data = data;
        this.call = call;
    }

    @NonNull
    @Override
    public CityDataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_data, parent, false);
        return new CityDataHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CityDataHolder holder, int position) {
        holder.bindData(data.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return data == null ? 0 : data.size();
    }

    /**
     * This does not refresh bound rows, so call notifyDataSetChanged afterwards to make the marker
     * move.
     */
    public void setSelectBean(CityDataBean.RegionListBean selectBean) {
        this.selectBean = selectBean;
    }

    public class CityDataHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView name;
        private final ImageView select;
        private CityDataBean.RegionListBean bean;

        private CityDataHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            select = itemView.findViewById(R.id.iv_select);
            name = itemView.findViewById(R.id.name);
        }

        @Override
        public void onClick(View v) {
            // Sends the entry last bound to this row, so a recycled row reports its current entry
            // rather than an earlier one.
            call.notify(bean);
        }

        void bindData(CityDataBean.RegionListBean bean) {
            name.setText(bean.getName());
            this.bean = bean;
            // The comparison is by reference, so the marker shows only for the very object passed
            // to setSelectBean, not for an equal copy; a null selection marks no row.
            if (bean == selectBean) {
                select.setVisibility(View.VISIBLE);
            } else {
                select.setVisibility(View.GONE);
            }
        }
    }
}
