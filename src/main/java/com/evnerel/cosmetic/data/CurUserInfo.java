/*
 * Keeps one process-wide copy of a user profile and its order counts, created lazily by a nested
 * holder class the first time getInstance is called. setGetUserInfo splits a response into those
 * two parts. The getters read the stored profile and substitute an empty string or zero for some
 * null fields.
 */
package com.evnerel.cosmetic.data;

import android.support.annotation.Nullable;

import com.evnerel.cosmetic.data.entity.GetUserInfoResp;
import com.evnerel.cosmetic.data.entity.OrdersCountBean;
import com.evnerel.cosmetic.data.entity.ThirdPartKeyBean;
import com.evnerel.cosmetic.data.entity.UserInfo;

import java.math.BigDecimal;

/**
 * Description: Current User Info Class
 */
public class CurUserInfo {

    private UserInfo mUserInfo;
    private OrdersCountBean ordersCount;
    public static ThirdPartKeyBean thirdPartKeyBean;
    public static boolean hasSaveEmergencyContacts;

    /**
     * The JVM initialises this nested class only on first access, so INSTANCE is built once,
     * lazily, without explicit locking.
     */
    private static class Holder {
        private static final CurUserInfo INSTANCE = new CurUserInfo();
    }

    private CurUserInfo() {
    }

    public static CurUserInfo getInstance() {
        return Holder.INSTANCE;
    }

    public void setGetUserInfo(GetUserInfoResp getUserInfoResp) {
        setUserInfo(getUserInfoResp.getUserInfo());
        setOrdersCount(getUserInfoResp.getOrdersCount());
    }

    public void setUserInfo(@Nullable UserInfo userInfo) {
        mUserInfo = userInfo;
        // Every profile change, null included, clears the static emergency-contacts flag.
        hasSaveEmergencyContacts = false;
    }

    private void setOrdersCount(OrdersCountBean ordersCountBean) {
        ordersCount = ordersCountBean;
    }

    public OrdersCountBean getOrdersCount() {
        return ordersCount;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public int getId() {
        // Yields 0 when no profile is stored.
        return mUserInfo == null ? 0 : mUserInfo.getId();
    }

    public String getNickName() {
        return mUserInfo.getNickname() == null ? "" : mUserInfo.getNickname();
    }

    public String getAvatarUrl() {
        return mUserInfo.getAvatarUrl();
    }

    public boolean isCredit() {
        return mUserInfo.isCredit();
    }

    public BigDecimal getCreditLine() {
        return mUserInfo.getCreditLine() == null ? new BigDecimal(0) : mUserInfo.getCreditLine();
    }

    public BigDecimal getRestCreditLine() {
        return mUserInfo.getRestLine() == null ? new BigDecimal(0) : mUserInfo.getRestLine();
    }
}
