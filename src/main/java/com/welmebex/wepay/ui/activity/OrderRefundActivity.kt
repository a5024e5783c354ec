/*
 * Drives the order refund screen. It inflates the refund layout through data binding and sets the
 * toolbar title. It also gives the amount field the same two-decimal input filter as the payment
 * screen, then binds an OrderRefund built with this activity as the layout's data.
 */
package com.welmebex.wepay.ui.activity

import android.text.InputFilter
import android.text.Spanned
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.databinding.DataBindingUtil

import com.ehking.sdk.wepay.ui.base.BaseActivity
import com.welmebex.wepay.R
import com.welmebex.wepay.databinding.ActivityOrderRefundBinding
import com.welmebex.wepay.ui.viewModel.OrderRefund

/**
 * 退款
 */
class OrderRefundActivity : BaseActivity() {
    override fun setContentView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order_refund)
    }

    override fun initActionBar() {
        findViewById<TextView>(R.id.webox_toolbar_name).text = "订单支付退款"
        super.initActionBar()
        // Installed after the base toolbar setup. It allows one decimal point and at most two
        // digits after it: with "5.50" (length 4, dot at 1), dstart 2 to 4 gives 2 to 0, below 3,
        // so any further digit after the point is dropped.
        findViewById<AppCompatEditText>(R.id.amount).filters = arrayOf(object : InputFilter {
            override fun filter(
                    source: CharSequence?,
                    start: Int,
                    end: Int,
                    dest: Spanned?,
                    dstart: Int,
                    dend: Int
            ): CharSequence? {
                // A "." typed at the start rewrites the field as "0." plus the existing text, with
                // the cursor at index 2.
                if (source.toString() == "." && dstart == 0 && dend == 0) {
                    findViewById<AppCompatEditText>(R.id.amount).setText("0$source$dest")
                    findViewById<AppCompatEditText>(R.id.amount).setSelection(2)
                }
                if (dest.toString().indexOf(".") != -1) { //如果有小数点
                    if (dest?.length!! - dest.toString().indexOf(".") > 2) { //如果小数点后已有两位
                        if (dest.length - dstart < 3) { //如果在小数部分输入
                            return ""
                        }
                    }
                }
                return if (dest.toString().indexOf(".") != -1 && source.toString() == ".") {
                    ""
                } else null
            }
        })
    }

    /**
     * Assigned in setContentView; fetchData sets data only when it is non-null.
     */
    var binding: ActivityOrderRefundBinding? = null

    override fun fetchData() {
        binding?.data = OrderRefund(this)

    }
}
