/*
 * Shows records in fl_bill, using replace so that only one list fragment is attached. When the
 * type extra is "send", it shows SendFragment, relabels the screen, disables the income tab and
 * returns before any tab listeners are set. Otherwise the two tabs switch between CostFragment and
 * IncomeFragment, starting on cost. Every tab tap creates a new fragment, so paging restarts from
 * page one.
 */
package com.welmebex.wepay.ui.activity

import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ehking.sdk.wepay.ui.base.BaseActivity
import com.welmebex.wepay.R
import com.welmebex.wepay.ui.fragment.CostFragment
import com.welmebex.wepay.ui.fragment.IncomeFragment
import com.welmebex.wepay.ui.fragment.SendFragment

/**
 * 账单：支出和收入两页；type 为 send 时只显示发出的红包
 */
class BillActivity : BaseActivity() {
    override fun setContentView() {
        setContentView(R.layout.activity_bill)
    }

    override fun fetchData() {
        val title = findViewById<TextView>(R.id.webox_toolbar_name)
        val cost = findViewById<TextView>(R.id.tv_cost)
        val income = findViewById<TextView>(R.id.tv_income)
        if ("send" == intent.getStringExtra("type")) {
            title.text = "红包记录"
            cost.text = "发出的红包"
            income.isEnabled = false
            show(SendFragment())
            return
        }
        title.text = "账单"
        cost.setOnClickListener { show(CostFragment()) }
        income.setOnClickListener { show(IncomeFragment()) }
        show(CostFragment())
    }

    private fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.fl_bill, fragment).commit()
    }
}
