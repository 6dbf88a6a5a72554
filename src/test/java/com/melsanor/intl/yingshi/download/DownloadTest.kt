/*
 * Robolectric tests of lesson downloads. DownLoadVideoManger queues each lesson, and
 * OfflineManager fetches it over HTTP from the local server that setUp starts. Three screens show
 * the results: VideoDownLoadingActivity lists unfinished lessons, DownLoadVideoActivity groups
 * finished ones by subject, and VideoCompleteActivity lists one subject's finished lessons. Each
 * test logs in its own user number and uses liveIds in its own range, such as 1001, 2001 and 3001.
 * OfflineManager downloads on a background thread and posts its reports to the main looper, so
 * progress checks go through await instead of asserting at once.
 */
package com.melsanor.intl.yingshi.download

import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.VideoView
import com.melsanor.intl.yingshi.R
import com.melsanor.intl.yingshi.TestSupport
import com.melsanor.intl.yingshi.TestSupport.await
import com.melsanor.intl.yingshi.greendao.db.VideoDbBean
import com.melsanor.intl.yingshi.greendao.helper.DbHelper
import com.melsanor.intl.yingshi.ui.activity.home.smallclass.SmallPlayActivity
import com.melsanor.melsanor_live_sdk.offline.OfflineManager
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlatformInitParam
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DownloadTest {

    private val manager = DownLoadVideoManger.getInstance()

    @Before
    fun setUp() {
        TestSupport.startServer()
    }

    /** A lesson of the logged-in user, at an address of the stand-in server unless given. */
    private fun lesson(liveId: Int, subject: Int = 1, url: String = "http://127.0.0.1:8090/lessons/$liveId.mp4") =
        VideoDbBean().apply {
            // The user ids come from whoever is logged in, so every test calls TestSupport.login
            // before it builds a lesson.
            val user = com.melsanor.intl.yingshi.helper.LoginUserInfoHelper.getInstance().getUserInfo()
            userId = user.userId.toString()
            stuId = user.stuId.toString()
            this.liveId = liveId.toString()
            subjectId = subject.toString()
            subjectName = "科目$subject"
            courseId = "c$liveId"
            courseName = "第${liveId}课"
            date = "2026-12-17"
            // OfflineManager opens this URL and stores the finished file under the liveId, so
            // getFile("1001") finds lesson 1001.
            platformInitParam = PlatformInitParam(liveId, url)
        }

    /** Downloads the lessons, subject by liveId, and lets the manager mark them finished. */
    private fun downloaded(vararg lessons: Pair<Int, Int>) {
        // Each pair is liveId to subject. For example, 4001 to 1 gives a lesson of subject 1.
        lessons.forEach { manager.addTask(lesson(it.first, it.second)) }
        // modTaskState is called only once every lesson reports 32, the finished state in
        // DownloadInfoMode, so the manager sees all of them finished.
        await { lessons.all { OfflineManager.getInstance().getDownloadState(it.first.toString()) == 32 } }
        manager.modTaskState()
    }

    /**
     * Rows are bound only after layout, so this waits until the holder at that position exists
     * before it reads its view.
     */
    private fun RecyclerView.row(position: Int): View {
        await { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Touches the row through its list, as a finger does. */
    private fun View.touch(vararg actions: Int) =
        actions.forEach { (parent as View).dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x + 1, y + 1, 0)) }

    /**
     * Taps the positive button of the newest AlertDialog. It then idles the main looper so that
     * the work the click posts runs before the next assertion.
     */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun addTaskStoresOnceAndDownloads() {
        TestSupport.login(100)
        manager.addTask(lesson(1001))
        // The start toast is awaited because OfflineManager reports from its download thread
        // through posts to the main looper.
        await { ShadowToast.getTextOfLatestToast() == "视频已开始下载" }
        manager.addTask(lesson(1001))
        assertEquals("当前视频正在下载", ShadowToast.getTextOfLatestToast())
        // A second add of a liveId that is still downloading only toasts and leaves one task.
        assertEquals(1, manager.getCurrentTask("1001").size)

        // Once the state is 32, a further add reports the lesson as already finished and does not
        // download it again.
        await { OfflineManager.getInstance().getDownloadState("1001") == 32 }
        manager.addTask(lesson(1001))
        assertEquals("当前视频已下载完成", ShadowToast.getTextOfLatestToast())
        // The server sends a lesson as 16 chunks of 16 KiB, 100 ms apart. That makes 256 KiB in
        // about 1.6 s, which is also what leaves time to pause a download in the tests below.
        assertEquals(256 * 1024L, OfflineManager.getInstance().getFile("1001").length())

        // The test expects nothing to answer at port 9. OfflineManager then catches the
        // IOException while still connecting, sets state 2 and calls listener.fail, and the
        // failure toast follows.
        manager.addTask(lesson(1002, url = "http://127.0.0.1:9/lessons/1002.mp4"))
        await { ShadowToast.getTextOfLatestToast() == "视频下载失败,请重新尝试" }
    }

    @Test
    fun downloadListShowsProgressPausesAndMovesFinishedLessons() {
        TestSupport.login(200)
        manager.addTask(lesson(2001))
        // Stopping at once makes the row start in the paused state, whatever the download had
        // reached.
        manager.stopAllTask()
        val activity = Robolectric.buildActivity(VideoDownLoadingActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        val row = list.row(0)
        assertEquals("第2001课", row.findViewById<TextView>(R.id.name).text.toString())
        await { row.findViewById<TextView>(R.id.speed).text == "暂停" }
        // A scroll that starts on the row cancels its touch and leaves the download alone.
        row.touch(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL)
        // 8 is the paused state, so a cancelled touch did not resume the download.
        assertEquals(8, OfflineManager.getInstance().getDownloadState("2001"))
        row.touch(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)
        // The wait ends only when the label says downloading and some bytes have arrived (finish >
        // 0).
        await { row.findViewById<TextView>(R.id.speed).text == "正在下载" && OfflineManager.getInstance().getDownLoadInfo("2001")!!.finish > 0 }

        // A second full tap pauses the lesson again.
        row.touch(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)
        await { row.findViewById<TextView>(R.id.speed).text == "暂停" }
        // A third tap resumes it. The wait ends when the finished lesson leaves this list and the
        // manager holds it as complete.
        row.touch(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)
        await { list.adapter!!.itemCount == 0 }
        assertEquals("2001", manager.getCompleteTask().single().liveId)
        assertTrue(manager.getNotCompleteTask().isEmpty())
    }

    @Test
    fun downloadListEditsAndDeletes() {
        TestSupport.login(300)
        manager.addTask(lesson(3001))
        manager.addTask(lesson(3002))
        manager.stopAllTask()
        val activity = Robolectric.buildActivity(VideoDownLoadingActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, all_pause only shows the network toast.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        activity.findViewById<View>(R.id.all_pause).performClick()
        assertEquals("请检查网络设置", ShadowToast.getTextOfLatestToast())

        // tv_header_right switches to edit mode, which shows the bottom bar and a checkbox on
        // every row, including row 1.
        activity.findViewById<View>(R.id.tv_header_right).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.bottom_view).visibility)
        assertEquals(View.VISIBLE, list.row(1).findViewById<CheckBox>(R.id.checkbox).visibility)
        activity.findViewById<View>(R.id.delete).performClick()
        // Delete with nothing selected opens no confirmation dialog.
        assertNull(ShadowDialog.getLatestDialog())

        activity.findViewById<View>(R.id.select_all).performClick()
        assertEquals("取消全选", activity.findViewById<TextView>(R.id.select_all).text.toString())
        activity.findViewById<View>(R.id.delete).performClick()
        // Confirming deletes both selected lessons. This empties the list, shows the empty layout,
        // drops task 3001 and removes the file of 3002.
        confirm()
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.no_handout_layout).visibility)
        assertTrue(manager.getCurrentTask("3001").isEmpty())
        assertFalse(OfflineManager.getInstance().getFile("3002").exists())
    }

    @Test
    fun closedDownloadListGetsNoMoreProgress() {
        TestSupport.login(600)
        manager.addTask(lesson(6001))
        manager.stopAllTask()
        val controller = Robolectric.buildActivity(VideoDownLoadingActivity::class.java).setup()
        var changes = 0
        // The observer counts every onChanged call. It is attached before teardown, so any notify
        // after destroy would raise the count.
        controller.get().findViewById<RecyclerView>(R.id.recycler_view).adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                changes++
            }
        })
        controller.pause().stop().destroy()
        // startAllTask resumes the paused lesson 6001. The test then waits for state 32, so the
        // finish reports have been produced while the screen is gone.
        manager.startAllTask()
        await { OfflineManager.getInstance().getDownloadState("6001") == 32 }
        assertEquals(0, changes)
    }

    @Test
    fun myCacheListsSubjectsAndOpensTheDownloadList() {
        TestSupport.login(400)
        val emptyController = Robolectric.buildActivity(DownLoadVideoActivity::class.java).setup()
        val empty = emptyController.get()
        // For a user with no lessons, the entry bar ll is hidden and the empty layout is shown.
        assertEquals(View.GONE, empty.findViewById<View>(R.id.ll).visibility)
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.no_handout_layout).visibility)

        // This makes three finished lessons, two in subject 1 and one in subject 2. Lesson 4004
        // below stays unfinished.
        downloaded(4001 to 1, 4002 to 1, 4003 to 2)
        manager.addTask(lesson(4004))
        // Pausing and resuming the same screen reloads it, so ll now shows without building a new
        // activity.
        emptyController.pause().resume()
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.ll).visibility)
        val activity = Robolectric.buildActivity(DownLoadVideoActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Two subject rows result. The row for subject 1 shows the count " (2)", and unfinished
        // 4004 is not counted.
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(" (2)", list.row(0).findViewById<TextView>(R.id.tv_subject_counts).text.toString())
        activity.findViewById<View>(R.id.ll).performClick()
        assertEquals(VideoDownLoadingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Row 1 is subject 2, and its tap passes the subject name as the extra subject_name.
        list.row(1).performClick()
        val subject = shadowOf(activity).nextStartedActivity
        assertEquals("科目2", subject.getStringExtra("subject_name"))
    }

    @Test
    fun finishedLessonsPlayFromTheSavedPosition() {
        TestSupport.login(500)
        downloaded(5001 to 1, 5002 to 1)
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), VideoCompleteActivity::class.java)
            .putExtra("subject_id", "1").putExtra("subject_name", "科目1")
        val controller = Robolectric.buildActivity(VideoCompleteActivity::class.java, intent).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Row 1 holds lesson 5001, so the list puts 5002 at row 0.
        val row = list.row(1)
        assertEquals("第5001课", row.findViewById<TextView>(R.id.tv_handout_name).text.toString())
        // A lesson never played shows a saved position of 00:00:00.
        assertEquals("上次观看至 00:00:00", row.findViewById<TextView>(R.id.watch_progress).text.toString())

        row.performClick()
        // The intent that the row tap started is handed to SmallPlayActivity, which plays the
        // downloaded file by its path.
        val play = Robolectric.buildActivity(SmallPlayActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        val video = play.get().findViewById<VideoView>(R.id.video_view)
        assertEquals(OfflineManager.getInstance().getFile("5001").path, shadowOf(video).videoPath)
        // 95_000 ms is 95 s, which the list shows as 00:01:35 once the player is torn down and the
        // list screen resumes.
        video.seekTo(95_000)
        play.pause().stop().destroy()
        controller.pause().resume()
        assertEquals("上次观看至 00:01:35", list.row(1).findViewById<TextView>(R.id.watch_progress).text.toString())

        activity.findViewById<View>(R.id.tv_header_right).performClick()
        activity.findViewById<View>(R.id.select_all).performClick()
        activity.findViewById<View>(R.id.delete).performClick()
        // Edit mode, select all, delete and confirm remove both lessons of subject 1, so
        // getSubjectTask("1") comes back empty.
        confirm()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.no_handout_layout).visibility)
        assertTrue(manager.getSubjectTask("1").isEmpty())
    }
}
