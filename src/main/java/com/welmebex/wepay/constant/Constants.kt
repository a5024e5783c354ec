/*
 * Holds mutable wallet settings in one object (merchant and wallet ids, toolbar and button
 * colours, server base address) plus two notify paths fixed at compile time.
 */
package com.welmebex.wepay.constant

/**
 * 钱包配置：商户号、当前钱包、界面颜色和回调地址
 */
object Constants {
    //    商户号
    var merchantId = "890000595"
    //    钱包id
    var walletId = ""
    var toolBarColor = "#f3f4f6"
    var toolBarTextColor = "#666666"
    var buttonColor = "#FF5252"
    var buttonTextColor = "#FFFFFF"
    //    商户后台（替身服务）
    var BASE_URL = "http://127.0.0.1:8081/"
    const val onlinePayOrderNotify = "wepay/onlinepay/notify"
    const val onlinePayRefundNotify = "wepay/onlinepay/refund/notify"
}
