/*
 * Turns a single image from the camera or a photo picker into a JPEG byte array for a listener,
 * optionally cropping and compressing it first. Callers set options through chained setters that
 * write into one shared Builder, start the camera with takePhoto, and pass every activity result
 * to handleActivityResult. That method routes by request code: a camera or picker image either
 * starts a crop, whose output path is kept in pendingPath for the later crop result, or goes
 * straight to encoding. Encoding runs either directly through bitmapToBytes or asynchronously
 * through compressAndNotify. Both end in notifyResult, which calls the listener and, when cropping
 * is on, deletes the crop file.
 */
package com.evnerel.cosmetic.utils.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.photopicker.utils.ImageCaptureManager;
import com.evnerel.base.utils.PermissionsUtils;
import com.evnerel.cosmetic.utils.imagecompress.Luban;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * <pre>
 *     desc   : 处理多种途径获取的图片
 * </pre>
 */
public class ImageReceiveUtil {

    /**
     * Paths of the image now being handled. handleActivityResult clears it at the start, and every
     * add follows a clear, so it holds at most one entry. getPathList returns this same list
     * object.
     */
    List<String> pathList = new ArrayList<>();
    /**
     * Each delivery path checks this for null before reporting, so without a listener images are
     * still processed but no result is reported.
     */
    onImageReceiveListener listener;
    /**
     * Created lazily by takePhoto or handleActivityResult. The camera branch reads the photo path
     * from it.
     */
    private ImageCaptureManager captureManager;
    /**
     * Written by the setters and read by handleActivityResult, compressAndNotify and notifyResult.
     */
    private Builder config = new Builder();
    private ImageFactory imageFactory = new ImageFactory();
    /**
     * Output path of a crop in progress. It is set just before startCrop, then read by the
     * request-code 300 branch and by notifyResult, which deletes that file.
     */
    private String pendingPath;

    public ImageReceiveUtil setListener(onImageReceiveListener listener) {
        this.listener = listener;
        return this;
    }

    public ImageReceiveUtil setCompress(boolean status) {
        config.compress = status;
        return this;
    }

    public ImageReceiveUtil setCrop(Boolean status) {
        config.crop = status;
        return this;
    }

    /**
     * The aspect ratio and the output width and height reach the crop through the config passed to
     * startCrop.
     */
    public ImageReceiveUtil setAspectX(int aspectX) {
        this.config.aspectX = aspectX;
        return this;
    }

    public ImageReceiveUtil setAspectY(int aspectY) {
        this.config.aspectY = aspectY;
        return this;
    }

    public ImageReceiveUtil setWidth(int width) {
        this.config.width = width;
        return this;
    }

    public ImageReceiveUtil setHeight(int height) {
        this.config.height = height;
        return this;
    }

    public List<String> getPathList() {
        return pathList;
    }

    /**
     * 拍照
     */
    public void takePhoto(AppCompatActivity activity) {
        // Both permission checks must pass; otherwise the method returns without launching the
        // camera.
        if (!PermissionsUtils.checkCameraPermission(activity)) {
            return;
        }
        if (!PermissionsUtils.checkStoragePermission(activity)) {
            return;
        }
        if (captureManager == null) {
            captureManager = new ImageCaptureManager(activity);
        }

        try {
            // handleActivityResult treats request code 200 as a camera result. An IOException
            // while building the intent is printed, and no camera is started.
            activity.startActivityForResult(captureManager.dispatchTakePictureIntent(), 200);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 外部图片处理
     * 需在外部页面Result 调用
     */
    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Clearing first means an unmatched request code, a cancelled activity or an unusable pick
        // leaves the list empty.
        pathList.clear();

        // Both directories are created on every call before any branch runs, and pendingPath is
        // built inside cacheDir.
        File rootDir = new File(config.rootDir);
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }

        File cacheDir = new File(config.cacheDir);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }


        // 拍照后
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            if (captureManager == null) {
                captureManager = new ImageCaptureManager(activity);
            }

            String path = captureManager.getCurrentPhotoPath();

            // 图片有旋转角度时重新生成图片
            if (imageFactory.getRotationDegree(path) != 0) {
                imageFactory.saveToAlbum(activity, path, "");
            }

            // The media scanner broadcast tells the system about the new photo file.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The media scanner only accepts file URIs.
            Uri contentUri = Uri.fromFile(new File(path));
            intent.setData(contentUri);
            activity.sendBroadcast(intent);

