/*
 * Shows one level of regions as a list: each row displays a region name and shows a check icon
 * only for the region passed to setSelectedRegion, compared by reference. Tapping a row passes
 * that row's bound region to the click listener with a null tag. The adapter reads the list it was
 * given directly, so the owner fills that list and then calls notifyDataSetChanged.
 */
package com.evnerel.cosmetic.feature.address.edit;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.CityDataBean;

import java.util.List;

public class CityDataListAdapter extends RecyclerView.Adapter<CityDataListAdapter.CityDataHolder> {
	/**
	 * Holds the caller's list itself, so the owner changes it and then notifies the adapter;
	 * getItemCount treats null as an empty list.
	 */
	private List<CityDataBean.RegionListBean> data;
	private OnItemClickListener<CityDataBean.RegionListBean> itemClickListener;
	/**
	 * Null marks no row; otherwise only the exact same object found in the list gets the icon.
	 */
	private CityDataBean.RegionListBean selectedRegion;

	public CityDataListAdapter(List<CityDataBean.RegionListBean> data, OnItemClickListener<CityDataBean.RegionListBean> itemClickListener) {
		this.data = data;
		this.itemClickListener = itemClickListener;
	}

	@NonNull
	@Override
	public CityDataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_data, parent, false);
		return new CityDataHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull CityDataHolder holder, int position) {
		holder.bind(data.get(position));
	}

	@Override
	public int getItemCount() {
		return data == null ? 0 : data.size();
	}

	/**
	 * Only stores the value; rows already on screen keep their icon until they are rebound, for
	 * example after notifyDataSetChanged.
	 */
	public void setSelectedRegion(CityDataBean.RegionListBean selectedRegion) {
		this.selectedRegion = selectedRegion;
	}

	public class CityDataHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private final ImageView selectedIcon;
		private final TextView nameText;
		private CityDataBean.RegionListBean region;

		private CityDataHolder(View itemView) {
			super(itemView);
			// The whole row is clickable, and the holder handles the click itself.
			itemView.setOnClickListener(this);
			selectedIcon = itemView.findViewById(R.id.iv_select);
			nameText = itemView.findViewById(R.id.name);
		}

		@Override
		public void onClick(View v) {
			// Sends the region from the last bind, so a recycled row reports what it currently
			// shows.
			itemClickListener.onItemClick(region, null);
		}

		void bind(CityDataBean.RegionListBean region) {
			nameText.setText(region.getName());
			this.region = region;
			// Reference comparison: an equal but separate object is not marked.
			if (region == selectedRegion) {
				selectedIcon.setVisibility(View.VISIBLE);
			} else {
				selectedIcon.setVisibility(View.GONE);
			}
		}
	}
}
