/*
 * Drives a verification screen with five steps, and each step's status is shown in one EditText
 * row. The presenter loads an AuthStatusBean, and loadStatusSuccess stores it and redraws every
 * row through changeText. Each click first passes canAuthNext, which checks the click against that
 * stored bean. The click then goes either to the presenter (bank card and the two token-based web
 * flows) or to a third-party SDK (face check, carrier import). The SDK paths read keys that are
 * cached in the static CurUserInfo.thirdPartKeyBean. Results come back through onActivityResult,
 * using request codes 151–154 and 158 with result codes 200, 202 or 157, or through SDK callbacks.
 * A success marks the row as 10 and usually reloads the status.
 */
package com.evnerel.cosmetic.feature.mine.auth;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.authreal.api.AuthBuilder;
import com.authreal.api.OnResultListener;
import com.moxie.client.manager.MoxieCallBack;
import com.moxie.client.manager.MoxieCallBackData;
import com.moxie.client.manager.MoxieContext;
import com.moxie.client.manager.MoxieSDK;
import com.moxie.client.model.MxParam;
import com.photopicker.utils.PermissionsUtils;
import com.evnerel.cosmetic.Config;
import com.evnerel.cosmetic.ConfigProvider;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.base.BaseActivityT;
import com.evnerel.cosmetic.base.models.ToolbarBuilder;
import com.evnerel.cosmetic.data.CurUserInfo;
import com.evnerel.cosmetic.data.entity.AuthBasicInfo;
import com.evnerel.cosmetic.data.entity.AuthStatusBean;
import com.evnerel.cosmetic.data.entity.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthActivity extends BaseActivityT implements View.OnClickListener, AuthContract.View {


    private AuthContract.Presenter presenter;
    /**
     * changeText gives a row non-empty text only for status 0, so canAuthNext lets a step start
     * only while its row is still in status 0.
     */
    private EditText living;
    private EditText card;
    private EditText huabei;
    private EditText zhima;
    private EditText operator;
    /**
     * Stays null until the first status load, and canAuthNext refuses every step until that load
     * has returned.
     */
    private AuthStatusBean bean;

    @Override
    protected void initView(View view) {
        presenter = new AuthPresenter(this);
        living = (EditText) findViewById(R.id.et_auth_living);
        card = (EditText) findViewById(R.id.et_auth_card);
        huabei = (EditText) findViewById(R.id.et_auth_huabei);
        zhima = (EditText) findViewById(R.id.et_auth_zhima);
        operator = (EditText) findViewById(R.id.et_auth_operator);
    }

    @Override
    protected void initModel() {
        ToolbarBuilder.create(this)
                .initToolbar(R.string.mine_auth)
                .build();
    }

    @Override
    public void onClick(View view) {
        // canAuthNext may already have shown a toast or opened a failure page before it returns
        // false.
        if (!canAuthNext(view.getId())) return;
        switch (view.getId()) {
            case R.id.ll_auth_card:
                presenter.bankCard();
                break;
            case R.id.ll_auth_operator:
                // The value 154 is the operator flow's code. It is echoed back through
                // getThirdKeyCallBack and matched again in onActivityResult.
                thirdKeyRequest(154);
                break;
            case R.id.ll_auth_identity:  // 身份证
                // If this check fails, the flow can resume from onRequestPermissionsResult for
                // request code 6. That handler repeats thirdKeyRequest(158) once every permission
                // is granted.
                if (!PermissionsUtils.checkAuthLiving(this)) return;
                thirdKeyRequest(158);
                break;
            case R.id.ll_auth_zhima:
                // Status 1 means this step is already verified, as changeText shows it with the
                // authed hint.
                if (bean == null || bean.getZhimaScoreCheck() == 1) {
                    showToast("信息不正确");
                    return;
                }
                presenter.authZhima();
                break;
            case R.id.ll_auth_huabei:
                presenter.authHuabei();
                break;
        }
    }

    /**
     * Third-party keys are fetched once and then cached in static state. If they are missing, the
     * presenter fetches them and calls getThirdKeyCallBack with the same code, so both paths end
     * in the same dispatch.
     */
    private void thirdKeyRequest(int authCode) {
        if (CurUserInfo.thirdPartKeyBean == null) {
            presenter.getThirdPartKey(authCode);
        } else {
            getThirdKeyCallBack(authCode);
        }
    }

    @Override
    public void getThirdKeyCallBack(int what) {
        // The carrier import needs emergency contacts first. If none are saved, the contacts
        // screen opens, and the onActivityResult branch for request 154 with result 157 resumes
        // the import.
        if (what == 154) {
            if (CurUserInfo.hasSaveEmergencyContacts)
                authOperator(CurUserInfo.thirdPartKeyBean.getMoxieKey());
            else
                Skip.toAuthOperator(this);
        } else if (what == 158){
            authLiving();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For each web step, result 200 marks the row 10 (changeText shows this as in progress)
        // and reloads the status. Result 202 marks the row failed (-1), and any other result
        // leaves the row unchanged.
        if (requestCode == 151) {  // 芝麻授信回调
            if (resultCode == 200) {
                changeText(zhima, 10);
                presenter.getData();
            } else if (resultCode == 202) {
                changeText(zhima, -1);
            }
        } else if (requestCode == 158 && resultCode == 200) {
            changeText(living, 10);
            presenter.getData();
        } else if (requestCode == 153) {   // 银行卡
            if (resultCode == 200) {
                changeText(card, 10);
                presenter.getData();
            } else if (resultCode == 202) {
                changeText(card, -1);
            }
        } else if (requestCode == 152) {
            if (resultCode == 200) {
                changeText(huabei, 10);
                presenter.getData();
            } else if (resultCode == 202) {
                changeText(huabei, -1);
            }
        } else if (requestCode == 154 &&
                resultCode == 157) {
            // The flag is stored in static user state, so later operator clicks in this process
            // skip the contacts screen.
            CurUserInfo.hasSaveEmergencyContacts = true;  // 保存了紧急联系人信息
            authOperator(CurUserInfo.thirdPartKeyBean.getMoxieKey());
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions
            , @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // All grants are required before retrying. If grantResults is empty, the loop body never
        // runs and the retry still happens.
        if (requestCode == 6) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) return;
            }
            thirdKeyRequest(158);
        }
    }

    @Override
    public void loadStatusSuccess(AuthStatusBean bean) {
        // A null status is ignored, so the previous bean and rows stay as they were.
        if (bean == null) return;
        this.bean = bean;

        changeText(living, bean.getLivingCheck());
        changeText(card, bean.getBankCardCheck());
        changeText(zhima, bean.getZhimaScoreCheck());
        changeText(operator, bean.getOperatorCheck());
        changeText(huabei, bean.getHuabeiLimitCheck());

        // intValue truncates the amount toward zero, so an amount of 0.5 counts as zero and sets
        // credit to false.
        if (bean.getMoney().intValue() != 0) {
            CurUserInfo.getInstance().getUserInfo().setCredit(true);
        } else {
            CurUserInfo.getInstance().getUserInfo().setCredit(false);
        }
        CurUserInfo.getInstance().getUserInfo().setCreditLine(bean.getMoney());
    }

    @Override
    public void finish() {
        // When the user leaves, a living status of 1 is copied into the cached user info as
        // certification 1.
        if (bean != null && bean.getLivingCheck() == 1) {
            UserInfo userInfo = CurUserInfo.getInstance().getUserInfo();
            if (userInfo != null) {
                userInfo.setCertification(1);
            }
        }
        super.finish();
    }

    @Override
    public void authLivingFail() {
        changeText(living, -1);
    }

    @Override
    public void authGxb(String token, int result) {
        // Without a token, no page is opened.
        if (TextUtils.isEmpty(token)) return;
        // The inner return address carries the user id and the step. For user 7 with result 152,
        // the address ends in "?uid=7&authItem=ecommerce".
        String gxbUrl = ConfigProvider.getBaseUrl() + "rc/api/v1/gxb/cbUrl" + "?uid="
                + CurUserInfo.getInstance().getId() + "&" + "authItem=";
        if (result == 152) {
            gxbUrl += "ecommerce";
        } else {
            gxbUrl += "zhimaScore";
        }
        // Uri.encode escapes the whole inner address, so its "?" and "&" do not split the outer
        // query. The token and, for 152, "subItem=taobao" are then added as separate outer
        // parameters.
        gxbUrl = "https://prod.gxb.io/v2/auth" + "?returnUrl=" + Uri.encode(gxbUrl) + "&token=" + token;
        if (result == 152) gxbUrl += "&subItem=taobao";
        // The result value is passed on unchanged. onActivityResult branches on the same values,
        // 151 and 152.
        Skip.toAuthGxb(this, gxbUrl, result);
    }

    @Override
    public void authBankCard(AuthBasicInfo info) { // 银行卡认证
        Skip.toAuthBankCard(this, info.getName(), info.getIdNum());
    }

    /**
     * Maps a status code to row appearance. 0 sets the "to auth" text. 1 shows the authed hint in
     * gray. -1 and 3 show the failed hint in red. 2 and any other value, such as the local 10,
     * show the in-progress hint. Every case except 0 clears the text so the hint is visible.
     */
    private void changeText(EditText editText, int status) {
        if (status == 0) {
            editText.setText(R.string.mine_to_auth);
        } else if (status == 1) {
            editText.setText("");
            editText.setHintTextColor(getResources().getColor(R.color.gray_99));
            editText.setHint(R.string.mine_authed);
        } else if (status == -1 || status == 3) {
            editText.setText("");
            editText.setHintTextColor(getResources().getColor(R.color.red_F7));
            editText.setHint(R.string.mine_auth_through_false);
        } else if (status == 2) {
            editText.setText("");
            editText.setHintTextColor(getResources().getColor(R.color.gray_99));
            editText.setHint(R.string.mine_authing);
        } else {
            editText.setText("");
            editText.setHintTextColor(getResources().getColor(R.color.gray_99));
            editText.setHint(R.string.mine_authing);
        }
    }

    /**
     * Checks run in a fixed order. A null bean refuses every step. A row whose own status is -1
     * opens the failure page with the server's message. A row with empty text refuses silently.
     * Only after these checks come the shared rules below.
     */
    private boolean canAuthNext(int viewId) {
        if (bean == null) return false;
        switch (viewId) {
            case R.id.ll_auth_identity:
                if (bean.getLivingCheck() == -1) {
                    Skip.toAuthFail(this, R.string.mine_auth_identity, bean.getLivingCheckInfo());
                    return false;
                }
                // The identity row returns here, before the shared rules, because those rules
                // require the living check that this row performs.
                return !TextUtils.isEmpty(living.getText().toString());
            case R.id.ll_auth_card:
                if (bean.getBankCardCheck() == -1) {
                    Skip.toAuthFail(this, R.string.mine_auth_bank_card, bean.getBankCardCheckInfo());
                    return false;
                }
                if (TextUtils.isEmpty(card.getText().toString())) return false;
                break;
            case R.id.ll_auth_huabei:
                if (bean.getHuabeiLimitCheck() == -1) {
                    Skip.toAuthFail(this, R.string.mine_auth_huabei, bean.getHuabeiLimitCheckInfo());
                    return false;
                }
                if (TextUtils.isEmpty(huabei.getText().toString())) return false;
                break;
            case R.id.ll_auth_zhima:
                if (bean.getZhimaScoreCheck() == -1) {
                    Skip.toAuthFail(this, R.string.mine_auth_zhima, bean.getZhimaScoreCheckInfo());
                    return false;
                }
                if (TextUtils.isEmpty(zhima.getText().toString())) return false;
                break;
            case R.id.ll_auth_operator:
                if (bean.getOperatorCheck() == -1) {
                    Skip.toAuthFail(this, R.string.mine_auth_operator, bean.getOperatorCheckInfo());
                    return false;
                }
                if (TextUtils.isEmpty(operator.getText().toString())) return false;
                break;
        }

        // For example, a bank card row in status 0 with a living status of 2 gets this toast and
        // is refused.
        if (bean.getLivingCheck() != 1) {
            showToast("请先完成活体认证");
            return false;
        }
        // This catches a failure in a different row from the one clicked, since the clicked row's
        // own failure was handled above.
        if (bean.getBankCardCheck() == -1 || bean.getHuabeiLimitCheck() == -1 ||
                bean.getZhimaScoreCheck() == -1 || bean.getOperatorCheck() == -1) {
            showToast("有认证失败选项，请联系客服解决");
            return false;
        }

        return true;
    }


    private void authLiving() {
        // The id joins the user id, "-01-" and the current milliseconds, so repeated attempts get
        // distinct ids, such as "42-01-" followed by the clock value.
        String uniqueId = CurUserInfo.getInstance().getId() + "-01-" + String.valueOf(System.currentTimeMillis());
        AuthBuilder builder = new AuthBuilder(uniqueId, CurUserInfo.thirdPartKeyBean.getYoudunKey()
                , Config.YOUDUN_CALLBACK, new OnResultListener() {
            @Override
            public void onResult(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String retCode = jsonObject.getString("ret_code");
                    String retMsg;
                    switch (retCode) {
                        case "000000":
                            // bean is non-null here because canAuthNext refused every click before
                            // the first status load. Success is recorded locally as 10, and no
                            // status reload is started.
                            bean.setLivingCheck(10);
                            changeText(living, 10);
                            break;
                        case "500006":
                        case "500014":
                        case "500015":
                            // With no break, these three codes report the failure to the presenter
                            // and then fall into default, which also shows the message.
                            presenter.authLivingFail(retCode);
                        default:
                            retMsg = jsonObject.optString("ret_msg");
                            // An empty or missing ret_msg is replaced by the generic unknown-error
                            // text.
                            if (TextUtils.isEmpty(retMsg)) retMsg = getString(R.string.error_unknown);
                            showToast(retMsg);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(getString(R.string.error_unknown));
                }
                Log.d("LZ_TEST", "onResult: " + s);
            }
        });

        builder.faceAuth(this);
    }

    private void authOperator(String moxieKey) {

        MxParam mxParam = new MxParam();
        mxParam.setApiKey(moxieKey);
        // "carrier" selects the SDK's carrier import, and the user id ties the import to the
        // current account.
        mxParam.setFunction("carrier");
        mxParam.setUserId(String.valueOf(CurUserInfo.getInstance().getId()));

        MoxieSDK.getInstance().start(this, mxParam, new MoxieCallBack() {
            @Override
            public boolean onError(MoxieContext context, int errorCode, Throwable cause) {
                // Error code 1 is answered with a toast. Every other code goes to the SDK's
                // default handling.
                if (errorCode == 1) {
                    showToast("SDK打开失败!");
                    return true;
                }
                return super.onError(context, errorCode, cause);
            }

            @Override
            public boolean callback(MoxieContext context, MoxieCallBackData result) {
                if (result == null) return false;
                Log.d("LZ_TEST", "MoxieSDK Callback Data: " + result.toString());
                // Code 1 marks the row, closes the SDK screen, reloads the status and returns
                // true. Code 2 marks the row only once login is done and leaves the SDK open.
                // Codes 0, -2, -3 and -4 show a toast. Every path except code 1 returns false.
                switch (result.getCode()) {
                    case 1:
                        showToast("导入成功");

                        bean.setOperatorCheck(10);
                        changeText(operator, 10);

                        context.finish();
                        presenter.getData();

                        return true;
                    case 2:
                        if (result.isLoginDone()) {
                            bean.setOperatorCheck(10);
                            changeText(operator, 10);
                        }
                        break;
                    case 0:
                        showToast("导入失败");
                        break;
                    case -2:
                        showToast("导入失败(平台服务问题)");
                        break;
                    case -3:
                        showToast("导入失败(数据服务异常)");
                        break;
                    case -4:
                        showToast("导入失败(" + result.getMessage() + ")");
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth;
    }
}
