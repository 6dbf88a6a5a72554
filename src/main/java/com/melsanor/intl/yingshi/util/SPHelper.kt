/*
 * Stores one flag in the app's preferences. isSelectAllDownLoad writes it in the background with
 * apply. getSelectAllDownLoad reads it and gives false until the flag is first written.
 */
package com.melsanor.intl.yingshi.util

import android.content.Context

object SPHelper {

    private const val SELECT_ALL_DOWNLOAD = "select_all_download"

    private val sp get() = Utils.getApp().getSharedPreferences("yingshi", Context.MODE_PRIVATE)

    fun isSelectAllDownLoad(selectAll: Boolean) {
        sp.edit().putBoolean(SELECT_ALL_DOWNLOAD, selectAll).apply()
    }

    fun getSelectAllDownLoad(): Boolean = sp.getBoolean(SELECT_ALL_DOWNLOAD, false)
}
