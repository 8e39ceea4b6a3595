package com.evnerel.cosmetic;

import android.net.Uri;

/**
 * In-app links. Push messages carry links such as "DemoApp://push/GoodDetail?goodsId=3", whose
 * host is the route group; ARouter finds a route by the link's path, which must be the full route
 * path ("/push/GoodDetail").
 */
public class RouterConfig {
    private static final String MAIN_HOST = "main";

    /**
     * The link with its host moved into the path: "DemoApp://push/GoodDetail?goodsId=3" becomes
     * "DemoApp://main/push/GoodDetail?goodsId=3". The query (the route's parameters) is kept.
     */
    public static Uri toMainSchemeUri(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath() == null ? "" : uri.getPath();
        return new Uri.Builder()
                .scheme(uri.getScheme())
                .authority(MAIN_HOST)
                .path("/" + uri.getHost() + path)
                .encodedQuery(uri.getEncodedQuery())
                .build();
    }
}
