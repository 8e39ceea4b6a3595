/*
 * Drives the order-confirmation screen: it loads the checkout for a cart, shows address, price,
 * coupons and item count, then fetches per-cart promotion rules and the account balance. Each
 * checked cart gets one rule request parameter in reqParams. The same list is re-sent to the rules
 * endpoint whenever the user picks a rule, and is applied on the server before an order is
 * submitted. ruleByCartId remembers the rule chosen per cart for the view. Every request is
 * registered with addDisposable, and a newer rules request cancels the previous one so only the
 * latest response updates the screen.
 */
package com.evnerel.cosmetic.feature.order.generate;

import android.util.ArrayMap;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.cosmetic.App;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.ActivityRule;
import com.evnerel.cosmetic.data.entity.ActivityRuleReqParam;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.CartCheckout;
import com.evnerel.cosmetic.data.entity.CartRule;
import com.evnerel.cosmetic.data.entity.CartRuleList;
import com.evnerel.cosmetic.data.entity.CheckedCart;
import com.evnerel.cosmetic.data.entity.GetUserInfoResp;
import com.evnerel.cosmetic.data.entity.SubmitOrderResp;
import com.evnerel.cosmetic.data.entity.UserAccount;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.data.remote.converter.ApiException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.List;

public class GenerateOrderPresenter extends BasePresenter<GenerateOrderContract.View> implements GenerateOrderContract.Presenter {

    private DataManager dataManager;
    /**
     * Created lazily on the first rules response, so it stays null until cart rules have loaded
     * once.
     */
    private ArrayMap<Long, ActivityRule> ruleByCartId;
    /**
     * Shared by loadCartRules, applyActivityRule and both submit paths, so a submit applies
     * whichever rules are selected at that moment.
     */
    private List<ActivityRuleReqParam> reqParams;
    /**
     * Handle of the newest rules request, kept so the next loadCartRules can cancel it before
     * starting another.
     */
    private Disposable cartRulesDisposable;

    GenerateOrderPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
        dataManager = DataManager.getInstance();
        reqParams = new ArrayList<>();
    }

    @Override
    public void loadCart(long cartId) {
        // Passes 0 as the second argument; on success handleCheckout renders the screen and starts
        // the rules and balance requests.
        dataManager.getCartCheckout(cartId, 0).subscribe(new RemoteDataObserver<CartCheckout>(view) {

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(CartCheckout cartCheckout) {
                handleCheckout(cartCheckout);
            }

            @Override
            public void onError(Throwable e) {
                // For an ApiException with code 4001, asks App to finish its top activities (count
                // 1) before the usual error handling in the superclass still runs.
                if (e instanceof ApiException && ((ApiException) e).getErrorCode() == 4001) {
                    App.getInstance().finishTopActivities(1);
                }
                super.onError(e);
            }
        });
    }

    @Override
    public void submitOrder(long addressId, long cartId, int payType, String remark) {
        // Two steps in sequence: the selected rules are applied first, and only after that
        // succeeds is the order created, so a failure in the first step never submits an order.
        DataManager.getInstance().applyCartRules(reqParams).subscribe(new RemoteDataObserver<BaseBean>(view) {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(BaseBean shopOrderBean) {
                handleRulesApplied(shopOrderBean);
            }

            private void handleRulesApplied(BaseBean result) {
                dataManager.submitOrder(addressId, cartId, 0, 0, payType, remark)
                        .subscribe(new RemoteDataObserver<SubmitOrderResp>(view) {
                            @Override
                            public void onSubscribe(Disposable d) {
                                addDisposable(d);
                            }

                            @Override
                            public void onNext(SubmitOrderResp resp) {
                                handleSubmitResult(resp);
                            }
                        });
            }

            private void handleSubmitResult(SubmitOrderResp resp) {
                // The created order's serial and id are handed to the view to open payment.
                view.showPaySheet(resp.getOrderInfo().getOrderSn(), resp.getOrderInfo().getId());
            }
        });
    }

    @Override
    public void submitOrderWithIdNo(long addressId, long cartId, int payType, String remark, String idNo) {
        // zip emits only after both the rule application and the identity submission have each
        // emitted once, so the order is submitted only when both succeed.
        Observable.zip(DataManager.getInstance().applyCartRules(reqParams), DataManager.getInstance().submitEvaluation(cartId, idNo), new BiFunction<BaseBean, BaseBean, BaseBean>() {
            @Override
            public BaseBean apply(BaseBean r1, BaseBean r2) {
                //忽略返回结果
                BaseBean cc = new BaseBean();
                cc.setCode(0);
                return cc;
            }
        }).subscribe(new RemoteDataObserver<BaseBean>(view) {

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(BaseBean cartCheckout) {
                handleZipped(cartCheckout);
            }

            private void handleZipped(BaseBean cartCheckout) {
                dataManager.submitOrder(addressId, cartId, 0, 0, payType, remark)
                        .subscribe(new RemoteDataObserver<SubmitOrderResp>(view) {
                            @Override
                            public void onSubscribe(Disposable d) {
                                addDisposable(d);
                            }

                            @Override
                            public void onNext(SubmitOrderResp resp) {
                                handleSubmitResult(resp);
                            }
                        });
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            private void handleSubmitResult(SubmitOrderResp resp) {
                view.showPaySheet(resp.getOrderInfo().getOrderSn(), resp.getOrderInfo().getId());
            }
        });
    }

    @Override
    public void loadRedPackage() {
        // Despite the method name, this refreshes the cached user data in CoreData and then asks
        // the view to redraw the credit line from it.
        DataManager.getInstance().getUserInfo()
                .subscribe(new RemoteDataObserver<GetUserInfoResp>(view) {


                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(GetUserInfoResp response) {
                        handleUserInfo(response);
                    }

                    private void handleUserInfo(GetUserInfoResp resp) {
                        CoreData.getInstance().updateUserData(resp);
                        view.updateCreditLine();
                    }
                });
    }

    public void loadBalance() {
        DataManager.getInstance().getUserAccount()
                .subscribe(new RemoteDataObserver<UserAccount>(view) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(UserAccount userAccount) {
                        handleAccount(userAccount);
                    }

                    private void handleAccount(UserAccount resp) {
                        // Shows the account balance from getUserAccount in the red-package money
                        // field.
                        view.showRedPackageMoney(resp.getBalance());
                    }
                });
    }

    public void loadCartRules(List<ActivityRuleReqParam> params) {
        // Cancelling the previous request keeps an older, slower response from overwriting the
        // rules chosen by a newer one.
        if (cartRulesDisposable != null) {
            cartRulesDisposable.dispose();
        }
        DataManager.getInstance().getCartRules(params)
                .subscribe(new RemoteDataObserver<CartRuleList>(view) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept separately from addDisposable so only this request can be cancelled
                        // by the next call.
                        cartRulesDisposable = d;
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(CartRuleList cartRuleList) {
                        handleCartRules(cartRuleList);
                    }

                    private void handleCartRules(CartRuleList cartRules) {
                        // Must run before the loop below: on the first response the default rule
                        // per cart is the server's first rule, not the "no use" entry inserted
                        // next.
                        initRuleByCartId(cartRules.getCartRuleList());

                        // Each cart's list gets a null-id "no use" entry at index 0. A null list
                        // is replaced with an empty one, so even a cart without rules offers that
                        // choice.
                        for (CartRule rule : cartRules.getCartRuleList()) {
                            ActivityRule activityRule = new ActivityRule();
                            activityRule.setId(null);
                            activityRule.setName(App.getInstance().getString(R.string.generate_order_benefit_no_use));
                            if (rule.getRuleList() == null) {
                                rule.setRuleList(new ArrayList<>());
                            }
                            rule.getRuleList().add(0, activityRule);
                        }
                        view.showCartRules(cartRules.getCartRuleList());
                        view.showTotalPrice(cartRules.getTotalAmount());
                    }
                });
    }

    @Override
    public void applyActivityRule(long cartId, ActivityRule rule) {
        // Records the choice even when it is the "no use" entry, so getActivityRule returns that
        // placeholder afterwards.
        ruleByCartId.put(cartId, rule);
        // 1. 如果选中的是“不使用”项（id 为空），则取消选中
        boolean isSelected = rule.getId() != null;
        // Every parameter with this cart id is updated. For example, choosing "no use" for cart 12
        // sets its ruleId to null and selected to false; a cart id with no parameter changes
        // nothing.
        for (ActivityRuleReqParam param : reqParams) {
            if (param.getCartId() == cartId) {
                param.setCartId(cartId);
                param.setRuleId(rule.getId());
                param.setSelected(isSelected);
            }
        }

        // 2. 重新请求优惠卷数据
        loadCartRules(reqParams);
    }

    @Override
    public ActivityRule getActivityRule(long cartId) {
        return ruleByCartId.get(cartId);
    }

    /**
     * Starts every checked cart with no rule but selected, then requests rules for the whole list
     * right away.
     */
    private void buildReqParams(List<CheckedCart> cartList) {
        reqParams.clear();
        for (CheckedCart cart : cartList) {
            ActivityRuleReqParam param = new ActivityRuleReqParam();
            param.setCartId(cart.getId());
            param.setRuleId(null);
            param.setSelected(true);
            reqParams.add(param);
        }
        loadCartRules(reqParams);
    }

    private void initRuleByCartId(List<CartRule> rules) {
        // Seeds the map only once. Each seeded rule also goes through applyActivityRule, which
        // starts a new rules request and so cancels the one being handled. Later responses leave
        // the map untouched.
        if (ruleByCartId == null) {
            ruleByCartId = new ArrayMap<>();
            for (CartRule rule : rules) {
                // Carts with a null or empty rule list get no entry and keep their null-rule
                // parameter.
                if (rule.getRuleList() != null && rule.getRuleList().size() > 0) {
                    ruleByCartId.put(rule.getCart().getId(), rule.getRuleList().get(0));
                    applyActivityRule(rule.getCart().getId(), rule.getRuleList().get(0));
                }
            }
        }
    }

    private void handleCheckout(CartCheckout cartCheckout) {
        // Built before the view is filled, so the rules request is already under way while address
        // and prices render.
        buildReqParams(cartCheckout.getCheckedCartList());
        if (cartCheckout.isClearGate()) {
            view.showIdAuth();
        }
        view.showAddress(cartCheckout.getCheckedAddress());
        view.showTotalPrice(cartCheckout.getOrderTotalPrice());
        view.showCoupons(cartCheckout.getCouponList());
        int totalCount = 0;
        // Sums item quantities across carts, e.g. two carts with 1 and 3 items show 4.
        for (CheckedCart cart : cartCheckout.getCheckedCartList()) {
            totalCount += cart.getNumber();
        }
        view.showCartCount(totalCount);
        view.updateCreditLine();

        loadBalance();
    }
}
