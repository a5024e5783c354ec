package com.caldeto.userapp.bean;

import com.caldeto.userapp.base.BaseBean;

/**
 * Reply to the version check: isUpdate "0" means up to date, otherwise version_url is where the
 * new version is.
 */
public class VersionUpdateBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String isUpdate;
        private String version_url;

        public String getIsUpdate() {
            return isUpdate;
        }

        public void setIsUpdate(String isUpdate) {
            this.isUpdate = isUpdate;
        }

        public String getVersion_url() {
            return version_url;
        }

        public void setVersion_url(String version_url) {
            this.version_url = version_url;
        }
    }
}
