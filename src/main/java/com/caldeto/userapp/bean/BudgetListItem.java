/*
 * Models a response envelope of code, info and a DataBean that bundles a user profile, a paged
 * transaction log and three counters. The caller reads getData(), then getUserInfo() for the
 * profile and getTransactionLogList() for paging state, whose getList() supplies the rows as
 * ListBean objects. UserInfoBean and the log bean expose snake_case or short accessors that read
 * camelCase fields with other names, while ListBean's accessors match its fields. No method
 * computes or validates anything: each accessor reads or writes one field, and unset objects,
 * lists and strings stay null.
 */
package com.caldeto.userapp.bean;

import java.util.List;

public class BudgetListItem {

    /**
     * Held as text, so callers compare it as a string rather than a number.
     */
    private String code;
    private DataBean data;
    private String info;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Null until setData runs, so getData().getUserInfo() throws NullPointerException on an
     * envelope with no data.
     */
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
     * All three nested values start null; check getUserInfo() and getTransactionLogList() before
     * calling into them.
     */
    public static class DataBean {

        private UserInfoBean userInfo;
        private TransactionLogListBean transactionLogList;
        /**
         * The three counters are strings, so summing or comparing them needs a parse first; for
         * example, "3" and "4" joined with + give "34", not 7.
         */
        private String redNum;
        private String robNum;
        private String bestluckNum;

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public String getRedNum() {
            return redNum;
        }

        public void setRedNum(String redNum) {
            this.redNum = redNum;
        }

        public String getRobNum() {
            return robNum;
        }

        public void setRobNum(String robNum) {
            this.robNum = robNum;
        }

        /**
         * bestluckNum is one of the three text counters, alongside redNum and robNum; its getter
         * and setter names match the field.
         */
        public String getBestluckNum() {
            return bestluckNum;
        }

        public void setBestluckNum(String bestluckNum) {
            this.bestluckNum = bestluckNum;
        }

        public TransactionLogListBean getTransactionLogList() {
            return transactionLogList;
        }

        /**
         * Replaces the whole paging object, including its row list.
         */
        public void setTransactionLogList(TransactionLogListBean transactionLogList) {
            this.transactionLogList = transactionLogList;
        }

        /**
         * One user profile. Accessor names such as getUser_money or getLrsj differ from the fields
         * they read (userMoney, createTime), which matters to any tool that maps by name.
         */
        public static class UserInfoBean {

            /**
             * Primitive int, unlike the String fields, so an unset id reads as 0 rather than null.
             */
            private int userId;
            private String userPhone;
            private String userPaw;
            private Object userPayPaw;
            private String userNickname;
            private String userImg;
            private String userIm;
            private String userSex;
            private String userAutograph;
            /**
             * Held as text, so arithmetic needs a parse first; a decimal type keeps a value like
             * "0.10" exact where a double would not.
             */
            private String userMoney;
            /**
             * userName, userIdcard and userDynamicImg are typed Object, so callers test the
             * runtime type before casting.
             */
            private Object userName;
            private Object userIdcard;
            private Object userDynamicImg;
            /**
             * The five isAddMethod flags are strings rather than booleans, so each check is a
             * string comparison.
             */
            private String isAddMethodMobile;
            private String isAddMethodId;
            private String isAddMethodGroup;
            private String isAddMethodQrcode;
            private String isAddMethodCard;
            /**
             * Coordinates are held as strings. Double.parseDouble throws NumberFormatException on
             * malformed text and NullPointerException on null, so check values before parsing.
             */
            private String userLong;
            private String userLat;
            private String createTime;
            /**
             * createBy is typed Object and comes back exactly as it was set through setLrzh.
             */
            private Object createBy;
            private String status;
            private String remark;
            private String updateTime;

            /**
             * Reads userId; the snake_case accessor name is what name-based mapping sees.
             */
            public int getUser_id() {
                return userId;
            }

            public void setUser_id(int user_id) {
                this.userId = user_id;
            }

            public String getUser_phone() {
                return userPhone;
            }

            public void setUser_phone(String user_phone) {
                this.userPhone = user_phone;
            }

            public String getUser_paw() {
                return userPaw;
            }

            public void setUser_paw(String user_paw) {
                this.userPaw = user_paw;
            }

            public Object getUser_pay_paw() {
                return userPayPaw;
            }

            public void setUser_pay_paw(Object user_pay_paw) {
                this.userPayPaw = user_pay_paw;
            }

            public String getUser_nickname() {
                return userNickname;
            }

            public void setUser_nickname(String user_nickname) {
                this.userNickname = user_nickname;
            }

