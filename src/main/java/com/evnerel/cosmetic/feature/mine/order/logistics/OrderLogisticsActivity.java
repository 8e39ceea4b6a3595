/*
 * Shows the shipment tracking of one order: the shipper logo and name, the tracking number and a
 * list of trace entries. onCreate sets up the views, reads the shipChannel and shipSn extras and
 * hands a callback to a loading page. getData, called only from that callback, fetches the
 * logistics detail for those two extras through DataManager. On success loadData fills the views
 * and the page shows its content; on failure it shows the error state, and onDestroy disposes the
 * request.
 */
package com.evnerel.cosmetic.feature.mine.order.logistics;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.base.BaseActivity;
import com.evnerel.cosmetic.base.interfaces.Notify;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.OrderLogisticsBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.utils.LoadingPageUtils;

import io.reactivex.disposables.Disposable;

public class OrderLogisticsActivity extends BaseActivity {
    private OrderLogisticsAdapter adapter;
    private String shipChannel;
    private String shipSn;
    /**
     * Captured in onSubscribe so onDestroy can cancel a request that is still running.
     */
    private Disposable disposable;
    private LoadingPageUtils.LoadingPage loadingPage;
    private ImageView ivShipper;
    private TextView tvOrderChannel, tvOrderShipSn;
    /**
     * Set by loadData and copied by the long press, so it stays null until data arrives.
     */
    private String logisticsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_check_logistics);
        initView();
        // The extras are read before the loading page is created, so they are already set whenever
        // its callback calls getData.
        shipChannel = getIntent().getStringExtra("shipChannel");
        shipSn = getIntent().getStringExtra("shipSn");
        loadingPage = LoadingPageUtils.createLoadingPage(this, new Notify() {
            @Override
            public void run() {
                getData();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (disposable != null) {
            // Disposing stops callbacks into views that are being torn down.
            disposable.dispose();
            disposable = null;
        }
        super.onDestroy();
    }

    private void initView() {
        RecyclerView rvLogistics = (RecyclerView) findViewById(R.id.rv_logistics);
        rvLogistics.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderLogisticsAdapter();
        rvLogistics.setAdapter(adapter);

        ((FrameLayout) findViewById(R.id.fl_main_container)).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                manager.setText(logisticsId);
                showToast("复制成功");
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        ivShipper = (ImageView) findViewById(R.id.iv_shipper);
        tvOrderChannel = (TextView) findViewById(R.id.tv_order_channel);
        tvOrderShipSn = (TextView) findViewById(R.id.tv_order_shipsn);
        initTitleBar();
    }

    private void getData() {
        DataManager.getInstance().getLogisticsDetail(shipChannel, shipSn).subscribe(new
                RemoteDataObserver<OrderLogisticsBean>(this) {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(OrderLogisticsBean orderLogisticsBean) {
                // The views are filled before showContent, so the content appears already
                // populated.
                loadData(orderLogisticsBean);
                loadingPage.showContent();
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs the shared observer's error handling before the page switches
                // to its error state.
                super.onError(e);
                loadingPage.showError();
            }
        });
    }

    public void loadData(OrderLogisticsBean bean) {
        // The adapter ignores a null or empty trace list, keeping whatever it showed before.
        adapter.setData(bean.getTraces());
        Glide.with(this).load(bean.getShipperUrl()).into(ivShipper);
        tvOrderChannel.setText(bean.getShipperName());
        logisticsId = bean.getLogisticCode();
        tvOrderShipSn.setText("快递单号：" + logisticsId);
    }
}
