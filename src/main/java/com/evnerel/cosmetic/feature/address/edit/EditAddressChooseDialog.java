/*
 * Bottom sheet that walks the user through four region levels, using one tab per level and a
 * single shared list. Each pick is stored in selectedRegions, clears the deeper levels and their
 * tabs, selects the next tab and calls loadRegions. loadRegions fetches the children of
 * selectedRegionId from DataManager and caches them in the matching level list. Switching tabs
 * copies a cached level into the shown list. Picking at the last level hands the whole selection
 * to resultCallback and hides the sheet.
 */
package com.evnerel.cosmetic.feature.address.edit;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.CityDataBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class EditAddressChooseDialog extends BottomSheetDialog {
	private IBaseView ownerView;
	private TabLayout tabLayout;
	private CityDataListAdapter adapter;

	/**
	 * The list the adapter shows. It is cleared and refilled but never replaced, so the adapter
	 * keeps seeing it.
	 */
	private List<CityDataBean.RegionListBean> data = new ArrayList<>();
	private List<CityDataBean.RegionListBean> provinces = new ArrayList<>();
	private List<CityDataBean.RegionListBean> cities = new ArrayList<>();
	private List<CityDataBean.RegionListBean> districts = new ArrayList<>();
	private List<CityDataBean.RegionListBean> streets = new ArrayList<>();

	/**
	 * Index matches tab position, from provinces at 0 to streets at 3, because tabs are only ever
	 * added in that order.
	 */
	private List<CityDataBean.RegionListBean>[] levelLists = new List[]{provinces, cities, districts, streets};
	/**
	 * Current pick per level; the entries below a level are set to null when that level changes.
	 */
	private CityDataBean.RegionListBean[] selectedRegions = new CityDataBean.RegionListBean[4];
	//选中的地区id
	private int selectedRegionId = 0;
	/**
	 * The pending fetch, cancelled when a new fetch starts or on destroy.
	 */
	private Disposable disposable;

	private OnItemClickListener<CityDataBean.RegionListBean[]> resultCallback;

	public EditAddressChooseDialog(@NonNull IBaseView ownerView, OnItemClickListener<CityDataBean.RegionListBean[]> resultCallback) {
		super(ownerView.getContext());
		this.ownerView = ownerView;
		this.resultCallback = resultCallback;
		init();
	}

	private void init() {
		setCancelable(true);
		setContentView(R.layout.dialog_address_choose);
		tabLayout = findViewById(R.id.tab_address_choose);
		// All four tabs are made up front, but only the province tab is added now. The others are
		// added as their levels are reached, and getPosition() == -1 marks a tab not yet added.
		provinceTab = tabLayout.newTab().setText(R.string.choose);
		cityTab = tabLayout.newTab().setText(R.string.choose);
		districtTab = tabLayout.newTab().setText(R.string.choose);
		streetTab = tabLayout.newTab().setText(R.string.choose);
		// Registered before the first tab is added. Adding that tab selects it while adapter is
		// still null, so the guard skips it.
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				if (adapter == null) return;
				int index = tab.getPosition();
				List<CityDataBean.RegionListBean> currentList = levelLists[index];
				// A level that hasn't loaded yet leaves the current rows in place.
				if (currentList.size() == 0) return;
				data.clear();
				data.addAll(currentList);
				// Restores the check mark for that level's earlier pick.
				adapter.setSelectedRegion(selectedRegions[index]);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
		tabLayout.addTab(provinceTab);

		RecyclerView recyclerView = findViewById(R.id.recyclerView_address);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		adapter = new CityDataListAdapter(data, regionClickListener);
		recyclerView.setAdapter(adapter);

		findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
		layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
		// The list is full screen width and 72.5% of screen height; for example, a 1000 px tall
		// screen gives 725 px.
		layoutParams.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.725f);
		recyclerView.setLayoutParams(layoutParams);
		// Starts the province fetch when the dialog is built, before it is first shown.
		loadRegions(0);
	}

	/**
	 * Cancels the pending fetch, drops the callbacks and empties the cached levels; the activity
	 * calls this from onDestroy.
	 */
	public void destroy() {
		if (disposable != null) {
			disposable.dispose();
			disposable = null;
		}
		ownerView = null;
		resultCallback = null;
		levelLists = null;
		provinces.clear();
		cities.clear();
		districts.clear();
		streets.clear();
	}

	private TabLayout.Tab provinceTab;
	private TabLayout.Tab cityTab;
	private TabLayout.Tab districtTab;
	private TabLayout.Tab streetTab;

	private OnItemClickListener<CityDataBean.RegionListBean> regionClickListener = new OnItemClickListener<CityDataBean.RegionListBean>() {
		@Override
		public void onItemClick(CityDataBean.RegionListBean item, @Nullable String tag) {
			// Ignores a second tap on the region just picked, at any level, and any negative id.
			if (selectedRegionId == item.getId() || item.getId() < 0) {
				return;
			}
			int nextLevel;
			// The level comes from the selected tab, so tab positions must match the indices of
			// levelLists and selectedRegions.
			int currentLevel = tabLayout.getSelectedTabPosition();
			//如果选中的tab已经有了地区，并且是同一个地区，不做操作
			if (selectedRegions[currentLevel] != null && selectedRegions[currentLevel].getId() == item.getId()) {
				return;
			}
			// The street tab has no next tab: nextLevel becomes 4, and that path returns before
			// loading.
			if ((nextLevel = currentLevel + 1) < tabLayout.getTabCount()) {
				tabLayout.getTabAt(nextLevel).setText(R.string.choose);
			}
			selectedRegionId = item.getId();
			selectedRegions[currentLevel] = item;
			String name = item.getName();
			// Tab labels show at most four characters; a six-character name shows its first four.
			if (!TextUtils.isEmpty(name) && name.length() > 4) {
				name = name.substring(0, 4);
			}
			if (currentLevel == 0) {
				selectedRegions[1] = null;
				selectedRegions[2] = null;
				selectedRegions[3] = null;
				provinceTab.setText(name);
				//城市tab没有被添加到tab列表中，添加
				if (cityTab.getPosition() == -1) {
					tabLayout.addTab(cityTab);
				}
				cities.clear();
				districts.clear();
				// A position above 0 means the tab is in the layout, since the province tab holds
				// 0. A new tab replaces the removed one.
				if (districtTab.getPosition() > 0) {
					tabLayout.removeTab(districtTab);
					districtTab = tabLayout.newTab().setText(R.string.choose);
				}
				if (streetTab.getPosition() > 0) {
					tabLayout.removeTab(streetTab);
					streetTab = tabLayout.newTab().setText(R.string.choose);
				}
				streets.clear();
				// Selecting the empty city level leaves the rows alone in onTabSelected;
				// loadRegions fills them below.
				cityTab.select();
			} else if (currentLevel == 1) {
				selectedRegions[2] = null;
				selectedRegions[3] = null;
				cityTab.setText(name);
				//区tab没有被添加到tab列表中，添加
				if (districtTab.getPosition() == -1) {
					tabLayout.addTab(districtTab);
				}
				districts.clear();
				streets.clear();
				if (streetTab.getPosition() > 0) {
					tabLayout.removeTab(streetTab);
					streetTab = tabLayout.newTab().setText(R.string.choose);
				}
				districtTab.select();
			} else if (currentLevel == 2) {
				selectedRegions[3] = null;
				districtTab.setText(name);
				//街道tab没有被添加到tab列表中，添加
				if (streetTab.getPosition() == -1) {
					tabLayout.addTab(streetTab);
				}
				streets.clear();
				streetTab.select();
			} else {
				streetTab.setText(name);
				// Passes the dialog's own array, not a copy.
				resultCallback.onItemClick(selectedRegions, null);
				adapter.setSelectedRegion(item);
				adapter.notifyDataSetChanged();
				hide();
				return;
			}
			// Fetches the children of the item just picked, for the next level.
			loadRegions(nextLevel);
		}
	};

	public void loadRegions(final int level) {
		if (disposable != null) {
			disposable.dispose();
		}
		// With selectedRegionId at 0 the request would be the province list again, so cached
		// provinces are not fetched twice.
		if (selectedRegionId == 0 && provinces.size() > 0) {
			return;
		}
		// Clears the shown rows and the check mark until the fetch returns.
		data.clear();
		adapter.setSelectedRegion(null);
		adapter.notifyDataSetChanged();

		DataManager.getInstance().getCityData(selectedRegionId)
				.subscribe(new RemoteDataObserver<CityDataBean>(ownerView) {
					@Override
					public void onNext(CityDataBean result) {
						List<CityDataBean.RegionListBean> regionList = result.getRegionList();
						// Provinces are appended without clearing; the check above keeps them to a
						// single load.
						if (level == 0) {
							provinces.addAll(regionList);
						} else if (level == 1) {
							cities.clear();
							cities.addAll(regionList);
						} else if (level == 2) {
							districts.clear();
							districts.addAll(regionList);
						} else {
							streets.clear();
							streets.addAll(regionList);
						}
						// Only the tab that is showing this level gets the rows.
						if (tabLayout.getSelectedTabPosition() != level) return;
						data.clear();
						data.addAll(regionList);
						// After a new parent pick this level's entry is null, so no row is marked.
						adapter.setSelectedRegion(selectedRegions[level]);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onSubscribe(Disposable d) {
						// Kept so that the next loadRegions call or destroy can cancel this
						// request.
						disposable = d;
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						// Cleared when the request ends, so a later loadRegions finds nothing to
						// dispose.
						disposable = null;
					}

					@Override
					public void onComplete() {
						super.onComplete();
						disposable = null;
					}
				});
	}
}
