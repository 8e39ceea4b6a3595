package com.evnerel.cosmetic.utils.imagecompress;

import android.content.Context;

import java.io.File;

import io.reactivex.Observable;

/**
 * Picture compressor: Luban.compress(context, file), optional limits, the gear (the compression
 * strategy: 1 scale, 3 ratio, 4 size), then asObservable() gives the compressed file on the main
 * thread. Compressed files go to the app's cache folder.
 */
public class Luban {
    private static final String CACHE_DIR = "luban_disk_cache";

    private final File file;
    private final LubanBuilder builder;

    private Luban(File file, File cacheDir) {
        this.file = file;
        this.builder = new LubanBuilder(cacheDir);
    }

    public static Luban compress(Context context, File file) {
        File cacheDir = new File(context.getCacheDir(), CACHE_DIR);
        if (!cacheDir.exists()) cacheDir.mkdirs();
        return new Luban(file, cacheDir);
    }

    /**
     * Largest file size in kilobytes.
     */
    public Luban setMaxSize(int maxSize) {
        builder.maxSize = maxSize;
        return this;
    }

    public Luban setMaxWidth(int maxWidth) {
        builder.maxWidth = maxWidth;
        return this;
    }

    public Luban setMaxHeight(int maxHeight) {
        builder.maxHeight = maxHeight;
        return this;
    }

    public Luban putGear(int gear) {
        builder.strategy = gear;
        return this;
    }

    public Observable<File> asObservable() {
        return new LubanCompresser(builder).compress(file);
    }
}
