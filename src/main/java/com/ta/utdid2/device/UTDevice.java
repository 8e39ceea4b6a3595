package com.ta.utdid2.device;

import android.content.Context;

import com.ta.utdid2.b.a.i;

public class UTDevice {
    private static String a(Context context) {
        a logStoreMgr = b.b(context);

        // Callers never get null here: a missing store or a value rejected by i.a yields the
        // fixed 24-character placeholder.
        return logStoreMgr == null || i.a(logStoreMgr.f()) ?
                "ffffffffffffffffffffffff" : logStoreMgr.f();
    }

    @Deprecated
    public static String R(Context context) {
        return a(context);
    }
}
