/*
 * Mirrors the notice reply: a page holding a list of notices, each with the actor, the text and
 * the post it concerns. The fields have no setters, so they are filled only when the reply is
 * read.
 */
package com.caldeto.userapp.bean;

import java.util.List;

/**
 * Reply of get_dynamict_notice_list: one page of the user's circle notices (likes and replies on
 * their posts).
 */
public class CircleNewsListBean {
    private String code;
    private String info;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null, not empty, when the reply has no list, so callers must check before using it.
         */
        private List<DynamictNoticeListBean> dynamictNoticeList;

        public List<DynamictNoticeListBean> getDynamictNoticeList() {
            return dynamictNoticeList;
        }

        public static class DynamictNoticeListBean {
            /**
             * Links the notice to its post; it stays 0 when the key is absent.
             */
            private int dynamict_id;
            private String user_img;
            private String user_nickname;
            private String reply_userNickname;
            /**
             * The notice text as the server words it.
             */
            private String notice_content;
            private String dynamict_img;
            private String createTime;

            public int getDynamict_id() {
                return dynamict_id;
            }

            public String getUser_img() {
                return user_img;
            }

            public String getUser_nickname() {
                return user_nickname;
            }

            public String getReply_userNickname() {
                return reply_userNickname;
            }

            public String getNotice_content() {
                return notice_content;
            }

            public String getDynamict_img() {
                return dynamict_img;
            }

            /**
             * Returns createTime under this name.
             */
            public String getLrsj() {
                return createTime;
            }
        }
    }
}