            if (config.crop) {
                // After this, pathList holds the crop target named from the current time, not the
                // source photo.
                pendingPath = config.cacheDir + "acmepic" + new DateFormat().format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                pathList.clear();
                pathList.add(pendingPath);
                imageFactory.startCrop(activity, path, pendingPath, config);
            } else {
                // 是否压缩
                if (config.compress) {
                    pathList.clear();
                    pathList.add(path);
                    if (listener != null) {
                        listener.onCompressStart();
                    }
                    compressAndNotify(activity, imageFactory, path);
                } else {
                    pathList.clear();
                    pathList.add(path);
                    // Without compression, the photo is decoded and re-encoded at JPEG quality 100
                    // on the calling thread.
                    List<byte[]> bytes = bitmapToBytes(imageFactory.getBitmap(path));
                    if (listener != null) {
                        notifyResult(bytes);
                    }
                }
            }
        }

        // 裁剪后
        else if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
            // Missing intent data or no recorded crop target ends with an empty pathList and no
            // callback.
            if (data == null || TextUtils.isEmpty(pendingPath)) {
                pathList.clear();
            } else {
                pathList.clear();
                pathList.add(pendingPath);
                // Unlike the camera branch, compression here happens only when a listener is set.
                if (config.compress && listener != null) {
                    listener.onCompressStart();
                    compressAndNotify(activity, imageFactory, pendingPath);
                } else if (listener != null) {
                    List<byte[]> bytes = bitmapToBytes(imageFactory.getBitmap(pendingPath));
                    notifyResult(bytes);
                }
            }
        }


        // 单选成功
        if (requestCode == 233 && data != null) {
            ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // Only a selection of exactly one photo is processed; any other count leaves pathList
            // empty.
            if (selectedPhotos.size() == 1) {
                String path = selectedPhotos.get(0);

                pathList.clear();
                pathList.add(path);

                // 图片有旋转角度时重新生成图片
                if (imageFactory.getRotationDegree(path) != 0) {
                    imageFactory.saveToAlbum(activity, path, "");
                }

                if (config.crop) {
                    pendingPath = config.cacheDir + "acmepic" + new DateFormat().format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                    pathList.clear();
                    pathList.add(pendingPath);
                    imageFactory.startCrop(activity, path, pendingPath, config);
                } else {
                    if (config.compress && listener != null) {
                        listener.onCompressStart();
                        compressAndNotify(activity, imageFactory, path);
                    } else if (listener != null) {
                        List<byte[]> bytes = bitmapToBytes(imageFactory.getBitmap(path));
                        notifyResult(bytes);
                    }
                }
            }
        }
    }

    /**
     * onResult receives config.resultCode (default -1) with the bytes. When cropping is on, the
     * crop output at pendingPath is deleted after the listener returns.
     */
    final void notifyResult(List<byte[]> bytes) {
        listener.onResult(config.resultCode, bytes);
        if (config.crop) {
            File file = new File(pendingPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    private void compressAndNotify(Context context, ImageFactory imageFactory, String path) {
        // Each limit left at -1 in config is skipped, so only explicitly set limits reach Luban.
        Luban luban = Luban.compress(context, new File(path));
        if (config.maxSize != -1) {
            luban.setMaxSize(config.maxSize);
        }

        if (config.maxWidth != -1) {
            luban.setMaxWidth(config.maxWidth);
        }

        if (config.maxHeight != -1) {
            luban.setMaxHeight(config.maxHeight);
        }

        // The compressed file is decoded and re-encoded into a JPEG byte list inside flatMap, then
        // delivered on the main thread. An empty list, meaning the file could not be decoded,
        // clears pathList without calling the listener.
        luban.putGear(config.strategy)
                .asObservable()
                .flatMap(new Function<File, ObservableSource<List<byte[]>>>() {
                    @Override
                    public ObservableSource<List<byte[]>> apply(File file) {
                        return Observable.fromArray(bitmapToBytes(imageFactory.getBitmap(file.getPath())));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<byte[]>>() {
                    @Override
                    public void accept(List<byte[]> bytes) {
                        if (listener != null) {
                            if (bytes == null || bytes.size() == 0) {
                                pathList.clear();
                            } else {
                                notifyResult(bytes);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // On error, the trace is printed and pathList cleared; the listener gets no
                    // onResult after its onCompressStart.
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        pathList.clear();
                    }
                });
    }

    /**
     * A null bitmap gives an empty list, which the uncompressed paths still pass on to onResult.
     */
    private static List<byte[]> bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return new ArrayList<>();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);//压缩格式为jpg,质量为100%
        byte[] bytes = out.toByteArray();//转为byte数组
        List<byte[]> list = new ArrayList<>();
        list.add(bytes);
        return list;
    }

    public interface onImageReceiveListener {
        void onResult(int resultCode, List<byte[]> bytes);

        void onCompressStart();
    }


    /**
     * A marker annotation with no members, kept only in source and allowed only on parameters, so
     * nothing reads it at runtime.
     */
    @Documented
    @Inherited
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER})
    @interface GEAR {
    }

    /**
     * Defaults: crop and compress on, strategy 3, and 1:1 aspect with 150×150 output. A value of
     * -1 means no limit for max size, width and height, as compressAndNotify tests. Both
     * directories sit under the external storage root.
     */
    protected static class Builder {
        boolean crop = true; // 默认裁剪
        boolean compress = true;

        int strategy = 3;

        int maxWidth = -1;
        int maxHeight = -1;
        int maxSize = -1;

        int aspectX = 1;
        int aspectY = 1;

        int width = 150;
        int height = 150;

        String rootDir = Environment.getExternalStorageDirectory() + "/" + "acmeco" + "/";
        String cacheDir = Environment.getExternalStorageDirectory() + "/" + "acmeco" + "/" + "cache" + "/";

        int resultCode = -1;

        public Builder() {
        }
    }

    /**
     * Emits one list of byte arrays for a list of files. bitmapsToBytes drops bitmaps that fail to
     * decode, so the output can be shorter than the input and positions can shift.
     */
    static class FilesToBytes implements Function<List<File>, ObservableSource<List<byte[]>>> {
        ImageFactory imageFactory;

        FilesToBytes(ImageFactory imageFactory) {
            this.imageFactory = imageFactory;
        }

        public ObservableSource<List<byte[]>> apply(List<File> fileList) {
            ArrayList<Bitmap> bitmaps = new ArrayList();
            for (File file : fileList) {
                bitmaps.add(this.imageFactory.getBitmap(file.getPath()));
            }
            return Observable.fromArray(ImageUtils.bitmapsToBytes(bitmaps));
        }
    }
}
