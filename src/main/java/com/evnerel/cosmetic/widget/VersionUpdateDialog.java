/*
 * Shows an update prompt whose button binds to DownloadService and, once connected, asks the
 * returned binder to download the APK at the given URL into Config.cosmeticApkPath. The dialog
 * ignores back presses and outside touches, so when isForced is true the later option is hidden
 * and no control here closes it.
 */
package com.evnerel.cosmetic.widget;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;

import com.evnerel.cosmetic.Config;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.data.entity.UpdateAppBean;
import com.evnerel.cosmetic.utils.ScreenUtils;
import com.evnerel.cosmetic.utils.update.DownloadService;

public class VersionUpdateDialog extends Dialog {
  public VersionUpdateDialog(@NonNull Context context, final String apkUrl, boolean isForced) {
    super(context, R.style.DialogNoTitle);
    setContentView(R.layout.dialog_update_app);
    findViewById(R.id.iv_update_btn)
        .setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            startDownload(apkUrl);
            // The button is disabled after the first click so further taps do not bind and
            // download again.
            findViewById(R.id.iv_update_btn).setEnabled(false); //设置按钮不可用
          }
        });
    if (isForced) {
      findViewById(R.id.tv_update_later).setVisibility(View.GONE);
    } else {
      findViewById(R.id.tv_update_later).setVisibility(View.VISIBLE);
      findViewById(R.id.tv_update_later).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          VersionUpdateDialog.this.dismiss();
        }
      });
    }
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    // Integer division runs first: a 1080 px screen gives 1080 / 5 * 4 = 864 px.
    layoutParams.width = ScreenUtils.getScreenWidth() / 5 * 4;
    getWindow().setAttributes(layoutParams);

    setCanceledOnTouchOutside(false);
    setCancelable(false);
  }


  /**
   * 利用Service启动下载任务
   **/
  private void startDownload(String apkUrl) {
    // A new bean is built for each click; it is final so the connection callback can read it.
    final UpdateAppBean up = new UpdateAppBean();
    up.setApkFileUrl(apkUrl);
    up.setTargetPath(Config.cosmeticApkPath);
    // Binds through the application context rather than the dialog's own context.
    DownloadService.bindDownloadService(getContext().getApplicationContext(),
        new ServiceConnection() {
          @Override
          public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast expects the service to return a DownloadBinder; the download starts only
            // after the connection is made.
            DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
            //开始下载
            binder.download(up);
          }

          @Override
          public void onServiceDisconnected(ComponentName name) {
          }
        });
  }
}
