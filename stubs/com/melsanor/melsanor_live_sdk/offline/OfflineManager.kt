// Stand-in for the live SDK's offline manager (the SDK is not served): downloads a lesson over HTTP
// into the app's files on a background thread and reports to observers on the main thread.
package com.melsanor.melsanor_live_sdk.offline

import android.os.Handler
import android.os.Looper
import com.melsanor.intl.yingshi.util.Utils
import com.melsanor.melsanor_live_sdk.offline.listener.DownLoadObserver
import com.melsanor.melsanor_live_sdk.offline.listener.OfflineListener
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlatformInitParam
import java.io.File
import java.io.IOException
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread

class OfflineManager private constructor() {

    private val infos = ConcurrentHashMap<String, DownloadInfoMode>()
    private val observers = ConcurrentHashMap<String, DownLoadObserver>()
    private val main = Handler(Looper.getMainLooper())

    /** Where a finished lesson lies. */
    fun getFile(liveId: String) = File(Utils.getApp().filesDir, "offline/$liveId.mp4")

    /** Where it lies while it downloads. */
    private fun getPartFile(liveId: String) = File(getFile(liveId).path + ".part")

    /** A finished file still reports 32 after a restart. */
    fun getDownLoadInfo(liveId: String): DownloadInfoMode? =
        infos[liveId] ?: getFile(liveId).takeIf { it.exists() }?.let { DownloadInfoMode(liveId, 32, it.length(), it.length()) }

    fun getDownloadState(liveId: String) = getDownLoadInfo(liveId)?.state ?: 0

    fun startDownload(param: PlatformInitParam, listener: OfflineListener) {
        val mode = DownloadInfoMode(param.liveId.toString(), 1, 0, 0)
        infos[mode.liveId] = mode
        report(mode)
        thread {
            try {
                val connection = URL(param.url).openConnection()
                val input = connection.getInputStream()
                mode.totalSize = connection.contentLengthLong
                // A pause while connecting stands.
                if (mode.state == 1) mode.state = 4
                main.post { listener.success() }
                report(mode)
                val part = getPartFile(mode.liveId)
                part.parentFile!!.mkdirs()
                input.use {
                    part.outputStream().use { out ->
                        val buffer = ByteArray(8192)
                        var read = 0
                        while (mode.state == 4 && input.read(buffer).also { read = it } >= 0) {
                            out.write(buffer, 0, read)
                            mode.finish += read
                            report(mode)
                        }
                    }
                }
                if (mode.state == 4 && part.renameTo(getFile(mode.liveId))) {
                    mode.state = 32
                    report(mode)
                }
            } catch (e: IOException) {
                mode.state = if (mode.state == 1) 2 else 16
                report(mode)
                main.post { listener.fail(e.message, e) }
            }
        }
    }

    fun pauseDownload(liveId: String) {
        infos[liveId]?.let {
            it.state = 8
            report(it)
        }
    }

    fun deleteDownload(liveId: String) {
        infos.remove(liveId)?.state = 0
        getFile(liveId).delete()
        getPartFile(liveId).delete()
    }

    fun addDownLoadObserver(liveId: String, observer: DownLoadObserver) {
        observers[liveId] = observer
    }

    fun removeObserver(liveId: String) {
        observers.remove(liveId)
    }

    fun removeAllObserver() {
        observers.clear()
    }

    private fun report(mode: DownloadInfoMode) {
        main.post { observers[mode.liveId]?.onDownLoadInfoChange(mode) }
    }

    companion object {
        private val instance = OfflineManager()

        fun getInstance() = instance
    }
}
