/*
 * Hosts the red-packet form, bound to a RedPacketModel created in fetchData. The type spinner sets
 * isSingle to true only for position 0 and to false for any other position. A nothing-selected
 * event leaves isSingle unchanged. The binding stays null until setContentView runs, so every
 * access is chained with ?.
 */
package com.welmebex.wepay.ui.activity

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import com.ehking.sdk.wepay.ui.base.BaseActivity
import com.welmebex.wepay.R
import com.welmebex.wepay.databinding.ActivityRedPacketBinding
import com.welmebex.wepay.ui.viewModel.RedPacketModel

/**
 * 发红包：单个红包或群红包
 */
class RedPacketActivity : BaseActivity() {
    var binding: ActivityRedPacketBinding? = null

    override fun setContentView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_red_packet)
    }

    override fun initActionBar() {
        findViewById<TextView>(R.id.webox_toolbar_name).text = "发红包"
        super.initActionBar()
    }

    override fun fetchData() {
        binding?.data = RedPacketModel(this)
        findViewById<Spinner>(R.id.spinner_type).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                binding?.data?.isSingle?.set(position == 0)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }
}
