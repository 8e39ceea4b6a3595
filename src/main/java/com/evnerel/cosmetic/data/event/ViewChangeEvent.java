/*
 * Carries an action string and an extra string, both set only in the constructor and exposed
 * read-only.
 */
package com.evnerel.cosmetic.data.event;

public class ViewChangeEvent {
    private String action;
    private String extra;

    public ViewChangeEvent(String action, String extra) {
        this.action = action;
        this.extra = extra;
    }

    public String getAction() {
        return action;
    }

    public String getExtra() {
        return extra;
    }
}
