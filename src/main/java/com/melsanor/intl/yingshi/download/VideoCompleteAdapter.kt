/*
 * Lists downloaded videos as recycler rows, each showing the course name, last watched position
 * and download date. A stored selection flag from SPHelper decides whether each row's checkbox is
 * visible. In that mode a row click toggles the entity's string-valued isCheck field; otherwise it
 * opens SmallPlayActivity with a CourseEnterResponse built from the entity. Bulk helpers select or
 * clear all rows, test the selection, and delete checked rows along with their download tasks,
 * then report whether any rows remain. Both listeners must be set before the first checkbox click
 * or the first remove call, because they are lateinit.
 */
package com.melsanor.intl.yingshi.download

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.melsanor.intl.yingshi.R
import com.melsanor.intl.yingshi.bean.CourseEnterResponse
import com.melsanor.intl.yingshi.greendao.db.VideoDbBean
import com.melsanor.intl.yingshi.ui.activity.home.smallclass.SmallPlayActivity
import com.melsanor.intl.yingshi.ui.my.base.AbsHolder
import com.melsanor.intl.yingshi.ui.my.base.AbsRVAdapter
import com.melsanor.intl.yingshi.util.SPHelper
import com.melsanor.intl.yingshi.util.Utils
import java.util.concurrent.ConcurrentHashMap

class VideoCompleteAdapter(context: Context, data: List<VideoDbBean>) : AbsRVAdapter<VideoDbBean, VideoCompleteAdapter.SimpleHolder>(context, data) {


    /**
     * Maps each entry's liveId to its index in the list given to the constructor; filled only in
     * init, so later removals do not change it.
     */
    private val mPositions = ConcurrentHashMap<String, Int>()
    private lateinit var onCheckHasGoodsListener: OnCheckHasGoodsListener
    private lateinit var onAllCheckedBoxNeedChangeListener: OnAllCheckedBoxNeedChangeListener


    init {
        var count = 0
        for (entity in data) {
            // With duplicate liveIds the later index wins: ids "a", "b", "a" give a→2 and b→1.
            mPositions[getKey(entity)] = count++
        }

    }


    private fun getKey(entity: VideoDbBean): String {
        return entity.liveId
    }

    /**
     * Scans the keys one by one and returns the stored index for an equal key, or -1 when none
     * matches.
     */
    @Synchronized
    private fun indexItem(liveId: String): Int {
        for (key in mPositions.keys) {
            if (key == liveId) {
                return mPositions[key]!!
            }
        }
        return -1
    }


    override fun bindData(holder: SimpleHolder, position: Int, item: VideoDbBean) {
        handleProgress(holder, item)

    }

    override fun getViewHolder(convertView: View, viewType: Int): SimpleHolder {

        return SimpleHolder(convertView)
    }


