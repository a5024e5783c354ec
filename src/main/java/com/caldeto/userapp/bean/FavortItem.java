package com.caldeto.userapp.bean;

/**
 * One like on a circle post: the like id and who liked.
 */
public class FavortItem {
    private String id;
    private User user;

    public FavortItem(String id, User user) {
        this.id = id;
        this.user = user;
    }

    public String getId() {
        return id;
    }

    public User getUser() {
        return user;
    }
}
