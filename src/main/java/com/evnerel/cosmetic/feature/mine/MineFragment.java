package com.evnerel.cosmetic.feature.mine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.evnerel.base.BaseFragment;
import com.evnerel.base.DataAction;
import com.evnerel.base.Event;
import com.evnerel.base.interfaces.NotifyT;
import com.evnerel.cosmetic.Config;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.CoreDataHelper;
import com.evnerel.cosmetic.data.DataPool;
import com.evnerel.cosmetic.data.entity.AuthStatusBean;
import com.evnerel.cosmetic.data.entity.GetUserInfoResp;
import com.evnerel.cosmetic.data.entity.MineCountBean;
import com.evnerel.cosmetic.data.entity.OrdersCountBean;
import com.evnerel.cosmetic.data.entity.UserInfo;
import com.evnerel.cosmetic.feature.MainActivity;
import com.evnerel.cosmetic.utils.ChannelUtils;
import com.evnerel.cosmetic.utils.SingleToast;
import com.evnerel.cosmetic.view.CircleImageView;
import com.evnerel.cosmetic.view.MineRefreshHeader;

import java.math.BigDecimal;

/**
 * Account page fragment. It builds the view, and it asks the presenter for the user's profile,
 * order counts and account totals. It renders those results through the MineContract.View
 * callbacks.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, MineContract.View {

    /**
     * Receives the unread message count from CoreDataHelper. It is registered only when a user is
     * logged in at view creation.
     */
    private NotifyT<Integer> msgCountNotifier = new NotifyT() {
        @Override
        public void notifyT(Object integer) {
            updateMsgCount((Integer) integer);
        }

        public void updateMsgCount(Integer receiveUnreadCount) {
            // The callback can arrive before the view has been inflated. Without this check it
            // would dereference a null TextView.
            if (msgAmountText == null) return;
            if (receiveUnreadCount > 0) {
                msgAmountText.setVisibility(View.VISIBLE);
                // The badge shows at most two characters. For example, 12 unread shows "9+", 5
                // shows the formatted msg_amount string, and 0 or a negative count hides the
                // badge.
                if (receiveUnreadCount > 9) {
                    msgAmountText.setText("9+");
                } else {
                    msgAmountText.setText(String.format(getString(R.string.msg_amount), receiveUnreadCount));
                }
            } else {
                msgAmountText.setVisibility(View.GONE);
            }
        }
    };
    private TextView userNameText;
    private TextView creditLineText;
    private TextView verifyRealNameText;
    private TextView collectionAmountText;
    private TextView msgAmountText;
    private CircleImageView avatarImage;
    private TextView orderPayCountText;
    private TextView orderDeliverCountText;
    private TextView orderConfirmCountText;
    private TextView orderCommitCountText;
    private TextView footprintAmountText;
    private TextView redPacAmountText;
    private TextView couponsText;
    private MineContract.Presenter presenter;
    private SmartRefreshLayout refreshLayout;
    private View whiteInfoView;
    private View toAuthView;
    /**
     * Gate for showUserInfo. Only initData sets it to true before rendering, and showUserInfo
     * clears it after each render. A late callback therefore cannot repaint the header unless a
     * fresh load was started.
     */
    private boolean userInfoReady = false;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        ImageView coinIv = rootView.findViewById(R.id.img_coin_mine);
        final ImageView bgIv = rootView.findViewById(R.id.img_bg_mine);
        final NestedScrollView scrollView = rootView.findViewById(R.id.scrollView_mine);
        userNameText = rootView.findViewById(R.id.tv_userName_mine);
        footprintAmountText = rootView.findViewById(R.id.tv_footprint_amount);
        creditLineText = rootView.findViewById(R.id.tv_creditLine_mine);
        verifyRealNameText = rootView.findViewById(R.id.tv_verifyRealName_mine);
        redPacAmountText = rootView.findViewById(R.id.tv_redPac_amount);
        couponsText = rootView.findViewById(R.id.tv_coupons);
        collectionAmountText = rootView.findViewById(R.id.tv_collection_amount);
        msgAmountText = rootView.findViewById(R.id.tv_msg_amount);
        avatarImage = rootView.findViewById(R.id.circleImg_mine);
        orderPayCountText = rootView.findViewById(R.id.tv_order_pay_count);
        orderDeliverCountText = rootView.findViewById(R.id.tv_order_deliver_count);
        orderConfirmCountText = rootView.findViewById(R.id.tv_order_confirm_count);
        orderCommitCountText = rootView.findViewById(R.id.tv_order_commit_count);


        refreshLayout = rootView.findViewById(R.id.refresh_mine);
        refreshLayout.setRefreshHeader(new MineRefreshHeader(mActivity));
        // Pulling down to refresh reloads everything through initData. While the header is being
        // dragged, the background image follows the header offset so it stays attached to the
        // stretched area.
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                bgIv.setTranslationY(offset);
            }

        });

        // Parallax. The background moves up by exactly the scroll distance. For example, scrollY
        // 120 gives a translationY of -120, so the image scrolls with the content.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                bgIv.setTranslationY(-scrollY);
            }
        });

        rootView.findViewById(R.id.ll_order).setOnClickListener(this);
        rootView.findViewById(R.id.rl_toauth).setOnClickListener(this);
        rootView.findViewById(R.id.ll_order_pay).setOnClickListener(this);
        rootView.findViewById(R.id.ll_order_deliver).setOnClickListener(this);
        rootView.findViewById(R.id.ll_order_confirm).setOnClickListener(this);
        rootView.findViewById(R.id.ll_order_commit).setOnClickListener(this);
        rootView.findViewById(R.id.fl_after_sale).setOnClickListener(this);
        rootView.findViewById(R.id.rl_mine_white_info).setOnClickListener(this);
        rootView.findViewById(R.id.fl_coupons_mine).setOnClickListener(this);
        whiteInfoView = rootView.findViewById(R.id.rl_mine_white_info);
        toAuthView = rootView.findViewById(R.id.rl_toauth);

        // 白条
        if (ChannelUtils.hideCredit) {
            whiteInfoView.setVisibility(View.GONE);
            toAuthView.setVisibility(View.GONE);
        } else {
            whiteInfoView.setVisibility(View.VISIBLE);
            toAuthView.setVisibility(View.VISIBLE);
        }

        rootView.findViewById(R.id.rl_authentication_mine).setOnClickListener(this);
        rootView.findViewById(R.id.iv_setting_mine).setOnClickListener(this);
        rootView.findViewById(R.id.relayout_toUserCenter).setOnClickListener(this);
        rootView.findViewById(R.id.fl_footprint_mine).setOnClickListener(this);
        rootView.findViewById(R.id.fl_redPacket_mine).setOnClickListener(this);
        rootView.findViewById(R.id.relayout_aboutUs_mine).setOnClickListener(this);
        rootView.findViewById(R.id.fl_collection_mine).setOnClickListener(this);
        rootView.findViewById(R.id.relayout_helpCenter).setOnClickListener(this);
        rootView.findViewById(R.id.iv_message_mine).setOnClickListener(this);

        ((MainActivity) mActivity).bindEvents(new Event(DataAction.AUTH_STATE, new NotifyT<AuthStatusBean>() {
            @Override
            public void notifyT(AuthStatusBean authStatusBean) {
                updateAuthState(authStatusBean);
            }

            public void updateAuthState(AuthStatusBean data) {
                // The value 1 means every verification step passed. Only then is the credit line
                // from the cached user info shown. That path needs CoreData.getUserInfo() to be
                // non-null.
                if (data.getHasAllPass() == 1) {
                    creditLineText.setText(String.format(getString(R.string.mine_user_current_limit),
                            CoreData.getUserInfo().getCreditLine()));
                    verifyRealNameText.setText("");
                } else {
                    creditLineText.setText(getString(R.string.mine_bill_limit_notVerify));
                    verifyRealNameText.setText(getText(R.string.mine_go_auth));
                }
            }
        }));
        DataPool.getInstance().onAction(DataAction.AUTH_STATE);


        presenter = new MinePresenter(this);
        UserInfo userInfo = CoreData.getUserInfo();
        if (userInfo != null)
            CoreDataHelper.addListener(msgCountNotifier);

        Glide.with(mActivity).load(R.drawable.coin_gif).into(coinIv);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // 白条
            if (ChannelUtils.hideCredit) {
                whiteInfoView.setVisibility(View.GONE);
                toAuthView.setVisibility(View.GONE);
            } else {
                whiteInfoView.setVisibility(View.VISIBLE);
                toAuthView.setVisibility(View.VISIBLE);
            }
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_order:
                Skip.startAllOrders(mActivity);
                break;
            case R.id.rl_toauth:
                Skip.startAuth(mActivity);
                break;
            case R.id.ll_order_pay:
                // The numbers 1 to 4 select the pay, deliver, confirm and comment order tabs. They
                // match the four badge counters in showUserInfo.
                Skip.startOrderList(mActivity, 1);
                break;
            case R.id.ll_order_deliver:
                Skip.startOrderList(mActivity, 2);
                break;
            case R.id.ll_order_confirm:
                Skip.startOrderList(mActivity, 3);
                break;
            case R.id.ll_order_commit:
                Skip.startOrderList(mActivity, 4);
                break;
            case R.id.fl_after_sale:
                Skip.startWeb(getActivity(), R.string.mine_after_sale, Config.afterSalePageUrl);
                break;
            case R.id.rl_mine_white_info:
                Skip.startBill(mActivity);
                break;
            case R.id.rl_authentication_mine:
                Skip.startAuth(mActivity);
                break;
            case R.id.fl_coupons_mine:
                Skip.startCoupon(getActivity());
                break;
            case R.id.iv_setting_mine:
                Skip.startSetting(mActivity);
                break;
            case R.id.relayout_toUserCenter:
                Skip.startUserCenter(mActivity);
                break;
            case R.id.fl_footprint_mine:
                Skip.startMyFootprint(mActivity);
                break;
            case R.id.fl_redPacket_mine:
                // The session token from preferences is appended directly to the distribution page
                // URL.
                Skip.startWeb(mActivity, R.string.redPacket_shareLinks, Config.distributionPageUrl + CoreData.getPreference("token"));
                break;
            case R.id.relayout_aboutUs_mine:
                Skip.startAboutUs(mActivity);
                break;
            case R.id.fl_collection_mine:
                Skip.startMyCollection(mActivity);
                break;
            case R.id.relayout_helpCenter:
                Skip.startHelpCenter(mActivity);
                break;
            case R.id.iv_message_mine:
                Skip.startMessage(getActivity());
                break;
        }
    }

    @Override
    public void showUserInfo(GetUserInfoResp infoResp) {
        if (infoResp != null) {
            CoreData.getInstance().updateUserData(infoResp);
            showUserInfo(infoResp.getUserInfo());
            OrdersCountBean ordersCount = infoResp.getOrdersCount();
            // Each order badge is shown only for a positive count. Zero hides it rather than
            // showing "0".
            if (ordersCount.getPayOrdersCount() > 0) {
                orderPayCountText.setVisibility(View.VISIBLE);
                orderPayCountText.setText(String.valueOf(ordersCount.getPayOrdersCount()));
            } else {
                orderPayCountText.setVisibility(View.GONE);
            }
            if (ordersCount.getShipOrdersCount() > 0) {
                orderDeliverCountText.setVisibility(View.VISIBLE);
                orderDeliverCountText.setText(String.valueOf(ordersCount.getShipOrdersCount()));
            } else {
                orderDeliverCountText.setVisibility(View.GONE);
            }
            if (ordersCount.getConfirmOrdersCount() > 0) {
                orderConfirmCountText.setVisibility(View.VISIBLE);
                orderConfirmCountText.setText(String.valueOf(ordersCount.getConfirmOrdersCount()));
            } else {
                orderConfirmCountText.setVisibility(View.GONE);
            }
            if (ordersCount.getCommentOrdersCount() > 0) {
                orderCommitCountText.setVisibility(View.VISIBLE);
                orderCommitCountText.setText(String.valueOf(ordersCount.getCommentOrdersCount()));
            } else {
                orderCommitCountText.setVisibility(View.GONE);
            }

        } else {
            if (CoreData.getInstance().getOrdersCount() == null) {
                orderPayCountText.setVisibility(View.GONE);
                orderDeliverCountText.setVisibility(View.GONE);
                orderConfirmCountText.setVisibility(View.GONE);
                orderCommitCountText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showCount(MineCountBean minecountBean) {
        collectionAmountText.setText(String.valueOf(minecountBean.getCountByCollent()));
        couponsText.setText(String.valueOf(minecountBean.getCountByCoupon()));
        footprintAmountText.setText(String.valueOf(minecountBean.getCountByFootprint()));
        // The balance is divided by one with scale 2, which always gives two decimal places. For
        // example, 5 becomes 5.00.
        redPacAmountText.setText(String.valueOf(minecountBean.getUserAccountBalance().divide(BigDecimal.ONE, 2, BigDecimal.ROUND_CEILING)));
    }

    /**
     * While no user is logged in, the method only ends the refresh. It sets userInfoReady before
     * showUserInfo so the cached profile renders right away. It then arms the flag again and
     * starts both network loads.
     * Calling refreshLayout.finishRefresh() while nothing is refreshing is harmless.
     */
    private void initData() {
        UserInfo userInfo = CoreData.getUserInfo();
        if (userInfo == null) {
            refreshLayout.finishRefresh();
            return;
        }
        userInfoReady = true;
        showUserInfo(userInfo);
        userInfoReady = true;
        presenter.fetchUserInfo();
        presenter.fetchCount();
        refreshLayout.finishRefresh();

    }

    /**
     * It renders only when a load has armed userInfoReady, and it disarms the flag at the end. The
     * server result that follows can render because initData arms the flag again after the cached
     * render.
     */
    private void showUserInfo(UserInfo userInfo) {
        if (!userInfoReady) return;
        if (userInfo != null) {
            String portrait = userInfo.getAvatarUrl();
            // An empty or missing avatar URL keeps whatever image is already shown instead of
            // loading a blank one.
            if (portrait != null && !portrait.equals("")) {
                Glide.with(mActivity).load(portrait).into(avatarImage);
            }
            // A nickname equal to the phone number is masked. For example, 13812345678 becomes
            // 138****5678. Nicknames longer than 11 characters are cut to 11 characters followed
            // by "...".
            if (userInfo.getNickname() != null && userInfo.getNickname().equals(userInfo.getMobile())) {
                userNameText.setText(userInfo.getMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            } else if (userInfo.getNickname() != null && userInfo.getNickname().length() > 11) {
                userNameText.setText(userInfo.getNickname().substring(0, 11) + "...");
            } else {
                userNameText.setText(userInfo.getNickname());
            }
        } else {
            SingleToast.showToast(R.string.please_login);
            avatarImage.setImageResource(R.drawable.ic_mine_head);
            // With no profile but a stored id, the flag stays armed so that a later result can
            // still render.
            if (CoreData.getId() != 0) {
                userInfoReady = true;
                return;
            }
        }
        userInfoReady = false;
    }
}
