/*
 * Drives WeChat authorization for either logging in or binding an account, within one activity.
 * requestWechatAuth records authType (2 for login, 0 for binding) and sends an auth request to the
 * WeChat app. On each later resume of the activity, handleWechatCode reads an authorization code
 * from the "wechatLoginCode" preference and uses authType to choose between verifying a binding
 * and logging in by token; this class only reads and removes that preference and never writes it.
 * checkWechatBinding instead sets authType to 1 and queries the server directly. Binding and query
 * results go to the optional loginCallback, and the destroy listener clears the API, the
 * preference and the activity reference.
 */
package com.evnerel.cosmetic.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evnerel.base.ActivityT;
import com.evnerel.base.LifeCycleState;
import com.evnerel.base.interfaces.Notify;
import com.evnerel.base.interfaces.NotifyT;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.LoginResult;
import com.evnerel.cosmetic.data.remote.RemoteError;
import com.evnerel.cosmetic.data.remote.converter.ApiException;

import io.reactivex.functions.Consumer;

public class ThirdLoginUtils {
    /**
     * -1 means no request has been made yet. handleWechatCode acts only on 0 and 2, so a code
     * found while this is -1 or 1 just closes the loading dialog.
     */
    private int authType = -1;

    private IWXAPI wxApi;

    private ActivityT activity;

    private String code;
    /**
     * May be null when the one-argument constructor is used, so every call on it is null-checked.
     */
    private NotifyT<Boolean> loginCallback;

    public ThirdLoginUtils(ActivityT activity) {
        this(activity, null);
    }

    public ThirdLoginUtils(ActivityT activity, NotifyT<Boolean> loginCallback) {
        // Uses the constructor parameter as the Context, because the activity field is not
        // assigned until the next line.
        initWxApi(activity);
        this.activity = activity;
        this.loginCallback = loginCallback;
        this.activity.addStateListener(LifeCycleState.DESTROY, new Notify() {
            @Override
            public void run() {
                wxApi = null;
                code = null;
                // Clears the shared stored code so a code left unhandled is not acted on after
                // this activity is gone.
                CoreData.removePreference("wechatLoginCode");
                ThirdLoginUtils.this.activity = null;
            }
        });
        // Every resume checks for a stored code; when none is present the check does nothing.
        this.activity.addStateListener(LifeCycleState.RESUME, new Notify() {
            @Override
            public void run() {
                handleWechatCode();
            }
        });
    }

    private void initWxApi(Context context) {
        // The final true asks the WeChat SDK to check the app's signature.
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    public void loginWithWechat() {
        requestWechatAuth(2);
    }

    public int getAuthType() {
        return authType;
    }

    /**
     * authType is stored even when WeChat is missing and no request is sent.
     */
    private void requestWechatAuth(int authType) {
        this.authType = authType;
        if (wxApi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo is the WeChat scope that grants access to the user's profile.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            req.transaction = "thridLogin_wechat";
            wxApi.sendReq(req);
        } else {
            SingleToast.showToast("未安装微信");
        }
    }

    public void bindWechat() {
        requestWechatAuth(0);
    }

    /**
     * Type 1 has no branch in handleWechatCode, because this query needs no WeChat code.
     */
    public void checkWechatBinding() {
        authType = 1;
        LoadingDialogUtils.showLoadingDialog(activity);
        // The result body is not inspected: any success reports true, and any error shows the
        // error and reports false.
        DataManager.getInstance().queryByType(0).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                onResult((BaseBean) o);
            }

            public void onResult(BaseBean result) {
                LoadingDialogUtils.dismissLoadingDialog();

                if (loginCallback != null) {
                    loginCallback.notifyT(true);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LoadingDialogUtils.dismissLoadingDialog();
                RemoteError.showError(throwable);

                if (loginCallback != null) {
                    loginCallback.notifyT(false);
                }
            }
        });
    }

    /**
     * The preference is removed before the request, so a second resume during the call cannot
     * submit the same code twice. The loading dialog is shown before the switch, and if authType
     * matches no case it is dismissed at once.
     */
    private void handleWechatCode() {
        final String code = CoreData.getPreference("wechatLoginCode");
        if (!TextUtils.isEmpty(code)) {
            LoadingDialogUtils.showLoadingDialog(activity);
            CoreData.removePreference("wechatLoginCode");
            // Uses the authType set by the last request, so it must be set before WeChat hands
            // back a code.
            switch (authType) {
                case 0:
                    // Binding path: sends the code for verification and reports success or failure
                    // through loginCallback, the same way checkWechatBinding does.
                    DataManager.getInstance().verifyTypeCode(0, code).subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) {
                            onResult((BaseBean) o);
                        }

                        public void onResult(BaseBean result) {
                            LoadingDialogUtils.dismissLoadingDialog();

                            if (loginCallback != null) {
                                loginCallback.notifyT(true);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            LoadingDialogUtils.dismissLoadingDialog();
                            RemoteError.showError(throwable);

                            if (loginCallback != null) {
                                loginCallback.notifyT(false);
                            }
                        }
                    });
                    break;
                case 2:
                    // Login path: on success it stores the login result and opens the set-password
                    // screen; loginCallback is not called on this path.
                    DataManager.getInstance().loginByToken(code).subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) {
                            onLoginResult((LoginResult) o);
                        }

                        public void onLoginResult(LoginResult loginResult) {
                            LoadingDialogUtils.dismissLoadingDialog();
                            CoreData.login(loginResult);
                            Skip.startSetPassword(activity);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            LoadingDialogUtils.dismissLoadingDialog();
                            // Only an ApiException whose error code is 4072 is handled specially.
                            // Every other error, including ApiExceptions with other codes, is
                            // shown to the user.
                            if (throwable instanceof ApiException && ((ApiException) throwable).getErrorCode() == 4072) {
                                // 该错误码时携带授权码跳转
                                Skip.startBoundNewPhone(activity, code);
                                LoadingDialogUtils.dismissLoadingDialog();
                            } else {
                                RemoteError.showError(throwable);
                            }
                        }
                    });
                    break;
                default:
                    // Closes the dialog opened above, since no request was started.
                    LoadingDialogUtils.dismissLoadingDialog();
                    break;
            }
        }
    }

}
