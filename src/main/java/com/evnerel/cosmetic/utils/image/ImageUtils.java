/*
 * Static helper that cannot be instantiated. bitmapsToBytes encodes each bitmap as JPEG at quality
 * 100 into its own byte array.
 */
package com.evnerel.cosmetic.utils.image;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageUtils {

    private ImageUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 转成byte数组
     */
    public static List<byte[]> bitmapsToBytes(ArrayList<Bitmap> bitmaps) {
        List<byte[]> bytes = new ArrayList<>();
        // Null bitmaps are skipped, so the result can have fewer entries than the input list.
        for (Bitmap bitmap : bitmaps) {
            if (bitmap == null) {
                continue;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);//压缩格式为jpg,质量为100%
            byte[] bytebyte = out.toByteArray();//转为byte数组
            bytes.add(bytebyte);
        }
        return bytes;
    }
}
