/*
 * Keeps a local greenDAO table of video download records in step with the offline SDK's download
 * engine, scoped to the logged-in user's userId and stuId. addTask records a video once per liveId
 * and starts the engine download only when the engine reports state 0. Pause, restart, start-all
 * and stop-all just forward to the engine. Records move from local state 0 to state 1 through
 * upDataTask or modTaskState, and the list queries split on that column. Observers for all state-0
 * records are registered in one batch after existing ones are cleared.
 */
package com.melsanor.intl.yingshi.download

import com.blankj.utilcode.util.ToastUtils
import com.melsanor.intl.yingshi.greendao.VideoDbBeanDao
import com.melsanor.intl.yingshi.greendao.db.VideoDbBean
import com.melsanor.intl.yingshi.greendao.helper.DbHelper
import com.melsanor.intl.yingshi.helper.LoginUserInfoHelper
import com.melsanor.melsanor_live_sdk.offline.OfflineManager
import com.melsanor.melsanor_live_sdk.offline.listener.DownLoadObserver
import com.melsanor.melsanor_live_sdk.offline.listener.OfflineListener

class DownLoadVideoManger {


    companion object {
        /**
         * A single shared instance, built on first use under a lock so concurrent first callers
         * get the same object.
         */
        private val manager: DownLoadVideoManger by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DownLoadVideoManger() }

