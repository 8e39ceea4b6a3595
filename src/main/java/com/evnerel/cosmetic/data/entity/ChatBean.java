/*
 * Holds a single chat URL string behind a plain getter and setter.
 */
package com.evnerel.cosmetic.data.entity;

public class ChatBean {

    private String chatUrl;

    public String getChatUrl() {
        return chatUrl;
    }

    public void setChatUrl(String chatUrl) {
        this.chatUrl = chatUrl;
    }
}
