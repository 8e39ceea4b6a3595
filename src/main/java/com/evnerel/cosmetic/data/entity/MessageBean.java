package com.evnerel.cosmetic.data.entity;

import java.util.List;

/**
 * One page of messages of one message type.
 */
public class MessageBean {

    private List<ListBean> list;
    private int count;

    public List<ListBean> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }

    /**
     * One message.
     */
    public static class ListBean {

        private String title;
        private String text;
        private String photo;
        /**
         * Creation time as an epoch value in seconds or milliseconds; the snake_case name is the
         * JSON key.
         */
        private long create_time;
        /**
         * Page opened on a tap; may be null or empty.
         */
        private String url;

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getPhoto() {
            return photo;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getUrl() {
            return url;
        }
    }
}
