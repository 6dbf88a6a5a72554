/*
 * Shows cached videos grouped by subject: each subject with a completed task gets one row with its
 * name and task count, and tapping a row opens VideoCompleteActivity for that subject. The R.id.ll
 * header opens VideoDownLoadingActivity and is shown only while DownLoadVideoManger reports
 * unfinished tasks. initData rebuilds all of this on every onResume, so coming back from either
 * screen refreshes the list. The empty-state layout depends on the header visibility set earlier
 * in the same pass.
 */
package com.melsanor.intl.yingshi.download

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.LinearLayout
import com.melsanor.comm_core.rvadapter.CommonAdapter
import com.melsanor.comm_core.rvadapter.ViewHolder
import com.melsanor.intl.yingshi.R
import com.melsanor.intl.yingshi.common.CommonActivity
import com.melsanor.intl.yingshi.greendao.db.VideoDbBean
import com.melsanor.intl.yingshi.greendao.helper.DbHelper

class DownLoadVideoActivity : CommonActivity<Any>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_my_material
    }

    override fun getTitleText(): String {
        return "我的缓存"
    }

    override fun initView(inflateView: View?, savedInstanceState: Bundle?) {
        super.initView(inflateView, savedInstanceState)
        var manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        //设置为正序，从顶部开始排列
        manager.stackFromEnd = false;
        mRecyclerView.layoutManager = manager
        findViewById<LinearLayout>(R.id.ll).setOnClickListener {
            startActivity(VideoDownLoadingActivity::class.java)
        }
    }

    override fun onResume() {
        super.onResume()

        initData()
    }

    fun initData() {
        val videoDao = DbHelper.getInstance().getVideoDao()

        // Clears cached entities from the DAO's identity scope, so later loads through it are read
        // again from the database instead of reusing earlier instances.
        videoDao.detachAll()

        DownLoadVideoManger.getInstance().modTaskState()
        val notCompleteTask = DownLoadVideoManger.getInstance().getNotCompleteTask();
        if (notCompleteTask.size == 0) {
            findViewById<LinearLayout>(R.id.ll).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll).visibility = View.VISIBLE
        }

        val task = DownLoadVideoManger.getInstance().getCompleteTask()

        var disSubjects = ArrayList<VideoDbBean>()

        var identify = HashSet<String>()
        for (dis in task) {
            // HashSet.add returns false for a repeated subjectId, so only the first task of each
            // subject becomes a row. Completed tasks for subjects A, B, A give two rows, A then B.
            if (identify.add(dis.subjectId)) {
                disSubjects.add(dis)
            }
        }
        if (disSubjects.size == 0) {
            // Relies on the header visibility set above: the empty state shows only when there are
            // no completed subjects and no unfinished tasks either.
            if (findViewById<LinearLayout>(R.id.ll).visibility == View.GONE) {
                findViewById<ConstraintLayout>(R.id.no_handout_layout).visibility = View.VISIBLE
            } else {
                findViewById<ConstraintLayout>(R.id.no_handout_layout).visibility = View.GONE
            }
        } else {
            findViewById<ConstraintLayout>(R.id.no_handout_layout).visibility = View.GONE
        }
        mRecyclerView.adapter = object : CommonAdapter<VideoDbBean>(this, disSubjects, R.layout.item_materail_subjectlist_layout) {

            override fun convert(headholder: ViewHolder, listBean: VideoDbBean) {
                val subjectName = listBean.subjectName
                val subjectId = listBean.subjectId
                headholder.setText(R.id.tv_subject_name, subjectName)
                val tasks = DownLoadVideoManger.getInstance().getSubjectTask(subjectId);
                headholder.setText(R.id.tv_subject_counts, " (" + tasks.size + ")")
                headholder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        VideoCompleteActivity.show(mContext, subjectId, subjectName)
                    }

                })
            }
        }
    }
}
