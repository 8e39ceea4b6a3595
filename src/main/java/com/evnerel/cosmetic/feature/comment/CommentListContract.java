/*
 * Declares the comment list's presenter requests, counts and paged lists per filter, and the view
 * callbacks that receive them.
 */
package com.evnerel.cosmetic.feature.comment;

import android.support.annotation.NonNull;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.IBaseView;
import com.evnerel.cosmetic.data.entity.Comment;

import java.util.List;

public interface CommentListContract {
    interface Presenter extends IBasePresenter<View>{
        void loadCommentCount(long goodsId);

        void loadAllComments(long goodsId, int page);

        void loadPicComments(long goodsId, int page);
    }

    interface View extends IBaseView {
        void showCommentCounts(int allCount, int picCount);

        /**
         * count is the server's total for the filter, which the view compares with loaded items to
         * decide whether more pages exist.
         */
        void showFirstPage(@NonNull List<Comment> comments, int count);

        void appendPage(@NonNull List<Comment> comments, int count);

        /**
         * Called after a failed page request so the view can stop its loading indicators and roll
         * back paging.
         */
        void showLoadError();
    }
}
