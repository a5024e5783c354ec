/*
 * Builds a wallet settings screen whose data-binding layout is bound to a StartModel. Six spinners
 * write their current choice into observable string fields on that model. Each listener converts
 * the spinner position into a string by indexing a list held in this class, so the order of
 * entries in each spinner must match the order of its list. Two spinners choose "false" or "true",
 * and four share one color list.
 */
package com.welmebex.wepay.ui.activity

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import com.ehking.sdk.wepay.ui.base.BaseActivity
import com.welmebex.wepay.R
import com.welmebex.wepay.databinding.ActivityStartBinding
import com.welmebex.wepay.ui.viewModel.StartModel

class StartActivity : BaseActivity(){

    /**
     * Stays null until setContentView runs. Every later write uses safe calls, so a missing
     * binding or model turns a selection into a no-op.
     */
    var binding : ActivityStartBinding?= null
    /**
     * Index 0 is "false" and index 1 is "true", so spinner position 1 stores "true".
     */
    var isRandomKeyboards = arrayListOf("false","true")
    var isOnlySupportBalances = arrayListOf("false","true")

    /**
     * Shared by all four color spinners. For example, position 2 yields "#008000" and position 0
     * yields the empty first entry, which is passed through unchanged.
     */
    private var mColors = arrayListOf("","#0000FF", "#008000", "#FFFF00", "#FF0000", "#FFFFFF", "#000000")


    override fun setContentView() {
        // The returned binding is kept so that fetchData can attach the model to it.
        binding = DataBindingUtil.setContentView<ActivityStartBinding>(this, R.layout.activity_start)
    }

    override fun initActionBar() {
        val titleView = findViewById<TextView>(R.id.webox_toolbar_name)
        titleView.text = "钱包配置"
        super.initActionBar()
    }

    override fun fetchData() {
        // The model must be bound before any listener fires, because each listener writes through
        // binding?.data.
        binding?.data = StartModel(this@StartActivity)
        val spinnerKey = findViewById<Spinner>(R.id.spinner_keyboard)
        spinnerKey.onItemSelectedListener = object :AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(parent: AdapterView<*>?) {
                // With no selection, the keyboard option falls back to "true".
                binding?.data?.isRandomKeyboard?.set("true")
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The same position-to-string lookup is used for the balance spinner below.
                binding?.data?.isRandomKeyboard?.set(isRandomKeyboards[position])
            }
        }
        val spinnerOnlyBalance = findViewById<Spinner>(R.id.spinner_isOnlySupportBalance)
        spinnerOnlyBalance.onItemSelectedListener = object :AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(parent: AdapterView<*>?) {
                // With no selection, the balance option falls back to "false".
                binding?.data?.isOnlySupportBalance?.set("false")
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                binding?.data?.isOnlySupportBalance?.set(isOnlySupportBalances[position])
            }
        }

        val spinnerColor = findViewById<Spinner>(R.id.spinner_color)
        spinnerColor.onItemSelectedListener = object :AdapterView.OnItemSelectedListener{
            // For the color spinners, an empty selection leaves the model field at its current
            // value.
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The title color field receives the color string at the spinner position, for
                // example position 4 gives "#FF0000".
                binding?.data?.titleColor?.set(mColors[position])
            }
        }

        val spinnerTitleTextColor = findViewById<Spinner>(R.id.spinner_titleTextColor)
        spinnerTitleTextColor.onItemSelectedListener = object :AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
               binding?.data?.titleTextColor?.set(mColors[position])
            }
        }

        val spinnerButtonColor = findViewById<Spinner>(R.id.spinner_buttonColor)
        spinnerButtonColor.onItemSelectedListener = object :AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                binding?.data?.buttonColor?.set(mColors[position])
            }
        }

        val spinnerButtonTextColor = findViewById<Spinner>(R.id.spinner_buttonTextColor)
        spinnerButtonTextColor.onItemSelectedListener = object :AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The last of the four color spinners uses the same mColors lookup, so all color
                // spinners must list their entries in the same order.
                binding?.data?.buttonTextColor?.set(mColors[position])
            }
        }
    }
}
