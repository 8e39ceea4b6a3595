/*
 * Drives the three verification steps (living, bank card, operator) and shows each step's state,
 * the overall progress and the result text. Status arrives through the DataAction.AUTH_STATE event
 * bound in initView; bindStatus copies it into the three AuthItem objects, the adapter rows, the
 * progress bar and the two text views. A row tap goes through onClick, which reads the row's tag,
 * gates the step with canProceed and a permission check, then starts it; the bank card and
 * operator steps first ask the presenter for basic user info, which returns through
 * showAuthResult. When a step ends, whether through onActivityResult, onRequestPermissionsResult
 * or an auth SDK callback, the code fires AUTH_STATE again to refresh. The tag numbers 158, 153
 * and 154 are also the request codes compared in onActivityResult.
 */
package com.evnerel.cosmetic.feature.auth;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnerel.auth.data.entity.AuthStatus;
import com.evnerel.auth.output.EvnerelAuth;
import com.evnerel.base.DataAction;
import com.evnerel.base.Event;
import com.evnerel.base.interfaces.Notify;
import com.evnerel.base.interfaces.NotifyT;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.base.utils.PermissionsUtils;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataPool;
import com.evnerel.cosmetic.data.entity.AuthBasicInfo;
import com.evnerel.cosmetic.data.entity.AuthStatusBean;
import com.evnerel.cosmetic.utils.LoadingPageUtils;
import com.evnerel.cosmetic.utils.SingleToast;
import com.evnerel.cosmetic.view.AuthProgressView;

import java.util.ArrayList;

/**
 * 用户身份认证
 */

public class AuthActivity extends AppBaseActivity implements View.OnClickListener, AuthContract.View {

    private AuthProgressView progressView;
    /**
     * 认证状态
     */
    private TextView stateText;
    /**
     * 认证描述
     */
    private TextView descText;
    /**
     * Captures the layout's original description text so bindStatus can restore it while
     * verification is still in progress.
     */
    private CharSequence defaultDescText;
    private AuthBasicAdapter basicAdapter;
    /**
     * 认证基本信息
     */
    private ArrayList<AuthItem> authItems;
    private AuthContract.Presenter presenter;

    /**
     * 认证基本信息:活体认证
     */
    public AuthItem livingItem =
            new AuthItem(R.string.auth_identity, R.drawable.ic_auth_living,
                    158, this);
    /**
     * 认证基本信息:银行卡认证
     */
    public AuthItem cardItem =
            new AuthItem(R.string.auth_card, R.drawable.ic_auth_card, 153,
                    this);
    /**
     * 认证基本信息:运营商认证
     */
    public AuthItem operatorItem =
            new AuthItem(R.string.auth_operator, R.drawable.ic_auth_operator,
                    154, this);
    /**
     * 加载页面
     */
    private LoadingPageUtils.LoadingPage loadingPage;


    /**
     * 认证项内容
     */
    public static class AuthItem {
        /**
         * 标题
         */
        @StringRes
        final int title;
        /**
         * logo图片资源id
         */
        @DrawableRes
        final int iconRes;
        /**
         * id
         */
        final int tag;
        /**
         * 认证状态
         */
        int state;
        /**
         * view点击事件
         */
        final View.OnClickListener clickListener;

