package com.evnerel.cosmetic.data.entity;

import java.util.List;

/**
 * One page of goods comments; also the comment preview of a goods detail.
 */
public class CommentList {

    private List<Comment> commentList;
    /**
     * Number of all comments, not only of this page.
     */
    private int count;

    public List<Comment> getCommentList() {
        return commentList;
    }

    public int getCount() {
        return count;
    }
}
