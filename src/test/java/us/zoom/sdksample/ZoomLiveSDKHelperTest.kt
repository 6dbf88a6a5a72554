/*
 * Robolectric tests of ZoomLiveSDKHelper.startZoom and loginOut. Results are read back from the
 * ZoomSDK instance's recorded login email, meeting number and display name, and from Robolectric's
 * latest toast and dialog. The SDK instance is shared, so later starts in a test find it already
 * initialised.
 */
package us.zoom.sdksample

import android.content.Context
import android.net.ConnectivityManager
import android.view.Gravity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import us.zoom.sdk.ZoomSDK
import us.zoom.sdksample.startjoinmeeting.UserLoginCallback

@RunWith(RobolectricTestRunner::class)
class ZoomLiveSDKHelperTest {

    private val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
    private val zoom = ZoomSDK.getInstance()

    @Test
    fun noMeetingYet() {
        // An empty meeting number only gives a centred toast and opens no loading dialog.
        ZoomLiveSDKHelper.getInstance().startZoom(activity, "13800000000", "小明", "")
        assertEquals("课程暂未开始", ShadowToast.getTextOfLatestToast())
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().gravity)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun initialisesLogsInJoinsAndLogsOut() {
        assertFalse(zoom.isInitialized)
        // Without a network the SDK does not initialise: no login, and the loading dialog goes.
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivity.activeNetworkInfo
        // Removing the active network stops initialisation. It is restored below from the saved
        // value.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        ZoomLiveSDKHelper.getInstance().startZoom(activity, "13800000000", "小明", "123456789")
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNull(zoom.loginEmail)

        shadowOf(connectivity).setActiveNetworkInfo(network)
        // The spaces around the meeting number are trimmed before the join, as the next assertions
        // show.
        ZoomLiveSDKHelper.getInstance().startZoom(activity, "13800000000", "小明", " 123456789 ")
        // The login email is built from the phone argument.
        assertEquals("13800000000@learner-host.example", zoom.loginEmail)
        assertEquals("123456789", zoom.meetingNumber)
        assertEquals("小明", zoom.displayName)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // Initialised now: the next start logs in directly.
        ZoomLiveSDKHelper.getInstance().startZoom(activity, "13900000000", "小红", "987654321")
        assertEquals("987654321", zoom.meetingNumber)

        CustomProgressDialog.showLoading(activity)
        // A non-zero login result (1002 here) toasts the code and dismisses the loading dialog
        // shown just above.
        UserLoginCallback.getInstance().onZoomSDKLoginResult(1002)
        assertEquals("登录失败1002", ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // Logging out clears the recorded login email.
        ZoomLiveSDKHelper.getInstance().loginOut()
        assertNull(zoom.loginEmail)
    }
}
