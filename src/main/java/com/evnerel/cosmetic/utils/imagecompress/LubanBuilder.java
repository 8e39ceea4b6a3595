/*
 * Options for LubanCompresser. maxWidth, maxHeight and maxSize default to 0, which compressBySize
 * treats as no limit.
 */
package com.evnerel.cosmetic.utils.imagecompress;

import android.graphics.Bitmap;

import java.io.File;

class LubanBuilder {
    File targetDir;
    Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    int strategy = 3;
    int maxWidth, maxHeight, maxSize;

    LubanBuilder(File targetDir) {
        this.targetDir = targetDir;
    }
}
