/*
 * Mirrors the reply of the user's own circle page as nested plain holders. The lists are null when
 * the reply leaves them out, so callers check each level before looping.
 */
package com.caldeto.userapp.bean;

import java.util.List;

/**
 * Reply of mine_circle: the user's cover and one page of their posts grouped by day
 * (dynamictList holds one entry whose list has a ListBean per day).
 */
public class MineCircleBean {
    private String code;
    private String info;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Holds only user_dynamic_img, the cover image shown at the top of the page.
         */
        private UserInfoBean userInfo;
        private List<DynamictListBean> dynamictList;

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public List<DynamictListBean> getDynamictList() {
            return dynamictList;
        }

        public static class UserInfoBean {
            private String user_dynamic_img;

            public String getUser_dynamic_img() {
                return user_dynamic_img;
            }
        }

        public static class DynamictListBean {
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {
                /**
                 * The day label shared by every post in dynamictSubList.
                 */
                private String date;
                private List<DynamictSubListBean> dynamictSubList;

                public String getDate() {
                    return date;
                }

                public List<DynamictSubListBean> getDynamictSubList() {
                    return dynamictSubList;
                }

                public static class DynamictSubListBean {
                    /**
                     * A per-post date separate from the group's date.
                     */
                    private String date;
                    private int dynamict_id;
                    private String dynamict_content;
                    /**
                     * All of the post's image references, held as a single string.
                     */
                    private String dynamict_imgs;
                    /**
                     * An int id would stay 0 if absent, but cover is a String and stays null.
                     */
                    private String dynamict_cover;

                    public String getDate() {
                        return date;
                    }

                    /**
                     * The only setter in these classes, so date is the one field code can change
                     * after the reply is read.
                     */
                    public void setDate(String date) {
                        this.date = date;
                    }

                    public int getDynamict_id() {
                        return dynamict_id;
                    }

                    public String getDynamict_content() {
                        return dynamict_content;
                    }

                    public String getDynamict_imgs() {
                        return dynamict_imgs;
                    }

                    public String getDynamict_cover() {
                        return dynamict_cover;
                    }
                }
            }
        }
    }
}
