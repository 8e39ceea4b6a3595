// Stand-in for the UTDID device-id classes (com.ta.utdid2, names as in utdid 1.1.5.3) that the project's UTDevice calls: the served jar would clash with the project's own UTDevice.
package com.ta.utdid2.b.a;

/**
 * String helpers (named i in utdid 1.1.5.3: StringUtils).
 */
public class i {

    private i() {
    }

    /** True for null or "" (StringUtils.isEmpty). */
    public static boolean a(String str) {
        return str == null || str.length() == 0;
    }
}
