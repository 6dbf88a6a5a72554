/*
 * Holds the Application for code without a Context. init must run before getApp or formatFileSize,
 * or the lateinit field throws.
 */
package com.melsanor.intl.yingshi.util

import android.app.Application
import android.text.format.Formatter
import java.util.Locale

object Utils {

    private lateinit var app: Application

    fun init(application: Application) {
        app = application
    }

    @JvmStatic
    fun getApp(): Application = app

    /** Milliseconds as HH:mm:ss. */
    fun generateTime(time: Long): String {
        // 3725000 ms is 3725 s, printed as 01:02:05. Hours are not wrapped at 24.
        val seconds = time / 1000
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }

    fun formatFileSize(size: Long): String = Formatter.formatFileSize(app, size)
}
