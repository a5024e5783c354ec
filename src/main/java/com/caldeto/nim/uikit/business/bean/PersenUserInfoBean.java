/*
 * Wraps a user profile response: a status code and info text around a DataBean that holds the
 * profile fields. Values are set and read through plain accessors with no checks or conversion, so
 * every field stays null, or 0 for userId, until it is set. Accessor names use underscores or
 * short forms that differ from the camel-case field names, so each field is reached by its mapped
 * name.
 */
package com.caldeto.nim.uikit.business.bean;

public class PersenUserInfoBean {

    /**
     * The code is a String, so comparing it to an expected value needs equals rather than ==.
     */
    private String code;
    /**
     * Null until setData runs; callers reading profile fields must check it first.
     */
    private DataBean data;
    private String info;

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

    /**
     * The info text is held apart from code; nothing here ties one to the other.
     */
    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Apart from the int userId every profile value is a String, including money, coordinates and
     * the isAdd and isOpenWallet flags, so numeric or boolean use needs explicit parsing.
     */
    public static class DataBean {

        /**
         * Defaults to 0 when never set, which reads the same as an id of 0.
         */
        private int userId;
        private String userCode;
        private String userPhone;
        private String userPaw;
        private String userPayPaw;
        private String userNickname;
        private String userImg;
        private String userIm;
        private String userSex;
        private String userAutograph;
        /**
         * Held as text; parsing it to a number throws on empty or non-numeric values, and
         * Double.parseDouble throws NullPointerException when it is null.
         */
        private String userMoney;
        private String userName;
        private String userIdcard;
        private String userDynamicImg;
        /**
         * These flags are Strings rather than booleans, so their meaning depends on the text
         * values written into them.
         */
        private String isAddMethodMobile;
        private String isAddMethodId;
        private String isAddMethodGroup;
        private String isAddMethodQrcode;
        private String isAddMethodCard;
        private String isAddNeedVerification;
        /**
         * The coordinates are Strings as well and need parsing before any numeric use.
         */
        private String userLong;
        private String userLat;
        private String createTime;
        private String createBy;
        private String status;
        private String remark;
        private String updateTime;
        private String isUpdatecode;
        private String userHandPaw;
        private String isOpenWallet;

        /**
         * Unlike the other accessors, this pair keeps the field's own camel-case name.
         */
        public String getIsOpenWallet() {
            return isOpenWallet;
        }

        public void setIsOpenWallet(String isOpenWallet) {
            this.isOpenWallet = isOpenWallet;
        }

        /**
         * From here the accessors use underscore names, so getIs_add_need_verification reads
         * isAddNeedVerification and getUser_code reads userCode.
         */
        public String getIs_add_need_verification() {
            return isAddNeedVerification;
        }

        public void setIs_add_need_verification(String isAddNeedVerification) {
            this.isAddNeedVerification = isAddNeedVerification;
        }

        public String getUser_code() {
            return userCode;
        }

        public void setUser_code(String userCode) {
            this.userCode = userCode;
        }

        /**
         * Is_updatecode reads isUpdatecode and User_hand_paw reads userHandPaw; both are plain
         * Strings like the fields around them.
         */
        public String getIs_updatecode() {
            return isUpdatecode;
        }

        public void setIs_updatecode(String isUpdatecode) {
            this.isUpdatecode = isUpdatecode;
        }

        public String getUser_hand_paw() {
            return userHandPaw;
        }

        public void setUser_hand_paw(String userHandPaw) {
            this.userHandPaw = userHandPaw;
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

        /**
         * Returns the stored value unchanged; no masking or conversion happens in this class.
         */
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

        /**
         * Each of the five is_add_method accessors reads the flag field with the same name in
         * camel case; for example, getIs_add_method_qrcode reads isAddMethodQrcode.
         */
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
         * Lrsj, Lrzh, Zt, Bz and Gxsj read createTime, createBy, status, remark and updateTime,
         * matching the short names used for these fields in the bill and collection beans.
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
    }
}
