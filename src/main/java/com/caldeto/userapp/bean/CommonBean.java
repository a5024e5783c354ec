package com.caldeto.userapp.bean;

/**
 * A reply that carries only its result: code (success is CommonUtil.isOk) and info (the message).
 */
public class CommonBean {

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
}
