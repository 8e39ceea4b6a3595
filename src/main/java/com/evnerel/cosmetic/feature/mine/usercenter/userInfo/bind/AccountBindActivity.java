/*
 * Shows whether the account is linked to WeChat and lets the user link or unlink it. loadBindInfo
 * runs from the loading page's callback, fetches AccountBindBean and sets the label's text and
 * color from the type-0 entry. ThirdLoginUtils reports later results through its NotifyT callback,
 * which repaints the same label. onClick reads the label text back as the current state to choose
 * between binding and an unbind confirmation dialog.
 */
package com.evnerel.cosmetic.feature.mine.usercenter.userInfo.bind;

import android.view.View;
import android.widget.TextView;

import com.evnerel.base.interfaces.Notify;
import com.evnerel.base.interfaces.NotifyT;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.AccountBindBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.utils.LoadingPageUtils;
import com.evnerel.cosmetic.utils.ThirdLoginUtils;
import com.evnerel.cosmetic.widget.CommonDialog;

public class AccountBindActivity extends AppBaseActivity implements View.OnClickListener {

    private LoadingPageUtils.LoadingPage loadingPage;

    private ThirdLoginUtils thirdLoginUtils;

    private TextView tvWechatBind;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_account;
    }

    @Override
    protected void initView(View root) {
        ToolbarBuilder.create(this)
                .setTitleRes(R.string.userCenter_bind_account)
                .build();

        // Both callbacks below use tvWechatBind, which is only assigned at the end of initView.
        thirdLoginUtils = new ThirdLoginUtils(this, new NotifyT() {
            @Override
            public void notifyT(Object data) {
                updateWechatState((Boolean) data);
            }

            public void updateWechatState(Boolean state) {
                // authType selects how the boolean is read. With 0, true gets the same text and
                // color as a bound entry in onBindInfo. With 1 the mapping is inverted, so true
                // gets the unbound look. Any other authType leaves the label unchanged.
                int authType = thirdLoginUtils.getAuthType();
                if (authType == 0) {
                    tvWechatBind.setText(state ? R.string.account_bind : R.string.account_unbind);
                    tvWechatBind.setTextColor(getResources().getColor(state ? R.color.red_F7 : R.color.black_33));
                } else if (authType == 1) {
                    tvWechatBind.setText(state ? R.string.account_unbind : R.string.account_bind);
                    tvWechatBind.setTextColor(getResources().getColor(state ? R.color.black_33 : R.color.red_F7));
                }
            }
        });

        loadingPage = LoadingPageUtils.createLoadingPage(this, new Notify() {
            @Override
            public void run() {
                loadBindInfo();
            }
        });

        tvWechatBind = (TextView) findViewById(R.id.tv_account_bind_wechat);
    }

    private void loadBindInfo() {
        DataManager.getInstance().getAccountBind()
                .subscribe(new RemoteDataObserver(this, true) {
                    @Override
                    public void onNext(Object data) {
                        onBindInfo((AccountBindBean) data);
                    }

                    public void onBindInfo(AccountBindBean bindInfo) {
                        // Content is shown before the list is parsed, so a null or empty bind list
                        // still shows the page, with the label left as it was.
                        loadingPage.showContent();

                        if (bindInfo.getBindinfo() != null && bindInfo.getBindinfo().size() > 0) {
                            for (AccountBindBean.BindinfoBean info : bindInfo.getBindinfo()) {
                                // Only type-0 entries touch the label; if several exist, the last
                                // one in the list wins.
                                if (info.getType() == 0/*微信类型是0*/) {
                                    tvWechatBind.setText(info.isState() ? R.string.account_bind : R.string.account_unbind);
                                    tvWechatBind.setTextColor(getResources().getColor(info.isState() ? R.color.red_F7 : R.color.black_33));
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error state is set first, then the observer's default error handling
                        // runs.
                        loadingPage.showError();
                        super.onError(e);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bind_wechat:
                // State comes from the label text: an exact match with the account_unbind string
                // means not linked, so bindWechat runs; any other text opens the confirmation
                // dialog.
                if (tvWechatBind.getText().equals(getString(R.string.account_unbind))) {
                    thirdLoginUtils.bindWechat();
                } else {
                    CommonDialog dialog = new CommonDialog(AccountBindActivity.this);
                    dialog.setContent("确定要解除微信与帐号的关联吗?\n解除后无法用微信登录此帐号");
                    dialog.setLeftButton("取消", null);
                    // Only the right button has an action, checkWechatBinding; the left button is
                    // given a null listener.
                    dialog.setRightButton("解除绑定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            thirdLoginUtils.checkWechatBinding();
                        }
                    });
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }
}
