package com.welmebex.wepay.net.rxjava

import android.app.Activity

import com.ehking.sdk.wepay.ui.base.BaseActivity
import com.google.gson.JsonParser
import com.welmebex.wepay.utlis.ToastUtil

import io.reactivex.functions.Consumer

import retrofit2.HttpException

/**
 * 请求失败：关闭加载框，提示后台返回的原因
 */
open class FailedFlowable(private val mActivity: Activity) : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(t: Throwable) {
        (mActivity as? BaseActivity)?.hideLoadingDialog()
        var message = "网络异常"
        if (t is HttpException) {
            message = try {
                JsonParser.parseString(t.response()?.errorBody()?.string()).asJsonObject.get("message").asString
            } catch (e: Exception) {
                "请求失败(" + t.code() + ")"
            }
        }
        ToastUtil.showToast(mActivity.applicationContext, message)
    }
}
