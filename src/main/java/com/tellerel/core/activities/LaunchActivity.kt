/*
 * Shows the intro pages in a ViewPager and reveals the start button only on the last page. Tapping
 * it opens MainActivity and finishes this screen, so back does not return to the intro.
 */
package com.tellerel.core.activities

import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.viewpager.widget.ViewPager

import com.tellerel.core.R
import com.tellerel.core.adapters.LaunchAdapter

import org.jetbrains.anko.startActivity

class LaunchActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch)
        val start = findViewById<Button>(R.id.start)
        val adapter = LaunchAdapter(this)
        findViewById<ViewPager>(R.id.viewpager).apply {
            this.adapter = adapter
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // For example, with three pages count - 1 is 2, so the button shows on the
                    // third page and hides again on a swipe back. The listener is not called for
                    // the first page shown, so until a swipe the button keeps its layout
                    // visibility.
                    start.visibility = if (position == adapter.count - 1) View.VISIBLE else View.GONE
                }
            })
        }
        start.setOnClickListener {
            startActivity<MainActivity>()
            finish()
        }
    }
}
