/*
 * Robolectric tests of the base screens and request plumbing. TestScreen and TestPage are minimal
 * KTActivity and KTFragment subclasses that give a real screen and page. Recorder captures what
 * reaches MVPModelCallbacks, and await pumps the main looper so main-thread results arrive while a
 * test waits.
 */
package com.melsanor.intl.yingshi.base

import android.graphics.Typeface
import android.os.Looper
import android.widget.ImageView
import android.widget.LinearLayout
import com.melsanor.comm_core.entity.LoginTimeOut
import com.melsanor.comm_core.net.MVPModelCallbacks
import com.melsanor.comm_core.weight.commtitle.CommTitle
import com.melsanor.intl.yingshi.R
import com.melsanor.intl.yingshi.TestSupport.await
import com.melsanor.intl.yingshi.download.DownLoadVideoActivity
import com.melsanor.intl.yingshi.util.XUtils
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

/**
 * Borrows the small-play layout, whose common title the image test adds a view to.
 */
class TestScreen : KTActivity() {
    override fun getLayoutId() = R.layout.activity_small_play
}

class TestPage : KTFragment() {
    override fun getLayoutId() = R.layout.item_q_change_s_layout
}

@RunWith(RobolectricTestRunner::class)
class BaseTest {

    /** Records what reached the callbacks and on which thread. */
    private class Recorder<T> : MVPModelCallbacks<T> {
        var data: T? = null
        var error: Throwable? = null
        var onMain = false

        override fun onSuccess(data: T) {
            this.data = data
            // Records whether onSuccess ran on the main thread, which deploy's observeOn is
            // expected to give.
            onMain = Looper.myLooper() == Looper.getMainLooper()
        }

        override fun onError(e: Throwable) {
            error = e
        }
    }

    @Test
    fun launcherStartsUnderTheAppWithItsTitle() {
        // setup runs create, start and resume. The test expects the fixed title text in bold. It
        // also expects a click on child 0, the left view CommTitle adds first, to finish the
        // screen.
        val activity = Robolectric.buildActivity(DownLoadVideoActivity::class.java).setup().get()
        assertTrue(activity.application is com.melsanor.intl.yingshi.App)
        val title = activity.findViewById<CommTitle>(R.id.common_title)
        assertEquals("我的缓存", title.titleView.text.toString())
        assertEquals(Typeface.BOLD, title.titleView.typeface.style)
        title.getChildAt(0).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun requestAnswersOnMainAndIsDroppedOnDestroy() {
        val controller = Robolectric.buildActivity(TestScreen::class.java).setup()
        val screen = controller.get()
        val answered = Recorder<String>()
        screen.requestModel.deploy(Observable.just("answer"), screen.lifecycleSubject, answered)
        // The answer is delivered through the main looper, so the test must pump it.
        await { answered.data != null }
        assertTrue(answered.onMain)

        val pending = PublishSubject.create<String>()
        val dropped = Recorder<String>()
        screen.requestModel.deploy(pending, screen.lifecycleSubject, dropped)
        // Subscription happens on an io thread, so the test waits until the subject has its
        // observer before destroying.
        await { pending.hasObservers() }
        controller.pause().stop().destroy()
        // Destroying is expected to emit ON_DESTROY, which ends the request through takeUntil and
        // removes its observer from the subject.
        assertFalse(pending.hasObservers())
    }

    @Test
    fun fragmentOpensWithItsLayoutAndDropsRequestsWhenDetached() {
        val screen = Robolectric.buildActivity(TestScreen::class.java).setup().get()
        val page = TestPage()
        // commitNow runs the add synchronously, so the page's view exists on the next line.
        screen.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        assertNotNull(page.view!!.findViewById(R.id.tv_q_change_title))
        val pending = PublishSubject.create<String>()
        page.requestModel.deploy(pending, page.lifecycleSubject, Recorder())
        await { pending.hasObservers() }
        screen.supportFragmentManager.beginTransaction().remove(page).commitNow()
        // Removing the page is expected to end its request the way destroying a screen does.
        assertFalse(pending.hasObservers())
    }

    @Test
    fun imagesClicksAndLoginTimeOut() {
        val controller = Robolectric.buildActivity(TestScreen::class.java).setup()
        val screen = controller.get()
        val image = ImageView(screen)
        screen.findViewById<LinearLayout>(R.id.common_title).addView(image)
        with(screen) { image.loadImg("http://127.0.0.1:8090/none.png") }
        // Glide keeps its request in the view's tag, so a Request there shows a load was started.
        assertTrue(image.tag is com.bumptech.glide.request.Request)

        var clicks = 0
        with(screen) { image.setOnClick(io.reactivex.functions.Consumer { clicks++ }) }
        image.performClick()
        assertEquals(1, clicks)

        EventBus.getDefault().post(LoginTimeOut())
        // LoginTimeOut is expected to finish the screen that receives it.
        assertTrue(screen.isFinishing)
        controller.pause().stop().destroy()
        image.performClick()
        // The count stays 1 after destroy, so the click subscription is expected to be disposed
        // with the screen.
        assertEquals(1, clicks)
    }

    @Test
    fun failedRequestsReachTheErrorMethodAnd401TimesOut() {
        val screen = Robolectric.buildActivity(TestScreen::class.java).setup().get()
        val unauthorized = Recorder<String>()
        // A 401 response with an empty body becomes an HttpException with code 401, the case
        // deploy posts as LoginTimeOut.
        val error = HttpException(Response.error<String>(401, ResponseBody.create(null, "")))
        screen.requestModel.deploy(Observable.error(error), screen.lifecycleSubject, unauthorized)
        await { unauthorized.error != null }
        assertTrue(screen.isFinishing)
        assertNotNull(ShadowToast.getTextOfLatestToast())

        // Clearing toasts lets the null check below see only the second request.
        ShadowToast.reset()
        val quiet = Recorder<String>()
        val other = Robolectric.buildActivity(TestScreen::class.java).setup().get()
        // Not a 401, and isShowToast is false, so the screen must stay open and no toast appear.
        other.requestModel.deploy(Observable.error(IOException("down")), other.lifecycleSubject, quiet, false)
        await { quiet.error != null }
        assertFalse(other.isFinishing)
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun optionLetters() {
        // The test checks 0 and 8 as lettered, and their neighbours 9 and -1 as X.
        assertEquals("A", XUtils.getOptions(0))
        assertEquals("I", XUtils.getOptions(8))
        assertEquals("X", XUtils.getOptions(9))
        assertEquals("X", XUtils.getOptions(-1))
    }
}
