/*
 * Data holder for a response carrying a code, an info string and a single user record that holds a
 * QR code value and a time string beside the user's profile and settings. The outer class and the
 * nested DataBean only store and return values, and nothing is validated, parsed or converted.
 * Every numeric-looking or flag-like field therefore stays a raw String exactly as assigned.
 * Accessors for the user record mostly use underscore-style names that differ from the camelCase
 * fields, so tools that map by accessor and tools that map by field see different property names.
 */
package com.caldeto.userapp.bean;

public class GetPersonQRBean{

    private String code;
    private String info;
    /**
     * Null until setData is called, so a caller reaching getData().getQrCode() needs a null check
     * on getData() first.
     */
    private DataBean data;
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

    public void setData(DataBean data) {
        this.data = data;
    }
    public DataBean getData() {
        return data;
    }

    /**
     * One user record. Of its 29 fields only userId is primitive, so it reads as 0 when unset
     * while every other field reads as null.
     */
    public static class DataBean {

        /**
         * Unlike the matching fields in EmotionBean.DataBean, createBy and remark here are typed
         * String, so getLrzh and getBz return String rather than Object.
         */
        private String createBy;
        private String createTime;
        private String updateTime;
        /**
         * qrCode and time are the only user fields whose accessors carry the field's own name
         * (getQrCode, getTime). The rest use underscore-style names or the getLrsj, getLrzh,
         * getZt, getBz and getGxsj forms.
         */
        private String qrCode;
        private String time;
        private int userId;
        private String userPhone;
        private String userPaw;
        private String userPayPaw;
        private String userNickname;
        private String userImg;
        private String userIm;
        private String userSex;
        private String userAutograph;
        /**
         * The amount is kept as a String, so arithmetic needs parsing first. A null or unparsable
         * value only fails at that parse, not when it is stored here.
         */
        private String userMoney;
        private String userName;
        private String userIdcard;
        private String userDynamicImg;
        private String isSecurityverification;
        private String isPrivacy;
        /**
         * userLong and userLat are Strings as well, so any numeric use of them also needs parsing
         * by the caller.
         */
        private String userLong;
        private String userLat;
        /**
         * The five isAddMethod flags, like isSecurityverification and isPrivacy, are Strings. This
         * class fixes no set of allowed values, so callers compare against whatever values the
         * producer sends.
         */
        private String isAddMethodMobile;
        private String isAddMethodId;
        private String isAddMethodGroup;
        private String isAddMethodQrcode;
        private String isAddMethodCard;
        private String status;
        private String remark;

        public String getIs_securityverification() {
            return isSecurityverification;
        }

        public void setIs_securityverification(String isSecurityverification) {
            this.isSecurityverification = isSecurityverification;
        }

        public String getIs_privacy() {
            return isPrivacy;
        }

        public void setIs_privacy(String isPrivacy) {
            this.isPrivacy = isPrivacy;
        }

        public int getUser_id() {
            return userId;
        }

        public void setUser_id(int userId) {
            this.userId = userId;
        }

        public String getUser_phone() {
            return userPhone;
        }

        public void setUser_phone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getUser_paw() {
            return userPaw;
        }

        public void setUser_paw(String userPaw) {
            this.userPaw = userPaw;
        }

        public String getUser_pay_paw() {
            return userPayPaw;
        }

        public void setUser_pay_paw(String userPayPaw) {
            this.userPayPaw = userPayPaw;
        }

        public String getUser_nickname() {
            return userNickname;
        }

        public void setUser_nickname(String userNickname) {
            this.userNickname = userNickname;
        }

        public String getUser_img() {
            return userImg;
        }

        public void setUser_img(String userImg) {
            this.userImg = userImg;
        }

        public String getUser_im() {
            return userIm;
        }

        public void setUser_im(String userIm) {
            this.userIm = userIm;
        }

        public String getUser_sex() {
            return userSex;
        }

        public void setUser_sex(String userSex) {
            this.userSex = userSex;
        }

        public String getUser_autograph() {
            return userAutograph;
        }

        public void setUser_autograph(String userAutograph) {
            this.userAutograph = userAutograph;
        }

        public String getUser_money() {
            return userMoney;
        }

        public void setUser_money(String userMoney) {
            this.userMoney = userMoney;
        }

        public String getUser_name() {
            return userName;
        }

        public void setUser_name(String userName) {
            this.userName = userName;
        }

        public String getUser_idcard() {
            return userIdcard;
        }

        public void setUser_idcard(String userIdcard) {
            this.userIdcard = userIdcard;
        }

        public String getUser_dynamic_img() {
            return userDynamicImg;
        }

        public void setUser_dynamic_img(String userDynamicImg) {
            this.userDynamicImg = userDynamicImg;
        }

        public String getIs_add_method_mobile() {
            return isAddMethodMobile;
        }

        public void setIs_add_method_mobile(String isAddMethodMobile) {
            this.isAddMethodMobile = isAddMethodMobile;
        }

        public String getIs_add_method_id() {
            return isAddMethodId;
        }

        public void setIs_add_method_id(String isAddMethodId) {
            this.isAddMethodId = isAddMethodId;
        }

        public String getIs_add_method_group() {
            return isAddMethodGroup;
        }

        public void setIs_add_method_group(String isAddMethodGroup) {
            this.isAddMethodGroup = isAddMethodGroup;
        }

        public String getIs_add_method_qrcode() {
            return isAddMethodQrcode;
        }

        public void setIs_add_method_qrcode(String isAddMethodQrcode) {
            this.isAddMethodQrcode = isAddMethodQrcode;
        }

        public String getIs_add_method_card() {
            return isAddMethodCard;
        }

        public void setIs_add_method_card(String isAddMethodCard) {
            this.isAddMethodCard = isAddMethodCard;
        }

        public String getUser_long() {
            return userLong;
        }

        public void setUser_long(String userLong) {
            this.userLong = userLong;
        }

        public String getUser_lat() {
            return userLat;
        }

        public void setUser_lat(String userLat) {
            this.userLat = userLat;
        }

        /**
         * getLrsj/setLrsj, getLrzh, getZt, getBz and getGxsj read and write createTime, createBy,
         * status, remark and updateTime respectively.
         */
        public String getLrsj() {
            return createTime;
        }

        public void setLrsj(String createTime) {
            this.createTime = createTime;
        }

        public String getLrzh() {
            return createBy;
        }

        public void setLrzh(String createBy) {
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

        public String getQrCode() {
            return qrCode;
        }

        public void setQrCode(String qrCode) {
            this.qrCode = qrCode;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }


    }
}
