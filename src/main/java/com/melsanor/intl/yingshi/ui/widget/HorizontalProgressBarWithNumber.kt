/*
 * Horizontal ProgressBar that paints its current value and a percent sign over the bar, once the
 * bar is drawn.
 */
package com.melsanor.intl.yingshi.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * A horizontal progress bar that draws its percentage in its middle.
 */
class HorizontalProgressBarWithNumber(context: Context, attrs: AttributeSet?) :
    ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textAlign = Paint.Align.CENTER
        // 10 sp in pixels: with a scaled density of 3, the text is 30 px.
        textSize = 10 * resources.displayMetrics.scaledDensity
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Centred baseline: ascent is negative. With height 40, ascent -28 and descent 8, the
        // baseline sits at (40 + 28 - 8) / 2 = 30.
        canvas.drawText("$progress%", width / 2f, (height - paint.ascent() - paint.descent()) / 2, paint)
    }
}
