// Stand-in for blankj's ToastUtils (only an AndroidX build is served): a short Toast from the app.
package com.blankj.utilcode.util

import android.widget.Toast
import com.melsanor.intl.yingshi.util.Utils

object ToastUtils {

    fun showShort(text: CharSequence?) {
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show()
    }
}
