package com.caldeto.userapp.bean;

/**
 * Reply of add_like: the id of the like that was added or, when it was taken back, removed.
 */
public class AddLikeBean {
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
        private String likes_id;

        public String getLikes_id() {
            return likes_id;
        }
    }
}
