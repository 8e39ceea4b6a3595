package com.ta.utdid2.device;

import android.content.Context;

import com.ta.utdid2.a.a.f;

public class UTDevice {
    private static String a(Context context) {
        a logStoreMgr = b.bf(context);

        // Callers never get null here: a missing store or a value rejected by f.bC yields the
        // fixed 24-character placeholder.
        return logStoreMgr == null || f.bC(logStoreMgr.nK()) ?
                "ffffffffffffffffffffffff" : logStoreMgr.nK();
    }

    @Deprecated
    public static String R(Context context) {
        return a(context);
    }
}
