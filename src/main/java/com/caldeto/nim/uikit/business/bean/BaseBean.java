package com.caldeto.nim.uikit.business.bean;

import com.caldeto.nim.uikit.common.CommonUtil;

import java.io.Serializable;

/**
 * The fields every reply carries: code (success is CommonUtil.isOk) and info (the message).
 */
public class BaseBean implements Serializable {
    private String code;
    private String info;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public boolean isOK() {
        return CommonUtil.isOk(code);
    }
}
