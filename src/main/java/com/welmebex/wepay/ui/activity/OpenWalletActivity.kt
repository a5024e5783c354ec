/*
 * Hosts the open-wallet form, bound through ActivityOpenWalletBinding to an OpenWalletModel
 * created in fetchData. A spinner selection writes the string at the same position in the
 * wepay_professions array into the model's profession field. The spinner's items therefore need to
 * follow that array's order and not outnumber it. A nothing-selected event leaves profession
 * unchanged.
 */
package com.welmebex.wepay.ui.activity

import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import com.ehking.sdk.wepay.ui.base.BaseActivity
import com.welmebex.wepay.R
import com.welmebex.wepay.databinding.ActivityOpenWalletBinding
import com.welmebex.wepay.ui.viewModel.OpenWalletModel

/**
 * 开通钱包
 */
class OpenWalletActivity : BaseActivity() {
    /**
     * Stays null until setContentView runs, which is why every access goes through ?.
     */
    var binding: ActivityOpenWalletBinding? = null

    override fun setContentView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_open_wallet)
    }

    override fun initActionBar() {
        findViewById<TextView>(R.id.webox_toolbar_name).text = "开通钱包"
        super.initActionBar()
    }

    override fun fetchData() {
        binding?.data = OpenWalletModel(this)
        val professions = resources.getStringArray(R.array.wepay_professions)
        binding?.spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                binding?.data?.profession?.set(professions[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }
}
