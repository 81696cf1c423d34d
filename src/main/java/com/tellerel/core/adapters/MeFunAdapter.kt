/*
 * Binds each navigation entry to a list row, showing its name as text and loading its icon into an
 * image view.
 */
package com.tellerel.core.adapters

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellerel.core.R
import com.tellerel.core.beans.MeBean

class MeFunAdapter(val layout: Int, beans: List<MeBean.Nav>) :
        BaseQuickAdapter<MeBean.Nav, BaseViewHolder>(layout, beans) {
    override fun convert(helper: BaseViewHolder, item: MeBean.Nav?) {
        // A null item is skipped, which leaves the row's views unchanged.
        item?.apply {
            helper.setText(R.id.name, name)
            // Glide loads the icon into the row's image view, using the adapter's context.
            Glide.with(mContext).load(icon).into(helper.getView<ImageView>(R.id.image))
        }
    }
}
