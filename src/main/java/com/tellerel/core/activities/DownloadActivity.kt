/*
 * Lists download tasks through DownloadAdapter, and the filter radio group switches the list
 * between all, finished and in-progress tasks. The adapter is made in onCreate and unRegister is
 * called in onDestroy before the superclass teardown.
 */
package com.tellerel.core.activities

import android.os.Bundle
import android.widget.RadioGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tellerel.core.R
import com.tellerel.core.old.download.DownloadAdapter

class DownloadActivity : BaseActivity() {
    private lateinit var adapter: DownloadAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download)
        initTitle("下载管理")
        adapter = DownloadAdapter(this)
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            // The label this@DownloadActivity is needed because inside apply a bare adapter would
            // mean the RecyclerView's own property.
            adapter = this@DownloadActivity.adapter
        }
        findViewById<RadioGroup>(R.id.filter).setOnCheckedChangeListener { _, checked ->
            adapter.updateData(
                when (checked) {
                    R.id.finished -> DownloadAdapter.TYPE_FINISH
                    R.id.loading -> DownloadAdapter.TYPE_ING
                    else -> DownloadAdapter.TYPE_ALL
                }
            )
        }
        // The radio listener only fires on a change, so the first fill is requested here.
        adapter.updateData(DownloadAdapter.TYPE_ALL)
    }

    override fun onDestroy() {
        adapter.unRegister()
        super.onDestroy()
    }
}
