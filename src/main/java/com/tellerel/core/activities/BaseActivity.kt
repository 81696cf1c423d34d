/*
 * Base for the app's screens. After setContentView, initTitle writes the title into tvTitle and
 * makes the close icon finish the screen, so the layout must contain both views.
 */
package com.tellerel.core.activities

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView

import com.tellerel.core.R

open class BaseActivity : Activity() {
    fun initTitle(title: String?) {
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<ImageView>(R.id.close).setOnClickListener { finish() }
    }
}
