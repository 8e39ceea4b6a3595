package com.evnerel.cosmetic.data.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Request body that posts the comments of one order. Gson writes the field names below as the JSON
 * keys.
 */
public class CommentBean {

    private int orderId;
    private List<CommentsBean> comments;

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setComments(List<CommentsBean> comments) {
        this.comments = comments;
    }

    /**
     * The comment on one goods of the order.
     */
    public static class CommentsBean {

        /**
         * Local picture paths until the pictures are uploaded, then the uploaded addresses.
         */
        private List<String> picUrls;
        private boolean hasPicture;
        private int userId;
        /**
         * Id of the commented goods.
         */
        private long valueId;
        private long productId;
        private String content;
        private int star;
        private String addTime;
        /**
         * 0 is a goods comment.
         */
        private int type;
        private int commentId;

        public List<String> getPicUrls() {
            return picUrls;
        }

        public void setPicUrls(List<String> picUrls) {
            this.picUrls = picUrls;
        }

        public void setHasPicture(boolean hasPicture) {
            this.hasPicture = hasPicture;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setValueId(long valueId) {
            this.valueId = valueId;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setCommentId(int commentId) {
            this.commentId = commentId;
        }

        /**
         * Appends one uploaded picture address, starting a new list when there is none.
         */
        public void addUrl(String url) {
            if (picUrls == null) {
                picUrls = new ArrayList<>();
            }
            picUrls.add(url);
        }
    }
}
