package com.caldeto.userapp.bean;

/**
 * One comment on a circle post. toReplyUser is null for a public comment and names the user
 * answered for a reply.
 */
public class CommentItem {
    private String id;
    private String content;
    private User user;
    private User toReplyUser;

    public CommentItem(String id, String content, User user, User toReplyUser) {
        this.id = id;
        this.content = content;
        this.user = user;
        this.toReplyUser = toReplyUser;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public User getUser() {
        return user;
    }

    public User getToReplyUser() {
        return toReplyUser;
    }
}
