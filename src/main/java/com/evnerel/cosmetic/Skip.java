/*
 * Collects static helpers that each build an explicit Intent for one screen, attach the arguments
 * that screen reads as extras, and start it from the caller's Activity or Context. The extra key
 * strings written here form a contract with the target screens, so renaming a key on one side
 * alone leaves the other side reading its default value. A few helpers check the login state held
 * by CoreData and send signed-out users to the login screen instead. Some screens are started for
 * a result with fixed request codes that the caller must match in onActivityResult. One helper
 * hands its argument over as a sticky EventBus event, and one navigates by ARouter path instead of
 * by class.
 */
package com.evnerel.cosmetic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.entity.Comment;
import com.evnerel.cosmetic.data.entity.InstallmentDetailsBean;
import com.evnerel.cosmetic.data.entity.PayParameter;
import com.evnerel.cosmetic.feature.MainActivity;
import com.evnerel.cosmetic.feature.account.login.AccountLoginActivity;
import com.evnerel.cosmetic.feature.account.login.LoginActivity;
import com.evnerel.cosmetic.feature.account.password.modify.ModifyLoginPasswordActivity;
import com.evnerel.cosmetic.feature.account.password.modify.ModifyPayPasswordActivity;
import com.evnerel.cosmetic.feature.account.password.reset.ResetPasswordActivity;
import com.evnerel.cosmetic.feature.account.password.reset.ResetPayPasswordActivity;
import com.evnerel.cosmetic.feature.account.password.set.SetPasswordActivity;
import com.evnerel.cosmetic.feature.activity.AuthGoodsActivity;
import com.evnerel.cosmetic.feature.activity.NewUserGoodsActivity;
import com.evnerel.cosmetic.feature.activity.seckill.SecKillActivity;
import com.evnerel.cosmetic.feature.address.AddressActivity;
import com.evnerel.cosmetic.feature.address.edit.EditAddressActivity;
import com.evnerel.cosmetic.feature.address.select.SelectAddressActivity;
import com.evnerel.cosmetic.feature.auth.AuthActivity;
import com.evnerel.cosmetic.feature.auth.card.AuthBankCardActivity;
import com.evnerel.cosmetic.feature.auth.fail.AuthFailActivity;
import com.evnerel.cosmetic.feature.auth.identity.AuthIdentityActivity;
import com.evnerel.cosmetic.feature.auth.operator.AuthOperatorActivity;
import com.evnerel.cosmetic.feature.blanknote.BillActivity;
import com.evnerel.cosmetic.feature.blanknote.detail.RepaymentDetailActivity;
import com.evnerel.cosmetic.feature.blanknote.historybill.HistoryBillActivity;
import com.evnerel.cosmetic.feature.blanknote.installment.InstallmentActivity;
import com.evnerel.cosmetic.feature.blanknote.installmentrecord.InstallmentRecordActivity;
import com.evnerel.cosmetic.feature.blanknote.installmentrecord.installmentdetails.InstallmentDetailsActivity;
import com.evnerel.cosmetic.feature.blanknote.installmentrecord.installmentdetails.jr.JRActivity;
import com.evnerel.cosmetic.feature.blanknote.query.BillQueryActivity;
import com.evnerel.cosmetic.feature.blanknote.repay.RepayActivity;
import com.evnerel.cosmetic.feature.blanknote.unopen.BillUnopenActivity;
import com.evnerel.cosmetic.feature.brand.BrandListActivity;
import com.evnerel.cosmetic.feature.brand.category.BrandCategoryActivity;
import com.evnerel.cosmetic.feature.brand.detail.BrandDetailActivity;
import com.evnerel.cosmetic.feature.cart.CartActivity;
import com.evnerel.cosmetic.feature.category.detail.CategoryDetailActivity;
import com.evnerel.cosmetic.feature.comment.CommentListActivity;
import com.evnerel.cosmetic.feature.comment.detail.CommentDetailActivity;
import com.evnerel.cosmetic.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.cosmetic.feature.goods.hot.HotActivity;
import com.evnerel.cosmetic.feature.guide.GuideActivity;
import com.evnerel.cosmetic.feature.message.MessageActivity;
import com.evnerel.cosmetic.feature.mine.about.AboutUsActivity;
import com.evnerel.cosmetic.feature.mine.collection.MyCollectionActivity;
import com.evnerel.cosmetic.feature.mine.coupon.CouponActivity;
import com.evnerel.cosmetic.feature.mine.coupon.CouponCenterActivity;
import com.evnerel.cosmetic.feature.mine.coupon.CouponHistoryActivity;
import com.evnerel.cosmetic.feature.mine.footprint.MyFootprintActivity;
import com.evnerel.cosmetic.feature.mine.helpcenter.HelpCenterActivity;
import com.evnerel.cosmetic.feature.mine.helpcenter.answer.AnswerActivity;
import com.evnerel.cosmetic.feature.mine.setting.SettingActivity;
import com.evnerel.cosmetic.feature.mine.usercenter.UserCenterActivity;
import com.evnerel.cosmetic.feature.mine.usercenter.securitysettings.SecuritySettingsActivity;
import com.evnerel.cosmetic.feature.mine.usercenter.userInfo.UserInfoActivity;
import com.evnerel.cosmetic.feature.mine.usercenter.userInfo.authentication.AuthenticationActivity;
import com.evnerel.cosmetic.feature.mine.usercenter.userInfo.bind.AccountBindActivity;
import com.evnerel.cosmetic.feature.mine.usercenter.userInfo.boundnewphone.BoundNewPhoneActivity;
import com.evnerel.cosmetic.feature.mine.usercenter.userInfo.changeboundphone.ChangeBoundPhoneActivity;
import com.evnerel.cosmetic.feature.mine.usercenter.userInfo.nickname.NickNameActivity;
import com.evnerel.cosmetic.feature.mine.usercenter.userInfo.smscode.SMSCodeActivity;
import com.evnerel.cosmetic.feature.order.OrderListActivity;
import com.evnerel.cosmetic.feature.order.detail.OrderDetailActivity;
import com.evnerel.cosmetic.feature.order.estimate.OrderEstimateActivity;
import com.evnerel.cosmetic.feature.order.generate.GenerateOrderActivity;
import com.evnerel.cosmetic.feature.order.logistics.OrderLogisticsActivity;
import com.evnerel.cosmetic.feature.pay.PayActivity;
import com.evnerel.cosmetic.feature.search.SearchActivity;
import com.evnerel.cosmetic.feature.search.result.SearchResultActivity;
import com.evnerel.cosmetic.feature.verifycode.VerifyCodeActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 页面跳转集合
 */

