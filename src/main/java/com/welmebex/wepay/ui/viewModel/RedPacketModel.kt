/*
 * Holds the form state for sending a red packet and builds the request that RedPacketPayModel
 * submits. A callback on singleAmount and num keeps allAmount and its ¥ label equal to their
 * product at two decimals. On submit, isSingle picks a one-to-one packet from amount and the
 * target wallet id, or a group packet from allAmount and num. The yuan total is converted to
 * hundredths for the request. Success opens EndingActivity with the yuan amount and remark and
 * closes this screen; failure shows the message as a toast.
 */
package com.welmebex.wepay.ui.viewModel

import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.databinding.Observable
import androidx.databinding.ObservableField

import com.welmebex.wepay.constant.Constants
import com.welmebex.wepay.ui.activity.EndingActivity
import com.welmebex.wepay.ui.activity.RedPacketActivity
import com.welmebex.wepay.utlis.ToastUtil

import java.math.BigDecimal

/**
 * 发红包表单：单个红包发给一个钱包，群红包为单个金额乘以个数；付款和查询由 RedPacketPayModel 完成
 */
class RedPacketModel(private val mActivity: RedPacketActivity) {
    //    单个红包金额
    val amount = ObservableField<String>("")
    //   总金额
    val allAmount = ObservableField<String>("0.00")
    val allAmountText = ObservableField<String>("¥ 0.00")
    //    群红包单个金额
    val singleAmount = ObservableField<String>("")
    //    数量
    val num = ObservableField<String>("")
    //    接收人id
    val targetWalletId = ObservableField<String>("")
    //    备注
    val remark = ObservableField<String>("")
    val isSingle = ObservableField<Boolean>(true)
    val isClick = ObservableField<Boolean>(false)

    init {
        // One callback shared by both fields, so editing either one recomputes the total.
        val total = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                val all = try {
                    // For example 1.5 × 3 gives 4.50. Empty or non-numeric input throws, and so
                    // does a product that needs rounding at two places, such as 0.001 × 3; each
                    // case falls back to 0.00.
                    BigDecimal("${singleAmount.get()}").multiply(BigDecimal("${num.get()}")).setScale(2)
                } catch (e: Exception) {
                    BigDecimal("0.00")
                }
                allAmount.set(all.toPlainString())
                allAmountText.set("¥ " + all.toPlainString())
            }
        }
        singleAmount.addOnPropertyChangedCallback(total)
        num.addOnPropertyChangedCallback(total)
    }

    fun sure(view: View) {
        val map = HashMap<String, String>()
        map["walletId"] = Constants.walletId
        map["merchantId"] = Constants.merchantId
        map["remark"] = "${remark.get()}"
        val yuan: String
        // A null isSingle takes the group branch.
        if (isSingle.get() == true) {
            // The one-to-one branch needs a target wallet id and stops with a toast without one.
            if (TextUtils.isEmpty(targetWalletId.get())) {
                ToastUtil.showToast(mActivity.applicationContext, "请输入接收人钱包id")
                return
            }
            yuan = "${amount.get()}"
            map["packetType"] = "ONE_TO_ONE"
            map["targetId"] = "${targetWalletId.get()}"
            map["packetCount"] = "1"
        } else {
            yuan = "${allAmount.get()}"
            map["packetType"] = "GROUP_NORMAL"
            map["packetCount"] = "${num.get()}"
        }
        // Yuan to hundredths: 12.34 becomes 1234, and toLong drops anything smaller, so 12.345
        // also becomes 1234.
        map["amount"] = BigDecimal(yuan).multiply(BigDecimal(100)).toLong().toString()
        // A fresh RedPacketPayModel is made for each submit; yuan is captured so the ending screen
        // shows the amount that was sent.
        RedPacketPayModel(mActivity).sure(map, object : RedPacketPayModel.Callback {
            override fun fail(message: String) {
                ToastUtil.showToast(mActivity.applicationContext, message)
            }

            override fun success(id: String) {
                mActivity.startActivity(Intent(mActivity.applicationContext, EndingActivity::class.java)
                        .putExtra("type", 3).putExtra("amount", yuan).putExtra("description", "${remark.get()}"))
                mActivity.finish()
            }
        })
    }
}
