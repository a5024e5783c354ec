/*
 * Wraps one response as a code string, an info string and a nested DataBean holding a single
 * transaction record. Callers read getData() and then its accessors, which use snake_case or short
 * names that differ from the camelCase fields behind them. Every field starts null or zero and
 * changes only through its setter. Nothing is validated or derived.
 */
package com.caldeto.userapp.bean;

public class BudgetDetailItem {

    private String code;
    /**
     * Null until setData runs, so callers check it before reading the record.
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

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * One record: the int ids default to 0, while the boxed userId and all String fields default
     * to null.
     */
    public static class DataBean {

        private int recordId;
        private Long userId;
        private String merchantId;
        private String walletId;
        private String orderStatus;
        private String serialNumber;
        private String requestId;
        private String logType;
        private String paymethod;
        private String transactionType;
        private String message;
        private String amount;
        private String status;
        private String remark;
        private String createTime;
        private String updateTime;
        private int logJoinId;
        private Object createBy;
        private String user_nickname;

        /**
         * Reads recordId; the setter below writes the same field.
         */
        public int getLog_id() {
            return recordId;
        }

        public void setLog_id(int log_id) {
            this.recordId = log_id;
        }

        /**
         * The getter is declared to return Object although the setter stores a String, so callers
         * cast or call toString to use the value as text.
         */
        public Object getLog_serialnumber() {
            return serialNumber;
        }

        public void setLog_serialnumber(String log_serialnumber) {
            this.serialNumber = log_serialnumber;
        }

        /**
         * Boxed Long, so an unset id comes back as null, and unboxing that into a long throws
         * NullPointerException.
         */
        public Long getUser_id() {
            return userId;
        }

        public void setUser_id(Long user_id) {
            this.userId = user_id;
        }

        /**
         * Returns amount as text; parse it before any arithmetic, for example turning "12.50" into
         * a BigDecimal.
         */
        public String getLog_num() {
            return amount;
        }

        public void setLog_num(String log_num) {
            this.amount = log_num;
        }

        public String getLog_paymethod() {
            return paymethod;
        }

        public void setLog_paymethod(String log_paymethod) {
            this.paymethod = log_paymethod;
        }

        public String getLog_transaction_type() {
            return transactionType;
        }

        public void setLog_transaction_type(String log_transaction_type) {
            this.transactionType = log_transaction_type;
        }

        public String getLog_type() {
            return logType;
        }

        public void setLog_type(String log_type) {
            this.logType = log_type;
        }

        public String getLog_message() {
            return message;
        }

        public void setLog_message(String log_message) {
            this.message = log_message;
        }

        /**
         * Primitive int, so an absent value reads as 0.
         */
        public int getLog_join_id() {
            return logJoinId;
        }

        public void setLog_join_id(int log_join_id) {
            this.logJoinId = log_join_id;
        }

        public String getLrsj() {
            return createTime;
        }

        public void setLrsj(String lrsj) {
            this.createTime = lrsj;
        }

        /**
         * Typed Object, so whatever value type is set here comes back unchanged, and callers check
         * its type before use.
         */
        public Object getLrzh() {
            return createBy;
        }

        public void setLrzh(Object lrzh) {
            this.createBy = lrzh;
        }

        public String getZt() {
            return status;
        }

        public void setZt(String zt) {
            this.status = zt;
        }

        public String getBz() {
            return remark;
        }

        public void setBz(String bz) {
            this.remark = bz;
        }

        public String getGxsj() {
            return updateTime;
        }

        public void setGxsj(String gxsj) {
            this.updateTime = gxsj;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }
    }
}
