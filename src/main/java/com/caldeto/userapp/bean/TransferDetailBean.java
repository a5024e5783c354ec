/*
 * Wraps a single transfer record: the outer bean holds a TransferBean, which carries ids, money
 * values, times, three status strings, audit columns and a ParamsBean with one message.
 * objectFromData builds a TransferBean from a JSON string in two steps: it opens the outer object
 * with org.json, then hands the value under a given key to Gson. Gson fills fields by their
 * declared names, so the JSON keys that reach the record are transferId, transferUserId and the
 * other camelCase names, not the snake_case names of the accessors.
 */
package com.caldeto.userapp.bean;

import com.google.gson.Gson;
import com.caldeto.userapp.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferDetailBean extends BaseBean {

    /**
     * Named data while its accessors are getTransfer and setTransfer, so a field-based mapper
     * reads it from the key data.
     */
    private TransferBean data;


    public TransferBean getTransfer() {
        return data;
    }

    public void setTransfer(TransferBean data) {
        this.data = data;
    }

    public static class TransferBean {

        private int transferId;
        private int userId;
        private String transferUserId;
        private String transferMoney;
        private String transferTime;
        private String orderStatus;
        private String confirmStatus;
        private String refuseStatus;
        private String createTime;
        private Object createBy;
        private String remark;
        private String updateTime;
        /**
         * amount and transferMoney are separate Strings; nothing here derives one from the other
         * or keeps them equal.
         */
        private String amount;
        private ParamsBean params;

        public String getConfirmStatus() {
            return confirmStatus;
        }

        public void setConfirmStatus(String confirmStatus) {
            this.confirmStatus = confirmStatus;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getRefuseStatus() {
            return refuseStatus;
        }

        public void setRefuseStatus(String refuseStatus) {
            this.refuseStatus = refuseStatus;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public ParamsBean getParams() {
            return params;
        }

        public void setParams(ParamsBean params) {
            this.params = params;
        }

        /**
         * Parses str as a JSON object, reads the value under key as a string and deserializes that
         * text with a new Gson instance. If str is not valid JSON or key is absent, the
         * JSONException is caught, its trace is printed and null is returned, so callers must
         * check for null. A Gson parse error is not a JSONException, so it is not caught here and
         * propagates to the caller.
         */
        public static TransferBean objectFromData(String str,String key){
            try {
                JSONObject jsonObject = new JSONObject(str);
                return new Gson().fromJson(jsonObject.getString(key),TransferBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public int getTransfer_id() {
            return transferId;
        }

        public void setTransfer_id(int transferId) {
            this.transferId = transferId;
        }

        public int getUser_id() {
            return userId;
        }

        public void setUser_id(int userId) {
            this.userId = userId;
        }

        public String getTransfer_user_id() {
            return transferUserId;
        }

        public void setTransfer_user_id(String transferUserId) {
            this.transferUserId = transferUserId;
        }

        public String getTransfer_money() {
            return transferMoney;
        }

        public void setTransfer_money(String transferMoney) {
            this.transferMoney = transferMoney;
        }

        public String getTransfer_time() {
            return transferTime;
        }

        public void setTransfer_time(String transferTime) {
            this.transferTime = transferTime;
        }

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

        /**
         * Holds a single msg string, which is public and also reachable through getMsg and setMsg.
         */
        public static class ParamsBean {

            public String msg;

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }
        }
    }
}
