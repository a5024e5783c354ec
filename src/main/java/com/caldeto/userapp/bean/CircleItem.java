/*
 * One post in the form the feed adapter reads. Its photo, like and comment lists start as empty
 * ArrayLists and have no setters, so they are never null. Callers change them in place through the
 * getters.
 */
package com.caldeto.userapp.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One circle post as the feed shows it. type is "1" for text and images, "2" for a video.
 */
public class CircleItem {
    private String id;
    private String content;
    private String createTime;
    private String type;
    private String location;
    private String videoUrl;
    private String videoImgUrl;
    private User user;
    /**
     * The getter returns this same list, so adding to it changes the post.
     */
    private List<String> photos = new ArrayList<>();
    private List<FavortItem> favorters = new ArrayList<>();
    private List<CommentItem> comments = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoImgUrl() {
        return videoImgUrl;
    }

    public void setVideoImgUrl(String videoImgUrl) {
        this.videoImgUrl = videoImgUrl;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public List<FavortItem> getFavorters() {
        return favorters;
    }

    public List<CommentItem> getComments() {
        return comments;
    }

    /**
     * The like of the given account on this post, or null.
     */
    public FavortItem getFavortOf(String account) {
        // A linear scan that returns the first like whose user id equals account. With likes by
        // "a" and "b", passing "b" returns the second like, and passing "c" returns null.
        for (FavortItem item : favorters) {
            // Each like must have a user with a non-null id, because equals is called on that id.
            if (item.getUser().getId().equals(account)) {
                return item;
            }
        }
        return null;
    }
}
