/*
 * Shows the wallet screen through data binding: fetchData attaches a MainModel and calls init with
 * 0 or 1 based on the "authType" extra, and every resume asks that model to query the wallet
 * again.
 */
package com.welmebex.wepay.ui.activity

import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.ehking.sdk.wepay.ui.base.BaseActivity
import com.welmebex.wepay.R
import com.welmebex.wepay.databinding.ActivityMainBinding
import com.welmebex.wepay.ui.viewModel.MainModel

class MainActivity : BaseActivity() {
    var binding: ActivityMainBinding? = null

    override fun setContentView() {
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_main
        )
    }

    override fun initActionBar() {
        val titleView = findViewById<TextView>(R.id.red_toolbar_name)
        titleView.text = "我的钱包"
        super.initActionBar()
    }

    override fun fetchData() {
        binding?.data = MainModel(this)
        // Only the exact string "0" picks 0; a missing extra (null) or any other value picks 1.
        if ("0" == intent.getStringExtra("authType")) {
            binding?.data?.init(0)
        } else {
            binding?.data?.init(1)
        }

    }

    override fun onResume() {
        super.onResume()
        // The ?. chain skips the query while the binding or its model is unset.
        binding?.data?.walletQuery()
    }
}
