/*
 * Bottom sheet that shares one web page to one of two targets through ShareUtils.shareWebPage,
 * copies its link to the clipboard, or just closes. Callers set url, title, description and an
 * image first. The image comes either as a ready Bitmap through setImage or by URL through
 * loadThumbnail, which fetches it with Glide, shrinks the encoded bytes and stores them when they
 * arrive. Every tap reads those fields at that moment and then dismisses. Dismissing also disposes
 * an unfinished thumbnail load so no late result is stored.
 */
package com.evnerel.cosmetic.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.cosmetic.App;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.utils.ShareUtils;
import com.evnerel.cosmetic.utils.SingleToast;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

public class ShareSheetDialog extends BottomSheetDialog implements DialogInterface.OnShowListener, View.OnClickListener {

    /**
     * Share content read by onClick when an option is tapped; the setters must run before the user
     * picks one.
     */
    private String url = "";
    private String mTitle = "";
    private String description = "";
    /**
     * Encoded thumbnail handed to shareWebPage; it is null until setImage or a completed
     * loadThumbnail fills it, and is passed as null otherwise.
     */
    private byte[] imageBytes;
    /**
     * Thumbnail load in progress, disposed in dismiss.
     */
    private Disposable shareSubscription;

    public ShareSheetDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_share);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnShowListener(this);
        Objects.<View>requireNonNull(findViewById(R.id.ll_share_wechat_session)).setOnClickListener(this);
        Objects.<View>requireNonNull(findViewById(R.id.ll_share_wechat_timeline)).setOnClickListener(this);
        Objects.<View>requireNonNull(findViewById(R.id.ll_share_copy_link)).setOnClickListener(this);
        Objects.<View>requireNonNull(findViewById(R.id.tv_share_cancel)).setOnClickListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        BottomSheetDialog sheetDialog = (BottomSheetDialog) dialog;
        final FrameLayout bottomSheet = sheetDialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            // Posted so the expand runs on a later turn of the UI message queue, after showing has
            // finished, opening the sheet at full height.
            bottomSheet.post(new Runnable() {
                @Override
                public void run() {
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every exit, including each option in onClick, goes through here, so any pending
        // thumbnail load is cancelled once the sheet closes.
        if (shareSubscription != null && !shareSubscription.isDisposed()) {
            shareSubscription.dispose();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_share_wechat_session:
                // 0: 微信会话
                ShareUtils.shareWebPage(getContext(), url, mTitle, description, imageBytes, 0);
                ShareSheetDialog.this.dismiss();
                break;
            case R.id.ll_share_wechat_timeline:
                // 1: 微信朋友圈
                ShareUtils.shareWebPage(getContext(), url, mTitle, description, imageBytes, 1);
                ShareSheetDialog.this.dismiss();
                break;
            case R.id.ll_share_copy_link:
                // The clipboard comes from the application context rather than the dialog's. A
                // null service skips the copy, while the toast and dismiss still follow.
                ClipboardManager cmb = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("UrlShare", url);
                if (cmb != null) {
                    cmb.setPrimaryClip(mClipData);
                }
                SingleToast.showToast(R.string.share_copy_link_success);
                ShareSheetDialog.this.dismiss();
                break;
            case R.id.tv_share_cancel:
                ShareSheetDialog.this.dismiss();
                break;
        }
    }

    /**
     * 设置分享链接地址
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 设置分享标题
     */
    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     * 设置分享描述
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 加载分享缩略图
     */
    public void loadThumbnail(final Context context, final String url) {
        shareSubscription = Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(ObservableEmitter<byte[]> emitter) {
                try {
                    // Glide's submit().get() blocks the thread running subscribe until the bitmap
                    // is ready or the load fails.
                    Bitmap bitmap = Glide.with(context)
                            .asBitmap()
                            .load(url)
                            .apply(new RequestOptions().override(160))
                            .submit()
                            .get();
                    // Skips emitting if dismiss has already disposed the load, so no bytes are
                    // stored late.
                    if (!shareSubscription.isDisposed()) {
                        emitter.onNext(compressImage(bitmap));
                    }
                } catch (InterruptedException | ExecutionException e) {
                    // Both a failed load and an interrupted wait reach the error consumer, which
                    // ignores them and leaves imageBytes unchanged.
                    if (!shareSubscription.isDisposed()) {
                        emitter.onError(e);
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<byte[]>() {
                    @Override
                    public void accept(byte[] bytes) {
                        setImageBytes(bytes);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {

                    }
                });
    }

    /**
     * 设置分享图片资源
     */
    public void setImageBytes(byte[] imageBytes) {
        this.imageBytes = imageBytes;
    }

    /**
     * 设置图片资源
     */
    public void setImage(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Encodes at quality 100 with no size limit, unlike compressImage, and then recycles the
        // bitmap, so the caller must not use it afterwards.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        bitmap.recycle();
        byte[] data = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setImageBytes(data);
    }

    /**
     * 压缩图片
     */
    private byte[] compressImage(Bitmap bitmap) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // The quality hint steps down from 100 by 10 while the bytes exceed 64 KB (65536). That
        // allows at most nine re-encodings (90, 80 and so on down to 10), after which the last
        // result is kept whatever its size.
        int options = 100;
        //100表示不压缩
        bitmap.compress(Bitmap.CompressFormat.PNG, options, os);
        //大于64K时逐步降低质量重新压缩，质量最低到10
        while (os.toByteArray().length > 64 * 1024 && options > 10) {
            //降低质量并重置byteArrayOutputStream
            options -= 10;
            os.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, os);
        }
        // The bitmap is recycled once its bytes are taken, so callers must not reuse it.
        bitmap.recycle();
        byte[] tmpData = os.toByteArray();
        try {
            // The try is needed only because close() declares IOException; the bytes were already
            // copied out above.
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmpData;
    }
}
