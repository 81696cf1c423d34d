/*
 * Fetches the gift packs through GameImpl.giftList and shows them in a GiftListAdapter, and toasts
 * the message on failure. The list has no adapter until the reply arrives.
 */
package com.tellerel.core.activities

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.tellerel.core.R
import com.tellerel.core.adapters.GiftListAdapter
import com.tellerel.core.impls.GameImpl
import com.tellerel.core.listeners.ResultListener

import org.jetbrains.anko.toast

class GiftActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)
        initTitle("礼包")
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        GameImpl.giftList(object : ResultListener {
            override fun success(bean: Any) {
                // The bean is the List<GiftList> built by giftList. GiftList is a MultiItemEntity,
                // and the list is copied into a new ArrayList for the adapter.
                recyclerView.adapter = GiftListAdapter(ArrayList(bean as List<MultiItemEntity>))
            }

            override fun error(error: String) = toast(error)
        })
    }
}
