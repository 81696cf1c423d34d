/*
 * Binds a list of tag strings into the given item layout, writing each one into its text view. A
 * null item leaves that view empty.
 */
package com.tellerel.core.adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellerel.core.R

class BqAdapter(layout: Int, tags: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(layout, tags) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.setText(R.id.text, item)
    }
}