            public String getUser_img() {
                return userImg;
            }

            public void setUser_img(String user_img) {
                this.userImg = user_img;
            }

            public String getUser_im() {
                return userIm;
            }

            public void setUser_im(String user_im) {
                this.userIm = user_im;
            }

            public String getUser_sex() {
                return userSex;
            }

            public void setUser_sex(String user_sex) {
                this.userSex = user_sex;
            }

            public String getUser_autograph() {
                return userAutograph;
            }

            public void setUser_autograph(String user_autograph) {
                this.userAutograph = user_autograph;
            }

            public String getUser_money() {
                return userMoney;
            }

            public void setUser_money(String user_money) {
                this.userMoney = user_money;
            }

            public Object getUser_name() {
                return userName;
            }

            public void setUser_name(Object user_name) {
                this.userName = user_name;
            }

            public Object getUser_idcard() {
                return userIdcard;
            }

            public void setUser_idcard(Object user_idcard) {
                this.userIdcard = user_idcard;
            }

            public Object getUser_dynamic_img() {
                return userDynamicImg;
            }

            public void setUser_dynamic_img(Object user_dynamic_img) {
                this.userDynamicImg = user_dynamic_img;
            }

            public String getIs_add_method_mobile() {
                return isAddMethodMobile;
            }

            public void setIs_add_method_mobile(String is_add_method_mobile) {
                this.isAddMethodMobile = is_add_method_mobile;
            }

            public String getIs_add_method_id() {
                return isAddMethodId;
            }

            public void setIs_add_method_id(String is_add_method_id) {
                this.isAddMethodId = is_add_method_id;
            }

            public String getIs_add_method_group() {
                return isAddMethodGroup;
            }

            public void setIs_add_method_group(String is_add_method_group) {
                this.isAddMethodGroup = is_add_method_group;
            }

            public String getIs_add_method_qrcode() {
                return isAddMethodQrcode;
            }

            public void setIs_add_method_qrcode(String is_add_method_qrcode) {
                this.isAddMethodQrcode = is_add_method_qrcode;
            }

            public String getIs_add_method_card() {
                return isAddMethodCard;
            }

            public void setIs_add_method_card(String is_add_method_card) {
                this.isAddMethodCard = is_add_method_card;
            }

            public String getUser_long() {
                return userLong;
            }

            public void setUser_long(String user_long) {
                this.userLong = user_long;
            }

            public String getUser_lat() {
                return userLat;
            }

            public void setUser_lat(String user_lat) {
                this.userLat = user_lat;
            }

            /**
             * getLrsj, getZt, getBz and getGxsj read createTime, status, remark and updateTime
             * respectively.
             */
            public String getLrsj() {
                return createTime;
            }

            public void setLrsj(String lrsj) {
                this.createTime = lrsj;
            }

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
        }

        /**
         * Mixes paging state with the fields of a single log record and the page rows in list. The
         * paging flags are primitives defaulting to false or 0, while list stays null until
         * setList runs.
         */
        public static class TransactionLogListBean {

            /**
             * The accessors for this flag are isFirstPage and setFirstPage, so the bean property
             * is named firstPage rather than isFirstPage; isLastPage follows the same pattern.
             */
            private boolean isFirstPage;
            private boolean hasNextPage;
            private boolean hasPreviousPage;
            private int navigatePages;
            private boolean isLastPage;
            private int recordId;
            private int userId;
            private String userNickname;
            private int logSerialnumber;
            private int logPaymethod;
            private String logNum;
            private String logTransactionType;
            private String logType;
            private String logMessage;
            private int logJoinId;
            private String status;
            private String remark;
            private String createTime;
            private Object createBy;
            private String updateTime;
            private List<Object> navigatepageNums;
            private List<ListBean> list;

            public boolean isFirstPage() {
                return isFirstPage;
            }

            /**
             * The parameter name differs from the field name, so the assignment needs no this
             * qualifier.
             */
            public void setFirstPage(boolean firstPage) {
                isFirstPage = firstPage;
            }

            /**
             * Named isHasNextPage, so its property is hasNextPage and it pairs with
             * setHasNextPage.
             */
            public boolean isHasNextPage() {
                return hasNextPage;
            }

            public void setHasNextPage(boolean hasNextPage) {
                this.hasNextPage = hasNextPage;
            }

            /**
             * isHasPreviousPage pairs with setHasPreviousPage, so the property name is
             * hasPreviousPage.
             */
            public boolean isHasPreviousPage() {
                return hasPreviousPage;
            }

            public void setHasPreviousPage(boolean hasPreviousPage) {
                this.hasPreviousPage = hasPreviousPage;
            }

