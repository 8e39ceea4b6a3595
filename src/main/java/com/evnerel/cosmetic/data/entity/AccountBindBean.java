package com.evnerel.cosmetic.data.entity;

import java.util.List;

/**
 * Third-party accounts bound to the user, as returned by the bind-info request.
 */
public class AccountBindBean {

    /**
     * One entry per third-party account; may be null when nothing is bound.
     */
    private List<BindinfoBean> bindinfo;

    public List<BindinfoBean> getBindinfo() {
        return bindinfo;
    }

    /**
     * One third-party account and whether it is bound.
     */
    public static class BindinfoBean {

        /**
         * Account kind; 0 is WeChat.
         */
        private int type;
        /**
         * True when the account is bound.
         */
        private boolean state;

        public int getType() {
            return type;
        }

        public boolean isState() {
            return state;
        }
    }
}
