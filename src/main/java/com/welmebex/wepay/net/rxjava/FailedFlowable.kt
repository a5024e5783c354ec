/*
 * An RxJava error consumer for requests started from an activity. If the activity is a
 * BaseActivity, it hides the loading dialog. It then shows a toast with the backend's message for
 * a ServerException, or a fixed network-error text for any other throwable.
 */
package com.welmebex.wepay.net.rxjava

import android.app.Activity

import com.ehking.sdk.wepay.ui.base.BaseActivity
import com.welmebex.wepay.net.client.RetrofitClient
import com.welmebex.wepay.utlis.ToastUtil

import io.reactivex.functions.Consumer

/**
 * 请求失败：关闭加载框，提示后台返回的原因
 */
open class FailedFlowable(private val mActivity: Activity) : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(t: Throwable) {
        (mActivity as? BaseActivity)?.hideLoadingDialog()
        val message = if (t is RetrofitClient.ServerException) t.message else "网络异常"
        ToastUtil.showToast(mActivity.applicationContext, message)
    }
}
