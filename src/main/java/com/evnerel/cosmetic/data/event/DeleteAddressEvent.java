package com.evnerel.cosmetic.data.event;

/**
 * 删除收货地址后发出的事件
 */
public class DeleteAddressEvent {
    /**
     * Id of the deleted address, so screens holding it can drop it.
     */
    private int id;

    public DeleteAddressEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
