/*
 * Shows a list of video downloads, each row with status text, a percentage bar, total size, title
 * and a selection checkbox. Row state is read from OfflineManager at bind time, while
 * DownLoadVideoManger takes pause, restart and remove commands and reports state changes through a
 * listener registered at construction. mPositions maps each liveId to its index in mData and is
 * rebuilt after each removal, so lookups by liveId stay in step with the list. Selection is stored
 * as "true"/"false" strings on the beans, and two listeners report list emptiness after deletion
 * and whether every row is selected.
 */
package com.melsanor.intl.yingshi.download

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.melsanor.intl.yingshi.R
import com.melsanor.intl.yingshi.greendao.db.VideoDbBean
import com.melsanor.intl.yingshi.ui.my.base.AbsHolder
import com.melsanor.intl.yingshi.ui.my.base.AbsRVAdapter
import com.melsanor.intl.yingshi.ui.widget.HorizontalProgressBarWithNumber
import com.melsanor.intl.yingshi.util.SPHelper
import com.melsanor.intl.yingshi.util.Utils
import com.melsanor.melsanor_live_sdk.offline.DownloadInfoMode
import com.melsanor.melsanor_live_sdk.offline.OfflineManager
import com.melsanor.melsanor_live_sdk.offline.listener.DownLoadObserver
import java.util.concurrent.ConcurrentHashMap

class VideoDownLoadingAdapter(context: Context, data: List<VideoDbBean>) : AbsRVAdapter<VideoDbBean, VideoDownLoadingAdapter.SimpleHolder>(context, data) {

    /**
     * Maps each liveId to its current index in mData; when two beans share a liveId, the later
     * index wins because the loops assign in list order.
     */
    private val mPositions = ConcurrentHashMap<String, Int>()
    private lateinit var onCheckHasGoodsListener: OnCheckHasGoodsListener
    private lateinit var onAllCheckedBoxNeedChangeListener: OnAllCheckedBoxNeedChangeListener

    /**
     * Fills mPositions in list order, e.g. [A, B, C] gives A→0, B→1, C→2.
     */
    init {
        var i = 0
        val it = data.iterator()
        while (it.hasNext()) {
            val bean = it.next()
            mPositions[getKey(bean)] = i++
        }
        // On state 32 the finished item is dropped from this adapter's list through updateState,
        // so finished downloads leave the list; any other state change only redraws the rows.
        DownLoadVideoManger.getInstance().addAllTaskListener(object : DownLoadObserver {
            override fun onDownLoadInfoChange(mode: DownloadInfoMode) {

                // 32: download finished
                if (mode.getState() == 32) {
                    DownLoadVideoManger.getInstance().upDataTask(mode.liveId)
                    updateState(mode.liveId)
                    notifyDataSetChanged()
                }

                notifyDataSetChanged()
            }

        })
    }


    /**
     * Removes the item with this liveId, if present, then renumbers the rest. Example: removing B
     * from [A, B, C] gives A→0, C→1; without the rebuild C would still map to 2, and a later
     * lookup would remove the wrong row or go out of bounds. Synchronized with indexItem so a
     * lookup never sees a half-rebuilt map.
     */
    @Synchronized
    fun updateState(liveId: String) {
        val index = indexItem(liveId)
        if (index >= 0) {
            mData.removeAt(index)
        }
        mPositions.clear()
        var i = 0
        val it = mData.iterator()
        while (it.hasNext()) {
            val bean = it.next()
            mPositions[getKey(bean!!)] = i++
        }
    }

    private fun getKey(entity: VideoDbBean): String {
        return entity.liveId
    }

    @Synchronized
    private fun indexItem(liveId: String?): Int {
        var position = -1
        val set: Set<String> = mPositions.keys
        for (key in set) {
            if (key == liveId) {
                position = mPositions[key]!!
                break
            }
        }
        return position
    }

    protected override fun bindData(holder: SimpleHolder, position: Int, item: VideoDbBean) {
        //设置各种进度
        handleProgress(holder, item)
    }

    protected override fun getViewHolder(convertView: View, viewType: Int): SimpleHolder {
        return SimpleHolder( convertView)
    }

