package com.evnerel.cosmetic.data.entity;

/**
 * One picture of the home banner.
 */
public class Banner {

    /**
     * Picture address.
     */
    private String url;
    /**
     * Page opened on a tap; may be empty.
     */
    private String link;

    public String getUrl() {
        return url;
    }

    public String getLink() {
        return link;
    }
}
