/*
 * Drives the goods-detail screen: it fetches a goods item from DataManager, keeps the returned
 * detail and its goods info, and hands slices of them to the View on request. When the item
 * carries activity entries, each product is mapped to its lowest-priced entry, and that price and
 * limit are written into the products. The cheapest entry overall becomes the first price shown,
 * with a flash-sale countdown where it applies, and cart calls take the product's rule id from the
 * same map. The show* methods read the stored detail without null checks, so they need
 * loadGoodsDetail to have delivered data first.
 */
package com.evnerel.cosmetic.feature.goods.detail;

import android.support.annotation.NonNull;
import android.util.LongSparseArray;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.App;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.ActivityGoods;
import com.evnerel.cosmetic.data.entity.AddCartResp;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.CartCount;
import com.evnerel.cosmetic.data.entity.Comment;
import com.evnerel.cosmetic.data.entity.FastAddCartResp;
import com.evnerel.cosmetic.data.entity.GoodsDetail;
import com.evnerel.cosmetic.data.entity.GoodsInfo;
import com.evnerel.cosmetic.data.entity.Product;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.utils.SingleToast;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 *   商品详情 表现
 */

public class GoodsDetailPresenter extends BasePresenter<GoodsDetailContract.View>
        implements GoodsDetailContract.Presenter  {

    //服务器返回接收的商品信息
    private GoodsDetail goodsDetail;
    //商品基本信息
    private GoodsInfo goodsInfo;

    //所有活动商品
    private List<ActivityGoods> activityGoodsList;

    /**
     * The lowest-priced entry across all products, chosen by mapCheapestActivityGoods; its
     * product's price is shown first after loading.
     */
    private ActivityGoods cheapestActivityGoods;

    private DataManager dataManager = DataManager.getInstance();

    /**
     * Whole seconds left until the flash sale ends, set from the parsed end time and lowered by
     * one on each tick.
     */
    private long countdownSeconds = 0;
    /**
     * Held so the running countdown can be cancelled when a new one starts, when a reload arrives,
     * when it reaches zero, or in destroy.
     */
    private Subscription countdownSubscription;

    //key产品id，value活动商品
    private LongSparseArray<ActivityGoods> activityGoodsByProduct = new LongSparseArray<>();

    GoodsDetailPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }


    @Override
    public void loadGoodsDetail(long goodsId) {
        // The badge reads zero until loadCartCount or an add-to-cart response sets a real count.
        view.showCartCount(0);
        dataManager.getGoodsDetail(goodsId)
                .subscribe(new RemoteDataObserver<GoodsDetail>(view) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each request's Disposable is handed to addDisposable from BasePresenter,
                        // here and in every request below.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(GoodsDetail detail) {
                        GoodsDetailPresenter.this.goodsDetail = detail;
                        GoodsDetailPresenter.this.goodsInfo = detail.getGoodsInfo();
                        GoodsDetailPresenter.this.activityGoodsList = detail.getActivityProductList();
                        view.hideLoading();

                        // Order matters: the product-to-activity map must be built before
                        // refreshProductPrice reads it, and applyActivityPrices rewrites product
                        // prices before showProducts sends that same list to the view.
                        if(activityGoodsList != null && activityGoodsList.size() > 0) {
                            activityGoodsByProduct.clear();
                            cheapestActivityGoods = null;
                            if(countdownSubscription != null) {
                                countdownSubscription.cancel();
                            }
                            mapCheapestActivityGoods(activityGoodsList);
                            if(cheapestActivityGoods != null) {
                                refreshProductPrice(cheapestActivityGoods.getProductId());
                            }
                            applyActivityPrices();

                        } else {
                            // With no activity, the earlier mapping and countdown are dropped so
                            // the screen neither shows old activity prices nor keeps ticking.
                            activityGoodsByProduct.clear();
                            cheapestActivityGoods = null;
                            if(countdownSubscription != null) {
                                countdownSubscription.cancel();
                            }
                            view.showNoActivity();
                        }

                        view.showProducts(detail.getProductList());
                    }

                });
    }

    @Override
    public void loadCartCount() {
        dataManager.getCartCount()
                .subscribe(new RemoteDataObserver<CartCount>(view) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(CartCount cartCount) {
                        view.showCartCount(cartCount.getCartCount());
                    }
                });
    }

    @Override
    public void addToCart(long goodsId, int num, long productId) {

        // A product with no activity sends -1 as the rule id.
        long ruleId = getRuleIdForProduct(productId);

        dataManager.addToCart(goodsId, num, productId, ruleId)
                .subscribe(new RemoteDataObserver<AddCartResp>(view) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(AddCartResp data) {
                        view.showCartCount(data.getCartCount());
                        SingleToast.showToast(R.string.goods_detail_add_cart_success);
                    }

                });

    }

    @Override
    public void fastAddToCart(long goodsId, int num, long productId) {
        long ruleId = getRuleIdForProduct(productId);
        dataManager.fastAddToCart(goodsId, num, productId, ruleId)
                .subscribe(new RemoteDataObserver<FastAddCartResp>(view) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(FastAddCartResp data) {
                        // goodsInfo comes from the last loaded detail, so this needs
                        // loadGoodsDetail to have completed.
                        view.showCartAdded(data.getCartId(), goodsInfo.getGoodsType());
                    }
                });
    }

    @Override
    public void toggleCollect(long goodsId) {
        // Does nothing before a detail has loaded, because the flag read from it is the only
        // record of the current state.
        if(goodsDetail == null) return;
        //更新是否收藏
        if(goodsDetail.getUserHasCollect() > 0) {
            // The local flag and the view switch before the request is sent, so repeated taps
            // alternate between removeValue and toggleValue.
            goodsDetail.setUserHasCollect(0);
            view.setCollected(false);
            dataManager.removeValue(0, goodsId)
                    .subscribe(new RemoteDataObserver<BaseBean>(view) {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }
                    });
        } else {
            goodsDetail.setUserHasCollect(1);
            view.setCollected(true);
            dataManager.toggleValue(0, goodsId)
                    .subscribe(new RemoteDataObserver<BaseBean>(view) {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }
                    });
        }
    }


    @Override
    public void showGallery() {
        String videoUrl = goodsInfo.getVideoUrl();
        view.showGalleryAndVideo(goodsInfo.getGallery(), videoUrl);
    }

    @Override
    public void showPrice() {
        // Splits the price's string form at the decimal point and keeps two decimals: "12.5" gives
        // "12" and ".50", and "12.345" gives "12" and ".34" by truncation.
        String priceStr = String.valueOf(goodsInfo.getRetailPrice());
        String intPrice = priceStr.substring(0, priceStr.indexOf("."));

        String decPrice = priceStr.substring(priceStr.indexOf("."));
        if(decPrice.length() < 3) {
            decPrice = decPrice.concat("0");
        } else {
            decPrice = decPrice.substring(0, 3);
        }
        view.showPrice(intPrice, decPrice, goodsInfo.getCounterPrice());
    }

    @Override
    public void showSales() {
        view.showSalesAndUnit(goodsInfo.getSales(), goodsInfo.getUnit());
    }


    @Override
    public void showNameAndBrief() {
        // Global-purchase goods get three ideographic spaces before the text, and the flag tells
        // the view which case applies.
        if(goodsInfo.isGlobalPurchasing()) {
            view.showNameAndBrief("\u3000\u3000\u3000" + goodsInfo.getName() + goodsInfo.getBrief(), true);
        } else {
            view.showNameAndBrief(goodsInfo.getName() + goodsInfo.getBrief(), false);
        }
    }

    @Override
    public void showSubTitle() {
        view.showSubTitle(goodsInfo.getSubTitle());
    }

    @Override
    public void showComments() {
        // Reads comments straight from the loaded detail, so goodsDetail and its comment block
        // must be present.
        List<Comment> commentList = goodsDetail.getGoodsComment().getCommentList();
        view.showComments(commentList, goodsDetail.getGoodsComment().getCount());
    }

    @Override
    public void showBrand() {
        if(goodsDetail.getBrand() != null) {
            view.showBrand(goodsDetail.getBrand());
        }
    }

    @Override
    public void showDetailHtml() {
        // The asset template is used as a format string whose placeholder receives the goods'
        // detail HTML; the attribute list is passed on unchanged.
        String detailHtml = String.format(readDetailTemplate(), goodsInfo.getDetail());

        view.showDetailAndAttributes(detailHtml, goodsDetail.getAttributeList());
    }

    @Override
    public void showGoodsInfo() {
        if(goodsDetail != null) {
            view.showGoodsDetail(goodsDetail);
        }
    }

    @Override
    public void showCollectState() {
        // Any nonzero flag shows as collected.
        view.setCollected(goodsDetail.getUserHasCollect() != 0);
    }

    @Override
    public GoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    /**
     * Looks up the product's lowest-priced entry in the map built by mapCheapestActivityGoods.
     * When there is none, it switches the view to its no-activity state and returns false without
     * touching the price. Otherwise it shows that entry's activity price, split as in showPrice,
     * picks a label and returns true.
     */
    @Override
    public boolean refreshProductPrice(long productId) {
        //没有活动，仅返回
        if(activityGoodsList == null || activityGoodsByProduct.size() == 0) {
            view.showNoActivity();
            return false;
        }

        ActivityGoods activityGoods = activityGoodsByProduct.get(productId);

        //没找到匹配活动商品
        if(activityGoods == null) {
            view.showNoActivity();
            return false;
        }

        //设置规格价格
        String priceStr = String.valueOf(activityGoods.getActivityPrice());
        String intPrice = priceStr.substring(0, priceStr.indexOf("."));

        String decPrice = priceStr.substring(priceStr.indexOf("."));
        if(decPrice.length() < 3) {
            decPrice = decPrice.concat("0");
        } else {
            decPrice = decPrice.substring(0, 3);
        }

        // Labels are chosen in order: activity id 1 means a flash sale with a countdown to its end
        // time; otherwise user type 1 shows the VIP label and 3 the new-user label. Any other
        // entry still shows its activity price, but with the no-activity label.
        if(activityGoods.getActivityId() == 1) {
            view.showFlashSale();
            startCountdown(activityGoods.getEndTime());
        } else if(activityGoods.getUserType() == 1) {
            view.showVipPrice();
        } else if(activityGoods.getUserType() == 3) {
            view.showNewUserPrice();
        } else {
            view.showNoActivity();
        }
        // Counter price, sales and unit come from goodsInfo, not from the activity entry.
        view.showPrice(intPrice, decPrice, goodsInfo.getCounterPrice());
        view.showSalesAndUnit(goodsInfo.getSales(), goodsInfo.getUnit());

        return true;
    }

    @Override
    public void destroy() {
        // After the base cleanup the countdown is cancelled as well, since its subscription is
        // held in this class and not passed to addDisposable.
        super.destroy();
        if(countdownSubscription != null) {
            countdownSubscription.cancel();
        }
    }

    /**
     * Reads the whole goods_detail_wrap.html asset as UTF-8 into one buffer sized by available();
     * on any exception it prints the trace and returns an empty template.
     */
    private String readDetailTemplate() {

        String detailTemplate = "";

        try {
            InputStream inputStream = App.getInstance().getResources().getAssets().open("goods_detail_wrap.html");
            byte [] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            detailTemplate = new String(buffer, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return detailTemplate;
    }



    /**
     * 为每个规格商品找出价格最低的活动商品，并记录其中价格最低的一个
     * @param activityGoodsList 所有活动商品
     */
    private void mapCheapestActivityGoods(@NonNull List<ActivityGoods> activityGoodsList) {

        // Example: product 7 with entries priced 59 and 49 maps to 49, and if product 8's best is
        // 39, that entry becomes cheapestActivityGoods. Ties keep the earlier entry, because an
        // entry replaces the current pick only when the current price is strictly higher.
        List<Product> productList = goodsDetail.getProductList();
        for(Product product : productList) {
            ActivityGoods cheapest = null;
            for(ActivityGoods activityGoods : activityGoodsList) {
                if(product.getId() == activityGoods.getProductId()) {
                    if(cheapest == null) {
                        cheapest = activityGoods;
                    } else if(cheapest.getActivityPrice().compareTo(activityGoods.getActivityPrice()) > 0) {
                        cheapest = activityGoods;
                    }
                }
            }

            if(cheapest != null) {
                activityGoodsByProduct.put(product.getId(), cheapest);
            }

            //找出最优惠规格的活动
            if(cheapest != null) {
                if(this.cheapestActivityGoods == null) {
                    this.cheapestActivityGoods = cheapest;
                } else if(this.cheapestActivityGoods.getActivityPrice().compareTo(cheapest.getActivityPrice()) > 0){
                    this.cheapestActivityGoods = cheapest;
                }
            }
        }
    }

    //获取规格商品参与的活动Id
    private long getRuleIdForProduct(long productId) {
        ActivityGoods activityGoods = activityGoodsByProduct.get(productId);
        return activityGoods == null? -1 : activityGoods.getRuleId();
    }

    //给每种规格商品应用参与的活动的价格，和限购数量
    private void applyActivityPrices() {
        List<Product> productList = goodsDetail.getProductList();
        for(Product product : productList) {
            ActivityGoods activityGoods = activityGoodsByProduct.get(product.getId());
            if(activityGoods != null) {
                // These writes change the Product objects inside goodsDetail, so showProducts and
                // any later reader of the list see the activity price and limit.
                product.setPrice(activityGoods.getActivityPrice());
                product.setLimitNum(activityGoods.getLimitNum());
            }
        }
    }

    //开启倒计时
    private void startCountdown(String endTimeStr) {
        // The end time must match yyyy-MM-dd HH:mm:ss; if parsing fails, endTime stays null, no
        // countdown starts and countdownSeconds keeps its previous value.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date endTime = null;
        try {
            endTime = simpleDateFormat.parse(endTimeStr);
            countdownSeconds = (endTime.getTime() - System.currentTimeMillis()) / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }


        if(endTime != null) {
            // Only one countdown runs at a time: the previous one is cancelled before the new
            // interval begins.
            if(countdownSubscription != null) {
                countdownSubscription.cancel();
                countdownSubscription = null;
            }

            // The interval emits at once and then every second.
            Flowable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<Object>() {

                @Override
                public void onSubscribe(Subscription s) {
                    countdownSubscription = s;
                    // Items are requested one at a time, and each onNext asks for the next, so
                    // ticks flow only while this subscriber keeps requesting.
                    s.request(1);
                }

                @Override
                public void onNext(Object o) {
                    // The count drops before display, so the first tick, emitted at once, already
                    // shows one second less than the parsed remainder.
                    countdownSeconds--;

                    if(countdownSeconds <= 0) {
                        formatCountdown(0);
                        countdownSubscription.cancel();
                        countdownSubscription = null;
                        return;
                    }

                    formatCountdown(countdownSeconds);
                    countdownSubscription.request(1);
                }

                @Override
                public void onError(Throwable t) {
                    // Errors and completion both cancel and clear the held subscription, so
                    // destroy and the next startCountdown skip it.
                    countdownSubscription.cancel();
                    countdownSubscription = null;
                }

                @Override
                public void onComplete() {
                    countdownSubscription.cancel();
                    countdownSubscription = null;
                }
            });

        }
    }

    //格式化，并显示倒计时
    private void formatCountdown(long second) {

        // Example: 3725 seconds gives 62 minutes, hour 1, minute 2 and sec 5, shown as "01", "02",
        // "05".
        long minutes = second/60;//分钟

        int hour = (int) (minutes/60);
        int minute = (int) (minutes%60);
        int sec = (int) (second%60);

        String hourStr = String.valueOf(hour);
        String minuteStr = String.valueOf(minute);
        String secondStr = String.valueOf(sec);
        if(hour < 10) { //个位
            hourStr = "0" + hourStr;
        }
        // Hours above 99 are shown as "99" to keep the field at two digits; for instance 150 hours
        // displays "99".
        if(hour > 99) {
            hourStr = "99";
        }
        if(minute < 10) {
            minuteStr = "0" + minuteStr;
        }

        if(sec < 10) {
            secondStr = "0" + secondStr;
        }

        view.showCountdown(hourStr, minuteStr, secondStr);

    }

}
