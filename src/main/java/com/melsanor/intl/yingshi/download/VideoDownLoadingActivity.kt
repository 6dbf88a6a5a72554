/*
 * Shows the downloads that are not yet complete, with an edit mode for checking and deleting
 * entries and two buttons that pause or start every task. initView builds the adapter from the
 * download manager's unfinished tasks. initListener then wires the clicks and the adapter
 * callbacks; its !! calls need initView to have set the adapter first. The header text ("编辑" or
 * "取消") records the edit mode, and the select_all text records the selection state. SPHelper gets
 * a matching flag each time the mode changes.
 */
package com.melsanor.intl.yingshi.download

import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.melsanor.comm_core.utils.CommonUtils
import com.melsanor.comm_core.utils.rx.RxBindingUtils
import com.melsanor.intl.yingshi.R
import com.melsanor.intl.yingshi.common.CommonActivity
import com.melsanor.intl.yingshi.dialog.DialogUtils
import com.melsanor.intl.yingshi.util.SPHelper

class VideoDownLoadingActivity : CommonActivity<Any>() {

    /**
     * Built in initView from the unfinished tasks; every later use dereferences it with !!, so
     * those calls throw if they run before initView.
     */
    private var mAdapter: VideoDownLoadingAdapter? = null

    override fun initListener() {
        super.initListener()
        RxBindingUtils.setOnClickListener(findViewById<TextView>(R.id.tv_header_right), this)
        RxBindingUtils.setOnClickListener(findViewById<TextView>(R.id.select_all), this)
        RxBindingUtils.setOnClickListener(findViewById<TextView>(R.id.delete), this)

        // When the adapter reports that no entries remain, the edit button and bottom bar are
        // hidden and the empty layout is shown; a true report changes nothing here.
        mAdapter!!.setOnCheckHasGoodsListener(object : VideoDownLoadingAdapter.OnCheckHasGoodsListener {
            override fun onCheckHasGoods(isHasGoods: Boolean) {
                if (!isHasGoods) {
                    findViewById<TextView>(R.id.tv_header_right).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.bottom_view).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.no_handout_layout).visibility = View.VISIBLE
                }
            }

        })
        // Keeps the select_all label in step when the rows' own checks change, and recolours the
        // delete button for the new selection.
        mAdapter!!.setOnAllCheckedBoxNeedChangeListener(object : VideoDownLoadingAdapter.OnAllCheckedBoxNeedChangeListener {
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

    override fun initDataBeforeView() {
        super.initDataBeforeView()
        // Starts the screen outside edit mode, matching the "编辑" header text that initView sets.
        SPHelper.isSelectAllDownLoad(false)
        findViewById<TextView>(R.id.all_pause).setOnClickListener {
            // Without a network connection, both bulk buttons only show a toast and leave the
            // tasks untouched.
            if (!CommonUtils.hasNetWorkConection()) {
                ToastUtils.showShort("请检查网络设置")
                return@setOnClickListener
            }
            DownLoadVideoManger.getInstance().stopAllTask()
        }
        findViewById<TextView>(R.id.all_start).setOnClickListener {
            if (!CommonUtils.hasNetWorkConection()) {
                ToastUtils.showShort("请检查网络设置")
                return@setOnClickListener
            }
            DownLoadVideoManger.getInstance().startAllTask()
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tv_header_right -> {

                // The header text is the only record of the mode. While it reads "编辑", a tap
                // enters edit mode and shows the bottom bar; any other text leaves edit mode.
                if ("编辑" == findViewById<TextView>(R.id.tv_header_right).text.toString()) {
                    findViewById<TextView>(R.id.tv_header_right).text = "取消"
                    SPHelper.isSelectAllDownLoad(true)
                    findViewById<LinearLayout>(R.id.bottom_view).visibility = View.VISIBLE
                } else {
                    SPHelper.isSelectAllDownLoad(false)
                    findViewById<TextView>(R.id.tv_header_right).text = "编辑"
                    findViewById<LinearLayout>(R.id.bottom_view).visibility = View.GONE
                }
                // Rebinds every row so the list redraws for the new mode.
                if (mAdapter != null) {
                    mAdapter!!.notifyDataSetChanged()
                }
            }
            R.id.select_all -> {
                // The label picks the branch. With "全选" shown, selectAll checks every entry and
                // changes the label to "取消全选", so the next tap clears them.
                if ("全选" == findViewById<TextView>(R.id.select_all).text.toString()) selectAll() else cancelAll()
                enableDeleteBtn()
            }
            R.id.delete -> {
                // The confirmation dialog opens only when something is checked. Entries are
                // removed only in sure(), and the button is recoloured afterwards because the
                // selection has changed.
                if (!mAdapter!!.isCheck) return
                DialogUtils.deleteFile(this, object : DialogUtils.onClick {
                    override fun sure() {
                        mAdapter!!.remove()
                        enableDeleteBtn()
                    }
                })
            }
        }
    }

    /**
     * Red text with the enabled background when the adapter reports a checked entry, grey with the
     * disabled background otherwise.
     */
    fun enableDeleteBtn() {
        if (mAdapter!!.isCheck) {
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
        findViewById<TextView>(R.id.select_all).text = "全选"
        mAdapter!!.setupAllChecked(false)
    }

    override fun initView(inflateView: View?, savedInstanceState: Bundle?) {
        super.initView(inflateView, savedInstanceState)
        findViewById<TextView>(R.id.tv_header_right).text = "编辑"
        findViewById<ConstraintLayout>(R.id.no_handout_layout).visibility = View.GONE
        val notCompleteTask = DownLoadVideoManger.getInstance().getNotCompleteTask()
        // With no unfinished tasks, the edit button is hidden and the empty layout is shown. The
        // adapter is still built over the empty list, so later calls to it stay valid.
        if (notCompleteTask.size == 0) {
            findViewById<TextView>(R.id.tv_header_right).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.no_handout_layout).visibility = View.VISIBLE
        }
        mAdapter = VideoDownLoadingAdapter(this, notCompleteTask)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
        // Starts with every entry unchecked and the label set to "全选".
        cancelAll()
    }

    override fun onDestroy() {
        // Lets go of the adapter's observer on the tasks, so this screen is not kept after it.
        DownLoadVideoManger.getInstance().removeAllTaskListener()
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_old_down_loading
    }

    override fun getTitleText(): String {
        return "下载列表"
    }
}
