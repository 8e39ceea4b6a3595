package com.evnerel.cosmetic.utils;

import com.evnerel.cosmetic.ConfigProvider;
import com.evnerel.cosmetic.data.CoreData;
import com.evnerel.cosmetic.data.entity.OssUploadBean;
import com.evnerel.cosmetic.data.remote.converter.ApiException;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stores pictures in the shop server's picture storage: the picture's bytes are the body of
 * POST os/storage/ossUpload?type=..., and the reply's data carries the stored picture's url.
 */
public class OssUpload {
    private static final MediaType IMAGE = MediaType.parse("image/jpeg");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Uploads the picture file when subscribed (on the caller's thread); the result's id is the
     * given position, so results can be matched to their pictures.
     */
    public static Observable<OssUploadBean> upload(final String path, final int position) {
        return Observable.fromCallable(new Callable<OssUploadBean>() {
            @Override
            public OssUploadBean call() throws IOException {
                return send(readFile(path), "picture", position);
            }
        });
    }

    /**
     * Uploads the avatar picture in the background and calls back on the main thread.
     */
    public static void upload(final byte[] data, final OssCallback callback) {
        Observable.fromCallable(new Callable<OssUploadBean>() {
            @Override
            public OssUploadBean call() throws IOException {
                return send(data, "avatar", 0);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OssUploadBean>() {
                    @Override
                    public void accept(OssUploadBean bean) {
                        callback.onUploadSuccess(bean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        callback.onUploadError(throwable instanceof Exception ? throwable : new Exception(throwable));
                    }
                });
    }

    private static OssUploadBean send(byte[] data, String type, int position) throws IOException {
        String token = CoreData.getPreference("token");
        Request.Builder request = new Request.Builder()
                .url(ConfigProvider.getBaseUrl() + "os/storage/ossUpload?type=" + type)
                .post(RequestBody.create(IMAGE, data))
                .header("Accept", "application/json");
        if (token != null) request.header("X-Shop-Token", token);
        JsonObject reply;
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            if (response.body() == null) throw new IOException("Empty reply, HTTP " + response.code());
            reply = new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
        int code = reply.get("code").getAsInt();
        if (code != 0) {
            JsonElement message = reply.get("message");
            throw new ApiException(code, message == null || message.isJsonNull() ? null : message.getAsString());
        }
        OssUploadBean.DataBean dataBean = new OssUploadBean.DataBean();
        dataBean.setId(position);
        dataBean.setUrl(reply.getAsJsonObject("data").get("url").getAsString());
        OssUploadBean bean = new OssUploadBean();
        bean.setData(dataBean);
        return bean;
    }

    private static byte[] readFile(String path) throws IOException {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
        }
        return data;
    }
}
