/*
 * Holds the reply to a friend search by phone or user code: the BaseBean status fields plus a list
 * of matches, each with id, nickname and signature. The getters keep the server's snake_case names
 * while the fields are camelCase.
 */
package com.caldeto.userapp.contact.bean;

import com.caldeto.userapp.base.BaseBean;

import java.util.List;

/**
 * Users found by phone or user code (find_new_friend_url).
 */
public class FindFriendBean extends BaseBean {

    /**
     * Null until a reply fills it; callers get the list itself, not a copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int userId;
        private String userNickname;
        private String userAutograph;

        public int getUser_id() {
            return userId;
        }

        public String getUser_nickname() {
            return userNickname;
        }

        public String getUser_autograph() {
            return userAutograph;
        }
    }
}
