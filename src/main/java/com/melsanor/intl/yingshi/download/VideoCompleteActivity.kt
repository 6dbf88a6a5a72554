/*
 * Shows the downloaded videos of one subject and lets the user enter an edit mode, select or
 * deselect all rows and delete the checked ones after confirming. Each onResume runs initData,
 * which loads the subject's tasks from DownLoadVideoManger by the "subject_id" extra, builds a
 * fresh VideoCompleteAdapter and resets edit mode. The header button's text is the edit-mode
 * state. Toggling it writes a flag through SPHelper and redraws the rows. Adapter callbacks keep
 * the select-all label, the delete button and the empty layout in step with the rows' check state.
 */
package com.melsanor.intl.yingshi.download

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.melsanor.comm_core.utils.rx.RxBindingUtils
import com.melsanor.intl.yingshi.R
import com.melsanor.intl.yingshi.common.CommonActivity
import com.melsanor.intl.yingshi.dialog.DialogUtils
import com.melsanor.intl.yingshi.greendao.helper.DbHelper
import com.melsanor.intl.yingshi.util.SPHelper

class VideoCompleteActivity : CommonActivity<Any>() {

    override fun initListener() {
        super.initListener()
        // All three views use this activity as their listener, so their clicks arrive in onClick
        // below.
        RxBindingUtils.setOnClickListener(findViewById<TextView>(R.id.tv_header_right), this)
        RxBindingUtils.setOnClickListener(findViewById<TextView>(R.id.select_all), this)
        RxBindingUtils.setOnClickListener(findViewById<TextView>(R.id.delete), this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.delete -> {
                // The confirmation dialog opens only when the adapter reports a checked row. Rows
                // are removed and the delete button restyled only when the user confirms through
                // sure().
                if (mAdapter!!.isCheck()) {
                    DialogUtils.deleteFile(this, object : DialogUtils.onClick {
                        override fun sure() {
                            mAdapter!!.remove()
                            enableDeleteBtn()
                        }
                    })
                }
            }
            R.id.tv_header_right -> {
                // The header text holds the mode: "编辑" (edit) means not editing. A click then
                // switches to "取消" (cancel), saves true through SPHelper and shows the bottom bar,
                // while the other branch reverses all three.
                if ("编辑" == findViewById<TextView>(R.id.tv_header_right).text.toString()) {
                    findViewById<TextView>(R.id.tv_header_right).text = "取消"
                    SPHelper.isSelectAllDownLoad(true)
                    findViewById<LinearLayout>(R.id.bottom_view).visibility = View.VISIBLE
                } else {
                    SPHelper.isSelectAllDownLoad(false)
                    findViewById<TextView>(R.id.tv_header_right).text = "编辑"
                    findViewById<LinearLayout>(R.id.bottom_view).visibility = View.GONE
                }
                // notifyDataSetChanged redraws every row after the mode flag changes.
                if (mAdapter != null) {
                    mAdapter!!.notifyDataSetChanged()
                }
            }
            R.id.select_all -> {
                val select_all = findViewById<TextView>(R.id.select_all)
                // The label picks the action: "全选" selects all, any other text deselects all. The
                // delete button is then restyled to match the new check state.
                if ("全选" == select_all.text.toString()) {
                    selectAll()
                } else {
                    cancelAll()
                }
                enableDeleteBtn()
            }
        }
    }

    /**
     * Gives the delete button its enabled colour and drawable while any row is checked, otherwise
     * the delete_un_enable look.
     */
    fun enableDeleteBtn() {
        if (mAdapter!!.isCheck()) {
            findViewById<TextView>(R.id.delete).setTextColor(Color.parseColor("#E44747"))
            findViewById<TextView>(R.id.delete).setBackgroundResource(R.drawable.delete)
        } else {
            findViewById<TextView>(R.id.delete).setTextColor(Color.parseColor("#8d8d8d"))
            findViewById<TextView>(R.id.delete).setBackgroundResource(R.drawable.delete_un_enable)
        }
    }

    fun selectAll() {
        findViewById<TextView>(R.id.select_all).text = "取消全选"
        assert(mAdapter != null)
        mAdapter!!.setupAllChecked(true)
    }

    fun cancelAll() {
        val selectAll = findViewById<TextView>(R.id.select_all)
        selectAll.text = "全选"
        mAdapter!!.setupAllChecked(false)
    }

    /**
     * Rebuilt on every onResume. The !! calls in the click handlers rely on initData having run
     * first.
     */
    private var mAdapter: VideoCompleteAdapter? = null
    override fun getTitleText(): String {
        // A missing extra gives null, which toString turns into the text "null".
        return intent?.getStringExtra("subject_name").toString()
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads the list and leaves edit mode.
        initData()
    }

    fun initData() {
        SPHelper.isSelectAllDownLoad(false)
        findViewById<TextView>(R.id.tv_header_right).text = "编辑"
        findViewById<ConstraintLayout>(R.id.no_handout_layout).visibility = View.GONE
        // Clears greenDAO's identity scope for videos, so the query below builds fresh entities
        // instead of returning cached ones.
        DbHelper.getInstance().videoDao.detachAll()
        val taskList = DownLoadVideoManger.getInstance().getSubjectTask(intent?.getStringExtra("subject_id").toString())
        // With no tasks, the edit button is hidden and the empty layout is shown, but the adapter
        // is still built.
        if (taskList.size == 0) {
            findViewById<TextView>(R.id.tv_header_right).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.no_handout_layout).visibility = View.VISIBLE
        }
        mAdapter = VideoCompleteAdapter(this, taskList)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
        // Resets the select-all label and unchecks every row of the new adapter.
        cancelAll()
        mAdapter!!.setOnCheckHasGoodsListener(object : VideoCompleteAdapter.OnCheckHasGoodsListener {
            // When the adapter reports no rows left, for example after a delete, the edit button
            // and bottom bar are hidden and the empty layout is shown.
            override fun onCheckHasGoods(isHasGoods: Boolean) {
                if (!isHasGoods) {
                    findViewById<TextView>(R.id.tv_header_right).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.bottom_view).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.no_handout_layout).visibility = View.VISIBLE
                }
            }
        })
        mAdapter!!.setOnAllCheckedBoxNeedChangeListener(object : VideoCompleteAdapter.OnAllCheckedBoxNeedChangeListener {
            // Keeps the select-all label and the delete button in sync when rows are checked one
            // by one.
            override fun onCheckedBoxNeedChange(allIsChecked: Boolean) {
                enableDeleteBtn()
                if (!allIsChecked) {
                    findViewById<TextView>(R.id.select_all).text = "全选"
                } else {
                    findViewById<TextView>(R.id.select_all).text = "取消全选"
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_complete_video
    }

    companion object {
        fun show(context: Context, subjectId: String, subjectName: String) {
            val intent = Intent(context, VideoCompleteActivity::class.java)
            // FLAG_ACTIVITY_SINGLE_TOP reuses an instance already on top of the stack instead of
            // starting a second copy.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtra("subject_id", subjectId)
            intent.putExtra("subject_name", subjectName)
            context.startActivity(intent)
        }
    }
}
