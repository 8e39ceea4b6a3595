/*
 * Declares the Retrofit description of the shop's HTTP API. Each abstract method binds one
 * endpoint's verb, path and parameters to an RxJava Observable of a response type from the entity
 * package. Callers get an implementation from Retrofit, call a method and subscribe. The request
 * is then built from the annotations and sent, and its body is converted into the declared type.
 * The interface keeps no state, so everything calls share, such as the base URL, headers and
 * converter, comes from the Retrofit instance that created it. Related endpoints share path
 * prefixes such as wx/cart, wx/order or api/v1/bill, and many list calls fix part of the query
 * string in the annotation while the caller supplies the rest.
 */
package com.evnerel.cosmetic.data.remote;

import com.google.gson.JsonArray;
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
import com.evnerel.cosmetic.data.entity.BillDetailBean;
import com.evnerel.cosmetic.data.entity.BillQueryDetailBean;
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
import com.evnerel.cosmetic.data.entity.DateBillBean;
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
import com.evnerel.cosmetic.data.entity.OssClientBean;
import com.evnerel.cosmetic.data.entity.OssDataBean;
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

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ShopService {
    /**
     * 账单记录
     */
    @GET("api/v1/bill/billsHistory")
    Observable<HistoryBillBean> getBillsHistory();

    /**
     * 详情账单日列表
     */
    @GET("api/v1/billOrders/list/{billSn}")
    Observable<DateBillBean> getDateBills(@Path("billSn") String billSn);

    /**
     * 详情账单明细
     */
    @GET("api/v1/bill/billInfo/{type}")
    Observable<BillQueryDetailBean> getBillQueryDetail(@Path("type") String type);

    /**
     * 获取推广H5 地址
     */
    @GET("api/v1/promote/getH5Url")
    Observable<H5UrlBean> getPromoteH5Url(@Query("pid") int pid);

    /**
     * 解绑账号
     */
    @POST("/api/v1/user/removebind")
    Observable<BaseBean> unbindAccount(@Body Map<String, Integer> map);

    /**
     * 绑定账号
     */
    @POST("/api/v1/user/bind")
    Observable<BaseBean> bindAccount(@Body Map<String, Object> map);

    /**
     * 获取最新版本
     */
    @POST("api/v1/version/info/lastest")
    Observable<VersionBean> getLatestVersion(@Body Map<String, Object> map);


    /**
     * 查询首页开机活动
     *
     * @param imei
     */
    @GET("/api/v1.4/headlines/active")
    Observable<BaseBean> getActiveHeadlines(@Query("imei") String imei);

    /**
     * 注册推送服务
     *
     * @param map
     */
    @POST("api/v1.0/message/push/registration")
    Observable<BaseBean> registerPush(@Body Map<String, Object> map);

    /**
     * 获取所有消息
     *
     * @param messageType
     * @param start
     * @param page
     * @param size
     */
    @GET("api/v1.0/message/{messageType}")
    Observable<MessageBean> getMessages(
            @Path("messageType") String messageType,
            @Query("start") int start,
            @Query("page") int page,
            @Query("size") int size);


    /**
     * 设置消息已读
     *
     * @param messageType
     */
    @POST("api/v1.0/message/{messageType}/read")
    Observable<BaseBean> markMessagesRead(@Path("messageType") String messageType);


    /**
     * 心跳包
     */
    @POST("api/v1.0/heartbeat/heart")
    Observable<BaseBean> sendHeartbeat();

    /**
     * 心跳包
     */
    @POST("api/v1.0/heartbeat/channel")
    Observable<BaseBean> sendChannelHeartbeat(@Body Map<String, Object> map);

    /**
     * 查询账单详情
     */
    @GET("api/v1/bill/queryBill/")
    Observable<BillDetailBean> getBillDetail(@Query("billSn") String billSn);

    /**
     * 上传文件到oss
     *
     * @param type
     */

    @POST("os/storage/ossUpload?")
    Observable<OssDataBean> uploadOss(@Query("type") String type);

    /**
     * 获取品牌列表
     *
     * @param page
     * @param size
     */
    @GET("wx/brand/list")
    Observable<BrandList> getBrandList(@Query("page") int page, @Query("size") int size);

    /**
     * 真实场景认证审核
     */
    @POST("rc/api/v1/realnamecertification/")
    Observable<BaseBean> submitRealNameCertification(@Body Map<String, Object> map);

    /**
     * 根据商品选择参数获取购物车实际价格列表
     *
     * @param cartId
     */
    @GET("/wx/cart/v1.4/checkout/{goodsType}?addressId=0&couponId=0")
    Observable<CartCheckout> getCartCheckout(@Path("goodsType") int goodsType, @Query("cartId") long cartId);


    /**
     * 根据品牌获取商品列表
     *
     * @param brandId
     * @param page
     */
    @GET("wx/goods/list?size=10")
    Observable<GoodsList> getGoodsByBrand(@Query("brandId") long brandId,
                                          @Query("page") int page);

    //获取商品列表（按人气排序）
    @GET("wx/goods/list?sort=retail_price&isHot=true&size=10")
    Observable<GoodsList> getSortedHotGoodsList(@Query("order") String order,
                                                @Query("page") int page);

    //获取商品列表（按新鲜度排序）
    @GET("wx/goods/list?sort=retail_price&isNew=true&size=10")
    Observable<GoodsList> getSortedNewGoodsList(@Query("order") String order,
                                                @Query("page") int page);

    //按分类获取商品列表（按人气排序）
    @GET("wx/goods/list?sort=retail_price&isHot=true&size=10")
    Observable<GoodsList> getSortedHotGoodsByCategory(@Query("categoryId") long categoryId,
                                                      @Query("order") String order,
                                                      @Query("page") int page);

    //按分类获取商品列表（按新鲜度排序）

    @GET("wx/goods/list?sort=retail_price&isNew=true&size=10")
    Observable<GoodsList> getSortedNewGoodsByCategory(@Query("categoryId") long categoryId,
                                                      @Query("order") String order,
                                                      @Query("page") int page);

    /**
     * 获取热卖商品列表
     *
     * @param page
     */
    @GET("wx/goods/list?isHot=true&size=10")
    Observable<GoodsList> getHotGoodsList(
            @Query("page") int page);

    /**
     * 获取新品商品列表
     *
     * @param page
     */
    @GET("wx/goods/list?isNew=true&size=10")
    Observable<GoodsList> getNewGoodsList(@Query("page") int page);


    /**
     * 通过关键字查询商品
     *
     * @param keyword
     * @param page
     */
    @GET("wx/goods/list?size=10")
    Observable<GoodsList> searchGoodsByKeyword(@Query("keyword")
                                                       String keyword,
                                               @Query("page") int page);

    //分类、关键词商品的搜索
    @GET("wx/goods/list?size=10")
    Observable<GoodsList> searchGoods(@Query("keyword") String keyword,
                                      @Query("categoryId") long categoryId,
                                      @Query("page") int page);

    //分类、关键词商品的搜索
    @GET("wx/goods/list?sort=retail_price&size=10")
    Observable<GoodsList> searchGoodsByCategorySorted(@Query("keyword") String keyword,
                                                      @Query("categoryId") long categoryId,
                                                      @Query("order") String order,
                                                      @Query("page") int page);

    //关键词商品的搜索（排序）

    @GET("wx/goods/list?sort=retail_price&size=10")
    Observable<GoodsList> searchGoodsSorted(@Query("keyword") String keyword,
                                            @Query("order") String order,
                                            @Query("page") int page);

    /**
     * 通过分类商品查询商品
     *
     * @param categoryId
     * @param page
     */
    @GET("wx/goods/list?size=10")
    Observable<GoodsList> getGoodsByCategory(@Query("categoryId") long categoryId,
                                             @Query("page") int page);

    /**
     * 按分类获取新品商品列表
     *
     * @param categoryId
     * @param page
     */
    @GET("wx/goods/list?isNew=true&size=10")
    Observable<GoodsList> getNewGoodsByCategory(@Query("categoryId") long categoryId,
                                                @Query("page") int page);

    /**
     * 按分类获取热卖商品列表
     *
     * @param categoryId
     * @param page
     */
    @GET("wx/goods/list?isHot=true&size=10")
    Observable<GoodsList> getHotGoodsByCategory(@Query("categoryId") long categoryId,
                                                @Query("page") int page);

    /**
     * 获得品牌详情信息
     *
     * @param brandId
     */
    @GET("wx/brand/detail")
    Observable<BrandDetail> getBrandDetail(@Query("id") long brandId);


    /**
     * 获得商品详细信息
     *
     * @param goodsId
     */
    @GET("wx/goods/goodsDetail/{goodsId}")
    Observable<GoodsDetail> getGoodsDetail(@Path("goodsId") long goodsId);

    /**
     * 根据分类ID获取当前分类列表
     *
     * @param id 分类Id
     */
    @GET("wx/catalog/current")
    Observable<GoodsCategoryAll> getCurrentCategory(@Query("id") long id);

    /**
     * 获取用户评论列表
     *
     * @param valueId
     * @param page
     */
    @GET("wx/comment/commentList?type=0&showType=0&size=10")
    Observable<CommentList> getCommentList(@Query("valueId") long valueId,
                                           @Query("page") int page);

    /**
     * 获取筛选后的用户评论列表
     *
     * @param valueId
     * @param page
     */
    @GET("wx/comment/commentList?type=0&showType=1&size=10")
    Observable<CommentList> getFilteredCommentList(@Query("valueId") long valueId,
                                                   @Query("page") int page);

    /**
     * 获取用户评论数量
     *
     * @param valueId
     */
    @GET("wx/comment/count?type=0")
    Observable<CommentCount> getCommentCount(@Query("valueId") long valueId);

    /**
     * 发表评论
     *
     * @param commentBean
     */
    @POST("wx/comment/post")
    Observable<CommentBean> postComment(@Body CommentBean commentBean);


    /**
     * 获取购物车列表信息
     *
     * @param goodsType 购物车类型
     */
    @GET("wx/cart/index/{goodsType}")
    Observable<CartAll> getCartIndex(@Path("goodsType") int goodsType);

    /**
     * 获取购物车商品件数
     */
    @POST("wx/cart/goodscount")
    Observable<CartCount> getCartCount();

    /**
     * 新增购物车商品信息
     *
     * @param map
     */
    @POST("wx/cart/add")
    Observable<AddCartResp> addToCart(@Body Map<String, Object> map);

    /**
     * 快速添加商品到购物车
     *
     * @param map
     */
    @POST("wx/cart/fastadd")
    Observable<FastAddCartResp> fastAddToCart(@Body Map<String, Object> map);

    /**
     * 选中购物车商品
     *
     * @param map
     * @param goodsType
     */
    @POST("wx/cart/checked/{goodsType}")
    Observable<CartAll> checkCartItems(@Body Map<String, Object> map,
                                       @Path("goodsType") int goodsType);


    /**
     * 查询用户下所有地址
     */
    @GET("wx/address/list")
    Observable<List<AddressBean>> getAddressList();

    /**
     * 查询地址详情
     */
    @GET("wx/address/detail")
    Observable<DetailAddressBean> getAddressDetail(@Query("id") int id);

    /**
     * 删除地址
     */
    @POST("wx/address/delete")
    Observable<BaseBean> deleteAddress(@Body Map<String, Object> map);

    /**
     * 设置默认地址
     */
    @PUT("wx/address/default")
    Observable<EditAddressSuccessBean> setDefaultAddress(@Body Map<String, Object> map);

    /**
     * 添加或修改地址
     */
    @POST("wx/address/save")
    Observable<EditAddressSuccessBean> saveAddress(@Body Map<String, Object> map);

    /**
     * 提交订单
     *
     * @param map
     * @param goodsType
     */
    @POST("wx/order/submit/{goodsType}")
    Observable<SubmitOrderResp> submitOrder(@Body Map<String, Object> map,
                                            @Path("goodsType") int goodsType);

    /**
     * 更改购物车商品数量
     *
     * @param map
     */
    @POST("wx/cart/update")
    Observable<BaseBean> updateCart(@Body Map<String, Object> map);


    /**
     * 删除历史足迹
     *
     * @param map
     */
    @POST("wx/footprint/delete")
    Observable<BaseBean> deleteFootprint(@Body Map<String, Object> map);


    /**
     * 删除购物车一件或多件商品
     *
     * @param map
     */
    @POST("wx/cart/delete/{goodsType}")
    Observable<CartAll> deleteCartItems(@Body Map<String, Object> map,
                                        @Path("goodsType") int goodsType);

    /**
     * 获取地区列表
     *
     * @param parentId 上级地区id
     */
    @GET("api/v1/region/list/{pid}")
    Observable<CityDataBean> getRegionList(@Path("pid") int parentId);

    /**
     * 获取订单列表
     *
     * @param showType 订单状态
     * @param page     开始页数
     * @param size     单页限制条数
     */
    @GET("wx/order/list")
    Observable<ShopOrderBean> getOrderList(@Query("showType") int showType,
                                           @Query("page") int page,
                                           @Query("size") int size);

    /**
     * 获取订单详情
     *
     * @param orderId
     */
    @GET("wx/order/detail/{orderId}")
    Observable<OrderDetailBean> getOrderDetail(@Path("orderId") int orderId);

    /**
     * 获取订单评价信息
     *
     * @param orderId
     */
    @GET("wx/order/comment")
    Observable<OrderEstimateDetailBean> getOrderCommentDetail(@Query("orderId") int orderId);

    /**
     * 删除订单
     *
     * @param orderId
     */
    @DELETE("wx/order/delete/{orderId}")
    Observable<BaseBean> deleteOrder(@Path("orderId") int orderId);

    /**
     * 获取联系人类型
     */
    @GET("/api/v1/user/relationlist")
    Observable<AuthTypeBean> getContactRelations();


    /**
     * 发送验证码
     *
     * @param map
     */
    @POST("wx/auth/regCaptcha")
    Observable<VerifyCode> sendRegisterCaptcha(@Body Map<String, Object> map);


    /**
     * 确认订单
     *
     * @param map
     */
    @POST("wx/order/confirm")
    Observable<BaseBean> confirmOrder(@Body Map<String, Object> map);

    /**
     * 取消订单
     */
    @POST("wx/order/cancel")
    Observable<BaseBean> cancelOrder(@Body Map<String, Object> map);

    /**
     * 物流信息
     *
     * @param orderId
     */
    @GET("wx/express/getLogistics")
    Observable<BaseBean> getLogistics(@Query("orderId") int orderId);

    //用户正式登陆流程

    /**
     * 微信登陆
     *
     * @param wxCode
     */
    @GET("wx/auth/login_by_wechat")
    Observable<LoginResult> loginByWechat(@Query("code") String wxCode);

    /**
     * 微信登陆绑定手机号
     *
     * @param map
     */
    @POST("wx/auth/bind_mobile")
    Observable<LoginResult> bindWechatMobile(@Body Map<String, String> map);


    /**
     * 手机登陆流程
     *
     * @param map
     */
    @POST("wx/auth/login_by_mobile")
    Observable<LoginResult> loginByMobile(@Body Map<String, Object> map);

    /**
     * Sends the map as the request body, serialized by the converter Retrofit was built with. The
     * map's keys and value types must therefore match what the server reads, and nothing checks
     * them at compile time. It returns the same LoginResult type as the WeChat login, mobile
     * binding and mobile login calls above, so one result handler can serve all of them.
     * loginByPassword posts to a different path under api/v1/user and yields only a BaseBean, so
     * its result cannot go through that shared handler.
     */
    @POST("wx/auth/login")
    Observable<LoginResult> login(@Body Map<String, Object> map);

    @POST("api/v1/user/logout")
    Observable<BaseBean> logout();

    /**
     * Reads user details through a POST that has no body and no parameters. The request therefore
     * holds nothing beyond what the shared client configuration adds, and two calls differ only in
     * that. Unlike most POSTs here, the response is the richer GetUserInfoResp rather than
     * BaseBean. Callers must keep this endpoint on POST: changing the annotation to GET would
     * alter the request the server receives.
     */
    @POST("api/v1/user/detail")
    Observable<GetUserInfoResp> getUserDetail();


    /**
     * The leading slash makes Retrofit resolve this path from the host root rather than under the
     * base URL's path. bindAccount and unbindAccount are written the same way, so all three calls
     * keep reaching the same prefix even if the base URL gains a path segment. AccountBindBean is
     * the only response type here that carries binding data back to the caller. The bind and
     * unbind calls return BaseBean, so reading this endpoint is how callers see the bindings those
     * calls create or remove.
     */
    @GET("/api/v1/user/bindinfo")
    Observable<AccountBindBean> getAccountBindInfo();

    /**
     * Both page and size come from the caller, unlike most list endpoints here, which fix size=10
     * in the annotation. Callers must choose the page length themselves and keep it the same
     * across pages, otherwise entries shift between pages. For example, page 2 at size 20 and page
     * 2 at size 10 cover different entries. Entries are removed through deleteFootprint, which
     * takes its identifiers in a map body.
     */
    @GET("wx/footprint/list")
    Observable<FootprintBean> getFootprintList(@Query("page") int page,
                                               @Query("size") int size);

    /**
     * type=0 and size=10 are fixed in the URL, and Retrofit appends userId and page after them. A
     * call with userId 7 and page 2 therefore asks for
     * wx/collect/list?type=0&size=10&userId=7&page=2. Only type 0 collections are listed here,
     * while deleteCollect takes the type as an argument. Paging always advances ten entries at a
     * time because the size is not a parameter.
     */
    @GET("wx/collect/list?type=0&size=10")
    Observable<CollectionBean> getCollectList(@Query("userId") int userId,
                                              @Query("page") int page);

    /**
     * Adds an item to the user's collection from a map body, so the key names and value types are
     * checked only by the server. The result is a bare BaseBean, so callers that need the updated
     * list must call getCollectList again afterwards. A mismatch between what is sent here and the
     * type and id later passed to deleteCollect will not be caught on the client.
     */
    @POST("wx/collect/add")
    Observable<BaseBean> addCollect(@Body Map<String, Object> map);

    /**
     * Both identifiers become path segments, formatted with their string forms and URL-encoded.
     * For example, type 0 and valueId 1024 produce wx/collect/delete/0/1024. The request is a
     * DELETE without a body, so nothing else is sent. The type argument lets this call remove
     * entries that getCollectList, fixed to type 0, never returns.
     */
    @DELETE("wx/collect/delete/{type}/{valueId}")
    Observable<BaseBean> deleteCollect(@Path("type") int type,
                                       @Path("valueId") long valueId);

    /**
     * Passes userId as a query parameter. The path segment is sent exactly as written, so it must
     * match the server's route character for character, and changing its spelling changes the
     * endpoint being called. The response type MineCountBean is used by no other call here.
     */
    @GET("api/v1/user/alllCenter")
    Observable<MineCountBean> getMineCount(@Query("userId") int userId);

    /**
     * Takes no parameters and returns SearchKeywordAll, the data that clearSearchHistory and
     * getSearchHelper work alongside under the same wx/search prefix. Because nothing varies per
     * call, repeated subscriptions fetch the same resource. Any difference between results comes
     * only from server-side state, such as history cleared in between.
     */
    @GET("wx/search/index")
    Observable<SearchKeywordAll> getSearchKeywords();

    /**
     * 账单基础信息
     */
    @GET("api/v1/bill/userBillInfo/")
    Observable<BillBean> getUserBillInfo();

    /**
     * 下月还款日和账单日
     */
    @GET("api/v1/bill/nextMonthRepay/")
    Observable<BillQueryNextBean> getNextMonthRepay();

    /**
     * 查询已经出账但未清算账单
     */
    @POST("api/v1/billOrders/list/notChargeOff")
    Observable<List<UnChargeOffBean>> getUnChargeOffBills();

    /**
     * Clears stored search history with a bodyless POST, sent with an empty body by Retrofit.
     * After it succeeds, getSearchKeywords is the call that reflects the change, so callers
     * showing history should request it again rather than rely on a cached result.
     */
    @POST("wx/search/clearhistory")
    Observable<BaseBean> clearSearchHistory();

    /**
     * Returns the JSON body as a raw list of strings rather than a wrapper bean, so the converter
     * must receive a top-level JSON array. A wrapped object would fail conversion and reach the
     * subscriber as an error. The keyword is URL-encoded as a query value. If it is null, Retrofit
     * leaves the parameter out of the URL entirely instead of sending an empty value.
     */
    @GET("wx/search/helper")
    Observable<List<String>> getSearchHelper(@Query("keyword") String keyword);


    /**
     * 获取分期计算
     */
    @GET("api/v1/installment/calculateInstalmenti")
    Observable<InstallmentCalculateBean> calculateInstallment(@Query("billSn") String billSn);

    /**
     * 获取分期详情
     */
    @GET("api/v1/installment/instalmentDetail")
    Observable<InstallmentDetailsBean> getInstallmentDetail(@Query("billSn") String billSn);

    /**
     * 分期记录
     */
    @GET("api/v1/installment/instalmentHistory")
    Observable<InstallmentRecordBean> getInstallmentHistory();


    /**
     * 问题列表
     */
    @GET("api/v1/issue/list")
    Observable<QsBean> getIssueList();

    /**
     * 提前还款
     */
    @GET("api/v1/installment/prepayment")
    Observable<RepayBean> getPrepayment();

    /**
     * 品牌购物车规则相关
     *
     * @param activityRuleReqParam
     */
    @POST("api/v1/activity/activityplan")
    Observable<CartRuleList> getActivityPlan(@Body List<ActivityRuleReqParam> activityRuleReqParam);

    /**
     * 选择品牌券
     *
     * @param activityRuleReqParam
     */
    @POST("api/v1/activity/activitySelected")
    Observable<BaseBean> selectActivity(@Body List<ActivityRuleReqParam> activityRuleReqParam);


    /**
     * 新用户赠送金额
     */
    @POST("api/v1/promote/newUser")
    Observable<NewUserMoneyBean> getNewUserMoney();

    /**
     * 用户额度信息
     */
    @GET("api/v1/user/myAccount")
    Observable<UserAccount> getMyAccount();

    //人脸识别

    /**
     * 通过身份证号和名字比对用户
     */
    @GET("api/v1/cerf/idCerf")
    Observable<PersonMatchBean> verifyIdCard(@Query("name") String name,//姓名
                                         @Query("idNo") String idNo//身份证号
    );

    /**
     * 身份证授权
     */
    @GET("api/v1/cerf/cerf")
    Observable<BaseBean> submitIdVerification(@Query("addressId") long addressId,//地址id
                                              @Query("idNo") String idNo//身份证号
    );


    /**
     * 获取优惠券列表
     */
    @GET("api/v1/coupon/getCoupon")
    Observable<CouponBean> getCoupons(@Query("couponEmploy") int couponEmploy,
                                      @Query("page") int page,//分页
                                      @Query("size") int size//长度
    );

    /**
     * 领取优惠券
     */
    @POST("api/v1/coupon/receiveCoupon")
    Observable<BaseBean> receiveCoupon(@Body Map<String, Object> map);

    /**
     * 更新设备
     */
    @POST("/api/v1/user/recordingequipment")
    Observable<BaseBean> uploadDeviceRecord(@Body Map map);

    /**
     * 查询未读消息数
     */
    @GET("api/v1.0/message/read/new")
    Observable<MessageAmountBean> getUnreadMessageCount();

    /**
     * 添加紧急联系人
     */
    @POST("/api/v1/user/addemergencycontact")
    Observable<BaseBean> addEmergencyContact(@Query("deviceNo") String deviceNo, @Body JsonArray jsonArray);

    /**
     * 更新用户信息
     */
    @POST("api/v1/user/update")
    Observable<BaseBean> updateUser(@Body Map<String, Object> map);

    /**
     * 获取七鱼用户信息
     */
    @POST("api/v1.4/qiyucrm/userinfo")
    Observable<QiyuData> getQiyuUserInfo(@Body Map<String, Object> map);

    /**
     * 查询秒杀时间列表
     */
    @GET("api/v1/activity/spikeTime")
    Observable<SecKillTimeList> getSpikeTimes();

    /**
     * 查询秒杀商品列表
     */
    @GET("api/v1/activity/spikeGoods?type=0")
    Observable<HomeSeckillGoodsList> getSpikeGoods();

    /**
     * 查询秒杀商品列表
     */
    @POST("api/v1/activity/spikeGoodsList")
    Observable<ActivityGoodsList> getSpikeGoodsList(@Body Map<String, Object> param);

    /**
     * 新手专享列表
     */
    @GET("api/v1/activity/newExclusive?type=0&size=10")
    Observable<ActivityGoodsList> getNewExclusiveGoods(@Query("userType") int userType, @Query("page") int page);

    /**
     * 获取实名认证信息
     */
    @GET("/api/v1.4/bankCardInfo/realNameAuthentication")
    Observable<AuthBasicInfo> getRealNameAuthInfo();

    /**
     * 获取用户审核状态
     */
    @GET("/api/v1.4/checkStatus/getUserCheckStatus")
    Observable<AuthStatusBean> getUserCheckStatus();

    /**
     * 验证验证码是否正确
     */
    @POST("api/v1/user/verifyCaptcha")
    Observable<BaseBean> verifyCaptcha(@Body Map<String, Object> map);

    /**
     * 重设登录密码
     */
    @POST("wx/auth/reset")
    Observable<BaseBean> resetAuth(@Body Map<String, Object> map);

    /**
     * 重置密码
     */
    @POST("wx/auth/resetPassword")
    Observable<BaseBean> resetPassword(@Body Map<String, Object> map);

    /**
     * 修改登录密码
     */
    @PUT("api/v1/user/password/login")
    Observable<BaseBean> updateLoginPassword(@Body Map<String, Object> map);

    /**
     * 获取开屏广告
     */
    @GET("/api/v1/ad/random")
    Observable<SplashAd> getSplashAd();

    /**
     * 获取首页轮播图
     */
    @GET("wx/home/banner")
    Observable<BannerList> getHomeBanners();

    /**
     * 首页获取新品推荐
     */
    @GET("wx/home/newHotGoodsList?limit=10")
    Observable<RecommendGoodsList> getRecommendGoodsList(@Query("page") int page);


    /**
     * 获取所有商品分类
     */
    @GET("wx/catalog/index")
    Observable<GoodsCategoryAll> getGoodsCategories();


    /**
     * 获取首页分类
     */
    @GET("wx/home/channel")
    Observable<HomeGoodsCategoryList> getHomeChannels();

    /**
     * 获取首页品牌
     */
    @GET("wx/home/brandList")
    Observable<BrandList> getHomeBrandList();

    /**
     * 获取首页新品
     */
    @GET("wx/home/newGoodsList")
    Observable<HotGoodsList> getHomeNewGoodsList();

    /**
     * 查询所有优惠券
     */
    @GET("api/v1/coupon/getByPage")
    Observable<CouponBean> getCouponPage();


    /**
     * 检测密码是否为空
     */
    @GET("api/v1/user/password/{type}")
    Observable<PasswordEmptyBean> getPasswordStatus(@Path("type") String type);


    /**
     * 设置交易密码
     */
    @POST("api/v1/user/password/pay")
    Observable<BaseBean> setPayPassword(@Body Map<String, Object> map);


    /**
     * 修改交易密码
     */
    @PUT("api/v1/user/password/pay")
    Observable<BaseBean> updatePayPassword(@Body Map<String, Object> map);

    /**
     * 获取OSS账号配置
     */
    @GET("rc/api/v1/photopath")
    Observable<OssClientBean> getOssClientConfig();


    /**
     * 登录密码登录
     */
    @POST("api/v1/user/password/login")
    Observable<BaseBean> loginByPassword(@Body Map<String, Object> map);


    /**
     * 获取支付宝签名
     */
    @POST("wx/pay/v1.5/aliyPay")
    Observable<AliPayResp> payByAlipay(@Body Map<String, Object> map);

    /**
     * 获取微信签名
     */
    @POST("wx/pay/v1.5/wechatPay")
    Observable<WeChatPayResp> payByWechat(@Body Map<String, Object> map);

    /**
     * 信用支付
     */
    @POST("wx/pay/whitePay")
    Observable<BaseBean> whitePay(@Body Map<String, Object> map);


    /**
     * Posts a map body to api/v1/user/bindMobile and returns only a BaseBean. wx/auth/bind_mobile,
     * by contrast, returns a LoginResult, so switching a caller from one to the other changes the
     * type its subscriber receives. As with the other map bodies, key names are checked only by
     * the server.
     */
    @POST("api/v1/user/bindMobile")
    Observable<BaseBean> bindMobile(@Body Map<String,Object> map);

    /**
     * The leading slash resolves this path from the host root, like getRealNameAuthInfo, which
     * shares the v1.4 bankCardInfo prefix. Both therefore stay aligned whatever path the base URL
     * carries. The map body's keys are not checked on the client, and a rejection arrives only
     * through BaseBean or an error signal.
     */
    @POST("/api/v1.4/bankCardInfo/bindingBankCard")
    Observable<BaseBean> bindBankCard(@Body Map<String, Object> map);

    /**
     * Also resolved from the host root because of its leading slash, under a v1.6 prefix used by
     * no other call here. Changing the base URL's path does not move it, but changing the host
     * does. The request is a map body posted with a BaseBean reply, so callers read success or
     * failure from that wrapper alone.
     */
    @POST("/api/v1.6/contact/create")
    Observable<BaseBean> createContact(@Body Map<String, Object> map);

    /**
     * 获取分类下的赊销商品
     */
    @GET("wx/goods/delayList")
    Observable<DelayGoodsList> getDelayGoodsList(@Query("categoryId") long categoryId);

    /**
     * 获取可赊销的订单
     */
    @GET("wx/order/creditList")
    Observable<ShopOrderBean> getCreditOrderList();

    /**
     * 获取赊销比例
     */
    @GET("wx/order/delayRate")
    Observable<DelayOrderRate> getDelayOrderRate();

    /**
     * 银行卡列表 (older card page); under the v1.4 bankCardInfo prefix of bindBankCard. The
     * shop server's stand-in does not serve it, as nothing in the program opens that page.
     */
    @GET("/api/v1.4/bankCardInfo/list")
    Observable<CardBean.DataBean> getBankCardList(@Query("page") int page, @Query("size") int size);

    /**
     * 认证选项列表 of the older auth form, by type (1 学历, 2 婚姻, 3 联系人关系, 4 行业, 5 企业性质);
     * the reply has the shape of getContactRelations. Not served by the shop server's stand-in.
     */
    @GET("/api/v1/user/typelist")
    Observable<AuthTypeBean> getAuthInfos(@Query("type") int type);

    /**
     * 上传个人认证信息 of the older auth form: the AuthPersonInfo as JSON body. Not served by the
     * shop server's stand-in.
     */
    @POST("/api/v1/user/personal")
    Observable<BaseBean> uploadAuthPersonal(@Body AuthPersonInfo info);

}
