/*
 * Holds a login response in two parts: a ResultParams with an access token and its expiry, and a
 * DataBean with the user's profile record. Both are reachable from the outer bean, and both are
 * null until they are set. Every DataBean value except userId is kept as a String, so nothing here
 * parses numbers, flags or times. DataBean's accessors use underscore names such as getUser_id
 * over camelCase fields such as userId, so a tool that reads bean properties sees user_id while
 * one that reads fields sees userId.
 */
package com.caldeto.userapp.bean;

import com.caldeto.userapp.base.BaseBean;

public class LoginByCodefBean extends BaseBean {

    /**
     * Profile record; it is null until setData is called or a mapper fills it, so callers should
     * check getData() for null before reading from it.
     */
    private DataBean data;
    /**
     * Token part of the response, held in its own field apart from the profile so that either can
     * be set without the other.
     */
    private ResultParams resultParams;

    public ResultParams getResultParams() { return resultParams; }
    public void setResultParams(ResultParams resultParams) { this.resultParams = resultParams; }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Token pair whose field and accessor names match, unlike DataBean. expires_in is a String, so
     * a caller that needs a duration must parse it and handle text that is not a number.
     */
    public static class ResultParams {
        private String access_token;
        private String expires_in;

        public String getAccess_token() { return access_token; }
        public void setAccess_token(String access_token) { this.access_token = access_token; }

        public String getExpires_in() { return expires_in; }
        public void setExpires_in(String expires_in) { this.expires_in = expires_in; }
    }

    /**
     * Flat user record with one field per value; the accessors carry snake_case names while the
     * fields are camelCase, so renaming either side changes what a field-based or a property-based
     * mapper matches. RegisterBean keeps a near copy of this record without isOpenWallet, so a
     * field added here does not appear there.
     */
    public static class DataBean {

        /**
         * Primitive int, so a record built without a value reads 0 rather than null, and 0 cannot
         * be told apart from an unset id.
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
         * Balance kept as text, so no rounding or parsing happens here; "12.50" stays exactly
         * "12.50" until a caller converts it.
         */
        private String userMoney;
        private String userName;
        private String userIdcard;
        /**
         * Flag kept as a String rather than a boolean, so checks must compare text, and null means
         * the value was never set. Its accessors are the only ones in DataBean named in camelCase.
         */
        private String isOpenWallet;
        private String userDynamicImg;
        private String isSecurityverification;
        private String isAddMethodMobile;
        private String isAddMethodId;
        private String isAddMethodGroup;
        private String isAddMethodQrcode;
        private String isAddMethodCard;
        /**
         * Coordinates kept as text, so no precision is lost or added here; a caller doing distance
         * arithmetic must parse both values and handle null.
         */
        private String userLong;
        private String userLat;
        private String isPrivacy;
        private String createTime;
        private String createBy;
        private String status;
        private String remark;
        private String updateTime;

        public String getIsOpenWallet() {
            return isOpenWallet;
        }

        public void setIsOpenWallet(String isOpenWallet) {
            this.isOpenWallet = isOpenWallet;
        }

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
         * getLrsj reads and setLrsj writes the createTime field. The same pairing recurs for
         * createBy through Lrzh, status through Zt, remark through Bz and updateTime through Gxsj,
         * so a search for getCreateTime finds nothing.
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
