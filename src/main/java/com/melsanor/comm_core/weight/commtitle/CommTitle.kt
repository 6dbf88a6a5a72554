/*
 * Title bar built in code: three TextViews in a vertically centred row. Only the title has a
 * weight, so the side views take their text's width and the title fills and centres in the rest.
 */
package com.melsanor.comm_core.weight.commtitle

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The title bar: left button, title and right button; views given in the layout follow them.
 */
class CommTitle(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val leftView = TextView(context)
    val titleView = TextView(context)
    private val rightView = TextView(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        leftView.text = "返回"
        // Padding is in pixels and widens the fixed left label's clickable area.
        leftView.setPadding(24, 24, 24, 24)
        titleView.gravity = Gravity.CENTER
        addView(leftView)
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(rightView)
    }

    /**
     * Each view forwards its click, with itself, to the matching listener method. A later call
     * replaces all three.
     */
    fun setOnTitleBarListener(listener: OnTitleListener) {
        leftView.setOnClickListener { listener.onLeftClick(it) }
        titleView.setOnClickListener { listener.onTitleClick(it) }
        rightView.setOnClickListener { listener.onRightClick(it) }
    }
}
