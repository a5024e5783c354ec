package com.caldeto.userapp.bean;

/**
 * Reply of upload_video: the stored video's URL and its poster image.
 */
public class UploadVideoBean {
    private String code;
    private String info;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;
        private String poster;

        public String getUrl() {
            return url;
        }

        public String getPoster() {
            return poster;
        }
    }
}
