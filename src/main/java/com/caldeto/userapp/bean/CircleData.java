/*
 * Mirrors the reply as nested plain holders: a page of posts, each with its own like and reply
 * lists. The fields have no setters, so they are filled only by whatever reads the reply.
 */
package com.caldeto.userapp.bean;

import java.util.List;

/**
 * Reply of get_dynamict_list: one page of circle posts with their likes and replies. The JSON
 * names are camelCase, as in CircleDateDetail, behind snake_case accessors.
 */
public class CircleData {
    /**
     * code and info come from the server; success is judged by code.
     */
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
         * Null, not empty, when the reply leaves it out, so callers must check before looping.
         */
        private List<DynamictListBean> list;

        public List<DynamictListBean> getList() {
            return list;
        }

        public static class DynamictListBean {
            /**
             * An int field, so it stays 0 when the key is absent.
             */
            private int dynamictId;
            private int userId;
            private String dynamictType;
            private String dynamictContent;
            /**
             * Holds all of the post's image references as a single string, not a list.
             */
            private String dynamictImgs;
            private String dynamictVideo;
            private String dynamictCover;
            /**
             * Typed Object, so its JSON shape is not fixed here, and callers must check its type.
             */
            private Object dynamictPositionAddress;
            private String createTime;
            private String userNickname;
            private String userImg;
            private List<LikeListBean> likeList;
            private List<ReplyListBean> replyList;

            public int getDynamict_id() {
                return dynamictId;
            }

            public int getUser_id() {
                return userId;
            }

            public String getDynamict_type() {
                return dynamictType;
            }

            public String getDynamict_content() {
                return dynamictContent;
            }

            public String getDynamict_imgs() {
                return dynamictImgs;
            }

            public String getDynamict_video() {
                return dynamictVideo;
            }

            public String getDynamict_cover() {
                return dynamictCover;
            }

            public Object getDynamict_position_address() {
                return dynamictPositionAddress;
            }

            /**
             * Returns createTime under this name.
             */
            public String getLrsj() {
                return createTime;
            }

            public String getUser_nickname() {
                return userNickname;
            }

            public String getUser_img() {
                return userImg;
            }

            public List<LikeListBean> getLikeList() {
                return likeList;
            }

            public List<ReplyListBean> getReplyList() {
                return replyList;
            }

            /**
             * Key naming is mixed here: likes_id is snake_case while userId and userNickname are
             * camelCase, so each field matches its key as it is spelled.
             */
            public static class LikeListBean {
                private int likes_id;
                private int userId;
                private String userNickname;

                public int getLikes_id() {
                    return likes_id;
                }

                public int getUser_id() {
                    return userId;
                }

                public String getUser_nickname() {
                    return userNickname;
                }
            }

            /**
             * One reply on the post. userId is its author, and reply_userNickname names the user
             * being answered.
             */
            public static class ReplyListBean {
                private int reply_id;
                private String repl_content;
                /**
                 * Typed Object, so it may arrive as a number, a string or null.
                 */
                private Object reply_user_id;
                private String reply_type;
                private String reply_userNickname;
                private int userId;
                private String userNickname;
                private String userImg;

                public int getReply_id() {
                    return reply_id;
                }

                public String getRepl_content() {
                    return repl_content;
                }

                public Object getReply_user_id() {
                    return reply_user_id;
                }

                public String getReply_type() {
                    return reply_type;
                }

                public String getReply_userNickname() {
                    return reply_userNickname;
                }

                public int getUser_id() {
                    return userId;
                }

                public String getUser_nickname() {
                    return userNickname;
                }

                public String getUser_img() {
                    return userImg;
                }
            }
        }
    }
}
