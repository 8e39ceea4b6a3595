package com.evnerel.cosmetic.utils.imagecompress;

import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class LubanCompresser$3 implements Function<Object[], List<File>> {
    LubanCompresser$3() {
    }

    /**
     * A non-File element throws ClassCastException.
     */
    public List<File> apply(Object[] files) {
        List<File> arguments = new ArrayList(files.length);
        for (Object type : files) {
            arguments.add((File) type);
        }
        return arguments;
    }
}
