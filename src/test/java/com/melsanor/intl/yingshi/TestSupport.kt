package com.melsanor.intl.yingshi

import android.content.Context
import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

object TestSupport {

    /** The stand-in server, on the port of the app's setting, once for all tests. */
    private val server by lazy { StandInServer.start(8090, "stubs/standin/data.json") }

    fun startServer() {
        server
    }

    /** Saves a user as the login flow does; each test takes its own, so rows of others stay apart. */
    fun login(userId: Int) {
        RuntimeEnvironment.getApplication().getSharedPreferences("login_user", Context.MODE_PRIVATE).edit()
            .putString("user_info", "{\"userId\":$userId,\"stuId\":${userId + 1}}").commit()
    }

    /** Runs the main looper until the condition holds. */
    fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
