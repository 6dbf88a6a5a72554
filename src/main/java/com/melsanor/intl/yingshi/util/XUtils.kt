/*
 * Two app-wide helpers. One hooks activity creation to make a shared title bar bold and make its
 * left button close the screen. The other turns an option index into a letter label. The callback
 * set up by registerActivityLifecycle reaches only activities created after it runs, and each call
 * registers one more callback.
 */
package com.melsanor.intl.yingshi.util

import android.app.Activity
import android.app.Application
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.melsanor.comm_core.weight.commtitle.CommTitle
import com.melsanor.comm_core.weight.commtitle.OnTitleLeftListener
import com.yingshi.edu.R

object XUtils {

    @JvmStatic
    fun registerActivityLifecycle() {
        Utils.getApp()
                .registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                        // This runs while the activity's onCreate is being dispatched, so the
                        // title is found only if the content view was set before super.onCreate.
                        // Activities without common_title are left alone.
                        if (activity.findViewById<View>(R.id.common_title) != null) {
                            val title = activity.findViewById<CommTitle>(R.id.common_title)
                            val titleView: TextView = title.titleView
                            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                            // A left click on the title bar finishes the activity that owns it.
                            title.setOnTitleBarListener(
                                    object : OnTitleLeftListener() {
                                        override fun onLeftClick(v: View) {
                                            activity.finish()
                                        }
                                    }
                            )
                        }
                    }

                    // The other callbacks are required by the interface and do nothing.
                    override fun onActivityStarted(activity: Activity) {

                    }

                    override fun onActivityResumed(activity: Activity) {
                    }

                    override fun onActivityPaused(activity: Activity) {
                    }

                    override fun onActivityStopped(activity: Activity) {
                    }

                    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

                    }

                    override fun onActivityDestroyed(activity: Activity) {
                    }
                })
    }

    /**
     * Maps a zero-based index to a letter: 0 gives A, 3 gives D, 8 gives I. Negative values and
     * anything above 8 give X.
     */
    fun getOptions(option: Int): String {
        return when (option) {
            0 -> "A"
            1 -> "B"
            2 -> "C"
            3 -> "D"
            4 -> "E"
            5 -> "F"
            6 -> "G"
            7 -> "H"
            8 -> "I"
            else -> "X"
        }
    }
}
