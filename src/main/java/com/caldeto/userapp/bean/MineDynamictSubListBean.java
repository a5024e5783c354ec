/*
 * Holds one item of a user's posted-content list: ids, type, text, media references, location,
 * audit columns and the poster's nickname and image, with no logic beyond getters and setters.
 * Most fields share the snake_case names of their accessors, but userId, createTime, createBy,
 * status, remark and updateTime do not. A field-based mapper therefore keys those six on their
 * camelCase names, while bean tools see user_id, lrsj and so on.
 */
package com.caldeto.userapp.bean;

public class MineDynamictSubListBean {

    /**
     * A separate text field from createTime; nothing here relates the two or parses either one as
     * a date.
     */
    private String date;
    private int dynamict_id;
    /**
     * Primitive int behind getUser_id, so an item without a user id reads 0 rather than null.
     */
    private int userId;
    private String dynamict_type;
    private String dynamict_content;
    /**
     * Typed as Object, so its runtime shape is whatever the filler stored; a caller must check it
     * with instanceof before casting, since a list, a string or null could all be held here.
     */
    private Object dynamict_imgs;
    private String dynamict_video;
    private String dynamict_cover;
    /**
     * Both position fields are also Object, so city and address need the same type check before
     * use, and either can be null on its own.
     */
    private Object dynamict_position_city;
    private Object dynamict_position_address;
    private String createTime;
    private Object createBy;
    private String status;
    private String remark;
    private String updateTime;
    private String user_nickname;
    private String user_img;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getDynamict_id() {
        return dynamict_id;
    }

    public void setDynamict_id(int dynamict_id) {
        this.dynamict_id = dynamict_id;
    }

    public int getUser_id() {
        return userId;
    }

    public void setUser_id(int userId) {
        this.userId = userId;
    }

    public String getDynamict_type() {
        return dynamict_type;
    }

    public void setDynamict_type(String dynamict_type) {
        this.dynamict_type = dynamict_type;
    }

    public String getDynamict_content() {
        return dynamict_content;
    }

    public void setDynamict_content(String dynamict_content) {
        this.dynamict_content = dynamict_content;
    }

    public Object getDynamict_imgs() {
        return dynamict_imgs;
    }

    public void setDynamict_imgs(Object dynamict_imgs) {
        this.dynamict_imgs = dynamict_imgs;
    }

    public String getDynamict_video() {
        return dynamict_video;
    }

    public void setDynamict_video(String dynamict_video) {
        this.dynamict_video = dynamict_video;
    }

    public String getDynamict_cover() {
        return dynamict_cover;
    }

    public void setDynamict_cover(String dynamict_cover) {
        this.dynamict_cover = dynamict_cover;
    }

    public Object getDynamict_position_city() {
        return dynamict_position_city;
    }

    public void setDynamict_position_city(Object dynamict_position_city) {
        this.dynamict_position_city = dynamict_position_city;
    }

    public Object getDynamict_position_address() {
        return dynamict_position_address;
    }

    public void setDynamict_position_address(Object dynamict_position_address) {
        this.dynamict_position_address = dynamict_position_address;
    }

    public String getLrsj() {
        return createTime;
    }

    public void setLrsj(String createTime) {
        this.createTime = createTime;
    }

    public Object getLrzh() {
        return createBy;
    }

    public void setLrzh(Object createBy) {
        this.createBy = createBy;
    }

    public String getZt() {
        return status;
    }

    public void setZt(String status) {
        this.status = status;
    }

    public String getBz() {
        return remark;
    }

    public void setBz(String remark) {
        this.remark = remark;
    }

    public String getGxsj() {
        return updateTime;
    }

    public void setGxsj(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }
}