        /**
         * The tag is written onto the row view by the adapter and read back in onClick; state is
         * left at Java's default 0, which checkItemAuthorized treats as ready to start.
         */
        AuthItem(int title, int iconRes, int tag, View.OnClickListener clickListener) {
            this.title = title;
            this.iconRes = iconRes;
            this.tag = tag;
            this.clickListener = clickListener;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    @Override
    protected void initView(View view) {
        // 1.初始化toolbar
        ToolbarBuilder.create(this)
                .setTitleRes(R.string.mine_auth)
                .build();
        presenter = new AuthPresenter(this);
        stateText = (TextView) findViewById(R.id.tv_auth_state);
        descText = (TextView) findViewById(R.id.tv_auth_desc);
        // Read before any status arrives, because bindStatus overwrites descText.
        defaultDescText = descText.getText();
        progressView = (AuthProgressView) findViewById(R.id.progress_auth);
        // The maximum of 3 matches the three steps counted in bindStatus.
        progressView.setRatioAndMax(0.85271317F, 3);
        RecyclerView rvBasic = (RecyclerView) findViewById(R.id.rv_basic);
        rvBasic.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets no rows until the first status reaches bindStatus.
        basicAdapter = new AuthBasicAdapter(this);
        rvBasic.setAdapter(basicAdapter);
        // 2.订阅认证状态
        bindEvents(new Event(DataAction.AUTH_STATE, new NotifyT<AuthStatusBean>() {
            @Override
            public void notifyT(AuthStatusBean status) {
                handleStatus(status);
            }

            public void handleStatus(AuthStatusBean status) {
                // A null status switches the page to its error view instead of binding.
                if (null == status) {
                    loadingPage.showError();
                } else {
                    loadingPage.showContent();
                    bindStatus(status);
                }
            }
        }));
        // Retrying fires the AUTH_STATE action again; its result comes back through the event
        // bound above.
        loadingPage = LoadingPageUtils.createLoadingPage(this, new Notify() {
            @Override
            public void run() {
                DataPool.getInstance().onAction(DataAction.AUTH_STATE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The loading page is destroyed before the base class tears the activity down.
        loadingPage.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer the adapter set from AuthItem.tag; it is unboxed here.
        int tag = (int) v.getTag();
        // canProceed shows its own toast or failure screen when it refuses, so there is nothing
        // more to do here.
        if (!canProceed(tag)) {
            return;
        }
        switch (tag) {
            case 158:
                // When the check fails, living auth starts only later, from
                // onRequestPermissionsResult with request code 8.
                if (!PermissionsUtils.checkLivingPermissions(this)) {
                    return;
                }
                startLivingAuth();
                break;
            case 153:
                // The bank card step needs the user's name and ID number first; it continues in
                // showAuthResult.
                presenter.requestAuth(153);
                break;
            case 154:
                if (PermissionsUtils.checkContactsPermission(this)) {
                    Skip.startAuthOperator(this);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An operator result of 157 fetches basic info, and through showAuthResult this leads to
        // startOperatorAuth.
        if (requestCode == 154 && resultCode == 157) {
            presenter.requestAuth(154);
        } else if (requestCode == 158 && resultCode == 200) {
            // State 10 is not one of the listed codes, so until the refresh arrives the row shows
            // "authing" and a new tap only gives the authing toast.
            setItemState(livingItem, 10);
            DataPool.getInstance().onAction(DataAction.AUTH_STATE);
        } else if (requestCode == 153) {
            setItemState(cardItem, 10);
            DataPool.getInstance().onAction(DataAction.AUTH_STATE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // With no grant results, neither step is started.
        if (grantResults.length == 0) {
            return;
        }
        // The loop stops at the first permission that was not granted.
        for (int index = 0; index < permissions.length; index++) {
            int grantResult = grantResults[index];
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                // 判断是否已勾选不再提醒
                // true如果用户拒绝过授权权限；false如果用户从来没有被授权过权限或已经勾选了不在提醒
                boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[index]);
                if (showRequestPermission) {
                    SingleToast.showToast("没有权限无法进行下一步操作!");
                } else {
                    // Request codes other than 8 and 6 leave the tip empty.
                    String permissionTips = "";
                    switch (requestCode) {
                        case 8:
                            permissionTips = "读取手机状态、相机、写入SD卡";
                            break;
                        case 6:
                            permissionTips = "读取联系人";
                            break;
                    }
                    // 引导用户到设置中去进行设置
                    SingleToast.showToast("请打开所需的权限:" + permissionTips);
                    // Opens the system app-details settings page for this package so the user can
                    // grant the permission there.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
                // A single denial stops the flow, and neither step is started.
                return;
            }
        }
        // Reached only when every permission was granted: code 8 continues living auth and code 6
        // opens the operator step.
        if (requestCode == 8) {
            startLivingAuth();
        } else if (requestCode == 6) {
            Skip.startAuthOperator(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth;
    }

    /**
     * 绑定认证状态
     */
    public void bindStatus(AuthStatusBean status) {
        // 初始化认证项
        if (null == authItems) {
            // The list is built once in the fixed order living, card, operator; setItemState
            // relies on these positions.
            authItems = new ArrayList<>();
            authItems.add(livingItem);
            authItems.add(cardItem);
            authItems.add(operatorItem);
        }
        // 更新认证项状态
        setItemState(livingItem, status.getLivingCheck());
        setItemState(cardItem, status.getBankCardCheck());
        setItemState(operatorItem, status.getOperatorCheck());
        // The data is set after all three states are updated, so the rows bind with the new
        // values.
        basicAdapter.setData(authItems);
        // 更新进度
        int num = 0;
        // Only a state of exactly 1 counts as passed; for example living 1, card 2 and operator 0
        // give num 1.
        if (status.getLivingCheck() == 1) {
            num += 1;
        }
        if (status.getBankCardCheck() == 1) {
            num += 1;
        }
        if (status.getOperatorCheck() == 1) {
            num += 1;
        }
        // A final copy is needed for the anonymous Runnable.
        final int progress = num;
        // The progress is applied 100 ms later through the view's message queue, not immediately.
        progressView.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressView.setProgress(progress, 3);
            }
        }, 100);
        // 判断认证结果
        if (status.getHasAllPass() == 1) {
            // intValue drops the fraction, so a money value of 3000.5 is shown as 3000.
            stateText.setText(R.string.auth_passed);
            descText.setText("恭喜您认证成功" + status.getMoney().intValue() + "元白条额度已到账");
        } else if (status.getLivingCheck() >= 0 && status.getBankCardCheck() >= 0 && status.getOperatorCheck() >= 0) {
            // With no negative state, the text shows the passed count, for example "1/3".
            stateText.setText(num + "/3");
            descText.setText(defaultDescText);
        } else {
            // 只要有一项失败，认证结果就显示认证失败
            stateText.setText(R.string.auth_fail);
            // 哪一项失败则提示哪一项失败了
            String s = "很抱歉您的";
            // The first negative state in the order living, card, operator decides which step the
            // failure message names.
            if (status.getLivingCheck() < 0) {
                s += "实名";
            } else if (status.getBankCardCheck() < 0) {
                s += "银行卡";
            } else {
                s += "运营商";
            }
            descText.setText(s + "认证审核未通过");
        }
    }

    @Override
    public void showAuthResult(int authType, AuthBasicInfo basicInfo) {
        // The auth type passed to requestAuth comes back here unchanged and picks the next step.
        if (authType == 153) {
            Skip.startAuthBankCard(this, basicInfo.getName(), basicInfo.getIdNum());
        } else if (authType == 154) {
            startOperatorAuth(basicInfo);
        }
    }


    /**
     * 设置认证项状态
     */
    private void setItemState(AuthItem authItem, int state) {
        // The state is stored even before the first bind; a row refresh is requested only once
        // authItems exists and contains the item, at its index there.
        authItem.setState(state);
        if (null != authItems && authItems.indexOf(authItem) >= 0) {
            basicAdapter.notifyItemChanged(authItems.indexOf(authItem));
        }
    }

    /**
     * 是否可开始下一步的认证
     */
    private boolean canProceed(int authType) {
        // Living auth is gated only by its own state. Every other type also needs the living step
        // in state 1.
        if (authType == 158) {
            return checkItemAuthorized(livingItem);
        }
        if (livingItem.getState() != 1) {
            SingleToast.showToast("请先完成活体认证");
            return false;
        }
        if (authType == 153) {
            return checkItemAuthorized(cardItem);
        }
        if (authType == 154) {
            return checkItemAuthorized(operatorItem);
        }
        // Tags other than the three known ones pass through.
        return true;
    }

    /**
     * 认证项是否可开始认证
     */
    private boolean checkItemAuthorized(AuthItem authItem) {
        // A state of 0 allows a start. The states -1, -2 and 3 open the failure screen with the
        // item's title and state, and 1 shows an "already verified" toast. Any other value, for
        // example 2 or the local 10, shows the "verifying" toast; every branch except 0 returns
        // false.
        int state = authItem.getState();
        if (state == 0) {
            return true;
        } else if (state == -1 || state == -2 || state == 3) {
            Skip.startAuthFail(this, authItem.title, state);
        } else if (state == 1) {
            SingleToast.showToast(R.string.authed);
        } else {
            SingleToast.showToast(R.string.authing);
        }
        return false;
    }

    /**
     * 触发活体认证
     */
    private void startLivingAuth() {
        // 监听回调
        EvnerelAuth.startAuthLiving(this, new com.evnerel.auth.base.interfaces.NotifyT<AuthStatus>() {
            @Override
            public void notifyT(AuthStatus status) {
                handleStatus(status);
            }

            public void handleStatus(AuthStatus status) {
                // Success and failure set the living state to 1 or -1 and refresh; cancel and
                // unknown only show a toast, so the state stays as it was.
                if (status == AuthStatus.AUTH_SUCCESS) {
                    setItemState(livingItem, 1);
                    DataPool.getInstance().onAction(DataAction.AUTH_STATE);
                } else if (status == AuthStatus.AUTH_FAIL) {
                    setItemState(livingItem, -1);
                    DataPool.getInstance().onAction(DataAction.AUTH_STATE);
                } else if (status == AuthStatus.AUTH_CANCEL) {
                    SingleToast.showToast("认证取消");
                } else if (status == AuthStatus.AUTH_UNKNOW) {
                    SingleToast.showToast("系统异常");
                }
            }
        }, String.valueOf(CoreData.getId()));
    }

    /**
     * 触发运营商认证
     */
    private void startOperatorAuth(AuthBasicInfo authBasicInfo) {
        // 监听回调
        EvnerelAuth.startAuthOperator(this, new com.evnerel.auth.base.interfaces.NotifyT<AuthStatus>() {
            @Override
            public void notifyT(AuthStatus status) {
                handleStatus(status);
            }

            public void handleStatus(AuthStatus status) {
                // Every operator outcome is handled the same way, by requesting a fresh
                // AUTH_STATE.
                DataPool.getInstance().onAction(DataAction.AUTH_STATE);
            }
        }, String.valueOf(CoreData.getId()), authBasicInfo.getName(), authBasicInfo.getIdNum(), CoreData.getCurrentUserInfo().getMobile());
    }

}
