/*
 * Video screen for an offline lesson. show packs the lesson into the Intent. initDataAfterView
 * unpacks it, titles the screen, points the player at the lesson's downloaded file by room id,
 * then seeks and starts. onPause stores the current position, in whole seconds, against the same
 * room id.
 */
package com.melsanor.intl.yingshi.ui.activity.home.smallclass

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.VideoView
import com.melsanor.comm_core.base.DActivity
import com.melsanor.comm_core.weight.commtitle.CommTitle
import com.melsanor.intl.yingshi.R
import com.melsanor.intl.yingshi.bean.CourseEnterResponse
import com.melsanor.intl.yingshi.download.DownLoadVideoManger
import com.melsanor.melsanor_live_sdk.offline.OfflineManager

/**
 * Plays a downloaded lesson from where it was last left, and saves the position on leaving.
 */
class SmallPlayActivity : DActivity() {

    private lateinit var course: CourseEnterResponse
    private lateinit var videoView: VideoView

    override fun getLayoutId(): Int {
        return R.layout.activity_small_play
    }

    override fun findView(inflateView: View?, savedInstanceState: Bundle?) {
        videoView = findViewById(R.id.video_view)
    }

    override fun initDataAfterView() {
        // The extra comes from show. An Intent without it makes this cast throw.
        course = intent.getSerializableExtra(COURSE) as CourseEnterResponse
        findViewById<CommTitle>(R.id.common_title).titleView.text = course.title
        videoView.setVideoPath(OfflineManager.getInstance().getFile(course.roomId.toString()).path)
        // lastProgress is in seconds.
        videoView.seekTo(course.lastProgress * 1000)
        videoView.start()
    }

    override fun onClick(v: View?) {

    }

    override fun onPause() {
        // Integer division drops the part second, so a stop at 83750 ms is saved as 83.
        DownLoadVideoManger.getInstance().saveLastProgress(videoView.currentPosition / 1000, course.roomId)
        super.onPause()
    }

    companion object {
        private const val COURSE = "course"

        fun show(context: Context, courseId: String, courseEnterResponse: CourseEnterResponse) {
            val intent = Intent(context, SmallPlayActivity::class.java)
            intent.putExtra(COURSE, courseEnterResponse)
            context.startActivity(intent)
        }
    }
}
