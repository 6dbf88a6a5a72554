/*
 * Shows a two-button confirmation alert. The negative button only closes it, and only the positive
 * button calls the given onClick's sure.
 */
package com.melsanor.intl.yingshi.dialog

import android.content.Context
import android.support.v7.app.AlertDialog

object DialogUtils {

    interface onClick {
        fun sure()
    }

    fun deleteFile(context: Context, click: onClick) {
        AlertDialog.Builder(context)
            .setMessage("确定删除所选视频吗？")
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ -> click.sure() }
            .show()
    }
}
