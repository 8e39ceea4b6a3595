package com.evnerel.cosmetic.utils.rc;

import android.os.Build;
import android.util.ArrayMap;

import com.evnerel.cosmetic.App;
import com.evnerel.cosmetic.data.entity.BaseBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.data.remote.RetrofitHelper;

import java.util.Map;

import io.reactivex.schedulers.Schedulers;

/**
 * Risk-control report of the signed-in user's device, sent after each login.
 */
public class RCUpdateInfo {

    /**
     * Sends the device record (IMEI, local IP, model, system version, last known position) in the
     * background; a failed report is dropped.
     */
    public static void startReport() {
        App app = App.getInstance();
        Map<String, Object> map = new ArrayMap<>();
        map.put("imei", RCInfoUtils.getImei(app));
        map.put("privateIp", RCInfoUtils.getPrivateIp(app));
        map.put("type", Build.MODEL);
        map.put("osVersion", Build.VERSION.RELEASE);
        RCInfoUtils.putLocation(app, map);
        RetrofitHelper.getShopService()
                .uploadDeviceRecord(map)
                .subscribeOn(Schedulers.io())
                .subscribe(new RemoteDataObserver<BaseBean>(null) {
                });
    }
}
