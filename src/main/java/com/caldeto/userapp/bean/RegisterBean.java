/*
 * Holds a registration response: a code string, an info string, an optional token part that reuses
 * LoginByCodefBean.ResultParams, and a data wrapper whose userInfo carries the new user's record.
 * Reading the profile takes two steps, getData().getUserInfo(), and either step can return null,
 * so each one needs a check. RegistUserInfoBean repeats LoginByCodefBean.DataBean field for field
 * except isOpenWallet, but the two are separate types, so a change to one does not reach the
 * other. This class extends nothing and declares code and info itself.
 */
package com.caldeto.userapp.bean;

public class RegisterBean {

    /**
     * Kept as a String, so a success check must compare text with equals, and a null code means
     * none was set.
     */
    private String code;
    private DataBean data;
    private String info;
    /**
     * Only a getter is declared and nothing in this class assigns the field, so it stays null
     * unless something fills it without using accessors, as a field-based JSON mapper would.
     */
    private LoginByCodefBean.ResultParams resultParams;

    public LoginByCodefBean.ResultParams getResultParams() {
        return resultParams;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Middle level between the response and the user record; userInfo is its only content and can
     * be null.
     */
    public static class DataBean {

        private RegistUserInfoBean userInfo;

        public RegistUserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(RegistUserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        /**
         * Holds the same values as LoginByCodefBean.DataBean except isOpenWallet. As there, the
         * accessors use snake_case names over camelCase fields, and getLrsj, getLrzh, getZt, getBz
         * and getGxsj map to createTime, createBy, status, remark and updateTime.
         */
        public static class RegistUserInfoBean {

            /**
             * Primitive int, so a record built without an id reads 0, which cannot be told apart
             * from an unset value.
             */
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
             * Balance as text, passed through unchanged; "0.00" and "0" stay distinct strings.
             */
            private String userMoney;
            private String userName;
            private String userIdcard;
            private String userDynamicImg;
            /**
             * Every is-prefixed field here is a String rather than a boolean, so checks compare
             * text, and null means the value was never set; none of them is derived from another.
             */
            private String isSecurityverification;
            private String isAddMethodMobile;
            private String isAddMethodId;
            private String isAddMethodGroup;
            private String isAddMethodQrcode;
            private String isAddMethodCard;
            /**
             * Coordinates as text; a caller doing arithmetic must parse both values and handle
             * null or non-numeric content.
             */
            private String userLong;
            private String userLat;
            private String isPrivacy;
            private String createTime;
            private String createBy;
            private String status;
            private String remark;
            private String updateTime;

            /**
             * The accessor name drops the field's camelCase, so getIs_securityverification, not
             * getIsSecurityverification, is the way to read this value.
             */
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
             * Returns createTime, and setLrsj writes the same field, so this pair is the only
             * access to that value.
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

            /**
             * getGxsj and setGxsj read and write updateTime, kept as raw text with no parsing into
             * a date.
             */
            public String getGxsj() {
                return updateTime;
            }

            public void setGxsj(String updateTime) {
                this.updateTime = updateTime;
            }
        }
    }
}