    /**
     * When the SDK has no info for this liveId, status text, bar and size are not set; only the
     * title and checkbox are.
     */
    private fun handleProgress(holder: SimpleHolder, entity: VideoDbBean) {
        val mode:DownloadInfoMode? = OfflineManager.getInstance().getDownLoadInfo(entity.getLiveId())
        if (mode != null) {
            val fileSize = mode.getTotalSize()
            val downSize = mode.getFinish()
            val state = mode.getState()
            when (state) {
                0 -> {
                    holder.speed.setText("未下载")
                }
                2 -> {
                    holder.speed.setText("连接失败")
                }
                1 -> {
                    holder.speed.setText("连接中")
                }
                4 -> {
                    holder.speed.setText("正在下载")
                }
                8 -> {
                    holder.speed.setText("暂停")
                }
                16 -> {
                    holder.speed.setText("下载失败")
                }
                32 -> {
                    holder.speed.setText("下载完成")
                }
            }
            // Multiplies before dividing so integer division keeps the percentage: 512 of 2048
            // bytes gives 51200 / 2048 = 25. A zero total size yields 0 instead of dividing by
            // zero.
            val progress = if (fileSize == 0L) 0 else (downSize * 100 / fileSize).toInt()
            holder.progress.setProgress(progress)
            holder.fileSize.setText(Utils.formatFileSize(fileSize))
        }

        holder.name.setText(entity.getCourseName())
        // Only the exact string "true" counts as checked; null or any other value shows unchecked.
        val isCheck: String? = entity.getIsCheck()
        setCheckBoxShow(holder.checkBox)
        if ("true" == isCheck) {
            holder.checkBox.setChecked(true)
        } else {
            holder.checkBox.setChecked(false)
        }
        // Flips the bean's flag (any non-"true" value becomes "true"), redraws, and reports
        // whether every row is now selected.
        holder.checkBox.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val nischeck = if ("true" == entity.getIsCheck()) "false" else "true"
                entity.setIsCheck(nischeck)
                notifyDataSetChanged() //刷新数据源
                //检测 全选按钮状态
                if (onAllCheckedBoxNeedChangeListener != null) {
                    onAllCheckedBoxNeedChangeListener.onCheckedBoxNeedChange(dealAllIsChecked())
                }
            }
        })
        // Reacts on ACTION_UP only, so a touch that becomes a scroll (ACTION_CANCEL) does nothing.
        // Returning false leaves the event to the row's other handlers.
        holder.itemView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_UP) {
                    // A visible checkbox means selection mode, so a tap on the row toggles
                    // selection; otherwise the tap pauses a running download or restarts it from
                    // any other state.
                    if (holder.checkBox.getVisibility() == View.VISIBLE) {
                        holder.checkBox.performClick()
                    } else {
                        // 4: downloading, as the SDK reports it now
                        if (OfflineManager.getInstance().getDownloadState(entity.getLiveId()) == 4) {
                            DownLoadVideoManger.getInstance().pauseTask(entity)
                        } else {
                            DownLoadVideoManger.getInstance().restart(entity)
                        }
                        notifyDataSetChanged()
                    }
                }
                return false
            }
        })
    }

    /**
     * Looks up the five row views once per holder; the layout from setLayoutId must contain all
     * these ids.
     */
    inner class SimpleHolder     (itemView: View): AbsHolder(itemView){

            var progress: HorizontalProgressBarWithNumber = itemView.findViewById(R.id.progressBar)
            var speed: TextView = itemView.findViewById(R.id.speed)
            var fileSize: TextView = itemView.findViewById(R.id.fileSize)
            var name: TextView = itemView.findViewById(R.id.name)
            var checkBox: CheckBox = itemView.findViewById(R.id.checkbox)

    }

    interface OnCheckHasGoodsListener {
        fun onCheckHasGoods(isHasGoods: Boolean)
    }

    fun setOnCheckHasGoodsListener(onCheckHasGoodsListener: OnCheckHasGoodsListener) {
        this.onCheckHasGoodsListener = onCheckHasGoodsListener
    }

    interface OnAllCheckedBoxNeedChangeListener {
        fun onCheckedBoxNeedChange(allParentIsChecked: Boolean)
    }

    fun setOnAllCheckedBoxNeedChangeListener(onAllCheckedBoxNeedChangeListener: OnAllCheckedBoxNeedChangeListener) {
        this.onAllCheckedBoxNeedChangeListener = onAllCheckedBoxNeedChangeListener
    }

    /**
     * Selection mode comes from a stored preference, read again on every bind; false or null hides
     * the box.
     */
    private fun setCheckBoxShow(checkBox: CheckBox) {
        if (SPHelper.getSelectAllDownLoad() == true) {
            checkBox.setVisibility(View.VISIBLE)
        } else {
            checkBox.setVisibility(View.GONE)
        }
    }

    /**
     * 全选
     *
     * @param isChecked
     */
    fun setupAllChecked(isChecked: Boolean) {
        for (bean in mData) {
            bean!!.setIsCheck(if (isChecked) "true" else "false")
        }

        notifyDataSetChanged()
    }

    /**
     * 检测 全选按钮状态
     */
    fun dealAllIsChecked(): Boolean {
        var isParentIsChecked = true
        var pos = 0
        val mDataCount = mData.size
        while (pos < mDataCount) {
            val mExamEntity = mData.get(pos)
            if ("true" != mExamEntity.getIsCheck()) {
                isParentIsChecked = false
                break
            }
            pos++
        }
        return isParentIsChecked
    }

    /**
     * 删除所选
     */
    fun remove() {
        var pos = mData.size - 1
        while (pos >= 0) {
            val mExamEntity = mData[pos]
            if ("true" == mExamEntity.getIsCheck()) {
                val liveId = mExamEntity.getLiveId()
                updateState(liveId)
                DownLoadVideoManger.getInstance().removeTask(mExamEntity)
            }
            --pos
        }


        if (mData != null && mData.size > 0) {
            onCheckHasGoodsListener.onCheckHasGoods(true)
        } else {
            onCheckHasGoodsListener.onCheckHasGoods(false)
        }
        notifyDataSetChanged()
    }

    /**
     * @return 是否有选中的选项
     */
    val isCheck: Boolean
        get() {
            var pos = mData.size - 1
            while (pos >= 0) {
                val mExamEntity: VideoDbBean = mData[pos]
                if ("true" == mExamEntity.getIsCheck()) {
                    return true
                }
                --pos
            }
            return false
        }

    /**
     * Every view type uses the same row layout.
     */
    protected override fun setLayoutId(type: Int): Int {
        return R.layout.layout_item_video_progress
    }
}
