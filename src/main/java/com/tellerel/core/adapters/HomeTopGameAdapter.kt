/*
 * Shows games as name-and-icon tiles, with each icon loaded by Glide into the tile's image view.
 * Tapping a tile opens that game's detail page.
 */
package com.tellerel.core.adapters

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellerel.core.R
import com.tellerel.core.beans.Game
import com.tellerel.core.utils.startGameDetailActivity

class HomeTopGameAdapter(val context: Context, games: List<Game>) :
    BaseQuickAdapter<Game, BaseViewHolder>(R.layout.name_image_item, games) {
    override fun convert(helper: BaseViewHolder, item: Game?) {
        helper.setText(R.id.name, item?.name)
        Glide.with(context).load(item?.icon).into(helper.getView<ImageView>(R.id.image))
        // The listener is set again on every bind, so a recycled tile always opens the game it
        // currently shows. A null item passes a null id, which reaches the link as the text null.
        helper.itemView.setOnClickListener { context.startGameDetailActivity(item?.id) }
    }
}
