/*
 * Shows a bottom sheet that lists each subject in data.list by name. Tapping a row hands that
 * subject to changeListener and then closes the sheet.
 */
package com.melsanor.intl.yingshi.dialog

import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melsanor.intl.yingshi.R
import com.melsanor.intl.yingshi.bean.StudentSubjects
import com.melsanor.intl.yingshi.bean.StudentSubjects.ListBean
import kotlinx.android.synthetic.main.dialog_q_change_layout.*

class QChangeSubjectDialog constructor(context: Context, var data: StudentSubjects, changeListener: (ListBean) -> Unit) : BottomSheetDialog(context, R.style.BottomSheetDialog) {

    init {
        // The content view must be set before rv_q_change is touched, because the synthetic
        // property looks that view up in this layout.
        setContentView(R.layout.dialog_q_change_layout)
        this.rv_q_change.layoutManager = LinearLayoutManager(context)

        val adapter = object : BaseQuickAdapter<ListBean, BaseViewHolder>(R.layout.item_q_change_s_layout, data.list) {
            override fun convert(helper: BaseViewHolder, item: ListBean) {
                helper.setText(R.id.tv_q_change_title, item.name)
            }
        }
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val body = adapter.data[position]

            // The callback runs before dismiss, so it runs while the sheet is still open.
            changeListener(body)
            dismiss()
        }
        this.rv_q_change.adapter = adapter
    }
}
