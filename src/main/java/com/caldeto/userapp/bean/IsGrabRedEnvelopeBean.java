/*
 * Data holder for a response on whether a red envelope can still be grabbed. It extends BaseBean
 * and adds a DataBean with three String flags plus a SendingMapBean holding the envelope's sender
 * and totals. The flags isGrab, is_overdue and isRed are neither restricted nor interpreted here,
 * so callers compare them to the values the producer sends. SendingMapBean holds counts as ints
 * and amounts as doubles, all as assigned. No relation between them is checked, such as remaining
 * values staying at or below the totals.
 */
package com.caldeto.userapp.bean;

import com.caldeto.userapp.base.BaseBean;

public class IsGrabRedEnvelopeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The isRed accessors sit before the field declarations, which Java allows since field order
     * does not affect access from methods.
     */
    public static class DataBean {
        public String getIsRed() {
            return isRed;
        }

        public void setIsRed(String isRed) {
            this.isRed = isRed;
        }

        private String isGrab;
        private String is_overdue;
        private String isRed;
        /**
         * Null until setSendingMap is called, so callers must check it before reading envelope
         * details.
         */
        private SendingMapBean sendingMap;

        public String getIsGrab() {
            return isGrab;
        }

        public void setIsGrab(String isGrab) {
            this.isGrab = isGrab;
        }

        public String getIs_overdue() {
            return is_overdue;
        }

        public void setIs_overdue(String is_overdue) {
            this.is_overdue = is_overdue;
        }

        public SendingMapBean getSendingMap() {
            return sendingMap;
        }

        public void setSendingMap(SendingMapBean sendingMap) {
            this.sendingMap = sendingMap;
        }

        /**
         * Envelope details. Accessors follow the field names except getLrsj, getLrzh, getZt, getBz
         * and getGxsj, which map to createTime, createBy, status, remark and updateTime.
         */
        public static class SendingMapBean {

            /**
             * packets_appoint_id and createBy are typed Object, so they hold whatever value is
             * assigned and need a runtime type check before casting.
             */
            private Object packets_appoint_id;
            private String packets_join_id;
            /**
             * packets_id and user_id are ints here, unlike the String ids in GrabRedEnvelopeBean.
             * Moving an id between the two beans needs String.valueOf or Integer.parseInt, and the
             * latter throws NumberFormatException on non-numeric text.
             */
            private int packets_id;
            private int user_id;
            private String user_img;
            private String user_nickname;
            private String packets_type;
            private String updateTime;
            private String packets_msg;
            private String status;
            private String packets_time;
            private Object createBy;
            private String remark;
            private String createTime;
            /**
             * The two counts here and the three money fields below are primitives, so any unset
             * count or amount reads as zero and cannot be told apart from a real zero.
             */
            private int packets_num;
            private int packets_sur_num;
            /**
             * Doubles carry binary rounding: 0.1 + 0.2 gives 0.30000000000000004, so compare
             * amounts with a tolerance or round them before display.
             */
            private double packets_money;
            private double packets_one_money;
            private double packets_sur_money;

            public int getPackets_id() {
                return packets_id;
            }

            public void setPackets_id(int packets_id) {
                this.packets_id = packets_id;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getPackets_type() {
                return packets_type;
            }

            public void setPackets_type(String packets_type) {
                this.packets_type = packets_type;
            }

            public String getPackets_join_id() {
                return packets_join_id;
            }

            public void setPackets_join_id(String packets_join_id) {
                this.packets_join_id = packets_join_id;
            }

            public Object getPackets_appoint_id() {
                return packets_appoint_id;
            }

            public void setPackets_appoint_id(Object packets_appoint_id) {
                this.packets_appoint_id = packets_appoint_id;
            }

            public double getPackets_money() {
                return packets_money;
            }

            public void setPackets_money(double packets_money) {
                this.packets_money = packets_money;
            }

            public double getPackets_sur_money() {
                return packets_sur_money;
            }

            public void setPackets_sur_money(double packets_sur_money) {
                this.packets_sur_money = packets_sur_money;
            }

            public double getPackets_one_money() {
                return packets_one_money;
            }

            public void setPackets_one_money(double packets_one_money) {
                this.packets_one_money = packets_one_money;
            }

            public int getPackets_num() {
                return packets_num;
            }

            public void setPackets_num(int packets_num) {
                this.packets_num = packets_num;
            }

            public int getPackets_sur_num() {
                return packets_sur_num;
            }

            public void setPackets_sur_num(int packets_sur_num) {
                this.packets_sur_num = packets_sur_num;
            }

            public String getPackets_time() {
                return packets_time;
            }

            public void setPackets_time(String packets_time) {
                this.packets_time = packets_time;
            }

            public String getPackets_msg() {
                return packets_msg;
            }

            public void setPackets_msg(String packets_msg) {
                this.packets_msg = packets_msg;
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

            public String getUser_img() {
                return user_img;
            }

            public void setUser_img(String user_img) {
                this.user_img = user_img;
            }

            public String getUser_nickname() {
                return user_nickname;
            }

            public void setUser_nickname(String user_nickname) {
                this.user_nickname = user_nickname;
            }
        }
    }
}
