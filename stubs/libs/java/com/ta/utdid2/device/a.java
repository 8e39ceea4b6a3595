// Stand-in for the UTDID device-id classes (com.ta.utdid2, names as in utdid 1.1.5.3) that the project's UTDevice calls: the served jar would clash with the project's own UTDevice.
package com.ta.utdid2.device;

/**
 * The device as the UTDID module knows it (named a in utdid 1.1.5.3: Device).
 */
public class a {

    private final String utdid;

    a(String utdid) {
        this.utdid = utdid;
    }

    /** The device's UTDID: 24 characters of URL-safe Base64. */
    public String f() {
        return utdid;
    }
}
