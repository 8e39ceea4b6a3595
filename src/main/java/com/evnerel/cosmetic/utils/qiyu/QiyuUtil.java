package com.evnerel.cosmetic.utils.qiyu;

import android.app.Activity;
import android.net.Uri;

import com.evnerel.cosmetic.Skip;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.QiyuData;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;

/**
 * Customer service chat. The chat runs as a web page; the signed-in user's customer-service
 * profile (fetched from the shop server) is passed to it, so the agent sees who is asking.
 */
public class QiyuUtil {
    private static final String CHAT_PAGE_URL = "https://service.example/chat";

    /**
     * Opens the chat. When the profile cannot be fetched the chat opens without it.
     */
    public static void openCustomerService(final Activity activity) {
        DataManager.getInstance().getQiyuData().subscribe(new RemoteDataObserver<QiyuData>(null) {
            @Override
            public void onNext(QiyuData data) {
                Skip.startWeb(activity, 0, Uri.parse(CHAT_PAGE_URL).buildUpon()
                        .appendQueryParameter("uid", data.getUserIdMask())
                        .appendQueryParameter("userInfo", data.getUserInfo())
                        .build().toString());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Skip.startWeb(activity, 0, CHAT_PAGE_URL);
            }
        });
    }
}
