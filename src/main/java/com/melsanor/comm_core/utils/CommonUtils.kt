/*
 * Reports connectivity: true only when the system's active network exists and is connected. With
 * no active network the answer is false.
 */
package com.melsanor.comm_core.utils

import android.content.Context
import android.net.ConnectivityManager
import com.melsanor.intl.yingshi.util.Utils

object CommonUtils {

    fun hasNetWorkConection(): Boolean {
        val manager = Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
