/*
 * Carries the new nickname string, set once in the constructor with no setter.
 */
package com.evnerel.cosmetic.data.event;

/**
 * 更改用户昵称成功发出的事件
 */
public class ChangeNickNameEvent {
    private String nickName;

    public ChangeNickNameEvent(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }
}
