/*
 * Callback fired once a circle's unread count has been cleared.
 */
package com.caldeto.userapp.utils;

/**
 * 清除圆圈未读数
 */
public interface ClearCircleUnReadListener {
    public abstract void onClearSuccess();
}
