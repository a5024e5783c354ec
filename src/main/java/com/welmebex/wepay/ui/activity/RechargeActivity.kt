/*
 * Recharge form built without data binding. A RechargeModel is filled by a text watcher on the
 * amount field, and taps on sure go to RechargeModel.sure. The button is enabled only while the
 * amount is non-empty and isClick is not true. The same condition is recomputed in two places: the
 * watcher after each edit, and a property callback whenever isClick changes.
 */
package com.welmebex.wepay.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.databinding.Observable

import com.ehking.sdk.wepay.ui.base.BaseActivity
import com.welmebex.wepay.R
import com.welmebex.wepay.ui.viewModel.RechargeModel

/**
 * 充值
 */
class RechargeActivity : BaseActivity() {
    override fun setContentView() {
        setContentView(R.layout.activity_recharge)
    }

    override fun initActionBar() {
        findViewById<TextView>(R.id.webox_toolbar_name).text = "充值"
        super.initActionBar()
    }

    override fun fetchData() {
        val data = RechargeModel(this)
        val sure = findViewById<Button>(R.id.sure)
        findViewById<EditText>(R.id.amount).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                data.amount.set(s.toString())
                // "!= true" treats a null isClick as false. For example, amount "5" with isClick
                // null enables the button, while isClick true disables it whatever the amount.
                sure.isEnabled = s.toString().isNotEmpty() && data.isClick.get() != true
            }
        })
        data.isClick.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // Reads the amount from the model rather than the field; the watcher has already
                // copied every edit into the model.
                sure.isEnabled = data.isClick.get() != true && !data.amount.get().isNullOrEmpty()
            }
        })
        // Starts disabled because no text has been entered and no watcher or callback has run yet.
        sure.isEnabled = false
        sure.setOnClickListener { data.sure(it) }
    }
}
