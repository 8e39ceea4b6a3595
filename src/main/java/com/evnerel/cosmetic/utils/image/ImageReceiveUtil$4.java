package com.evnerel.cosmetic.utils.image;

import android.graphics.Bitmap;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ImageReceiveUtil$4 implements Function<List<File>, ObservableSource<List<byte[]>>> {
    ImageFactory val$imageFactory;

    ImageReceiveUtil$4(ImageFactory imageFactory) {
        this.val$imageFactory = imageFactory;
    }

    /**
     * Files that fail to decode become null bitmaps, which bitmapsToBytes skips, so the result may
     * be shorter than fileList.
     */
    public ObservableSource<List<byte[]>> apply(List<File> fileList) {
        ArrayList<Bitmap> bitmaps = new ArrayList();
        for (File file : fileList) {
            bitmaps.add(this.val$imageFactory.getBitmap(file.getPath()));
        }
        return Observable.fromArray(ImageUtils.bitmapsToBytes(bitmaps));
    }
}
