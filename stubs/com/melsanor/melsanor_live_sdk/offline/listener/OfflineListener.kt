// Stand-in for the live SDK's download start listener (the SDK is not served).
package com.melsanor.melsanor_live_sdk.offline.listener

interface OfflineListener {

    fun success()

    fun fail(message: String?, exception: Exception?)
}
