package com.evnerel.cosmetic.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.ArrayMap;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.evnerel.auth.output.EvnerelAuth;
import com.evnerel.cosmetic.App;
import com.evnerel.cosmetic.data.entity.AccountBindBean;
import com.evnerel.cosmetic.data.entity.ActivityGoodsList;
import com.evnerel.cosmetic.data.entity.ActivityRuleReqParam;
import com.evnerel.cosmetic.data.entity.AddCartResp;
import com.evnerel.cosmetic.data.entity.AddressBean;
import com.evnerel.cosmetic.data.entity.AliPayResp;
import com.evnerel.cosmetic.data.entity.AuthBasicInfo;
import com.evnerel.cosmetic.data.entity.AuthPersonInfo;
import com.evnerel.cosmetic.data.entity.AuthStatusBean;
import com.evnerel.cosmetic.data.entity.AuthTypeBean;
import com.evnerel.cosmetic.data.entity.BannerList;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.BillBean;
import com.evnerel.cosmetic.data.entity.BillQueryNextBean;
import com.evnerel.cosmetic.data.entity.BrandDetail;
import com.evnerel.cosmetic.data.entity.BrandList;
import com.evnerel.cosmetic.data.entity.CardBean;
import com.evnerel.cosmetic.data.entity.CartAll;
import com.evnerel.cosmetic.data.entity.CartCheckout;
import com.evnerel.cosmetic.data.entity.CartCount;
import com.evnerel.cosmetic.data.entity.CartRuleList;
import com.evnerel.cosmetic.data.entity.CityDataBean;
import com.evnerel.cosmetic.data.entity.CollectionBean;
import com.evnerel.cosmetic.data.entity.CommentBean;
import com.evnerel.cosmetic.data.entity.CommentCount;
import com.evnerel.cosmetic.data.entity.CommentList;
import com.evnerel.cosmetic.data.entity.CouponBean;
import com.evnerel.cosmetic.data.entity.DelayGoodsList;
import com.evnerel.cosmetic.data.entity.DelayOrderRate;
import com.evnerel.cosmetic.data.entity.DetailAddressBean;
import com.evnerel.cosmetic.data.entity.EditAddressSuccessBean;
import com.evnerel.cosmetic.data.entity.FastAddCartResp;
import com.evnerel.cosmetic.data.entity.FootprintBean;
import com.evnerel.cosmetic.data.entity.GetUserInfoResp;
import com.evnerel.cosmetic.data.entity.GoodsCategoryAll;
import com.evnerel.cosmetic.data.entity.GoodsDetail;
import com.evnerel.cosmetic.data.entity.GoodsList;
import com.evnerel.cosmetic.data.entity.H5UrlBean;
import com.evnerel.cosmetic.data.entity.HistoryBillBean;
import com.evnerel.cosmetic.data.entity.HomeGoodsCategoryList;
import com.evnerel.cosmetic.data.entity.HomeSeckillGoodsList;
import com.evnerel.cosmetic.data.entity.HotGoodsList;
import com.evnerel.cosmetic.data.entity.InstallmentCalculateBean;
import com.evnerel.cosmetic.data.entity.InstallmentDetailsBean;
import com.evnerel.cosmetic.data.entity.InstallmentRecordBean;
import com.evnerel.cosmetic.data.entity.LoginResult;
import com.evnerel.cosmetic.data.entity.MessageAmountBean;
import com.evnerel.cosmetic.data.entity.MessageBean;
import com.evnerel.cosmetic.data.entity.MineCountBean;
import com.evnerel.cosmetic.data.entity.NewUserMoneyBean;
import com.evnerel.cosmetic.data.entity.OrderDetailBean;
import com.evnerel.cosmetic.data.entity.OrderEstimateDetailBean;
import com.evnerel.cosmetic.data.entity.PasswordEmptyBean;
import com.evnerel.cosmetic.data.entity.PersonMatchBean;
import com.evnerel.cosmetic.data.entity.QiyuData;
import com.evnerel.cosmetic.data.entity.QsBean;
import com.evnerel.cosmetic.data.entity.RecommendGoodsList;
import com.evnerel.cosmetic.data.entity.RepayBean;
import com.evnerel.cosmetic.data.entity.SearchKeywordAll;
import com.evnerel.cosmetic.data.entity.SecKillTimeList;
import com.evnerel.cosmetic.data.entity.ShopOrderBean;
import com.evnerel.cosmetic.data.entity.SplashAd;
import com.evnerel.cosmetic.data.entity.SubmitOrderResp;
import com.evnerel.cosmetic.data.entity.UnChargeOffBean;
import com.evnerel.cosmetic.data.entity.UserAccount;
import com.evnerel.cosmetic.data.entity.VerifyCode;
import com.evnerel.cosmetic.data.entity.VersionBean;
import com.evnerel.cosmetic.data.entity.WeChatPayResp;
import com.evnerel.cosmetic.data.remote.RetrofitHelper;
import com.evnerel.cosmetic.utils.qiyu.SignUtil;
import com.evnerel.cosmetic.utils.rc.RCInfoUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataManager {

    /**
     * The constructor is private, so getInstance is the only way to get the instance.
     */
    private DataManager() {
    }

    public static DataManager getInstance() {
        return DataManagerHolder.instance;
    }

    /**
     * Holder idiom: the JVM creates the single instance lazily, the first time getInstance touches
     * this class. Class initialization runs once even with concurrent callers.
     */
    private static class DataManagerHolder {
        private static final DataManager instance = new DataManager();
    }

    public Observable<SplashAd> getSplashAd() {
        return RetrofitHelper.getShopService()
                .getSplashAd()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<VerifyCode> getVerifyCode(@NonNull String mobile, @Nullable int captchaScene) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("mobile", mobile);
        map.put("captchaScene", captchaScene);
        return RetrofitHelper.getShopService()
                .sendRegisterCaptcha(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean> checkCaptcha(@NonNull String mobile, @NonNull String captcha) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("mobile", mobile);
        map.put("captcha", captcha);
        return RetrofitHelper.getShopService()
                .verifyCaptcha(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<LoginResult> login(Context context, @NonNull String mobile, @NonNull String captcha) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("mobile", mobile);
        map.put("captcha", captcha);
        // The IMEI is read from the caller's context at the time of the call and sent with the
        // login.
        map.put("imei", RCInfoUtils.getImei(context));
        return RetrofitHelper.getShopService()
                .login(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<LoginResult> loginByToken(@NonNull String token) {
        return applySchedulers(RetrofitHelper.getShopService()
                .loginByWechat(token));
    }

    public Observable<LoginResult> loginWithCode(@NonNull String code, String mobile, String captcha) {
        // This map is typed to String values, unlike the Object maps used elsewhere, so only
        // strings can be added.
        Map<String, String> map = new ArrayMap<>();
        map.put("code", code);
        map.put("mobile", mobile);
        map.put("captcha", captcha);
        return applySchedulers(RetrofitHelper.getShopService()
                .bindWechatMobile(map));
    }

    public Observable<LoginResult> loginWithPassword(@NonNull String mobile, @NonNull String password) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("mobile", mobile);
        map.put("password", password);
        return applySchedulers(RetrofitHelper.getShopService()
                .loginByMobile(map));
    }

    public Observable<AccountBindBean> getAccountBind() {
        return applySchedulers(RetrofitHelper.getShopService().getAccountBindInfo());
    }

    // 通过验证码类型查询验证码
    public Observable<BaseBean> queryByType(int type) {
        // This map only accepts Integer values.
        Map<String, Integer> map = new ArrayMap<>();
        map.put("type", type);
        return applySchedulers(
                RetrofitHelper.getShopService()
                        .unbindAccount(map));
    }

    // 验证验证码
    public Observable<BaseBean> verifyTypeCode(int type, String code) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("type", type);
        map.put("code", code);
        return applySchedulers(
                RetrofitHelper.getShopService()
                        .bindAccount(map));
    }

    public Observable<GetUserInfoResp> getUserInfo() {
        return applySchedulers(RetrofitHelper.getShopService()
                .getUserDetail());
    }

    // Sets the login password (POST api/v1/user/password/login); setPayPassword is its pay twin.
    public Observable<BaseBean> verifyPassword(@NonNull String password) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("password", password);
        return RetrofitHelper.getShopService()
                .loginByPassword(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean> setPayPassword(@NonNull String password) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("password", password);
        return RetrofitHelper.getShopService()
                .setPayPassword(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean> resetPassword(@NonNull String mobile,
                                              @NonNull String password, @NonNull String captcha) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("mobile", mobile);
        map.put("password", password);
        map.put("captcha", captcha);
        return RetrofitHelper.getShopService()
                .resetPassword(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean> register(@NonNull String mobile,
                                         @NonNull String password, @NonNull String captcha) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("mobile", mobile);
        map.put("password", password);
        map.put("captcha", captcha);
        return RetrofitHelper.getShopService()
                .resetAuth(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BannerList> getBannerList() {
        return RetrofitHelper.getShopService()
                .getHomeBanners()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<HomeGoodsCategoryList> getHomeGoodsCategories() {
        return RetrofitHelper.getShopService()
                .getHomeChannels()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BrandList> getBrandList() {
        return RetrofitHelper.getShopService()
                .getHomeBrandList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<HotGoodsList> getHotGoods() {
        return RetrofitHelper.getShopService()
                .getHomeNewGoodsList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<RecommendGoodsList> getRecommendGoods(int categoryId) {
        return RetrofitHelper.getShopService()
                .getRecommendGoodsList(categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<CouponBean> getCoupons() {
        return RetrofitHelper.getShopService()
                .getCouponPage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<GoodsCategoryAll> getGoodsCategories() {
        return RetrofitHelper.getShopService()
                .getGoodsCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<GoodsCategoryAll> getGoodsCategoryById(long categoryId) {
        return RetrofitHelper.getShopService()
                .getCurrentCategory(categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<GoodsList> getGoodsListByCategory(long categoryId, int flag) {
        return RetrofitHelper.getShopService()
                .getGoodsByCategory(categoryId, flag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<GoodsList> getGoodsListByBrand(long brandId, int page) {
        return RetrofitHelper.getShopService()
                .getHotGoodsByCategory(brandId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<GoodsList> getGoodsListByTag(long tagId, int page) {
        return RetrofitHelper.getShopService()
                .getNewGoodsByCategory(tagId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<GoodsList> searchGoods(String keyword, long categoryId, int page) {
        return RetrofitHelper.getShopService()
                .searchGoods(keyword, categoryId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<GoodsList> getGoodsListByType(int articleId) {
        return RetrofitHelper.getShopService()
                .getHotGoodsList(articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<GoodsList> getGoodsListByKeyword(String keyword, int page) {
        return RetrofitHelper.getShopService()
                .getSortedHotGoodsList(keyword, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<GoodsList> filterGoodsByBrand(long brandId, String goodsFlag, int page) {
        return RetrofitHelper.getShopService()
                .getSortedHotGoodsByCategory(brandId, goodsFlag, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<GoodsList> getGoodsListByActivity(int activityId) {
        return RetrofitHelper.getShopService()
                .getNewGoodsList(activityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<CollectionBean> getCollections(int page, int size) {
        return RetrofitHelper.getShopService()
                .getCollectList(page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<MineCountBean> getMineCount(int type) {
        return applySchedulers(RetrofitHelper.getShopService()
                .getMineCount(type));
    }

    public Observable<GoodsList> getGoodsListByName(String name, int page) {
        return RetrofitHelper.getShopService()
                .getSortedNewGoodsList(name, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<GoodsList> getGoodsListByCategoryAndKeyword(long id, String keyword, int page) {
        return RetrofitHelper.getShopService()
                .getSortedNewGoodsByCategory(id, keyword, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<GoodsList> getGoodsListByFlag(String goodsFlag, int page) {
        return RetrofitHelper.getShopService()
                .searchGoodsByKeyword(goodsFlag, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<GoodsList> getGoodsListByTagAndSort(String brandId, String goodsFlag, int page) {
        return RetrofitHelper.getShopService()
                .searchGoodsSorted(brandId, goodsFlag, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<GoodsList> getGoodsListFiltered(String keyword, long brandId, String goodsFlag, int page) {
        return RetrofitHelper.getShopService()
                .searchGoodsByCategorySorted(keyword, brandId, goodsFlag, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<SearchKeywordAll> getSearchKeywords() {
        return RetrofitHelper.getShopService()
                .getSearchKeywords()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 通过部分关键字获得联想关键字
    public Observable<List<String>> getSearchSuggestions(String partialKeywords) {
        return RetrofitHelper.getShopService()
                .getSearchHelper(partialKeywords)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 清除历史搜索
    public Observable<BaseBean> clearSearchHistory() {
        return RetrofitHelper.getShopService()
                .clearSearchHistory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 通过页码获得品牌列表
    public Observable<BrandList> getBrandListFirstPage(int page) {
        // The page size is fixed at 10. Use getBrandPage when the caller needs another size.
        int size = 10;
        return RetrofitHelper.getShopService()
                .getBrandList(page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BrandList> getBrandPage(int page, int size) {
        return RetrofitHelper.getShopService()
                .getBrandList(page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 通过品牌id获得品牌所有信息
    public Observable<BrandDetail> getBrandDetail(long brandId) {
        return RetrofitHelper.getShopService()
                .getBrandDetail(brandId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<GoodsList> getGoodsListByBrandPage(long brandId, int page) {
        return RetrofitHelper.getShopService()
                .getGoodsByBrand(brandId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<GoodsDetail> getGoodsDetail(long goodsId) {
        return RetrofitHelper.getShopService()
                .getGoodsDetail(goodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<CommentCount> getCommentCount(long goodsId) {
        return applySchedulers(RetrofitHelper.getShopService()
                .getCommentCount(goodsId));
    }

    public Observable<CommentList> getComments(long goodsId, int type) {
        return applySchedulers(RetrofitHelper.getShopService()
                .getCommentList(goodsId, type));
    }

    public Observable<CommentList> getCommentsPage(long goodsId, int page) {
        return applySchedulers(RetrofitHelper.getShopService()
                .getFilteredCommentList(goodsId, page));
    }

    public Observable<CartCount> getCartCount() {
        return applySchedulers(RetrofitHelper.getShopService()
                .getCartCount());
    }

    public Observable<AddCartResp> addToCart(long goodsId, int number, long productId, long ruleId) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("goodsId", goodsId);
        map.put("number", number);
        map.put("productId", productId);
        // -1 means "no activity rule". The activityRuleId key is omitted in that case, and any
        // other value, including 0, is sent.
        if (ruleId != -1) map.put("activityRuleId", ruleId);
        return RetrofitHelper.getShopService()
                .addToCart(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<FastAddCartResp> fastAddToCart(long goodsId, int number, long productId, long ruleId) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("goodsId", goodsId);
        map.put("number", number);
        map.put("productId", productId);
        // Same rule as addToCart: a ruleId of -1 leaves activityRuleId out of the request.
        if (ruleId != -1) map.put("activityRuleId", ruleId);
        return RetrofitHelper.getShopService()
                .fastAddToCart(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<CartAll> getCart(int type) {
        return applySchedulers(RetrofitHelper.getShopService()
                .getCartIndex(type));
    }

    public Observable<CartAll> getCartByProducts(List<Long> ids, int type) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("productIds", ids);
        return applySchedulers(RetrofitHelper.getShopService()
                .deleteCartItems(map,type));
    }

    public Observable<BaseBean> updateCartItem(long cartId, long goodsId, long productId, int number) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("id", cartId);
        map.put("goodsId", goodsId);
        map.put("productId", productId);
        map.put("number", number);
        return applySchedulers(RetrofitHelper.getShopService()
                .updateCart(map));
    }

    public Observable<CartAll> updateCartChecked(List<Long> productIds, boolean isChecked, int type) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("productIds", productIds);
        map.put("isChecked", isChecked);
        return applySchedulers(RetrofitHelper.getShopService()
                .checkCartItems(map,type));
    }

    public Observable<CartCheckout> getCartCheckout(long addressId, int type) {
        // The service method takes type before addressId, which is the reverse of this method's
        // parameter order.
        return applySchedulers(RetrofitHelper.getShopService()
                .getCartCheckout(type,addressId));
    }

    public Observable<SubmitOrderResp> submitOrder(long addressId, long couponUserId,
                                                   int dayNum, int orderType, int type, String remark) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("cartId", addressId);
        map.put("addressId", couponUserId);
        map.put("couponId", type);
        map.put("orderType", dayNum);
        map.put("remark", remark);
        return applySchedulers(RetrofitHelper.getShopService()
                .submitOrder(map,orderType));
    }

    public Observable<AliPayResp> payByAlipay(String orderSn, String oldCode,
                                              String code, boolean isBalance) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("out_trade_no", orderSn);
        map.put("subject", oldCode);
        map.put("body", code);
        map.put("consumptionType", code);
        map.put("attach", code);
        map.put("deduction", isBalance);
        // The IMEI here is read through the application instance, not a caller context.
        map.put("imei", RCInfoUtils.getImei(App.getInstance()));
        return applySchedulers(RetrofitHelper.getShopService()
                .payByAlipay(map));
    }

    public Observable<WeChatPayResp> payByWeChat(String orderSn, String oldCode,
                                                 String code, boolean isBalance) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("out_trade_no", orderSn);
        map.put("subject", oldCode);
        map.put("body", oldCode);
        map.put("consumptionType", code);
        map.put("attach", code);
        map.put("deduction", isBalance);
        // The IMEI is taken from the application instance, as in payByAlipay.
        map.put("imei", RCInfoUtils.getImei(App.getInstance()));
        return applySchedulers(RetrofitHelper.getShopService()
                .payByWechat(map));
    }

    public Observable<BaseBean> payByBalance(Context context, String orderId,
                                             String payCode, boolean isBalance) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("orderSn", orderId);
        map.put("payPassword", payCode);
        map.put("deduction", isBalance);
        map.put("imei", RCInfoUtils.getImei(context));
        // The device model string is sent as is under "type".
        map.put("type", Build.MODEL);
        map.put("privateIp", RCInfoUtils.getPrivateIp(context));
        // Location fields are added into the same map before the request is built, so they must go
        // in before the service call.
        RCInfoUtils.putLocation(context, map);
        return applySchedulers(RetrofitHelper
                .getShopService()
                .whitePay(map));
    }

    public Observable<List<UnChargeOffBean>> getUnchargeOffBills() {
        return applySchedulers(RetrofitHelper.getShopService()
                .getUnChargeOffBills());
    }

    public Observable<BaseBean> getPaymentStatus() {
        return applySchedulers(RetrofitHelper.getShopService()
                .logout());
    }

    public Observable<BaseBean> toggleValue(int type, long valueId) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("type", type);
        map.put("valueId", valueId);
        return RetrofitHelper.getShopService()
                .addCollect(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean> removeValue(int type, long valueId) {
        return RetrofitHelper.getShopService()
                .deleteCollect(type,valueId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean> updateProfile(String nickname, String headImgUrl,
                                              String sex, String wxAccount, String profession,
                                              String company, String salaryDescription) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("nickname", nickname);
        map.put("avatarUrl",headImgUrl);
        map.put("gender",sex);
        map.put("email", wxAccount);
        map.put("profession", profession);
        map.put("company",company);
        map.put("income",salaryDescription);
        return RetrofitHelper.getShopService()
                .updateUser(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PersonMatchBean> getPersonMatch(String id, String code) {
        return applySchedulers(
                RetrofitHelper.getShopService()
                .verifyIdCard(code,id));
    }

    public Observable<List<AddressBean>> getAddressList() {
        return RetrofitHelper.getShopService()
                .getAddressList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean> deleteAddress(int addressId) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("id", addressId);
        return RetrofitHelper.getShopService()
                .deleteAddress(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<EditAddressSuccessBean> saveAddress(int addressId, String name, String number,
                                                          String detail, int province, int city, int region, int bank,Boolean isDefault) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("id", addressId);
        map.put("name", name);
        map.put("mobile", number);
        map.put("address", detail);
        map.put("provinceId", province);
        map.put("cityId", city);
        map.put("areaId", region);
        // A negative value means no town level. townId is left out of the request, while 0 and
        // above are sent.
        if (bank >= 0) {
            map.put("townId", bank);
        }
        map.put("isDefault", isDefault);
        return RetrofitHelper.getShopService()
                .saveAddress(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<CityDataBean> getCityData(int pid) {
        return applySchedulers(RetrofitHelper.getShopService()
                .getRegionList(pid));
    }
    public Observable<EditAddressSuccessBean> getAddressForEdit(int id) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("id",id);
        return applySchedulers(RetrofitHelper.getShopService()
                .setDefaultAddress(map));
    }

    public Observable<DetailAddressBean> getAddressDetail(int id) {
        return applySchedulers(RetrofitHelper.getShopService().getAddressDetail(id));
    }

    public Observable<ShopOrderBean> getShopOrders(int type, int page) {
        // The page size for order lists is fixed at 10.
        return applySchedulers(RetrofitHelper.getShopService().getOrderList(type, page,10));
    }

    public Observable<OrderDetailBean> getOrderDetail(int orderId) {
        return applySchedulers(RetrofitHelper.getShopService().getOrderDetail(orderId));
    }
    /**
     * 获取试算详情
     * @param billId 账单id
     * @return
     */
    public Observable<OrderEstimateDetailBean> getOrderEstimate(int billId) {
        return applySchedulers(RetrofitHelper.getShopService().getOrderCommentDetail(billId));
    }

    public Observable<BaseBean> deleteOrder(int orderId) {
        return applySchedulers(RetrofitHelper.getShopService().deleteOrder(orderId));
    }

    public Observable<BaseBean> cancelOrder(int orderId) {
        // A HashMap is used here where most methods use ArrayMap; both are sent as the same
        // key/value body.
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        return applySchedulers(RetrofitHelper.getShopService().cancelOrder(map));
    }

    public Observable<BaseBean> payOrder(int id, String code) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", id);
        map.put("payPassword", code);
        return applySchedulers(RetrofitHelper.getShopService().confirmOrder(map));
    }

    public Observable<CouponBean> getCouponPage(int status, int page) {
        // The page size for coupon lists is fixed at 20, unlike the order list's 10.
        return applySchedulers(RetrofitHelper.getShopService().getCoupons(status, page,20));
    }

    public Observable<BaseBean> deleteCouponById(int couponId) {
        return applySchedulers(RetrofitHelper.getShopService().getLogistics(couponId));
    }

    public Observable<BaseBean> submitPayment(Map map) {
        // The raw Map is passed to the service as given, with no keys added here.
        return applySchedulers(RetrofitHelper.getShopService().uploadDeviceRecord(map));
    }

    public Observable<BaseBean> submitExtra(HashMap<String, Object> map) {
        // The caller builds the whole map; nothing is added here.
        return applySchedulers(RetrofitHelper.getShopService().createContact(map));
    }

    public Observable<CommentBean> postComment(CommentBean map) {
        return applySchedulers(RetrofitHelper.getShopService().postComment(map));
    }

    public Observable<BillBean> getBills() {
        // No scheduling is applied here. The caller gets the raw service observable and must
        // schedule it.
        return RetrofitHelper.getShopService().getUserBillInfo();
    }

    public Observable<BillQueryNextBean> getBillQueryNext() {
        // Like getBills, this returns the raw service observable with no scheduling applied.
        return RetrofitHelper.getShopService().getNextMonthRepay();
    }

    public Observable<AuthTypeBean> getAuthContactsTypes() {
        return applySchedulers(RetrofitHelper.getShopService().getContactRelations());
    }

    public Observable<BaseBean> bindBankCard(String cardNo, String phone) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("cardNo", cardNo);
        map.put("cardPhone", phone);
        return applySchedulers(RetrofitHelper.getShopService().bindBankCard(map));
    }

    public Observable<AuthStatusBean> getAuthStatus() {
        return applySchedulers(RetrofitHelper.getShopService().getUserCheckStatus());
    }

    public Observable<AuthBasicInfo> getAuthBasicInfo() {
        return applySchedulers(RetrofitHelper.getShopService().getRealNameAuthInfo());
    }

    /**
     * This is the shared form of the .d(...).c(...) chain that many methods in this class still
     * write out inline. It is static so it can wrap observables created outside this class.
     */
    public static <T> Observable<T> applySchedulers(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * * 绑定手机号
     *
     * @param phone   手机号
     * @param captcha 验证码
     * @return
     */
    public Observable<BaseBean> bindMobile(String phone, String captcha) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("mobile", phone);
        map.put("captcha", captcha);
        return applySchedulers(RetrofitHelper.getShopService()
                .bindMobile(map));
    }

    /**
     * 修改密码
     * @param newPsw 新密码
     * @param oldPsw 旧密码
     * @param renewPsw 重复密码
     * @return
     */
    public Observable<BaseBean> changePassword(String newPsw, String oldPsw, String renewPsw) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("password", newPsw);
        map.put("oldPassword", oldPsw);
        map.put("confirmPassword", renewPsw);
        return applySchedulers(RetrofitHelper.getShopService()
                .updateLoginPassword(map));
    }

    /**
     *
     * @param newPsw 新密码
     * @param oldPsw 验证码
     * @param renewPsw 重复密码
     * @return
     */
    public Observable<BaseBean> updatePassword(String newPsw, String oldPsw, String renewPsw) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("password", newPsw);
        map.put("oldPassword", oldPsw);
        map.put("confirmPassword", renewPsw);
        return applySchedulers(RetrofitHelper.getShopService()
                .updatePayPassword(map));
    }

    /**
     * 获取足迹列表
     * @param page 页码
     * @return
     */
    public Observable<FootprintBean> getFootprints(int page, int count) {
        return applySchedulers(RetrofitHelper.getShopService()
                .getFootprintList(page, count));
    }
    /**
     * 删除足迹列表
     * @param ids 足迹id
     * @return
     */
    public Observable<BaseBean> deleteFootprint(int ids) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("footprintId", ids);
        return applySchedulers(RetrofitHelper.getShopService()
                .deleteFootprint(map));
    }
    /**
     * 查询密码是否为空
     * @param mobile 用户名
     * @return
     */
    public Observable<PasswordEmptyBean> getPasswordEmptyStatus(String mobile) {
        return applySchedulers(RetrofitHelper.getShopService()
                .getPasswordStatus(mobile));
    }
    /**
     * 检查新版本更新
     * @return
     */
    public Observable<VersionBean> checkAppVersion() {
        Map<String, Object> map = new ArrayMap<>();
        // Fixed values: appType 0 and this package name are always sent, whatever the installed
        // package is.
        map.put("appType", 0);
        map.put("packageName", "com.evnerel.cosmetic");
        return applySchedulers(RetrofitHelper.getShopService()
                .getLatestVersion(map));
    }
    /**
     * 账单分期，历史订单
     * @return
     */
    public Observable<HistoryBillBean> getHistoryBills() {
        return applySchedulers(RetrofitHelper.getShopService().getBillsHistory());
    }
    /**
     * 得到还款记录列表
     * @return
     */
    public Observable<InstallmentRecordBean> getInstallmentRecords() {
        return applySchedulers(RetrofitHelper.getShopService().getInstallmentHistory());
    }
    /**
     * 得到还款计算页面信息
     */
    public Observable<InstallmentCalculateBean> getInstallmentCalculate(String repayType) {
        return applySchedulers(RetrofitHelper.getShopService().calculateInstallment(repayType));
    }
    /**
     * 得到还款计划
     */
    public Observable<InstallmentDetailsBean> getInstallmentDetails(String repayType) {
        return applySchedulers(RetrofitHelper.getShopService().getInstallmentDetail(repayType));
    }

    /**
     * 获取七牛消息
     * @return
     */
    public Observable<QsBean> getQsInfo() {
        return applySchedulers(RetrofitHelper.getShopService().getIssueList());
    }

    /**
     * 上传设备信息数组
     * @param array
     * @return
     */
    public Observable<BaseBean> submitDeviceData(JsonArray array) {
        return applySchedulers(
                RetrofitHelper.getShopService()
                        .addEmergencyContact(EvnerelAuth.getDeviceId(),array));
    }

    /**
     * 上传设备数据
     * @param map
     * @return
     */
    public Observable<BaseBean> submitRiskData(HashMap<String, Object> map) {
        // The map is forwarded unchanged; the caller supplies all risk fields.
        return applySchedulers(RetrofitHelper.getShopService().submitRealNameCertification(map));
    }

    /**
     * 得到获得还款信息数组
     * @return
     */
    public Observable<RepayBean> getRepayInfo() {
        return applySchedulers(RetrofitHelper.getShopService().getPrepayment());
    }

    /**
     * 新用户额度查询
     * @return
     */
    public Observable<NewUserMoneyBean> getNewUserMoney() {
        return applySchedulers(RetrofitHelper.getShopService().getNewUserMoney());
    }

    /**
     * 获取用户钱包账户信息
     * @return
     */
    public Observable<UserAccount> getUserAccount() {
        return applySchedulers(RetrofitHelper.getShopService().getMyAccount());
    }

    /**
     * 获取h5页面对应url
     * @param key
     * @return
     */
    public Observable<H5UrlBean> getH5Url(int key) {
        return applySchedulers(RetrofitHelper.getShopService().getPromoteH5Url(key));
    }

    /**
     * 上报父链
     * @param channel
     * @return
     */
    public Observable<BaseBean> reportDeviceInfo(String channel) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("channel", channel);
        map.put("device_type", "android");
        // Spaces are removed from the model name, so for example "Pixel 3" is sent as "Pixel3".
        map.put("device_model", Build.MODEL.replaceAll(" ", ""));
        // This version string is fixed and does not follow the installed app's versionName.
        map.put("device_version", "1.5.2");
        return applySchedulers(RetrofitHelper.getShopService().sendChannelHeartbeat(map));
    }

    /**
     * 获取消息列表
     * @param title
     * @param messageType
     * @param page
     * @param size
     * @return
     */
    public Observable<MessageBean> getMessages(String title, int messageType, int page, int size) {
        return applySchedulers(RetrofitHelper.getShopService().getMessages(title,messageType,page,size));
    }

    /**
     * 获取消息之个数量
     * @return
     */
    public Observable<MessageAmountBean> getMessageAmount() {
        return applySchedulers(RetrofitHelper.getShopService().getUnreadMessageCount());
    }

    /**
     * 读取消息
     * @param ids
     * @return
     */
    public Observable<BaseBean> readMessage(String ids) {
        // The ids arrive already joined into one string and are forwarded as is.
        return applySchedulers(RetrofitHelper.getShopService().markMessagesRead(ids));
    }

    public Observable<BaseBean> claimCoupon(int couponId) {
        Map<String, Object> map = new ArrayMap<>();
        // A user id of 0 counts as "no user": the userId key is left out instead of being sent as
        // 0.
        if (CoreData.getId() != 0) {
            map.put("userId", CoreData.getId());
        }
        // couponId is always sent, whether or not a userId was added.
        map.put("couponId",couponId);
        return applySchedulers(RetrofitHelper.getShopService()
                .receiveCoupon(map));
    }
    /**
     * 注册RegistrationId
     * @return
     */
    public Observable<BaseBean> registerPush() {
        Map<String, Object> map = new ArrayMap<>();
        // The JPush registration id is read at call time from the application context.
        map.put("registration_id", JPushInterface.getRegistrationID(App.getInstance()));
        // Only the first of the two scheduling calls used by applySchedulers is applied here. A
        // caller that needs the second step must add it itself.
        return RetrofitHelper.getShopService()
                .registerPush(map)
                .subscribeOn(Schedulers.io());
    }

    public Observable<BaseBean> getPushStatus() {
        // Like registerPush, this has only the first scheduling call, so the caller decides any
        // further scheduling.
        return RetrofitHelper.getShopService()
                .sendHeartbeat()
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取活动商品列表
     * @param o_page
     * @return
     */
    public Observable<ActivityGoodsList> getActivityGoods(int o_page, int size) {
        return applySchedulers(RetrofitHelper.getShopService()
                .getNewExclusiveGoods(o_page,size));
    }
    /**获取秒杀商品列表
     * @return
     */
    public Observable<HomeSeckillGoodsList> getSeckillGoods() {
        return applySchedulers(RetrofitHelper.getShopService().getSpikeGoods());
    }
    /**
     * 获取秒杀场次
     * @return
     */
    public Observable<SecKillTimeList> getSeckillTimes() {
        return applySchedulers(RetrofitHelper.getShopService().getSpikeTimes());
    }
    /**
     * 获取活动商品列表
     * @param startTime 查询开始时间
     * @param o_page 获取页码
     * @return
     */
    public Observable<ActivityGoodsList> getActivityGoodsByTime(String startTime, int o_page) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("startTime", startTime);
        // The type and page size are fixed at 0 and 10. Only startTime and the page vary.
        map.put("type", 0);
        map.put("page", o_page);
        map.put("size", 10);
        return applySchedulers(RetrofitHelper.getShopService()
                .getSpikeGoodsList(map));
    }

    /**
     * 查询营销组合规则详情
     * @param param 营销组合参数
     * @return
     */
    public Observable<CartRuleList> getCartRules(List<ActivityRuleReqParam> param) {
        // The list of rule parameters goes straight to the service without being wrapped.
        return applySchedulers(RetrofitHelper.getShopService().getActivityPlan(param));
    }

    /**
     * 申请营销活动
     * @param param 营销组合参数
     * @return
     */
    public Observable<BaseBean> applyCartRules(List<ActivityRuleReqParam> param) {
        return applySchedulers(
                RetrofitHelper.getShopService()
                        .selectActivity(param));
    }
    public Observable<QiyuData> getQiyuData() {
        PackageManager packageManager = App.getInstance().getPackageManager();
        String versionName = null;
        // A missing package info does not stop the request; it is only printed and the call goes
        // ahead.
        try {
            versionName = packageManager.getPackageInfo(App.getInstance().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // This Gson instance is used only to serialize the map for signing. Changing its builder
        // options changes the signed text and therefore the signature.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        Map entity = new ArrayMap<>();
        entity.put("clientSystem", "android");
        // If the package lookup failed, versionName is still null, and string concatenation sends
        // "vnull".
        entity.put("clientVersion", "v"+ versionName);
        // The timestamp is in milliseconds since the epoch and is read once, so the signed value
        // and the sent value are the same.
        entity.put("timestamp", System.currentTimeMillis());
        // The signature is computed over the JSON of the map before the "sign" key exists, so it
        // covers only clientSystem, clientVersion and timestamp. Any field put into the map after
        // this line is sent but not signed.
        entity.put("sign", SignUtil.sign(gson.toJson(entity)));
        return applySchedulers(RetrofitHelper.getShopService().getQiyuUserInfo(entity));
    }

    public Observable<BaseBean> submitEvaluation(long goodId, String value) {
        return applySchedulers(RetrofitHelper.getShopService().submitIdVerification(goodId,value));
    }

    public Observable<BaseBean> uploadImei() {
        String deviceId = RCInfoUtils.getImei(App.getInstance());
        // Only the first scheduling call is applied. The id comes from the application context, so
        // no caller context is needed.
        return RetrofitHelper.getShopService()
                .getActiveHeadlines(deviceId)
                .subscribeOn(Schedulers.io());
    }

    public Observable<DelayGoodsList> getDelayGoodsListByCategoryId(long categoryId) {
        return applySchedulers(RetrofitHelper.getShopService().getDelayGoodsList(categoryId));
    }

    public Observable<ShopOrderBean> getCreditOrder() {
        return applySchedulers(RetrofitHelper.getShopService().getCreditOrderList());
    }

    public Observable<DelayOrderRate> getDelayOrderRate() {
        return applySchedulers(RetrofitHelper.getShopService().getDelayOrderRate());
    }

    public Observable<CardBean.DataBean> getBankCardList(int page, int size) {
        return applySchedulers(RetrofitHelper.getShopService().getBankCardList(page, size));
    }

    public Observable<AuthTypeBean> getAuthInfos(int type) {
        return applySchedulers(RetrofitHelper.getShopService().getAuthInfos(type));
    }

    public Observable<BaseBean> uploadAuthPersonal(AuthPersonInfo info) {
        return applySchedulers(RetrofitHelper.getShopService().uploadAuthPersonal(info));
    }
}
