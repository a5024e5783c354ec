/*
 * Drives the order payment screen. It inflates the layout through data binding, binds an
 * OrderPayModel built with this activity, and limits the amount field to one decimal point and two
 * fractional digits. A spinner listener writes the chosen payment mode into the model's source as
 * an AuthType name and shows or hides the remark row to match. The binding stored by
 * setContentView is read by fetchData through safe calls, so the model is attached only once the
 * binding exists.
 */
package com.welmebex.wepay.ui.activity

import android.text.InputFilter
import android.text.Spanned
import android.view.View
import android.widget.AdapterView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.databinding.DataBindingUtil

import com.ehking.sdk.wepay.net.bean.AuthType
import com.ehking.sdk.wepay.ui.base.BaseActivity
import com.welmebex.wepay.R
import com.welmebex.wepay.databinding.ActivityOrderPayBinding
import com.welmebex.wepay.ui.viewModel.OrderPayModel

class OrderPayActivity : BaseActivity() {
    override fun setContentView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order_pay)
    }

    override fun initActionBar() {
        findViewById<TextView>(R.id.webox_toolbar_name).text="订单支付"
        super.initActionBar()
    }

    /**
     * Set only in setContentView and null until then; every use goes through a safe call.
     */
    var binding: ActivityOrderPayBinding?=null

    override fun fetchData() {
        binding?.data = OrderPayModel(this)
        findViewById<AppCompatEditText>(R.id.amount).filters = arrayOf(object : InputFilter {
            override fun filter(
                source: CharSequence?,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                // A "." typed at the very start rewrites the field as "0." followed by the
                // existing text, and puts the cursor after "0.", at index 2.
                if (source.toString() == "." && dstart == 0 && dend == 0) {
                    findViewById<AppCompatEditText>(R.id.amount).setText("0$source$dest")
                    findViewById<AppCompatEditText>(R.id.amount).setSelection(2)
                }
                if (dest.toString().indexOf(".") != -1) { //如果有小数点
                    // For example, dest "12.34" has length 5 with its dot at 2, so 5 - 2 = 3 > 2
                    // and two fractional digits already exist. Typing at dstart 3, 4 or 5 gives 2,
                    // 1 or 0, which is below 3, so the input is rejected; dstart 2, before the
                    // dot, gives 3 and is allowed.
                    if (dest?.length!! - dest.toString().indexOf(".") > 2) { //如果小数点后已有两位
                        if (dest.length - dstart < 3) { //如果在小数部分输入
                            return ""
                        }
                    }
                }
                // Returning "" drops a second decimal point; returning null keeps the typed text
                // unchanged.
                return if (dest.toString().indexOf(".") != -1 && source.toString() == ".") {
                    ""
                } else null
            }
        })
        findViewById<Spinner>(R.id.spinner_payMode).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    binding?.data?.apply {
                        // Position 0 selects online pay and hides the remark row; any other
                        // position selects app pay and shows the row.
                        source = if (position == 0) {
                            findViewById<RelativeLayout>(R.id.rl_remark).visibility = View.GONE
                            AuthType.ONLINEPAY.name
                        } else {
                            findViewById<RelativeLayout>(R.id.rl_remark).visibility = View.VISIBLE
                            AuthType.APP_PAY.name
                        }
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }
    }
}
