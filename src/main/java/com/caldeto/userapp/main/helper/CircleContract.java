/*
 * Declares what the circle feed's view and presenter offer each other: the presenter receives user
 * actions and load requests, and the view applies each finished change through its update2
 * callbacks.
 */
package com.caldeto.userapp.main.helper;

import com.caldeto.userapp.bean.CircleItem;
import com.caldeto.userapp.bean.CommentItem;
import com.caldeto.userapp.bean.FavortItem;

import java.util.List;

/**
 * What the circle screen and its presenter offer each other.
 */
public interface CircleContract {

    /**
     * The circlePosition in these callbacks is a post's index in the feed list, the same index
     * that CommentConfig carries.
     */
    interface View {
        void showLoading(String message);

        void hideLoading();

        void showError(String msg);

        void update2DeleteCircle(String circleId);

        void update2AddFavorite(int circlePosition, FavortItem addItem);

        void update2DeleteFavort(int circlePosition, String favortId);

        void update2AddComment(int circlePosition, CommentItem addItem);

        void update2DeleteComment(int circlePosition, String commentId);

        void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig);

        void update2loadData(int loadType, List<CircleItem> datas);
    }

    /**
     * The presenter's circlePosition arguments use that same feed-list index, so both sides must
     * see the list in the same order.
     */
    interface Presenter {
        void loadData(int indexPage, String url);

        void deleteCircle(String circleId);

        void addFavort(int circlePosition, String dynamictId, String url, Boolean isAddLike);

        void deleteFavort(int circlePosition, String favortId);

        void deleteComment(int circlePosition, String commentId);
    }
}
