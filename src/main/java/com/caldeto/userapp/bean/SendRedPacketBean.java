/*
 * Holds the reply to creating a red packet. The status fields come from BaseBean, and data carries
 * only the new packet's id, read as getData().getPackets_id(); data stays null until a reply fills
 * it.
 */
package com.caldeto.userapp.bean;

import com.caldeto.userapp.base.BaseBean;

/**
 * Reply to add_red_packets_url: the new packet's id.
 */
public class SendRedPacketBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String packets_id;

        public String getPackets_id() {
            return packets_id;
        }

        public void setPackets_id(String packets_id) {
            this.packets_id = packets_id;
        }
    }
}
