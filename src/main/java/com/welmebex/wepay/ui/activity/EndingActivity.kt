/*
 * Result screen. The int type extra picks the title, and any other value, including the default 0
 * used when the extra is missing, shows a generic title. The same text appears in both the toolbar
 * and the result view. The amount is prefixed with a yuan sign, and a missing description becomes
 * empty text. Tapping sure only finishes this screen.
 */
package com.welmebex.wepay.ui.activity

import android.widget.TextView

import com.ehking.sdk.wepay.ui.base.BaseActivity
import com.welmebex.wepay.R

/**
 * 结果页：1 充值成功，3 红包已发出，5 支付成功
 */
class EndingActivity : BaseActivity() {
    override fun setContentView() {
        setContentView(R.layout.activity_ending)
    }

    override fun fetchData() {
        val type = intent.getIntExtra("type", 0)
        val title = when (type) {
            1 -> "充值成功"
            3 -> "红包已发出"
            5 -> "支付成功"
            else -> "完成"
        }
        findViewById<TextView>(R.id.webox_toolbar_name).text = title
        findViewById<TextView>(R.id.tv_result).text = title
        findViewById<TextView>(R.id.tv_amount).text = "¥ " + intent.getStringExtra("amount")
        findViewById<TextView>(R.id.tv_description).text = intent.getStringExtra("description") ?: ""
        findViewById<TextView>(R.id.sure).setOnClickListener { finish() }
    }
}
