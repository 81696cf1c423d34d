/*
 * Shows only the bare title bar, titled 全部游戏 (all games), and its close icon finishes the screen.
 */
package com.tellerel.core.activities

import android.os.Bundle

import com.tellerel.core.R

class BaseFragmentActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.title_bar)
        initTitle("全部游戏")
    }
}