public class Skip {

    /**
     * needLogin travels as a boolean extra for the guide screen to read, and the calling activity
     * stays on the back stack.
     */
    public static void startGuide(Activity activity, boolean needLogin) {
        Intent intent = new Intent(activity, GuideActivity.class);
        intent.putExtra("needLogin", needLogin);
        activity.startActivity(intent);
    }

    public static void startLogin(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Differs from startLogin only in the flag value ORed into the Intent by addFlags, the same
     * value that startMainClearTask uses.
     */
    public static void startLoginClearTask(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(268468224);
        activity.startActivity(intent);
    }

    public static void startVerifyCode(Activity activity, @NonNull String phoneNumber, int verifyCodeType) {
        Intent intent = new Intent(activity, VerifyCodeActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("verifyCodeType", verifyCodeType);
        activity.startActivity(intent);
    }

    public static void startSetPassword(Activity activity) {
        Intent intent = new Intent(activity, SetPasswordActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Uses the same two extra keys as startResetPayPassword; only the target class differs, so
     * both screens read "phoneNumber" and "verifyCode".
     */
    public static void startResetPassword(Activity activity, @NonNull String phoneNumber, @NonNull String verifyCode) {
        Intent intent = new Intent(activity, ResetPasswordActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("verifyCode", verifyCode);
        activity.startActivity(intent);
    }

    public static void startResetPayPassword(Activity activity, @NonNull String phoneNumber, @NonNull String verifyCode) {
        Intent intent = new Intent(activity, ResetPayPasswordActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("verifyCode", verifyCode);
        activity.startActivity(intent);
    }

    public static void startAccountLogin(Activity activity) {
        Intent intent = new Intent(activity, AccountLoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Same flag value as startLoginClearTask, and no "selection" extra is attached, unlike
     * startMain.
     */
    public static void startMainClearTask(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(268468224);
        activity.startActivity(intent);
    }

    /**
     * Unlike startMainClearTask, no flags are set here, and the index is passed under the key
     * "selection".
     */
    public static void startMain(Activity activity, int selection) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("selection", selection);
        activity.startActivity(intent);
    }

    public static void startMyCollection(Activity activity) {
        Intent intent = new Intent(activity, MyCollectionActivity.class);
        activity.startActivity(intent);
    }

    public static void startMyFootprint(Activity activity) {
        Intent intent = new Intent(activity, MyFootprintActivity.class);
        activity.startActivity(intent);
    }

    public static void startSetting(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    public static void startUserCenter(Activity activity) {
        Intent intent = new Intent(activity, UserCenterActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Passes the same three extras under the same keys as startBrandCategory. rootCategoryId and
     * categoryId are stored as long extras, so the target must read them as longs or it gets its
     * default value.
     */
    public static void startCategoryDetail(Activity activity, String categoryName, long rootCategoryId, long categoryId) {
        Intent intent = new Intent(activity, CategoryDetailActivity.class);
        intent.putExtra("categoryName", categoryName);
        intent.putExtra("rootCategoryId", rootCategoryId);
        intent.putExtra("categoryId", categoryId);
        activity.startActivity(intent);
    }

    public static void startSearch(Activity activity) {
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The caller is finished right after the result screen starts, so pressing back from the
     * results skips the calling screen and returns to whatever was below it.
     */
    public static void startSearchResult(Activity activity, String searchKeyword) {
        Intent intent = new Intent(activity, SearchResultActivity.class);
        intent.putExtra("searchKeyword", searchKeyword);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void startHot(Activity activity, int pageType) {
        Intent intent = new Intent(activity, HotActivity.class);
        intent.putExtra("pageType", pageType);
        activity.startActivity(intent);
    }

    public static void startBrandList(Activity activity) {
        Intent intent = new Intent(activity, BrandListActivity.class);
        activity.startActivity(intent);
    }

    public static void startBrandDetail(Activity activity, long brandId, String brandName) {
        Intent intent = new Intent(activity, BrandDetailActivity.class);
        intent.putExtra("brandId", brandId);
        intent.putExtra("brandName", brandName);
        activity.startActivity(intent);
    }

    /**
     * Takes a Context rather than an Activity, so it can be called from code that holds only a
     * Context.
     */
    public static void startGoodsDetail(Context context, long goodsId) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("goodsId", goodsId);
        context.startActivity(intent);
    }

    public static void startCommentList(Activity activity, long goodsId) {
        Intent intent = new Intent(activity, CommentListActivity.class);
        intent.putExtra("goodsId", goodsId);
        activity.startActivity(intent);
    }

    /**
     * putExtra with a Comment compiles only because Comment is Serializable or Parcelable. The
     * "selection" key is also used by startMain, but here it goes to a different screen.
     */
    public static void startCommentDetail(Activity activity, Comment comment, int selection) {
        Intent intent = new Intent(activity, CommentDetailActivity.class);
        intent.putExtra("comment", comment);
        intent.putExtra("selection", selection);
        activity.startActivity(intent);
    }

    public static void startCart(Activity activity) {
        // A null user from CoreData means nobody is signed in, so the login screen opens instead
        // of the cart, and this method does nothing to reopen the cart after login.
        if (CoreData.getUserInfo() == null) {
            startLogin(activity);
        } else {
            Intent intent = new Intent(activity, CartActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * cartId is a long extra, and like startGoodsDetail this helper accepts any Context.
     */
    public static void startGenerateOrder(Context context, long cartId) {
        Intent intent = new Intent(context, GenerateOrderActivity.class);
        intent.putExtra("cartId", cartId);
        context.startActivity(intent);
    }

    /**
     * The parameter travels as a sticky EventBus event rather than as an Intent extra. Posting
     * before startActivity matters, because the bus keeps a sticky event and delivers it when a
     * subscriber registers, so PayActivity can receive it after it is created. EventBus keeps one
     * sticky event per class, so a later startPay replaces the earlier parameter.
     */
    public static void startPay(Activity activity, PayParameter parameter) {
        Intent intent = new Intent(activity, PayActivity.class);
        EventBus.getDefault().postSticky(parameter);
        activity.startActivity(intent);
    }

    /**
     * The (int) cast keeps only the low 32 bits of the long, so an id above 2147483647 arrives as
     * a different, possibly negative, number. Request code 1 is what the caller's onActivityResult
     * must compare against.
     */
    public static void startSelectAddress(Activity activity, long selectedAddress) {
        Intent intent = new Intent(activity, SelectAddressActivity.class);
        intent.putExtra("selectedAddress", (int) selectedAddress);
        activity.startActivityForResult(intent, 1);
    }

    public static void startUserInfo(Activity activity) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        activity.startActivity(intent);
    }

    public static void startSecuritySettings(Activity activity) {
        Intent intent = new Intent(activity, SecuritySettingsActivity.class);
        activity.startActivity(intent);
    }

    public static void startChangeBoundPhone(Activity activity) {
        Intent intent = new Intent(activity, ChangeBoundPhoneActivity.class);
        activity.startActivity(intent);
    }

    public static void startSmsCode(Activity activity) {
        Intent intent = new Intent(activity, SMSCodeActivity.class);
        activity.startActivity(intent);
    }

    public static void startNickName(Activity activity) {
        Intent intent = new Intent(activity, NickNameActivity.class);
        activity.startActivity(intent);
    }

    public static void startModifyLoginPassword(Activity activity) {
        Intent intent = new Intent(activity, ModifyLoginPasswordActivity.class);
        activity.startActivity(intent);
    }

    public static void startModifyPayPassword(Activity activity) {
        Intent intent = new Intent(activity, ModifyPayPasswordActivity.class);
        activity.startActivity(intent);
    }

    public static void startAuthentication(Activity activity) {
        Intent intent = new Intent(activity, AuthenticationActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The string goes under the key "content"; startRepay, startBillQuery and startInstallment use
     * that same key for an int sent to other screens.
     */
    public static void startBoundNewPhone(Activity activity, String content) {
        Intent intent = new Intent(activity, BoundNewPhoneActivity.class);
        intent.putExtra("content", content);
        activity.startActivity(intent);
    }

    public static void startAccountBind(Activity activity) {
        Intent intent = new Intent(activity, AccountBindActivity.class);
        activity.startActivity(intent);
    }

    public static void startAddress(Activity activity) {
        Intent intent = new Intent(activity, AddressActivity.class);
        activity.startActivity(intent);
    }

    /**
     * address is an int extra here, while startSelectAddress takes a long and narrows it, so both
     * screens receive an int under their own key.
     */
    public static void startEditAddress(Activity activity, int address) {
        Intent intent = new Intent(activity, EditAddressActivity.class);
        intent.putExtra("address", address);
        activity.startActivity(intent);
    }

    public static void startOrderLogistics(Activity activity, int orderId) {
        Intent intent = new Intent(activity, OrderLogisticsActivity.class);
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
    }

    /**
     * setFlags replaces every flag on the Intent instead of adding to it, unlike the addFlags
     * calls above, so this raw value is the only flag the launch carries.
     */
    public static void startOrderDetail(Activity activity, int orderId) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.setFlags(32768);
        activity.startActivity(intent);
    }

    public static void startBrandCategory(Activity activity, String categoryName, long rootCategoryId, long categoryId) {
        Intent intent = new Intent(activity, BrandCategoryActivity.class);
        intent.putExtra("categoryName", categoryName);
        intent.putExtra("rootCategoryId", rootCategoryId);
        intent.putExtra("categoryId", categoryId);
        activity.startActivity(intent);
    }

    /**
     * Delegates to startOrderList with type 0; other list types are reached by calling
     * startOrderList directly with their own value.
     */
    public static void startAllOrders(Activity activity) {
        startOrderList(activity, 0);
    }

    public static void startOrderList(Activity activity, int type) {
        Intent intent = new Intent(activity, OrderListActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * Request code 180 identifies this screen's result in the caller's onActivityResult.
     */
    public static void startOrderEstimate(Activity activity, int orderId) {
        Intent intent = new Intent(activity, OrderEstimateActivity.class);
        intent.putExtra("orderId", orderId);
        activity.startActivityForResult(intent, 180);
    }

    /**
     * Same login gate as startCart: with no user in CoreData, the login screen opens instead.
     */
    public static void startAuth(Activity activity) {
        if (CoreData.getUserInfo() == null) {
            startLogin(activity);
        } else {
            activity.startActivity(new Intent(activity, AuthActivity.class));
        }
    }

    /**
     * name and identity are forwarded as string extras, and the result comes back under request
     * code 153.
     */
    public static void startAuthBankCard(Activity activity, String name, String identity) {
        Intent intent = new Intent(activity, AuthBankCardActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("identity", identity);
        activity.startActivityForResult(intent, 153);
    }

    public static void startAboutUs(Activity activity) {
        Intent intent = new Intent(activity, AboutUsActivity.class);
        activity.startActivity(intent);
    }

    public static void startHelpCenter(Activity activity) {
        Intent intent = new Intent(activity, HelpCenterActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The caller supplies the extra key, so the answer screen can only find the text under a key
     * it reads. Two calls with different keys deliver the same text under different names.
     */
    public static void startAnswer(Activity activity, String answer, String key) {
        Intent intent = new Intent(activity, AnswerActivity.class);
        intent.putExtra(key, answer);
        activity.startActivity(intent);
    }

    /**
     * Navigates through ARouter by the route path "/push/Web" rather than by a class reference, so
     * the target is resolved at runtime from ARouter's route table. The url is the only argument
     * attached, and the activity serves as the navigation context.
     */
    public static void startWeb(Activity activity, int titleId, String url) {
        ARouter.getInstance().build("/push/Web").withString("url", url).navigation(activity);
    }

    /**
     * 白条的相关界面
     */
    public static void startBill(Activity activity) {
        // getUserInfo() is dereferenced without a null check, so callers must make sure a user is
        // signed in, unlike startCart and startAuth. A user whose isCredit() is false is sent to
        // the unopened screen instead of the bill.
        if (!CoreData.getUserInfo().isCredit()) {
            startBillUnopen(activity);
        } else {
            Intent intent = new Intent(activity, BillActivity.class);
            activity.startActivity(intent);
        }
    }

    public static void startBillUnopen(Activity activity) {
        Intent intent = new Intent(activity, BillUnopenActivity.class);
        activity.startActivity(intent);
    }

    /**
     * payType and repay_billSn go as strings and content as an int; the key "repay_billSn" must
     * match the reader's spelling exactly.
     */
    public static void startRepay(Activity activity, String payType, String repay_billSn, int content) {
        Intent intent = new Intent(activity, RepayActivity.class);
        intent.putExtra("payType", payType);
        intent.putExtra("repay_billSn", repay_billSn);
        intent.putExtra("content", content);
        activity.startActivity(intent);
    }

    public static void startBillQuery(Activity activity, int content) {
        Intent intent = new Intent(activity, BillQueryActivity.class);
        intent.putExtra("content", content);
        activity.startActivity(intent);
    }

    /**
     * The parameter billOrder is stored under the underscored key "bill_order", so the reader must
     * use that name.
     */
    public static void startRepaymentDetail(Activity activity, String billOrder) {
        Intent intent = new Intent(activity, RepaymentDetailActivity.class);
        intent.putExtra("bill_order", billOrder);
        activity.startActivity(intent);
    }

    public static void startHistoryBill(Activity activity) {
        Intent intent = new Intent(activity, HistoryBillActivity.class);
        activity.startActivity(intent);
    }

    public static void startInstallmentRecord(Activity activity) {
        Intent intent = new Intent(activity, InstallmentRecordActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Request code 154 marks the operator screen's result for the caller's onActivityResult.
     */
    public static void startAuthOperator(Activity activity) {
        Intent intent = new Intent(activity, AuthOperatorActivity.class);
        activity.startActivityForResult(intent, 154);
    }
    /**
     * installment is sent as a string and content as an int, under keys the installment screen
     * reads.
     */
    public static void startInstallment(Activity activity, String installment, int content) {
        Intent intent = new Intent(activity, InstallmentActivity.class);
        intent.putExtra("installment", installment);
        intent.putExtra("content", content);
        activity.startActivity(intent);
    }
    /**
     * As in startAnswer, the key comes from the caller, so the same screen receives its value
     * under whichever name is passed.
     */
    public static void startInstallmentDetails(Activity activity, String value, String key){
        Intent intent = new Intent(activity, InstallmentDetailsActivity.class);
        intent.putExtra(key, value);
        activity.startActivity(intent);

    }

    /**
     * The bean is stored under "installmentJR"; putExtra compiles for it only because
     * InstallmentDetailsBean is Serializable or Parcelable.
     */
    public static void startJR(Activity activity, InstallmentDetailsBean bean) {
        Intent intent = new Intent(activity, JRActivity.class);
        intent.putExtra("installmentJR", bean);
        activity.startActivity(intent);
    }

    /**
     * title and content are int extras. Request code 158 is also used by startAuthIdentity, so
     * results from either screen arrive under the same code and must be told apart another way.
     */
    public static void startAuthFail(Activity activity, int title, int content) {
        Intent intent = new Intent(activity, AuthFailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        activity.startActivityForResult(intent, 158);
    }

    /**
     * Shares request code 158 with startAuthFail, so the caller sees the same code for both
     * screens.
     */
    public static void startAuthIdentity(Activity activity) {
        Intent intent = new Intent(activity, AuthIdentityActivity.class);
        activity.startActivityForResult(intent, 158);
    }

    public static void startMessage(Activity activity) {
        Intent intent = new Intent(activity, MessageActivity.class);
        activity.startActivity(intent);
    }

    public static void startCoupon(Activity activity) {
        Intent intent = new Intent(activity, CouponActivity.class);
        activity.startActivity(intent);
    }

    public static void startCouponHistory(Activity activity) {
        Intent intent = new Intent(activity, CouponHistoryActivity.class);
        activity.startActivity(intent);
    }

    public static void startCouponCenter(Activity activity) {
        Intent intent = new Intent(activity, CouponCenterActivity.class);
        activity.startActivity(intent);
    }

    public static void startSecKill(Activity activity) {
        Intent intent = new Intent(activity, SecKillActivity.class);
        activity.startActivity(intent);
    }

    public static void startNewUserGoods(Activity activity) {
        Intent intent = new Intent(activity, NewUserGoodsActivity.class);
        activity.startActivity(intent);
    }

    public static void startAuthGoods(Activity activity) {
        Intent intent = new Intent(activity, AuthGoodsActivity.class);
        activity.startActivity(intent);
    }
}
