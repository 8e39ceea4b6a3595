/*
 * Shows the state of one payment and starts it. initView registers with EventBus. A sticky
 * PayParameter event then reaches onGetPayParam, which consumes it, records the order id and pay
 * type, and has a new PayPresenter pay through the named channel. The presenter reports back
 * through showPaying, showSuccess, showFailed or launchWeChatPay. WeChat outcomes come back
 * separately as WxPayResultEvent on the main thread, and the "see order" button opens the order or
 * bill detail and closes the screen.
 */
package com.evnerel.cosmetic.feature.pay;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.entity.OrderStateData;
import com.evnerel.cosmetic.data.entity.PayParameter;
import com.evnerel.cosmetic.data.entity.WeChatPayResp;
import com.evnerel.cosmetic.data.event.WxPayResultEvent;
import com.evnerel.cosmetic.utils.SingleToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayActivity extends AppBaseActivity implements View.OnClickListener, PayContract.View {

    /**
     * orderId, payType and payParameter are set only in onGetPayParam and keep default values
     * until the sticky event arrives.
     */
    private int orderId;
    private String payType;
    private PayParameter payParameter;

    private ImageView stateImage;
    private TextView statusText;
    private TextView stateContent;

    @Override
    protected void initView(View rootView) {
        ToolbarBuilder.create(this).setTitleRes(R.string.pay_title).build();
        stateImage = findViewById(R.id.iv_pay_state);
        statusText = findViewById(R.id.tv_pay_state);
        stateContent = findViewById(R.id.tv_pay_state_content);
        findViewById(R.id.btn_pay_see_order).setOnClickListener(this);
        // Registration also delivers any pending sticky PayParameter at once; onDestroy
        // unregisters so the bus stops holding this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay_see_order:
                // Pay type "01" opens the order detail for orderId. Any other type opens the bill
                // detail only when a bill number is present. The screen finishes in every case.
                if ("01".equals(payParameter.getPayType())) {
                    Skip.startOrderDetail(this, orderId);
                } else {
                    if(!TextUtils.isEmpty(payParameter.getBillSn())) {
                        Skip.startRepaymentDetail(this, payParameter.getBillSn());
                    }
                }
                finish();
                break;
        }
    }

    @Override
    public void showPaying() {
        stateImage.setImageResource(R.drawable.ic_pay_now);
        statusText.setText(R.string.pay_now);
        stateContent.setText(R.string.pay_now_content);
    }

    @Override
    public void showSuccess() {
        stateImage.setImageResource(R.drawable.iv_pay_success);
        // Types "02", "04" and "05" get the refund-success texts; any other type gets the plain
        // success texts.
        if(payType.equals("02") || payType.equals("04") || payType.equals("05")) {
            statusText.setText(R.string.pay_refund_success);
            stateContent.setText(R.string.pay_refund_success_content);
        } else {
            statusText.setText(R.string.pay_success);
            stateContent.setText(R.string.pay_success_content);
        }
        // Posts a PAY state change for this order so other EventBus subscribers can update it.
        OrderStateData orderStateData = new OrderStateData(orderId, OrderStateData.OrderState.PAY);
        EventBus.getDefault().post(orderStateData);
    }

    @Override
    public void showFailed() {
        stateImage.setImageResource(R.drawable.iv_pay_failed);
        statusText.setText(R.string.pay_failed);
        stateContent.setText(R.string.pay_failed_content);
    }

    @Override
    public void launchWeChatPay(WeChatPayResp weChatPayResp) {
        // If WeChat is missing, the user sees a toast and the failed state. Otherwise the request
        // is built from the server's signed response, and the outcome later arrives as
        // WxPayResultEvent.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        if (api.isWXAppInstalled()) {
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = weChatPayResp.getPartnerId();
            request.prepayId = weChatPayResp.getPrepareId();
            request.packageValue = weChatPayResp.getWxPackage();
            request.nonceStr = weChatPayResp.getNonceStr();
            request.timeStamp = weChatPayResp.getTimestamp();
            request.sign = weChatPayResp.getSign();
            api.sendReq(request);
        } else {
            SingleToast.showToast(R.string.pay_wechat_uninstalled);
            showFailed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeChatPayResp(WxPayResultEvent event) {
        // Any non-zero error code is shown as failure.
        if (event.getErrorCode() != 0) {
            showFailed();
        } else {
            showSuccess();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGetPayParam(PayParameter payParameter) {
        // Removing the sticky event keeps later subscribers to PayParameter from receiving it
        // again and starting a second payment.
        EventBus.getDefault().removeStickyEvent(payParameter);
        this.payParameter = payParameter;
        String payChannel = payParameter.getPayChannel();
        payType = payParameter.getPayType();
        orderId = payParameter.getOrderId();
        // Each delivered parameter gets its own presenter, with this activity as both LifeCycle
        // and View.
        PayContract.Presenter presenter = new PayPresenter(this, this);
        // A channel not listed here starts nothing, and the screen keeps its initial state.
        switch (payChannel) {
            case "alipay":
                presenter.payByAlipay(this, payParameter);
                break;
            case "wechatPay":
                presenter.payByWeChat(payParameter);
                break;
            case "creditPay":
                presenter.payByCredit(payParameter);
                break;
        }
    }


}
