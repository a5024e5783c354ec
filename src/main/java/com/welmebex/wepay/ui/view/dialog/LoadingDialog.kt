/*
 * Dialog whose only content is a progress spinner; the back key does not dismiss it.
 */
package com.welmebex.wepay.ui.view.dialog

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

class LoadingDialog(context: Context) : Dialog(context) {
    init {
        setCancelable(false)
        setContentView(ProgressBar(context))
    }
}
