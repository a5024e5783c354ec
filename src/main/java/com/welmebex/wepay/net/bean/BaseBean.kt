package com.welmebex.wepay.net.bean

/**
 * 商户后台的统一返回
 */
data class BaseBean<T>(
        var code: String,
        var message: String,
        var data: T
)
