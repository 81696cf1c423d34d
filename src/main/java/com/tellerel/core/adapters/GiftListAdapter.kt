/*
 * Binds a two-level gift list in which type 0 rows are GiftList games and type 1 rows are their
 * GiftList.X gifts. Tapping a game row calls the base adapter's expand or collapse at the row's
 * current position. It mirrors the open state into bean.state, which sets the arrow's rotation
 * each time the row is bound. Tapping btGet on a gift row first requires startLogin() to return
 * true, then requests the gift through GameImpl.getGift. The returned string is shown in an alert
 * that can copy it to the clipboard, and errors are shown as a Toast.
 */
package com.tellerel.core.adapters

import android.animation.ObjectAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.tellerel.core.R
import com.tellerel.core.beans.GiftList
import com.tellerel.core.impls.GameImpl
import com.tellerel.core.listeners.ResultListener
import com.tellerel.core.utils.alert
import com.tellerel.core.utils.startLogin

/**
 * The layout for each entry is chosen by the view type, which comes from the entry's
 * MultiItemEntity item type.
 */
class GiftListAdapter(beans: ArrayList<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(beans) {

    /**
     * Only item types 0 and 1 have layouts registered here, so every entry must report one of
     * them.
     */
    init {
        addItemType(0, R.layout.gift_item_1)
        addItemType(1, R.layout.gift_item_2)
    }


    /**
     * The cast in each branch follows the view type, so an entry reporting type 0 must be a
     * GiftList and one reporting type 1 must be a GiftList.X, or the cast throws.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        if (item == null){
            return
        }
        when (helper.itemViewType) {
            0 -> {

                val bean = item as GiftList
                val bq = helper.getView<RecyclerView>(R.id.bq)
                val desc = helper.getView<TextView>(R.id.desc)
                val start = helper.getView<ImageView>(R.id.start)
                Glide.with(mContext).load(bean.icon).into(helper.getView<ImageView>(R.id.image))
                // An empty tag list shows desc instead of the tag strip; otherwise a fresh
                // horizontal BqAdapter is attached on every bind, because recycled rows may hold
                // another game's tags.
                if (bean.biaoqian.isEmpty()) {
                    bq.visibility = View.GONE
                    desc.visibility = View.VISIBLE
                } else {
                    bq.visibility = View.VISIBLE
                    desc.visibility = View.GONE
                    bq.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                    bq.adapter = BqAdapter(R.layout.bq_item, bean.biaoqian)
                }
                helper.setText(R.id.type, "该游戏礼包有${bean.lb_num}个")
                    .setText(R.id.name, bean.name)
                helper.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        // With no gifts there is nothing to expand, so only a Toast appears.
                        if (bean.list.isEmpty()) {
                            Toast.makeText(mContext, "该游戏没有礼包", Toast.LENGTH_SHORT).show()
                        } else {
                            // The position is read when the click happens, not at bind time, so it
                            // stays correct after other groups above this row have expanded or
                            // collapsed.
                            val adapterPosition = helper.adapterPosition
                            // Expanded rows rotate the arrow back to 0 degrees and closed rows
                            // rotate it to -180, each over 500 ms.
                            if (bean.isExpanded) {
                                collapse(adapterPosition, true)
                                bean.state = false
                                ObjectAnimator.ofFloat(start, "rotation", 0F).setDuration(500)
                                    .start()
                            } else {
                                expand(adapterPosition, true)
                                bean.state = true
                                ObjectAnimator.ofFloat(start, "rotation", -180F).setDuration(500)
                                    .start()
                            }
                        }
                    }
                })

                // Re-running the animation on bind makes a recycled view end at the angle that
                // matches this game's state.
                if (bean.state) {
                    ObjectAnimator.ofFloat(start, "rotation", -180F).setDuration(500).start()
                } else {
                    ObjectAnimator.ofFloat(start, "rotation", 0F).setDuration(500).start()
                }
            }
            1 -> {
                val bean = item as GiftList.X
                helper.setText(R.id.tvType, bean.cardname)
                    .setText(R.id.tvDesc, "礼包简介: ${bean.content}")
                    .setOnClickListener(R.id.btGet, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // No request is sent when startLogin() returns false.
                            if (mContext.startLogin()) {
                                GameImpl.getGift(bean.id, object : ResultListener {
                                    // The parameter shadows the outer bean, and the result is cast
                                    // to String, so any other result type throws.
                                    override fun success(bean: Any) {
                                        val card = bean as String
                                        mContext.alert(
                                            "礼包码",
                                            card,
                                            "复制",
                                            null
                                        ) {
                                            // The copy runs inside the success block passed to
                                            // alert, using the same card string shown as the
                                            // message.
                                            success {
                                                val clipboard =
                                                    mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager//获取到剪贴板管理器
                                                val clipData =
                                                    ClipData.newPlainText(
                                                        "data",
                                                        card
                                                    )// 创建普通字符型ClipData
                                                clipboard.setPrimaryClip(clipData)// 将ClipData内容放到系统剪贴板里。
                                                Toast.makeText(
                                                    mContext,
                                                    "礼包码已复制,请进入游戏使用",
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                            }
                                        }
                                    }

                                    // The server's error text is shown as-is.
                                    override fun error(error: String) {
                                        Toast.makeText(mContext, error, Toast.LENGTH_SHORT)
                                            .show()
                                    }
                                })
                            }
                        }
                    })
            }
        }
    }
}
