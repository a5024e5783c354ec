/*
 * One circle user as a plain value. The constructor sets id, nickname and avatar URL, and no
 * setter exists, so an instance keeps the values it was built with.
 */
package com.caldeto.userapp.bean;

/**
 * A circle user: account id, nickname and avatar URL.
 */
public class User {
    private String id;
    private String name;
    private String headUrl;

    public User(String id, String name, String headUrl) {
        this.id = id;
        this.name = name;
        this.headUrl = headUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }
}
