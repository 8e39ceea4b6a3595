/*
 * Hosts a web page given by the "zhimaUrl" extra and steers each navigation. URLs containing
 * "save_img" are saved as images, URLs with a listed app scheme are handed to other apps, and a
 * callback URL sets the result code returned to the caller. Every other URL loads in the same
 * WebView. initView calls initModel itself so the toolbar exists before its title is changed. Back
 * presses from the system or from the toolbar step back through web history before leaving the
 * screen.
 */
package com.evnerel.cosmetic.feature.mine.auth.gbx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.photopicker.utils.PermissionsUtils;
import com.evnerel.base.models.toolbar.ActivityToolbar;
import com.evnerel.base.models.toolbar.ImgItem;
import com.evnerel.base.models.toolbar.TextItem;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.utils.SingleToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AuthGxbActivity extends AppBaseActivity {

    /**
     * URL prefixes launched as external intents instead of loaded in the WebView; matching uses a
     * case-sensitive startsWith.
     */
    public static final String[] whiteList = {"taobao://", "alipayqr://", "alipays://", "wechat://",
            "weixin://", "mqq://", "mqqwpa://", "openApp.jdMobile://"};
    private ActivityToolbar toolbar;
    private WebView web;




    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_zhima;
    }

    @Override
    protected void initView(View view) {
        initModel();
        String url = getIntent().getStringExtra("zhimaUrl");
        int title = getIntent().getIntExtra("title", 0);
        // Only the value 152 swaps the toolbar title; any other value keeps the title set in
        // initModel.
        if (title == 152) {
            toolbar.setTitle(R.string.mine_auth_huabei);
        }

        web = findViewById(R.id.webview);
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Checked before the scheme list, so a save_img URL that also starts with a listed
                // prefix is saved, not launched.
                if (url.contains("save_img")) {
                    saveImageToGallery(AuthGxbActivity.this, url);
                    return true;
                }

                for (String whiteItem : whiteList) {
                    if (url.startsWith(whiteItem)) {
                        try {
                            // Clearing the component and selector and adding BROWSABLE means the
                            // parsed intent resolves by its action and data, not by any explicit
                            // component named in the URL.
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.addCategory("android.intent.category.BROWSABLE");
                            intent.setComponent(null);
                            intent.setSelector(null);
                            startActivity(intent);
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // A success callback sets 200 and finishes; returning false lets the WebView
                // continue the load while the screen closes. Any other callback records 202 but
                // keeps browsing, so a later success still replaces it.
                if (url.contains("rc/api/v1/gxb/cbUrl?uid=")) {
                    if (url.contains("success=1")) {
                        setResult(200);
                        finish();
                        return false;
                    } else {
                        setResult(202);
                    }
                }


                // Every URL not handled above is loaded explicitly, and returning true tells the
                // WebView this method handled it.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }
        });
        web.loadUrl(url);
        // Checked once up front; saveImageToGallery checks again and shows a toast when the check
        // returns false.
        PermissionsUtils.checkSavePermission(this);
    }

    @Override
    public void onBackPressed() {
        // Walks back through page history first, so the activity only closes once the WebView has
        // no earlier page.
        if (web != null && web.canGoBack()) {
            web.goBack();
            return;
        }
        super.onBackPressed();
    }

    private void initModel() {
        // The toolbar gets a text title and a back image wired to onBackPressed, so the toolbar
        // arrow follows the same history-first rule; the third slot is passed as null.
        toolbar = ToolbarBuilder.create(this)
                .setItems(
                        new TextItem(R.string.mine_auth_zhima),
                        new ImgItem(R.drawable.iv_back, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onBackPressed();
                            }
                        }),
                        null
                )
                .build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the WebView with the activity; the null check covers a destroy that happens
        // before initView ran.
        if (web != null) web.destroy();
    }

    /**
     * 保存图片到本地并通知系统刷新
     */
    public void saveImageToGallery(Activity activity, String path) {
        // Without the permission, a toast is shown and nothing is decoded or written.
        if (!PermissionsUtils.checkSavePermission(this)) {
            SingleToast.showToast("还未获取权限");
            return;
        }

        // decodeFile returns null for an unreadable path, in which case nothing is saved.
        Bitmap decodeFile = BitmapFactory.decodeFile(path);
        if (decodeFile == null) {
            return;
        }
        // Images go into an "evnerel" folder at the external storage root. mkdir creates only that
        // last level.
        File appDir = new File(Environment.getExternalStorageDirectory(), "evnerel");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Files are named by the current millisecond, so two saves in the same millisecond would
        // share a name.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            // JPEG at quality 100. Write failures are only printed, and the code still goes on to
            // register and broadcast the file.
            decodeFile.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 通知图库更新
        try {
            // Inserts the file into the media store under fileName and with no description; a
            // missing file is printed and skipped.
            MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getPath())));
    }

}