        fun getInstance() = manager
    }

    /**
     * Synchronized so the empty check and the insert run under the instance lock, and two quick
     * calls for one liveId cannot both pass the check and insert twice.
     */
    @Synchronized
    fun addTask(v: VideoDbBean) {
        if (getCurrentTask(v.liveId).size == 0) DbHelper.getInstance().videoDao.insert(v)
        // The engine is asked about platformInitParam's liveId: state 0 starts a download, 32
        // means already finished, and any other value is reported as still downloading.
        val downloadState = OfflineManager.getInstance().getDownloadState(v.platformInitParam.liveId.toString())
        if (downloadState == 0) {
            OfflineManager.getInstance().startDownload(v.platformInitParam, object : OfflineListener {
                override fun success() {
                    ToastUtils.showShort("视频已开始下载")
                }

                override fun fail(message: String?, exception: java.lang.Exception?) {
                    ToastUtils.showShort("视频下载失败,请重新尝试")
                }
            })
        } else if (downloadState == 32) {
            // 32: download finished
            ToastUtils.showShort("当前视频已下载完成")
        } else ToastUtils.showShort("当前视频正在下载")
    }


    /**
     * The listener ignores both outcomes, so startAllTask can restart many records without a toast
     * for each.
     */
    fun restart(v: VideoDbBean) {
        OfflineManager.getInstance().startDownload(v.platformInitParam, object : OfflineListener {
            override fun success() {}

            override fun fail(message: String?, exception: java.lang.Exception?) {}
        })
    }


    fun pauseTask(v: VideoDbBean) {
        OfflineManager.getInstance().pauseDownload(v.platformInitParam.liveId.toString())
    }


    /**
     * Marks the record finished and drops its engine observer; the row must exist, since the
     * result is used without a null check.
     */
    fun upDataTask(id: String) {
        val t = getSingleTask(id)
        t.state = 1
        DbHelper.getInstance().videoDao.update(t)
        OfflineManager.getInstance().removeObserver(id)
    }

    fun addAllTaskListener(o: DownLoadObserver) {
        // Clearing first means repeated calls do not register the observer twice for the same
        // liveId.
        removeAllTaskListener()
        for (vo in getNotCompleteTask()) OfflineManager.getInstance().addDownLoadObserver(vo.platformInitParam.liveId.toString(), o)
    }

    fun removeAllTaskListener() {
        OfflineManager.getInstance().removeAllObserver()
    }

    fun getNotCompleteTask(): List<VideoDbBean> {
        // Clears the DAO's entity cache so the query builds fresh objects instead of returning
        // cached ones that may hold stale fields.
        DbHelper.getInstance().videoDao.detachAll()
        // Unfinished rows (state 0) for the current user and student, newest id first.
        return DbHelper.getInstance().videoDao.queryBuilder().where(VideoDbBeanDao.Properties.UserId.eq(LoginUserInfoHelper.getInstance().getUserInfo().userId.toString())).where(VideoDbBeanDao.Properties.StuId.eq(LoginUserInfoHelper.getInstance().getUserInfo().stuId.toString())).where(VideoDbBeanDao.Properties.State.eq(0)).orderDesc(VideoDbBeanDao.Properties.Id).list()
    }

    fun getCompleteTask(): List<VideoDbBean> {
        DbHelper.getInstance().videoDao.detachAll()
        // Finished rows (state 1), oldest id first, the reverse order of the unfinished list.
        return DbHelper.getInstance().videoDao.queryBuilder().where(VideoDbBeanDao.Properties.UserId.eq(LoginUserInfoHelper.getInstance().getUserInfo().userId.toString())).where(VideoDbBeanDao.Properties.StuId.eq(LoginUserInfoHelper.getInstance().getUserInfo().stuId.toString())).where(VideoDbBeanDao.Properties.State.eq(1)).orderAsc(VideoDbBeanDao.Properties.Id).list()
    }

    fun getSingleTask(id: String): VideoDbBean {
        // unique() returns null when no row matches; addTask's insert guard is what keeps one row
        // per liveId.
        return DbHelper.getInstance().videoDao.queryBuilder().where(VideoDbBeanDao.Properties.UserId.eq(LoginUserInfoHelper.getInstance().getUserInfo().userId.toString())).where(VideoDbBeanDao.Properties.StuId.eq(LoginUserInfoHelper.getInstance().getUserInfo().stuId.toString())).where(VideoDbBeanDao.Properties.LiveId.eq(id)).unique()
    }


    fun getSubjectTask(subjectId: String): List<VideoDbBean> {

        // Finished downloads of one subject only, newest first.
        return DbHelper.getInstance().videoDao.queryBuilder().where(VideoDbBeanDao.Properties.UserId.eq(LoginUserInfoHelper.getInstance().getUserInfo().userId.toString())).where(VideoDbBeanDao.Properties.StuId.eq(LoginUserInfoHelper.getInstance().getUserInfo().stuId.toString())).where(VideoDbBeanDao.Properties.SubjectId.eq(subjectId)).where(VideoDbBeanDao.Properties.State.eq(1))
            .orderDesc(VideoDbBeanDao.Properties.Id).list()
    }


    fun getCurrentTask(liveId: String): List<VideoDbBean> {

        // Matches rows in any state; addTask treats an empty result as "not yet recorded".
        return DbHelper.getInstance().videoDao.queryBuilder().where(VideoDbBeanDao.Properties.UserId.eq(LoginUserInfoHelper.getInstance().getUserInfo().userId.toString())).where(VideoDbBeanDao.Properties.StuId.eq(LoginUserInfoHelper.getInstance().getUserInfo().stuId.toString())).where(VideoDbBeanDao.Properties.LiveId.eq(liveId))
            .list()
    }


    fun startAllTask() {
        for (bean in getNotCompleteTask()) {
            restart(bean)
        }
    }

    fun stopAllTask() {
        for (bean in getNotCompleteTask()) {
            pauseTask(bean)
        }
    }

    fun removeTask(v: VideoDbBean) {
        // The engine deletion uses the record's own liveId, while the other engine calls use
        // platformInitParam.liveId.
        OfflineManager.getInstance().deleteDownload(v.liveId)
        DbHelper.getInstance().videoDao.delete(v)
    }

    fun saveLastProgress(progress: Int, liveId: Int) {
        // Progress is kept only when the engine state is above 0; for example, progress 45 for a
        // liveId in state 0 is dropped.
        if (OfflineManager.getInstance().getDownloadState(liveId.toString()) > 0) {
            val t = getSingleTask(liveId.toString())
            if (t != null) {
                t.lastProgress = progress
                DbHelper.getInstance().videoDao.update(t)

            }
        }
    }

    fun modTaskState() {
        val list = ArrayList<VideoDbBean>()
        // Scans this user's rows in every state, including ones already marked finished.
        for (it in DbHelper.getInstance().videoDao.queryBuilder()
            .where(VideoDbBeanDao.Properties.UserId.eq(LoginUserInfoHelper.getInstance().getUserInfo().userId.toString())).where(VideoDbBeanDao.Properties.StuId.eq(LoginUserInfoHelper.getInstance().getUserInfo().stuId.toString())).orderDesc(VideoDbBeanDao.Properties.Id).list()) {
            // 32: download finished
            if (OfflineManager.getInstance().getDownloadState(it.liveId) == 32) {
                list.add(it)
            }
        }
        // Updates run after the scan is complete, so each row whose engine state was 32 is written
        // with state 1, even if it already had that state.
        for (it in list) {
            it.state = 1
            DbHelper.getInstance().videoDao.update(it)
        }
    }

}
