package com.melsanor.intl.yingshi

import android.content.Context
import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.time.Duration
import java.util.concurrent.TimeUnit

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

    /** Runs the main looper, frames included, until the condition holds. */
    fun await(condition: () -> Boolean) {
        var tries = 0
        while (!condition()) {
            assertTrue("timed out", ++tries < 1000)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            TimeUnit.MILLISECONDS.sleep(10)
        }
    }
}