    private fun handleProgress(holder: SimpleHolder, entity: VideoDbBean) {
        holder.name.text = entity.courseName
        // The stored progress is multiplied by 1000 before formatting, so 90 becomes 90000.
        holder.watch_progress.text = "上次观看至 " + Utils.generateTime(entity.lastProgress.toLong() * 1000)
        holder.tv_handout_download_time.text = entity.date
        var isCheck = entity.isCheck
        // Visibility is reset on every bind because rows are recycled, and the row click handler
        // below relies on it to tell selection mode apart.
        setCheckBoxShow(holder.checkBox)
        // Only the exact string "true" counts as checked; "false", null or any other value leaves
        // the box unchecked.
        if ("true" == isCheck) {
            holder.checkBox.isChecked = true
        } else {
            holder.checkBox.isChecked = false
        }
        // Handlers are set again on each bind so they capture the entity now shown in this holder.
        holder.checkBox.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The value flips between the strings "true" and "false"; anything other than
                // "true" becomes "true".
                val s = if (("true" == entity.isCheck)) "false" else "true"
                entity.isCheck = s
                notifyDataSetChanged()
                if (onAllCheckedBoxNeedChangeListener != null) {
                    onAllCheckedBoxNeedChangeListener.onCheckedBoxNeedChange(dealAllIsChecked())
                }
            }
        })
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (holder.checkBox.visibility == View.VISIBLE) {
                    // In selection mode a row tap goes through the checkbox handler, so the toggle
                    // and the all-checked report happen in one place.
                    holder.checkBox.performClick()
                } else {
                    val courseEnterResponse= CourseEnterResponse()
                    // subjectId and liveId must be numeric strings; toInt throws
                    // NumberFormatException otherwise.
                    courseEnterResponse.subjectId=entity.subjectId.toInt()
                    courseEnterResponse.title=entity.courseName
                    courseEnterResponse.subjectName=entity.subjectName
                    courseEnterResponse.dateTime=entity.date
                    courseEnterResponse.roomId=entity.liveId.toInt()
                    courseEnterResponse.lastProgress=entity.lastProgress
                    SmallPlayActivity.show(mContext,entity.courseId,courseEnterResponse)
                }
            }
        })
    }

    fun setOnCheckHasGoodsListener(onCheckHasGoodsListener: OnCheckHasGoodsListener) {
        this.onCheckHasGoodsListener = onCheckHasGoodsListener

    }

    public fun setOnAllCheckedBoxNeedChangeListener(onAllCheckedBoxNeedChangeListener: OnAllCheckedBoxNeedChangeListener) {
        this.onAllCheckedBoxNeedChangeListener = onAllCheckedBoxNeedChangeListener

    }

    private fun setCheckBoxShow(imageView: CheckBox) {
        if (SPHelper.getSelectAllDownLoad()) {
            imageView.visibility = View.VISIBLE
        } else {
            imageView.visibility = View.GONE
        }
    }

    /**
     * Overwrites every entity's flag, then redraws all rows; it does not notify the all-checked
     * listener.
     */
    public fun setupAllChecked(b: Boolean) {
        for (entity in mData) {
            entity.isCheck = if (b) "true" else "false"
        }
        notifyDataSetChanged()
    }

    /**
     * Returns false at the first entity not marked "true"; an empty list gives true.
     */
    fun dealAllIsChecked(): Boolean {
        for (entity in mData) {
            if ("true" != entity.isCheck) {
                return false
            }
        }
        return true
    }

    fun remove() {
        var index = mData.size
        // Walks from the last index down to 0, so each removeAt never shifts an index still to be
        // visited: size 3 visits 2, 1, 0.
        while (--index >= 0) {
            val entity = mData[index]
            if ("true" == entity.isCheck) {
                mData.removeAt(index)
                DownLoadVideoManger.getInstance().removeTask(entity)
            }
        }
        // Reports true when rows remain after deletion, and false when the list is now empty.
        if (mData.size > 0) {
            onCheckHasGoodsListener.onCheckHasGoods(true)
        } else {
            onCheckHasGoodsListener.onCheckHasGoods(false)
        }
        notifyDataSetChanged()
    }

    public interface OnCheckHasGoodsListener {
        public fun onCheckHasGoods(isHasGoods: Boolean);
    }

    public interface OnAllCheckedBoxNeedChangeListener {
        public fun onCheckedBoxNeedChange(allParentIsChecked: Boolean)
    }


    inner class SimpleHolder(itemView: View) : AbsHolder(itemView) {
        var tv_handout_download_time: TextView = itemView.findViewById(R.id.tv_handout_download_time)
        var watch_progress: TextView = itemView.findViewById(R.id.watch_progress)
        var name: TextView = itemView.findViewById(R.id.tv_handout_name)
        var checkBox: CheckBox = itemView.findViewById(R.id.imgStatus_item)
    }

    override fun setLayoutId(type: Int): Int {
        return R.layout.item_video_child

    }

    /**
     * Returns true as soon as any entity is marked "true"; an empty list gives false.
     */
    fun isCheck(): Boolean {
        var index = mData.size
        while (--index >= 0) {
            val entity = mData[index]
            if ("true" == entity.isCheck) {
                return true
            }
        }
        return false
    }

}
