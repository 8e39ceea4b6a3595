/*
 * Compares the installed versionName with the server's appVersion and asks the view for an update
 * dialog when the server's is newer. It also sets ChannelUtils.auditMode, then calls
 * onVersionChecked. Parsing failures are caught inside the handler. Request errors are ignored,
 * and onVersionChecked is then never called.
 */
package com.evnerel.cosmetic.feature.update;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evnerel.base.BaseFragmentPresenter;
import com.evnerel.cosmetic.App;
import com.evnerel.cosmetic.data.DataManager;
import com.evnerel.cosmetic.data.entity.VersionBean;
import com.evnerel.cosmetic.data.remote.RemoteDataObserver;
import com.evnerel.cosmetic.utils.ChannelUtils;

import io.reactivex.disposables.Disposable;

public class VersionUpdatePresenter extends BaseFragmentPresenter<VersionUpdateContract.View> implements VersionUpdateContract.Presenter {

    public VersionUpdatePresenter(VersionUpdateContract.View lifeCycle) {
        super(lifeCycle);
    }

    public void checkVersion() {
        DataManager.getInstance().checkAppVersion()
                .subscribe(new RemoteDataObserver(view) {
                    @Override
                    public void onNext(Object o) {
                        handleVersion((VersionBean) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        VersionUpdatePresenter.this.addDisposable(d);
                    }

                    public void handleVersion(VersionBean versionBean) {
                        PackageManager manager = App.getInstance().getPackageManager();
                        try {
                            String packageName = App.getInstance().getPackageName();
                            PackageInfo info = manager.getPackageInfo(packageName, 0);
                            //当前
                            String versionName = info.versionName.toUpperCase().replace("V", "").replace(".", "");
                            int currentVersion = Integer.parseInt(versionName);
                            //最新版
                            String serviceVersionName = versionBean.getAppVersion().toUpperCase().replace("V", "").replace(".", "");
                            int serviceVersion = Integer.parseInt(serviceVersionName);

                            if (compareVersion(versionBean.getAppVersion(), info.versionName) > 0) {
                                // A forceUpdating value of 1 marks a forced update.
                                boolean isFoolUpdate = versionBean.getForceUpdating() == 1;
                                VersionUpdatePresenter.this.view.showUpdateDialog(versionBean.getDownloadUrl(), isFoolUpdate);
                            }
                            // True only when audit is not 1, the channel is "tencent" and both
                            // flattened versions match, for example "v2.1.0" and "2.1.0" both
                            // giving 210.
                            ChannelUtils.auditMode = versionBean.getAudit() != 1 && ChannelUtils.getChannel().equals("tencent") && serviceVersion == currentVersion;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Outside the try, so a successful response always reaches the view even
                        // if parsing threw.
                        VersionUpdatePresenter.this.view.onVersionChecked();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }

    /**
     * Compares segment by segment after removing V or v, treating missing segments as 0. Examples:
     * "1.10" vs "2.0" gives -1 from the first segment, and "1.2" vs "1.2.0" gives 0. A non-numeric
     * segment throws NumberFormatException, which the caller catches.
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.toUpperCase().replace("V", "").split("\\.");
        String[] y = b.toUpperCase().replace("V", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
