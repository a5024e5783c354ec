/*
 * Plain data holder for a response made of a code, an info string and a list of emoticon entries.
 * It only stores and returns what the setters are given, with no parsing, checking or conversion.
 * Callers read the values back through the getters.
 */
package com.caldeto.userapp.bean;

import java.util.List;

public class EmotionBean{

    private String code;
    private String info;
    /**
     * Stays null until setData is called, so a null list and an empty list are separate states
     * that callers must each handle.
     */
    private List<DataBean> data;
    public void setCode(String code) {
        this.code = code;
    }
    public String getCode() {
        return code;
    }

    public void setInfo(String info) {
        this.info = info;
    }
    public String getInfo() {
        return info;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }
    public List<DataBean> getData() {
        return data;
    }

    /**
     * One emoticon entry. Its accessors use underscore-style names such as getEmoticon_id, so bean
     * introspection sees properties like emoticon_id while the fields themselves are camelCase.
     */
    public static class DataBean {

        /**
         * Typed Object, so it holds whatever value is assigned, and a caller reading it through
         * getLrzh must check its runtime type before casting.
         */
        private Object createBy;
        private String createTime;
        private String emoticonSelectLogo;
        private String emoticonFile;
        /**
         * Primitive int, so an entry whose id was never set reads as 0, not null.
         */
        private int emoticonId;
        private String emoticonLogo;
        private String emoticonName;
        private String status;
        private String emoticonSort;
        private Object remark;
        private String updateTime;

        public String getEmoticon_select_logo() {
            return emoticonSelectLogo;
        }

        public void setEmoticon_select_logo(String emoticonSelectLogo) {
            this.emoticonSelectLogo = emoticonSelectLogo;
        }

        public int getEmoticon_id() {
            return emoticonId;
        }

        public void setEmoticon_id(int emoticonId) {
            this.emoticonId = emoticonId;
        }


        public String getEmoticon_name() {
            return emoticonName;
        }

        public void setEmoticon_name(String emoticonName) {
            this.emoticonName = emoticonName;
        }

        public String getEmoticon_logo() {
            return emoticonLogo;
        }

        public void setEmoticon_logo(String emoticonLogo) {
            this.emoticonLogo = emoticonLogo;
        }

        public String getEmoticon_file() {
            return emoticonFile;
        }

        public void setEmoticon_file(String emoticonFile) {
            this.emoticonFile = emoticonFile;
        }

        /**
         * getLrsj and setLrsj read and write createTime. The pairs getLrzh, getZt, getBz and
         * getGxsj map to createBy, status, remark and updateTime.
         */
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

        public Object getBz() {
            return remark;
        }

        public void setBz(Object remark) {
            this.remark = remark;
        }

        public String getGxsj() {
            return updateTime;
        }

        public void setGxsj(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
