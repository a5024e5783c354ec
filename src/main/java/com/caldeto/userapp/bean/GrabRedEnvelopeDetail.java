/*
 * Data holder for a red-envelope detail response: a code, an info string and one DataBean with the
 * envelope's fields and a list of claim records in CollarListBean. It follows the shape of
 * GrabRedEnvelopeBean, but here the amounts (redMoney, collarMoney, drawMoney, logNum) and redNum
 * are Strings. Values therefore arrive unconverted and any arithmetic needs parsing by the caller.
 * Only collarNum and recordId are ints, and they read as 0 when unset; nothing is validated or
 * computed.
 */
package com.caldeto.userapp.bean;

import java.util.List;

public class GrabRedEnvelopeDetail {
    private String code;
    private String info;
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
     * Accessor names do not always match fields: getUser_id reads userId, and the CollarListBean
     * accessors use underscore names over camelCase fields.
     */
    public static class DataBean {

        private String packets_join_type;
        private String packets_msg;
        /**
         * finishTimeStr is kept as text, and this class does no date parsing, so its format and
         * time zone are whatever the assigned string carries.
         */
        private String finishTimeStr;
        private String redImg;
        private String userId;
        private String redNum;
        private String redEnvelope;
        private String packets_type;
        /**
         * Amounts held as Strings keep the text exactly as assigned; for example "5.00" stays
         * "5.00" rather than becoming 5.0. new BigDecimal("5.00") keeps that scale if arithmetic
         * is needed.
         */
        private String redMoney;
        private String collarMoney;
        private String packets_id;


        public String getFinishTimeStr() {
            return finishTimeStr;
        }

        public void setFinishTimeStr(String finishTimeStr) {
            this.finishTimeStr = finishTimeStr;
        }

        public String getDrawMoney() {
            return drawMoney;
        }

        public void setDrawMoney(String drawMoney) {
            this.drawMoney = drawMoney;
        }

        public String getPackets_join_type() {
            return packets_join_type;
        }

        public void setPackets_join_type(String packets_join_type) {
            this.packets_join_type = packets_join_type;
        }

        public String getRedEnvelope() {
            return redEnvelope;
        }

        public void setRedEnvelope(String redEnvelope) {
            this.redEnvelope = redEnvelope;
        }

        public String getPackets_msg() {
            return packets_msg;
        }

        public void setPackets_msg(String packets_msg) {
            this.packets_msg = packets_msg;
        }


        public String getRedNum() {
            return redNum;
        }

        public void setRedNum(String redNum) {
            this.redNum = redNum;
        }

        public String getRedImg() {
            return redImg;
        }

        public void setRedImg(String redImg) {
            this.redImg = redImg;
        }

        public String getUser_id() {
            return userId;
        }

        public void setUser_id(String userId) {
            this.userId = userId;
        }

        public String getPackets_type() {
            return packets_type;
        }

        public void setPackets_type(String packets_type) {
            this.packets_type = packets_type;
        }

        public int getCollarNum() {
            return collarNum;
        }

        public void setCollarNum(int collarNum) {
            this.collarNum = collarNum;
        }


        public String getRedMoney() {
            return redMoney;
        }

        public void setRedMoney(String redMoney) {
            this.redMoney = redMoney;
        }

        public String getCollarMoney() {
            return collarMoney;
        }

        public void setCollarMoney(String collarMoney) {
            this.collarMoney = collarMoney;
        }

        public String getPackets_id() {
            return packets_id;
        }

        public void setPackets_id(String packets_id) {
            this.packets_id = packets_id;
        }

        public List<CollarListBean> getCollarList() {
            return collarList;
        }

        public void setCollarList(List<CollarListBean> collarList) {
            this.collarList = collarList;
        }

        /**
         * These three fields are declared after the accessors that use them, which Java permits
         * because field order inside a class does not affect access from methods.
         */
        private String drawMoney;
        private int collarNum;
        /**
         * Null until setCollarList is called, so a caller must null-check it before iterating.
         */
        private List<CollarListBean> collarList;

        /**
         * One claim record. recordId is an int and reads 0 when unset, while logNum is a String
         * like the other amounts in this file.
         */
        public static class CollarListBean {

            private String userImg;
            private String userNickname;
            private int recordId;
            private String userId;
            private String logNum;
            private String updateTime;
            /**
             * isMax is a String flag, and no allowed values are fixed in this class.
             */
            private String isMax;

            public int getRecord_id() {
                return recordId;
            }

            public void setRecord_id(int recordId) {
                this.recordId = recordId;
            }


            public String getLog_num() {
                return logNum;
            }

            public void setLog_num(String logNum) {
                this.logNum = logNum;
            }

            public String getGxsj() {
                return updateTime;
            }

            public void setGxsj(String updateTime) {
                this.updateTime = updateTime;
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

            public String getUser_id() {
                return userId;
            }

            public void setUser_id(String userId) {
                this.userId = userId;
            }

            public String getIsMax() {
                return isMax;
            }

            public void setIsMax(String isMax) {
                this.isMax = isMax;
            }
        }
    }
}
