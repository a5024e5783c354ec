package com.caldeto.userapp.main.helper;

import com.caldeto.userapp.bean.User;

/**
 * Where a comment being typed goes: the post (its index in the adapter's data) and, for a reply,
 * the user answered.
 */
public class CommentConfig {
    public enum Type {
        PUBLIC, REPLY
    }

    public int circlePosition;
    public Type commentType;
    public User replyUser;

    public CommentConfig(int circlePosition, Type commentType, User replyUser) {
        this.circlePosition = circlePosition;
        this.commentType = commentType;
        this.replyUser = replyUser;
    }
}
