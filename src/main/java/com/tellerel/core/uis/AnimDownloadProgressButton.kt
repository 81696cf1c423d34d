/*
 * A text view drawn as a download button. onDraw paints a blue bar under the text, and state
 * decides whether the bar spans the full width or only the stored progress. Callers change the
 * label alone with setCurrentText, or change label and percentage together with setProgressText
 * during a download.
 */
package com.tellerel.core.uis

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView

/** A button whose background fills with the download progress (0 to 100) while downloading. */
class AnimDownloadProgressButton(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    private val fill = Paint().apply { color = Color.parseColor("#90CAF9") }
    private var progress = 0f
    /**
     * Changing the state redraws at once, so the bar switches between partial and full width.
     */
    var state = NORMAL
        set(value) {
            field = value
            invalidate()
        }

    init {
        gravity = Gravity.CENTER
        setBackgroundColor(Color.parseColor("#E0E0E0"))
        setTextColor(Color.parseColor("#212121"))
    }

    fun setCurrentText(text: CharSequence) {
        // Only the label changes, and the stored progress is kept for the next downloading draw.
        this.text = text
    }

    fun setProgressText(text: String, progress: Float) {
        this.progress = progress
        this.text = text
        invalidate()
    }

    /**
     * Sizes passed here are treated as pixels, not scaled points.
     */
    override fun setTextSize(size: Float) = setTextSize(TypedValue.COMPLEX_UNIT_PX, size)

    override fun onDraw(canvas: Canvas) {
        // For example, a 300 px wide button at progress 40 fills 120 px while downloading, and in
        // any other state it fills all 300.
        val filled = if (state == DOWNLOADING) width * progress / 100 else width.toFloat()
        canvas.drawRect(0f, 0f, filled, height.toFloat(), fill)
        // The bar is drawn first so that the label paints over it.
        super.onDraw(canvas)
    }

    companion object {
        private const val NORMAL = 0
        val DOWNLOADING = 1
    }
}
