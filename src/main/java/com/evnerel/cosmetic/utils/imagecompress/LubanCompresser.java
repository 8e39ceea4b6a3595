/*
 * Shrinks one image file off the main thread and writes the result as a new file in
 * builder.targetDir. compress wraps compressByMode in an Observable that runs on the computation
 * scheduler and emits on the main thread. builder.strategy picks scale, ratio or size sizing, and
 * each derives a target width, height and kilobyte cap. compressToFile then decodes at a
 * power-of-two sample size, rotates by the EXIF angle and passes the bitmap to saveBitmap, which
 * lowers encoder quality until the cap is met. The encoding buffer is a field shared by every call
 * on one instance.
 */
package com.evnerel.cosmetic.utils.imagecompress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * <pre>
 *     desc   : 图片压缩核心
 * </pre>
 */
class LubanCompresser {
    /**
     * Builder fields are read at compression time, so later changes to the builder affect later
     * compressions.
     */
    final LubanBuilder builder;

    /**
     * Created on the first save with a capacity of width×height bytes, then reset and reused.
     * Because every call shares it, two saves on one instance must not overlap.
     */
    private ByteArrayOutputStream outputStream;

    LubanCompresser(LubanBuilder builder) {
        this.builder = builder;
    }

    /**
     * Nothing runs until subscription. An IOException from the chosen mode reaches subscribers as
     * onError.
     */
    Observable<File> compress(final File file) {
        return Observable
                .fromCallable(new Callable<File>() {
                    public File compressFile() throws IOException {
                        return compressByMode(builder.strategy, file);
                    }

                    @Override
                    public File call() throws IOException {
                        return compressFile();
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Strategy 1 is scale, 3 is ratio and 4 is size. Any other value, 2 included, returns the
     * input file unchanged and writes no new file.
     */
    private File compressByMode(int mode, File file) throws IOException {
        switch (mode) {
            case 1:
                return compressByScale(file);
            case 3:
                return compressByRatio(file);
            case 4:
                return compressBySize(file);
            default:
                return file;
        }
    }

    private File compressByRatio(@NonNull File file) throws IOException {
        String thumb = createOutputPath();
        String filePath = file.getAbsolutePath();

        int rotation = readRotation(filePath);
        int[] imgSize = getImageSize(filePath);
        boolean flag = false;

        int thumbWidth = imgSize[0];
        int thumbHeight = getImageSize(filePath)[1];

        // flag marks landscape, so the short/long swap below can be undone when dimensions are
        // passed on at the end.
        if (thumbWidth > thumbHeight) {
            flag = true;
        }

        // Odd sides are rounded up to even; for example, 3001×4000 becomes 3002×4000.
        if (thumbWidth % 2 == 1) {
            thumbWidth++;
        }
        if (thumbHeight % 2 == 1) {
            thumbHeight++;
        }

        // 短边与长边
        int width = thumbWidth > thumbHeight ? thumbHeight : thumbWidth;
        int height = thumbWidth > thumbHeight ? thumbWidth : thumbHeight;

        double maxSize;
        double scale = width / (double) height;
        // Ratios above 0.5625 fall into four bands by long side, and caps below each band's floor
        // are raised to it. For example, a 3000×4000 photo has scale 0.75 and long side 4000, so
        // it is halved to 1500×2000 with a cap of 1500·2000/2495²·300 ≈ 144.6, stored as 144 KB.
        if (scale <= 1 && scale > 0.5625) {
            if (height < 1664) {
                // For a long side below 1664, a file under 150 KB is returned untouched; otherwise
                // full size is kept with a cap of area/1664²·150 KB, at least 60.
                if (file.length() / 1024 < 150) {
                    return file;
                }
                thumbWidth = width;
                thumbHeight = height;
                maxSize = width * height / Math.pow(1664, 2) * 150;
                if (maxSize < 60) {
                    maxSize = 60;
                }
            } else if (height < 4990) {
                thumbWidth = width / 2;
                thumbHeight = height / 2;
                maxSize = thumbWidth * thumbHeight / Math.pow(2495, 2) * 300;
                if (maxSize < 60) {
                    maxSize = 60;
                }
            } else if (height < 10240) {
                thumbWidth = width / 4;
                thumbHeight = height / 4;
                maxSize = thumbWidth * thumbHeight / Math.pow(2560, 2) * 300;
                if (maxSize < 100) {
                    maxSize = 100;
                }
            } else {
                // For long sides of 10240 or more, the divisor is the long side over 1280; for
                // example, 12800 gives 10.
                int multiple = height / 1280 == 0 ? 1 : height / 1280;
                thumbWidth = width / multiple;
                thumbHeight = height / multiple;
                maxSize = thumbWidth * thumbHeight / Math.pow(2560, 2) * 300;
                if (maxSize < 100) {
                    maxSize = 100;
                }
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            if (height < 1280 && file.length() / 1024 < 200) {
                return file;
            }

            int multiple = height / 1280 == 0 ? 1 : height / 1280;
            thumbWidth = width / multiple;
            thumbHeight = height / multiple;
            maxSize = thumbWidth * thumbHeight / (1440.0 * 2560.0) * 400;
            if (maxSize < 100) {
                maxSize = 100;
            }
        } else {
            // For ratios of 0.5 and below, longSide is 1280/scale, so multiple equals ceil(short
            // side/1280). For example, 1000×3000 gives longSide 3840, multiple 1 and a cap of
            // 500·3,000,000/(3840·1280) ≈ 305 KB.
            double longSide = 1280.0 / scale;
            int multiple = (int) Math.ceil(height / longSide);
            thumbWidth = width / multiple;
            thumbHeight = height / multiple;
            maxSize = 500 * (thumbWidth * thumbHeight / (longSide * 1280.0));
            if (maxSize < 100) {
                maxSize = 100;
            }
        }

        // For landscape images the long side goes back into the width argument. The cap is
        // truncated to whole kilobytes.
        return compressToFile(filePath, thumb, flag ? thumbHeight : thumbWidth, flag ? thumbWidth : thumbHeight, rotation, (long) maxSize);
    }

    private File compressByScale(@NonNull File file) throws IOException {
        String thumb = createOutputPath();
        String filePath = file.getAbsolutePath();

        int thumbWidth;
        int thumbHeight;
        // The starting cap is one fifth of the file size in KB; only the near-square branches
        // replace it with 60.
        long maxSize = file.length() / 1024 / 5;

        int rotation = readRotation(filePath);
        int[] imgSize = getImageSize(filePath);

        int width = imgSize[0];
        int height = imgSize[1];

        // For portrait, near-square images (ratio above 0.5625) get width capped at 1280 and
        // height scaled to match, e.g. 3000×4000 becomes 1280×1706 with a 60 KB cap. Narrower
        // images cap the height at 720, e.g. 1000×2000 becomes 360×720. Landscape mirrors this
        // below.
        if (height >= width) {
            double scale = (double) imgSize[0] / (double) imgSize[1];
            if (scale <= 1 && scale > 0.5625) {
                thumbWidth = imgSize[0] > 1280 ? 1280 : imgSize[0];
                thumbHeight = (thumbWidth * imgSize[1]) / imgSize[0];
                maxSize = 60;
            } else if (scale <= 0.5625) {
                thumbHeight = imgSize[1] > 720 ? 720 : imgSize[1];
                thumbWidth = (thumbHeight * imgSize[0]) / imgSize[1];
            } else {
                thumbWidth = thumbHeight = 0;
                maxSize = 0;
            }
        } else {
            double scale = (double) imgSize[1] / (double) imgSize[0];
            if (scale <= 1 && scale > 0.5625) {
                thumbHeight = imgSize[1] > 1280 ? 1280 : imgSize[1];
                thumbWidth = (thumbHeight * imgSize[0]) / imgSize[1];
                maxSize = 60;
            } else if (scale <= 0.5625) {
                thumbWidth = imgSize[0] > 720 ? 720 : imgSize[0];
                thumbHeight = (thumbWidth * imgSize[1]) / imgSize[0];
            } else {
                thumbWidth = thumbHeight = 0;
                maxSize = 0;
            }
        }

        return compressToFile(filePath, thumb, thumbWidth, thumbHeight, rotation, maxSize);
    }

    private File compressBySize(@NonNull File file) throws IOException {
        String thumb = createOutputPath();
        String filePath = file.getAbsolutePath();

        int rotation = readRotation(filePath);
        // The KB cap is builder.maxSize when it is positive and below the file size in KB;
        // otherwise it is the file's own size in KB.
        long maxSize = (builder.maxSize > 0 && builder.maxSize < file.length() / 1024) ? builder.maxSize : file.length() / 1024;

        int[] imgSize = getImageSize(filePath);
        int width = imgSize[0];
        int height = imgSize[1];

        // Dividing both sides by the square root of the size ratio scales the pixel area by that
        // ratio. For example, a 4000 KB file with maxSize 1000 gives a factor of 2, so 4000×3000
        // becomes 2000×1500.
        if (builder.maxSize > 0 && builder.maxSize < file.length() / 1024f) {
            float scale = (float) Math.sqrt((file.length() / 1024f) / builder.maxSize);
            width /= scale;
            height /= scale;
        }

        if (builder.maxWidth > 0)
            width = Math.min(width, builder.maxWidth);
        if (builder.maxHeight > 0)
            height = Math.min(height, builder.maxHeight);

        // Taking the smaller of the two ratios keeps the original aspect ratio after the width and
        // height limits were applied separately.
        float scale = Math.min((float) width / imgSize[0], (float) height / imgSize[1]);
        int thumbWidth = (int) (imgSize[0] * scale);
        int thumbHeight = (int) (imgSize[1] * scale);

        // When the cap exceeds the file size and no dimension changed, the input file is returned
        // as is.
        if (builder.maxSize > file.length() / 1024f && scale == 1)
            return file;

        return compressToFile(filePath, thumb, thumbWidth, thumbHeight, rotation, maxSize);
    }

    /**
     * Names are Luban_ plus the current milliseconds, with .webp for WEBP and .jpg for any other
     * format.
     */
    private String createOutputPath() {
        StringBuilder cacheBuilder = new StringBuilder("Luban_" + System.currentTimeMillis());
        if (builder.format == Bitmap.CompressFormat.WEBP) {
            cacheBuilder.append(".webp");
        } else {
            cacheBuilder.append(".jpg");
        }

        return builder.targetDir.getAbsolutePath() + File.separator + cacheBuilder;
    }


    /**
     * 获取图片的大小
     *
     * @param absoluteImagePath 图片地址
     * @return int[]  [0]:bitmap宽度, [1]:bitmap高度
     */
    public static int[] getImageSize(String absoluteImagePath) {
        // Only the bounds are decoded, so no pixel memory is allocated.
        int[] result = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(absoluteImagePath, options);
        result[0] = options.outWidth;
        result[1] = options.outHeight;
        return result;
    }

    private Bitmap decodeSampled(String pathName, int width, int height) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        int sampleSize = 1;
        // The sample size doubles until both sides fit the target. For example, a 3000×4000 source
        // with a 1280×1706 target needs 4, since 2000 still exceeds 1706, and decodes to about
        // 750×1000.
        while (options.outHeight / sampleSize > height || options.outWidth / sampleSize > width) {
            sampleSize *= 2;
        }

        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * Only the three EXIF rotation orientations map to degrees; unreadable files and every other
     * orientation value give 0.
     */
    private int readRotation(String srcPath) {
        ExifInterface exif;
        try {
            exif = new ExifInterface(srcPath);
        } catch (IOException e) {
            return 0;
        }
        int result = 0;
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                result = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                result = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                result = 270;
                break;
        }
        return result;
    }

    /**
     * Decoding at the reduced size first keeps the rotation and encoding work small.
     */
    private File compressToFile(String srcPath, String targetPath, int thumbWidth, int thumbHeight, int rotation, long maxSize) throws IOException {
        Bitmap result = decodeSampled(srcPath, thumbWidth, thumbHeight);
        result = rotateBitmap(rotation, result);
        return saveBitmap(targetPath, result, maxSize);
    }

    /**
     * Bitmap.createBitmap applies the rotation matrix with filtering on and returns the rotated
     * bitmap.
     */
    private static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        //rotate image
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        //create a rotated bitmap
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private File saveBitmap(String filePath, Bitmap bitmap, long maxSize) throws IOException {
        File result = new File(filePath.substring(0, filePath.lastIndexOf("/")));

        // If the parent directory neither exists nor can be created, null is returned and nothing
        // is written.
        if (!(result.exists() || result.mkdirs())) return null;

        int options = 100;

        if (outputStream == null) {
            outputStream = new ByteArrayOutputStream(bitmap.getWidth() * bitmap.getHeight());
        } else {
            outputStream.reset();
        }
        bitmap.compress(builder.format, options, outputStream);
        // Quality steps down by 6 from 100 (94, 88, …) while the encoded size in whole KB exceeds
        // the cap. The loop stops at quality 4 at the latest, so the result can still exceed the
        // cap.
        while (outputStream.size() / 1024 > maxSize && options > 6) {
            outputStream.reset();
            options -= 6;
            bitmap.compress(builder.format, options, outputStream);
        }

        // The bitmap is recycled here, so callers must not use it after saveBitmap.
        bitmap.recycle();

        // The buffer is written to disk only after the final quality is chosen, and the stream is
        // closed even if the write fails.
        FileOutputStream fos = new FileOutputStream(filePath);
        try {
            outputStream.writeTo(fos);
        } finally {
            fos.close();
        }

        return new File(filePath);
    }

    /**
     * Casts each array element to File in order; a non-File element throws ClassCastException.
     */
    static class FilesFromArray implements Function<Object[], List<File>> {
        FilesFromArray() {
        }

        public List<File> apply(Object[] files) {
            List<File> arguments = new ArrayList(files.length);
            for (Object type : files) {
                arguments.add((File) type);
            }
            return arguments;
        }
    }
}
