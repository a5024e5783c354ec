package com.caldeto.nim.uikit.business.bean;

/**
 * A team's QR code (get_group_QR_url): the team id and the url of the QR image.
 */
public class GroupQRCodeBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String groupCode;
        private String qrCode;

        public String getGroup_code() {
            return groupCode;
        }

        public String getQrCode() {
            return qrCode;
        }
    }
}
