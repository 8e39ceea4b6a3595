/*
 * Shows the shipments of one order as a vertical list of shipment groups. The order id comes from
 * the "orderId" intent extra, and the Notify given to the loading page calls loadLogistics. That
 * method makes the request, turns each JSON array in the response's data object into one list of
 * OrderLogisticsBean, drops the empty lists, and hands the rest to OrderLogisticsAdapter before
 * showing content. The subscription's Disposable is kept so onDestroy can cancel a request that is
 * still in flight.
 */
package com.evnerel.cosmetic.feature.order.logistics;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evnerel.base.interfaces.Notify;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.OrderLogisticsBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.utils.LoadingPageUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Map;

public class OrderLogisticsActivity extends AppBaseActivity {

    private OrderLogisticsAdapter adapter;
    private Disposable disposable;
    /**
     * Switches between content and error; its retry callback re-runs loadLogistics.
     */
    private LoadingPageUtils.LoadingPage loadingPage;
    /**
     * Read once in initView and sent unchanged as the request argument.
     */
    private int orderId;

    @Override
    protected void initView(View rootView) {

        ToolbarBuilder.create(this).setTitleRes(R.string.mine_order_logistics).build();

        // A missing extra gives 0, which is still sent as the request argument.
        orderId = getIntent().getIntExtra("orderId", 0);

        RecyclerView rvLogistics = findViewById(R.id.rv_logistics);
        rvLogistics.setLayoutManager(new LinearLayoutManager(this));
        rvLogistics.addItemDecoration(new RecyclerView.ItemDecoration()
        {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
            {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row, the first included, gets a space_10 gap above it, so the list also
                // starts with that gap.
                outRect.top = (int) getResources().getDimension(R.dimen.space_10);
            }
        });


        adapter = new OrderLogisticsAdapter();
        rvLogistics.setAdapter(adapter);

        // The Notify is the only path in this class that starts loadLogistics.
        loadingPage = LoadingPageUtils.createLoadingPage(this, new Notify()
        {
            @Override
            public void run()
            {
                loadLogistics();
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        // Disposing stops onNext and onError from reaching the adapter and loading page after the
        // activity is gone.
        if (disposable != null)
        {
            disposable.dispose();
            disposable = null;
        }

        super.onDestroy();
    }

    private void loadLogistics()
    {
        // The map step runs on the response before the observer sees it, so a parse failure inside
        // it reaches onError and shows the error page.
        DataManager.getInstance().deleteCouponById(orderId).map(new Function<BaseBean, ArrayList<ArrayList<OrderLogisticsBean>>>()
        {
            @Override
            public ArrayList<ArrayList<OrderLogisticsBean>> apply(BaseBean baseBean) throws Exception
            {
                // Each entry of the data object becomes one group and the keys are ignored; a null
                // data object or a value that is not an array throws here.
                JsonObject data = baseBean.getData();
                ArrayList<ArrayList<OrderLogisticsBean>> arrayList = new ArrayList<>();
                for (Map.Entry<String, JsonElement> jsonElementEntry : data.entrySet())
                {
                    JsonArray jsonArray = jsonElementEntry.getValue().getAsJsonArray();
                    ArrayList<OrderLogisticsBean> jsonLogisticsList = new ArrayList<>();
                    for (JsonElement jsonElement : jsonArray)
                    {
                        jsonLogisticsList.add(new Gson().fromJson(jsonElement, OrderLogisticsBean.class));
                    }
                    // Example: data {"a":[x,y],"b":[]} yields [[x,y]]. Empty groups are left out
                    // because the adapter reads element 0 of every group.
                    if (jsonLogisticsList.size() != 0)
                    {
                        arrayList.add(jsonLogisticsList);
                    }
                }
                return arrayList;
            }
        }).subscribe(new RemoteDataObserver<ArrayList<ArrayList<OrderLogisticsBean>>>(this)
        {
            @Override
            public void onNext(ArrayList<ArrayList<OrderLogisticsBean>> arrayLists)
            {
                showLogistics(arrayLists);
            }

            @Override
            public void onSubscribe(Disposable d)
            {
                // Kept for onDestroy.
                disposable = d;
            }

            public void showLogistics(ArrayList<ArrayList<OrderLogisticsBean>> arrayLists)
            {
                // The adapter gets the groups before the content view is revealed.
                adapter.addData(arrayLists);
                loadingPage.showContent();
            }

            @Override
            public void onError(Throwable e)
            {
                // Base handling runs first; the error page then offers a retry through the Notify.
                super.onError(e);
                loadingPage.showError();
            }
        });
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_order_check_logistics;
    }
}
