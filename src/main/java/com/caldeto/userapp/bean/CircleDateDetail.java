/*
 * Models a response envelope of code, info and a DynamictMapBean that describes one post with its
 * user fields, media strings, like list and reply list. Callers read getData() and then its
 * accessors, most of which use snake_case or short names that differ from the camelCase fields
 * behind them. The like and reply lists are typed with CircleData's nested beans, so the
 * LikeListBean and ReplyListBean declared here are separate types and are not what those lists
 * hold. Nothing is computed or validated; each accessor reads or writes one field.
 */
package com.caldeto.userapp.bean;

import java.util.List;

public class CircleDateDetail {

    private String code;
    /**
     * Null until setData runs, so check getData() before reading the post.
     */
    private DynamictMapBean data;
    private String info;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DynamictMapBean getData() {
        return data;
    }

    public void setData(DynamictMapBean data) {
        this.data = data;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Ints default to 0, and every object field, including both lists, defaults to null.
     */
    public static class DynamictMapBean {

        private String createTime;
        private String dynamictVideo;
        private String dynamictCover;
        /**
         * Images, video and cover are each held as one String rather than a list.
         */
        private String dynamictImgs;
        private String dynamictContent;
        private String remark;
        /**
         * City and address are typed Object, so callers check the runtime type before use.
         */
        private Object dynamictPositionCity;
        private String userImg;
        private String status;
        private String userNickname;
        private Object dynamictPositionAddress;
        private Object createBy;
        private int userId;
        private String updateTime;
        private String dynamictType;
        /**
         * dynamictId is an int and reads 0 when unset, which cannot be told apart from a real id
         * of 0.
         */
        private int dynamictId;
        /**
         * isLike is text rather than a boolean, so callers compare strings to test it.
         */
        private String isLike;
        /**
         * The element type is CircleData.DataBean.DynamictListBean.LikeListBean, not the
         * LikeListBean nested in this class, so objects of the local class cannot be added.
         */
        private List<CircleData.DataBean.DynamictListBean.LikeListBean> likeList;
        private List<CircleData.DataBean.DynamictListBean.ReplyListBean> replyList;

        /**
         * Reads dynamictId; the snake_case accessor name is the one name-based mapping sees.
         */
        public int getDynamict_id() {
            return dynamictId;
        }

        public void setDynamict_id(int dynamict_id) {
            this.dynamictId = dynamict_id;
        }

        public int getUser_id() {
            return userId;
        }

        public void setUser_id(int user_id) {
            this.userId = user_id;
        }

        public String getDynamict_type() {
            return dynamictType;
        }

        public void setDynamict_type(String dynamict_type) {
            this.dynamictType = dynamict_type;
        }

        /**
         * Content and type are plain strings, passed through unchanged.
         */
        public String getDynamict_content() {
            return dynamictContent;
        }

        public void setDynamict_content(String dynamict_content) {
            this.dynamictContent = dynamict_content;
        }

        public String getDynamict_imgs() {
            return dynamictImgs;
        }

        public void setDynamict_imgs(String dynamict_imgs) {
            this.dynamictImgs = dynamict_imgs;
        }

        public String getDynamict_video() {
            return dynamictVideo;
        }

        public void setDynamict_video(String dynamict_video) {
            this.dynamictVideo = dynamict_video;
        }

        public String getDynamict_cover() {
            return dynamictCover;
        }

        public void setDynamict_cover(String dynamict_cover) {
            this.dynamictCover = dynamict_cover;
        }

        public Object getDynamict_position_city() {
            return dynamictPositionCity;
        }

        public void setDynamict_position_city(Object dynamict_position_city) {
            this.dynamictPositionCity = dynamict_position_city;
        }

        public Object getDynamict_position_address() {
            return dynamictPositionAddress;
        }

        public void setDynamict_position_address(Object dynamict_position_address) {
            this.dynamictPositionAddress = dynamict_position_address;
        }

        /**
         * getLrsj, getZt, getBz and getGxsj read createTime, status, remark and updateTime
         * respectively.
         */
        public String getLrsj() {
            return createTime;
        }

        public void setLrsj(String lrsj) {
            this.createTime = lrsj;
        }

        /**
         * createBy is typed Object and returns whatever setLrzh stored.
         */
        public Object getLrzh() {
            return createBy;
        }

        public void setLrzh(Object lrzh) {
            this.createBy = lrzh;
        }

        public String getZt() {
            return status;
        }

        public void setZt(String zt) {
            this.status = zt;
        }

        public String getBz() {
            return remark;
        }

        public void setBz(String bz) {
            this.remark = bz;
        }

        public String getGxsj() {
            return updateTime;
        }

        public void setGxsj(String gxsj) {
            this.updateTime = gxsj;
        }

        public String getUser_nickname() {
            return userNickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.userNickname = user_nickname;
        }

        /**
         * The user image and nickname are stored on the post alongside userId.
         */
        public String getUser_img() {
            return userImg;
        }

        public void setUser_img(String user_img) {
            this.userImg = user_img;
        }

        /**
         * Returns the stored list itself, so changes made through it alter this post's likes; it
         * is null until setLikeList runs.
         */
        public List<CircleData.DataBean.DynamictListBean.LikeListBean> getLikeList() {
            return likeList;
        }

        public void setLikeList(List<CircleData.DataBean.DynamictListBean.LikeListBean> likeList) {
            this.likeList = likeList;
        }

        public String getIsLike() {
            return isLike;
        }

        public void setIsLike(String isLike) {
            this.isLike = isLike;
        }

        /**
         * Works like the like list: it returns the stored reference, is null until setReplyList
         * runs, and holds CircleData's reply type.
         */
        public List<CircleData.DataBean.DynamictListBean.ReplyListBean> getReplyList() {
            return replyList;
        }

        public void setReplyList(List<CircleData.DataBean.DynamictListBean.ReplyListBean> replyList) {
            this.replyList = replyList;
        }

        /**
         * A like entry whose likes_id field keeps its accessor's name, while userId and
         * userNickname sit behind getUser_id and getUser_nickname.
         */
        public static class LikeListBean {

            private int likes_id;
            private int userId;
            private String userNickname;

            public int getLikes_id() {
                return likes_id;
            }

            public void setLikes_id(int likes_id) {
                this.likes_id = likes_id;
            }

            public int getUser_id() {
                return userId;
            }

            public void setUser_id(int user_id) {
                this.userId = user_id;
            }

            public String getUser_nickname() {
                return userNickname;
            }

            public void setUser_nickname(String user_nickname) {
                this.userNickname = user_nickname;
            }
        }

        /**
         * A reply entry with mixed naming. reply_id, repl_content, reply_type and
         * reply_userNickname match their accessors, while dynamictId, userId and the audit fields
         * sit behind snake_case or short names.
         */
        public static class ReplyListBean {

            private Object createBy;
            private String repl_content;
            private String updateTime;
            private String status;
            private int reply_id;
            /**
             * Exposed through getDynamict_id, the same accessor name the post uses for its own id.
             */
            private int dynamictId;
            private String remark;
            /**
             * reply_user_id is typed Object, unlike the int userId, so callers test its type
             * before casting.
             */
            private Object reply_user_id;
            private String reply_type;
            private String userNickname;
            private String userImg;
            private int userId;
            private String createTime;
            /**
             * A second nickname, set separately from userNickname; each is read through its own
             * accessor.
             */
            private String reply_userNickname;

            public int getReply_id() {
                return reply_id;
            }

            public void setReply_id(int reply_id) {
                this.reply_id = reply_id;
            }


            public int getUser_id() {
                return userId;
            }

            public void setUser_id(int user_id) {
                this.userId = user_id;
            }

            public String getReply_type() {
                return reply_type;
            }

            public void setReply_type(String reply_type) {
                this.reply_type = reply_type;
            }


            public int getDynamict_id() {
                return dynamictId;
            }

            public void setDynamict_id(int dynamict_id) {
                this.dynamictId = dynamict_id;
            }

            public Object getReply_user_id() {
                return reply_user_id;
            }

            public void setReply_user_id(Object reply_user_id) {
                this.reply_user_id = reply_user_id;
            }

            /**
             * The field and accessor are both spelled repl_content, so name-based mapping uses
             * that spelling.
             */
            public String getRepl_content() {
                return repl_content;
            }

            public void setRepl_content(String repl_content) {
                this.repl_content = repl_content;
            }


            public String getLrsj() {
                return createTime;
            }

            public void setLrsj(String lrsj) {
                this.createTime = lrsj;
            }

            public Object getLrzh() {
                return createBy;
            }

            public void setLrzh(Object lrzh) {
                this.createBy = lrzh;
            }

            public String getZt() {
                return status;
            }

            public void setZt(String zt) {
                this.status = zt;
            }

            public String getBz() {
                return remark;
            }

            public void setBz(String bz) {
                this.remark = bz;
            }

            public String getGxsj() {
                return updateTime;
            }

            public void setGxsj(String gxsj) {
                this.updateTime = gxsj;
            }

            public String getUser_nickname() {
                return userNickname;
            }

            public void setUser_nickname(String user_nickname) {
                this.userNickname = user_nickname;
            }

            public String getUser_img() {
                return userImg;
            }

            public void setUser_img(String user_img) {
                this.userImg = user_img;
            }

            /**
             * Returns reply_userNickname, which stays null until its setter runs.
             */
            public String getReply_userNickname() {
                return reply_userNickname;
            }

            public void setReply_userNickname(String reply_userNickname) {
                this.reply_userNickname = reply_userNickname;
            }
        }
    }
}
