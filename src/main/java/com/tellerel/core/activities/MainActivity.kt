/*
 * Home screen: HomeTopTabAdapter is given the four category titles and drives the ViewPager, the
 * TabLayout mirrors the pager's pages as tabs, and the me button opens MeActivity.
 */
package com.tellerel.core.activities

import android.os.Bundle
import android.widget.Button

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.tellerel.core.R
import com.tellerel.core.adapters.HomeTopTabAdapter

import org.jetbrains.anko.startActivity

class MainActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val pager = findViewById<ViewPager>(R.id.viewpager)
        pager.adapter = HomeTopTabAdapter(this, mutableListOf("手机网游", "BT游戏", "折扣游戏", "H5游戏"))
        // The tabs take their count and labels from the adapter set just above.
        findViewById<TabLayout>(R.id.tab).setupWithViewPager(pager)
        findViewById<Button>(R.id.me).setOnClickListener { startActivity<MeActivity>() }
    }
}
