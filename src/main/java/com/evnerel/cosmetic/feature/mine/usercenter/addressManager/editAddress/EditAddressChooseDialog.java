/*
 * Bottom-sheet picker that walks a four-level region tree (province, city, district, street) with
 * one tab per level. Each tap stores the entry in selectArr, clears everything below it, adds or
 * selects the next tab and queries the children of the tapped id, which requestId carries into
 * query. Results are kept per level in the lists of arr, so switching back to an earlier tab
 * restores its rows from memory, while data is the single list the adapter shows. A street tap
 * hands selectArr to the callback and hides the sheet, and destroy releases the request and
 * references.
 */
package com.evnerel.cosmetic.feature.mine.userCenter.addressManager.editAddress;

import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.base.IBaseView;
import com.evnerel.cosmetic.base.interfaces.NotifyT;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.CityDataBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class EditAddressChooseDialog extends BottomSheetDialog {
    /**
     * Shared by reference with the adapter, and every refill is followed by notifyDataSetChanged.
     */
    private List<CityDataBean.RegionListBean> data = new ArrayList<>();
    private List<CityDataBean.RegionListBean> provinces = new ArrayList<>();
    private List<CityDataBean.RegionListBean> citys = new ArrayList<>();
    private List<CityDataBean.RegionListBean> districts = new ArrayList<>();
    private List<CityDataBean.RegionListBean> streets = new ArrayList<>();
    /**
     * Indexed by tab position, so arr[i] holds the entries of the level shown in tab i.
     */
    private List<CityDataBean.RegionListBean>[] arr = new List[]{provinces, citys, districts, streets};
    private CityDataBean.RegionListBean[] selectArr = new CityDataBean.RegionListBean[4];
    private TabLayout tab;
    private NotifyT<CityDataBean.RegionListBean[]> callBack;
    private TabLayout.Tab province;
    private TabLayout.Tab city;
    private TabLayout.Tab district;
    private TabLayout.Tab street;
    private CityDataListAdapter adapter;
    /**
     * Id of the region whose children were last requested; 0 fetches the province level.
     */
    private int requestId = 0;
    Disposable disposable;
    private IBaseView activity;

    public EditAddressChooseDialog(@NonNull IBaseView activity, NotifyT<CityDataBean.RegionListBean[]> callBack) {
        super(activity.getContext());
        this.activity = activity;
        this.callBack = callBack;
        init();
    }

    private void init() {
        setCancelable(true);
        setContentView(R.layout.dialog_address_choose);
        tab = findViewById(R.id.tab_address_choose);
        province = tab.newTab().setText(R.string.choose);
        city = tab.newTab().setText(R.string.choose);
        district = tab.newTab().setText(R.string.choose);
        street = tab.newTab().setText(R.string.choose);

        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The first addTab below fires this before the adapter exists.
                if (adapter == null)
                    return;
                int position = tab.getPosition();
                // An empty level, such as one whose request is still running, leaves the current
                // rows alone; query fills them when its result arrives.
                if (arr[position].size() == 0)
                    return;
                data.clear();
                data.addAll(arr[position]);
                adapter.setSelectBean(selectArr[position]);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Only the province tab exists at first, and deeper tabs are added as the user drills
        // down.
        tab.addTab(province);
        RecyclerView recyclerView = findViewById(R.id.recyclerView_address);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CityDataListAdapter(data, notifyT);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        params.width = getContext().getResources().getDisplayMetrics().widthPixels;
        // The list is as wide as the screen and 72.5% of its height, e.g. 1450 px on a 2000 px
        // tall screen.
        params.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.725f);
        recyclerView.setLayoutParams(params);
        // requestId is still 0 here, so this fetches the province list.
        query(0);
    }

    public void destroy() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        // After this arr and callBack are null, so the dialog must not be shown or tapped again.
        activity = null;
        callBack = null;
        arr = null;
        provinces.clear();
        citys.clear();
        districts.clear();
        streets.clear();
    }

    /**
     * Resets the labels of the tab at position and every later tab to the placeholder; a position
     * of 4 or more changes nothing.
     */
    private void clearTabByPosition(int position) {
        TabLayout.Tab[] arr = new TabLayout.Tab[]{
                province,
                city,
                district,
                street
        };
        if (position >= arr.length)
            return;
        for (int i = position; i < arr.length; i++) {
            arr[i].setText(R.string.choose);
        }
    }

    private NotifyT<CityDataBean.RegionListBean> notifyT = new NotifyT<CityDataBean.RegionListBean>() {
        @Override
        public void notify(CityDataBean.RegionListBean bean) {
            // Tapping the entry whose children were last requested, or one with a negative id,
            // does nothing.
            if (requestId == bean.getId())
                return;
            if (bean.getId() < 0)
                return;
            int position = tab.getSelectedTabPosition();
            // Tapping the entry already chosen at this level is also ignored, so the same request
            // is not repeated.
            if (selectArr[position] != null) {
                if (selectArr[position].getId() == bean.getId()) {
                    return;
                }
            }
            int nextPosition = position + 1;
            if (nextPosition < tab.getTabCount()) {
                tab.getTabAt(nextPosition).setText(R.string.choose);
            }
            requestId = bean.getId();
            selectArr[position] = bean;
            String name = bean.getName();
            // Tab labels hold at most four characters, so a six-character name shows only its
            // first four; the full entry stays in selectArr.
            if (!TextUtils.isEmpty(name) && name.length() > 4)
                name = name.substring(0, 4);
            if (position == 0) {
                selectArr[1] = null;
                selectArr[2] = null;
                selectArr[3] = null;
                province.setText(name);
                // getPosition is -1 for a tab that is not in the TabLayout, so the city tab is
                // added only once.
                if (city.getPosition() == -1) {
                    tab.addTab(city);
                }
                citys.clear();
                districts.clear();
                // A position above 0 means the tab is attached; it is removed and replaced by a
                // new tab carrying the placeholder text.
                if (district.getPosition() > 0) {
                    tab.removeTab(district);
                    district = tab.newTab().setText(R.string.choose);
                }
                if (street.getPosition() > 0) {
                    tab.removeTab(street);
                    street = tab.newTab().setText(R.string.choose);
                }
                streets.clear();
                // Selecting the city tab meets the empty-level check in onTabSelected, so the old
                // rows stay until query below clears them.
                city.select();
            } else if (position == 1) {
                selectArr[2] = null;
                selectArr[3] = null;
                city.setText(name);
                if (district.getPosition() == -1) {
                    tab.addTab(district);
                }
                districts.clear();
                streets.clear();
                if (street.getPosition() > 0) {
                    tab.removeTab(street);
                    street = tab.newTab().setText(R.string.choose);
                }
                district.select();
            } else if (position != 2) {
                street.setText(name);
                callBack.notify(selectArr);
                hide();
                return;
            } else {
                selectArr[3] = null;
                district.setText(name);
                if (street.getPosition() == -1) {
                    tab.addTab(street);
                }
                streets.clear();
                street.select();
            }
            // Loads the children of the tapped entry into the next level, e.g. tapping province 11
            // in tab 0 requests region 11's entries into citys.
            query(nextPosition);
        }
    };


    public void query(final int tabPosition) {
        // Only one request runs at a time, because starting a new one cancels the previous one.
        if (disposable != null)
            disposable.dispose();
        // Stops a second province load once that list is filled.
        if (requestId == 0 && provinces.size() > 0)
            return;
        // The list is emptied before the request so old rows do not show under the new tab.
        data.clear();
        adapter.setSelectBean(null);
        adapter.notifyDataSetChanged();
        DataManager.getInstance()
                .getCityData(requestId)
                .subscribe(new RemoteDataObserver<CityDataBean>(activity) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(CityDataBean response) {
                        List<CityDataBean.RegionListBean> regionList = response.getRegionList();
                        if (tabPosition == 0) {
                            // Province results are appended without clearing, unlike the deeper
                            // levels; the guard in query keeps this load from repeating.
                            provinces.addAll(regionList);
                        } else if (tabPosition == 1) {
                            citys.clear();
                            citys.addAll(regionList);
                        } else if (tabPosition == 2) {
                            districts.clear();
                            districts.addAll(regionList);
                        } else {
                            streets.clear();
                            streets.addAll(regionList);
                        }
                        // Only the tab that is showing this level gets the rows.
                        if (tab.getSelectedTabPosition() != tabPosition) return;
                        data.clear();
                        data.addAll(regionList);
                        adapter.setSelectBean(selectArr[tabPosition]);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Clearing the handle on both end paths keeps query from disposing a
                        // request that has already finished.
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
