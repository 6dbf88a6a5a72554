// Stand-in for the live SDK's download observer (the SDK is not served).
package com.melsanor.melsanor_live_sdk.offline.listener

import com.melsanor.melsanor_live_sdk.offline.DownloadInfoMode

interface DownLoadObserver {

    fun onDownLoadInfoChange(mode: DownloadInfoMode)
}