            public boolean isLastPage() {
                return isLastPage;
            }

            public void setLastPage(boolean lastPage) {
                isLastPage = lastPage;
            }

            /**
             * An int count that reads 0 until setNavigatePages runs.
             */
            public int getNavigatePages() {
                return navigatePages;
            }

            public void setNavigatePages(int navigatePages) {
                this.navigatePages = navigatePages;
            }

            /**
             * Returns the stored list itself, so adding or removing through it changes this bean's
             * rows; it is null until setList runs.
             */
            public List<ListBean> getList() {
                return list;
            }

            /**
             * Keeps the caller's list reference without copying, so later changes the caller makes
             * to that list show up here too.
             */
            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * Reads recordId, the single-record id, which is separate from the ids of the rows in
             * getList().
             */
            public int getLog_id() {
                return recordId;
            }

            public void setLog_id(int log_id) {
                this.recordId = log_id;
            }

            /**
             * userId is an int here, whereas BudgetDetailItem's record uses a boxed Long behind
             * the same accessor name.
             */
            public int getUser_id() {
                return userId;
            }

            public void setUser_id(int user_id) {
                this.userId = user_id;
            }

            /**
             * logNum is a String in this bean but an int in ListBean, so copying between them
             * needs a parse or a toString.
             */
            public String getLog_num() {
                return logNum;
            }

            public void setLog_num(String log_num) {
                this.logNum = log_num;
            }

            public String getLog_transaction_type() {
                return logTransactionType;
            }

            public void setLog_transaction_type(String log_transaction_type) {
                this.logTransactionType = log_transaction_type;
            }

            public String getLog_type() {
                return logType;
            }

            public void setLog_type(String log_type) {
                this.logType = log_type;
            }

            public String getLog_message() {
                return logMessage;
            }

            public void setLog_message(String log_message) {
                this.logMessage = log_message;
            }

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
             * createBy is typed Object and returned exactly as stored.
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

            /**
             * A nickname is stored on this record and again on each ListBean row, and each is read
             * separately.
             */
            public String getUser_nickname() {
                return userNickname;
            }

            public void setUser_nickname(String user_nickname) {
                this.userNickname = user_nickname;
            }

            /**
             * One row of the page. Its accessors are camelCase and match the fields, unlike the
             * outer beans, so getUser_nickname is the only snake_case one.
             */
            public static class ListBean {

                /**
                 * Every numeric field is a primitive int, so a missing value reads as 0 rather
                 * than null and cannot be told apart from a real zero.
                 */
                private int recordId;
                private int userId;
                private int logSerialnumber;
                private int logPaymethod;
                /**
                 * An int amount holds whole numbers only, so a value such as 12.5 cannot be stored
                 * here.
                 */
                private int logNum;
                private int logTransactionType;
                private int logType;
                private String logMessage;
                private int logJoinId;
                /**
                 * status is an int here but a String behind getZt in the other beans.
                 */
                private int status;
                private String user_nickname;

                public int getRecordId() {
                    return recordId;
                }

                public void setRecordId(int recordId) {
                    this.recordId = recordId;
                }

                public int getUserId() {
                    return userId;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
                }

                public int getLogSerialnumber() {
                    return logSerialnumber;
                }

                public void setLogSerialnumber(int logSerialnumber) {
                    this.logSerialnumber = logSerialnumber;
                }

                public int getLogPaymethod() {
                    return logPaymethod;
                }

                public void setLogPaymethod(int logPaymethod) {
                    this.logPaymethod = logPaymethod;
                }

                public int getLogNum() {
                    return logNum;
                }

                public void setLogNum(int logNum) {
                    this.logNum = logNum;
                }

                public int getLogTransactionType() {
                    return logTransactionType;
                }

                public void setLogTransactionType(int logTransactionType) {
                    this.logTransactionType = logTransactionType;
                }

                public int getLogType() {
                    return logType;
                }

                public void setLogType(int logType) {
                    this.logType = logType;
                }

                public String getLogMessage() {
                    return logMessage;
                }

                public void setLogMessage(String logMessage) {
                    this.logMessage = logMessage;
                }

                public int getLogJoinId() {
                    return logJoinId;
                }

                public void setLogJoinId(int logJoinId) {
                    this.logJoinId = logJoinId;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                /**
                 * The field name keeps its underscore, and the accessor follows it.
                 */
                public String getUser_nickname() {
                    return user_nickname;
                }

                public void setUser_nickname(String user_nickname) {
                    this.user_nickname = user_nickname;
                }
            }
        }
    }
}
