/*
 * Runs its stepping loop only while attached. Attaching posts the first step three seconds later,
 * and detaching removes the pending step, so a detached list stops reposting.
 */
package com.tellerel.core.uis

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

/** A list that scrolls on by one row every few seconds, starting over after the last. */
class AutoScrollView(context: Context, attrs: AttributeSet?) : ListView(context, attrs) {
    private val scroll = object : Runnable {
        override fun run() {
            // Each step scrolls by the height of the first visible row over 500 ms, so rows of
            // equal height advance exactly one at a time. Once the last row is in view, the list
            // jumps back to row 0.
            if (lastVisiblePosition >= count - 1) setSelection(0) else smoothScrollBy(getChildAt(0).height, 500)
            postDelayed(this, 3000)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        postDelayed(scroll, 3000)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(scroll)
        super.onDetachedFromWindow()
    }
}
