// Stand-in for the wallet SDK's business types (the ones the app passes to evoke).
package com.ehking.sdk.wepay.net.bean;

public enum AuthType {
    ONLINEPAY, APP_PAY, RECHARGE, WITHDRAW, TRANSFER, REDPACKET, ACCESS_CARDLIST, ACCESS_SAFETY, AUTHENTICATION, ACCOUNT, RECEIVE, DELETE_CER
}
