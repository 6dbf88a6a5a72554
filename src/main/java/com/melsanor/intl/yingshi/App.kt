/*
 * Startup. Utils gets the application first, since DbHelper, SPHelper and other helpers read it.
 * ServiceGenerator gets its base URL from resources before any request.
 */
package com.melsanor.intl.yingshi

import android.app.Application
import com.melsanor.comm_core.net.ServiceGenerator
import com.melsanor.intl.yingshi.util.Utils
import com.melsanor.intl.yingshi.util.XUtils

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        XUtils.registerActivityLifecycle()
        ServiceGenerator.baseUrl = getString(R.string.api_base_url)
    }
}
