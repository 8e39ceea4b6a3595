/*
 * Keeps the signed-in user's profile and order counts in one process-wide object, and wraps the
 * default SPHelper store for string preferences. login saves the token preference, puts the user
 * in memory, then starts device and push reporting. logout removes the token and clears the user.
 * Reads go through getCurrentUserInfo, which hands back a shared blank UserInfo when no user is
 * set, so getId needs no null check.
 */
package com.evnerel.cosmetic.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evnerel.auth.output.EvnerelAuth;
import com.evnerel.cosmetic.App;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.entity.GetUserInfoResp;
import com.evnerel.cosmetic.data.entity.LoginResult;
import com.evnerel.cosmetic.data.entity.OrdersCountBean;
import com.evnerel.cosmetic.data.entity.ThirdPartKeyBean;
import com.evnerel.cosmetic.data.entity.UserInfo;
import com.evnerel.cosmetic.data.preferences.SPHelper;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.utils.ChannelUtils;
import com.evnerel.cosmetic.utils.rc.RCUpdateInfo;

public class CoreData {

    public static ThirdPartKeyBean thirdPartKey;
    /**
     * Blank placeholder handed out while no user is set; it is one shared instance, so anything
     * written to it stays visible to later callers.
     */
    private final UserInfo emptyUserInfo = new UserInfo();
    /**
     * Null before login, after logout, or when a response carries no user; getUserInfo returns it
     * as is.
     */
    private UserInfo userInfo;
    private OrdersCountBean ordersCount;

    private CoreData() {
    }

    public static CoreData getInstance() {
        return Holder.instance;
    }

    /**
     * Overwrites both fields from the response, so a response missing either part clears that
     * cached value to null.
     */
    public void updateUserData(GetUserInfoResp resp) {
        setUserInfo(resp.getUserInfo());
        setOrdersCount(resp.getOrdersCount());
    }

    public void setUserInfo(@Nullable UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    private void setOrdersCount(OrdersCountBean ordersCount) {
        this.ordersCount = ordersCount;
    }

    public OrdersCountBean getOrdersCount() {
        return ordersCount;
    }

    public static UserInfo getUserInfo() {
        return Holder.instance.userInfo;
    }

    /**
     * Never returns null: after logout, for example, it returns emptyUserInfo instead of the
     * cleared field.
     */
    public static UserInfo getCurrentUserInfo() {
        return Holder.instance.userInfo == null ? Holder.instance.emptyUserInfo : Holder.instance.userInfo;
    }

    /**
     * The token is stored before the user is set and reporting begins; both DataManager calls
     * subscribe with observers that add no handling of their own, so their results are left to
     * RemoteDataObserver.
     */
    public static void login(LoginResult result) {
        putPreference("token", result.getToken());
        Holder.instance.setUserInfo(result.getUserInfo());
        EvnerelAuth.uploadDeviceInfo(App.getInstance());
        RCUpdateInfo.startReport();
        DataManager.getInstance().reportDeviceInfo(ChannelUtils.getChannel())
                .subscribe(new RemoteDataObserver<BaseBean>(null) {
                });
        DataManager.getInstance().registerPush()
                .subscribe(new RemoteDataObserver<BaseBean>(null) {
                });
    }

    /**
     * With no user set this reads the id of the blank placeholder.
     */
    public static int getId() {
        return getCurrentUserInfo().getId();
    }

    /**
     * Clears only the token and the profile; the cached order counts stay until the next
     * updateUserData.
     */
    public static void logout() {
        removePreference("token");
        Holder.instance.setUserInfo(null);
    }

    public static void putPreference(@NonNull String key, String value) {
        SPHelper.getDefaultInstance().put(key, value);
    }

    public static String getPreference(@NonNull String key) {
        return SPHelper.getDefaultInstance().getString(key);
    }

    public static void removePreference(@NonNull String key) {
        SPHelper.getDefaultInstance().remove(key);
    }

    /**
     * Initialization-on-demand holder: the JVM creates the instance once, on first use of Holder,
     * and class initialization guards against concurrent creation.
     */
    private static class Holder {
        private static final CoreData instance = new CoreData();
    }
}
