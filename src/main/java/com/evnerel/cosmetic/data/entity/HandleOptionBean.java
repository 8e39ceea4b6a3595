package com.evnerel.cosmetic.data.entity;

/**
 * Which actions an order allows; each flag shows or hides one button.
 */
public class HandleOptionBean {

    private boolean cancel;
    private boolean delete;
    private boolean pay;
    private boolean comment;
    private boolean confirm;
    /**
     * Logistics can be shown.
     */
    private boolean express;
    private boolean rebuy;
    private boolean refund;
    private boolean repay;

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isPay() {
        return pay;
    }

    public void setPay(boolean pay) {
        this.pay = pay;
    }

    public boolean isComment() {
        return comment;
    }

    public void setComment(boolean comment) {
        this.comment = comment;
    }

    public boolean isConfirm() {
        return confirm;
    }

    public void setConfirm(boolean confirm) {
        this.confirm = confirm;
    }

    public boolean isExpress() {
        return express;
    }

    public boolean isRebuy() {
        return rebuy;
    }

    public void setRebuy(boolean rebuy) {
        this.rebuy = rebuy;
    }

    public void setRefund(boolean refund) {
        this.refund = refund;
    }

    public void setRepay(boolean repay) {
        this.repay = repay;
    }
}
