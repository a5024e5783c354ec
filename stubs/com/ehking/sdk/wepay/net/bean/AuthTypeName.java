// Stand-in for the wallet SDK's names of the business types.
package com.ehking.sdk.wepay.net.bean;

public enum AuthTypeName {
    ONLINEPAY("在线支付"), APP_PAY("APP支付"), RECHARGE("充值"), WITHDRAW("提现"), TRANSFER("转账"),
    REDPACKET("红包"), ACCESS_CARDLIST("我的银行卡"), ACCESS_SAFETY("安全设置"), AUTHENTICATION("身份验证"), ACCOUNT("账户"), RECEIVE("收款"), DELETE_CER("删除证书");

    public final String code;

    AuthTypeName(String code) { this.code = code; }

    public String getCode() { return code; }
}
