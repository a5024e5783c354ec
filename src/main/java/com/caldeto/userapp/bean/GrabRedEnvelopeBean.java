/*
 * Data holder for the result of a red-envelope grab. It extends BaseBean and adds one DataBean
 * with the envelope's amounts, counts, identifiers and a list of claim records, each described by
 * the nested CollarListBean. Nothing here computes or checks values: amounts are doubles and
 * counts are ints exactly as assigned. Relations between totals and the list, such as collarNum
 * matching the list size, are not enforced.
 */
package com.caldeto.userapp.bean;

import com.caldeto.userapp.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class GrabRedEnvelopeBean extends BaseBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Field names mix snake_case and camelCase (packets_id beside redMoney). Accessors mostly
     * follow the field names, but getUser_id and getGxsj read userId and updateTime.
     */
    public static class DataBean {

        private String packets_join_type;
        private String packets_msg;
        /**
         * Amounts are primitive doubles, so unset values read as 0.0. Binary floating point means
         * a sum such as 0.1 + 0.2 yields 0.30000000000000004, so round or format before display or
         * comparison.
         */
        private double drawMoney;
        /**
         * redNum and collarNum are primitive ints and read as 0 when never set. No check ties
         * collarNum to redNum or to the size of collarList.
         */
        private int redNum;
        private String packets_id;
        private String redImg;
        private double redMoney;
        private String updateTime;
        private String redEnvelope;
        private String packets_type;
        private double collarMoney;
        private String userId;
        private int collarNum;
        /**
         * Null until setCollarList is called, so iterate only after a null check; whether an
         * envelope with no claims holds null or an empty list depends on what was assigned.
         */
        private List<CollarListBean> collarList;

        public double getDrawMoney() {
            return drawMoney;
        }

        public void setDrawMoney(double drawMoney) {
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


        public int getRedNum() {
            return redNum;
        }

        public void setRedNum(int redNum) {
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

        public String getGxsj() {
            return updateTime;
        }

        public void setGxsj(String updateTime) {
            this.updateTime = updateTime;
        }


        public double getRedMoney() {
            return redMoney;
        }

        public void setRedMoney(double redMoney) {
            this.redMoney = redMoney;
        }

        public double getCollarMoney() {
            return collarMoney;
        }

        public void setCollarMoney(double collarMoney) {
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
         * One claim record. record_id is an int and log_num a double, so both read as zero when
         * unset; getUser_id and getGxsj read userId and updateTime.
         */
        public static class CollarListBean {
            private String user_img;
            private String user_nickname;
            private int record_id;
            private String userId;
            private double log_num;
            private String updateTime;
            /**
             * isMax is a String flag with no fixed set of values here, so compare it against the
             * producer's values rather than treating it as a boolean.
             */
            private String isMax;

            public int getRecord_id() {
                return record_id;
            }

            public void setRecord_id(int record_id) {
                this.record_id = record_id;
            }


            public double getLog_num() {
                return log_num;
            }

            public void setLog_num(double log_num) {
                this.log_num = log_num;
            }

            public String getGxsj() {
                return updateTime;
            }

            public void setGxsj(String updateTime) {
                this.updateTime = updateTime;
            }

            public String getUser_nickname() {
                return user_nickname;
            }

            public void setUser_nickname(String user_nickname) {
                this.user_nickname = user_nickname;
            }

            public String getUser_img() {
                return user_img;
            }

            public void setUser_img(String user_img) {
                this.user_img = user_img;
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
