package com.evnerel.cosmetic.utils.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.evnerel.cosmetic.data.entity.UpdateAppBean;
import com.evnerel.cosmetic.utils.SingleToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the new version's APK to the given file in the background and then opens the system
 * installer on it.
 */
public class DownloadService extends Service {
    private static final String TEXT_FAILED = "下载失败，请稍后重试";

    private final DownloadBinder binder = new DownloadBinder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();
    private boolean downloading;

    public static void bindDownloadService(Context context, ServiceConnection connection) {
        context.bindService(new Intent(context, DownloadService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class DownloadBinder extends Binder {

        /**
         * Starts the download unless one is already running.
         */
        public void download(final UpdateAppBean update) {
            if (downloading) return;
            downloading = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File apk = new File(update.getTargetPath());
                    boolean saved = save(update.getApkFileUrl(), apk);
                    downloading = false;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (saved) {
                                install(apk);
                            } else {
                                SingleToast.showToast(TEXT_FAILED);
                            }
                        }
                    });
                }
            }, "apk-download").start();
        }
    }

    private boolean save(String url, File target) {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) return false;
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) return false;
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (IOException | IllegalArgumentException e) {
            // IllegalArgumentException: a malformed download url.
            return false;
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Files are shared through the app's FileProvider from Android 7 on.
            uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
