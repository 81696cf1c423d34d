/*
 * Binds four kinds of home-screen rows from one list of Game beans, picking the layout from each
 * bean's item type. Type 0 game rows show tags or a summary, a badge for zhekou and a start
 * button. The button's label and target depend on system_type: 1 opens the game detail behind
 * isLogin(), and 2 opens H5Activity behind checkLogin(). Type 1 rows show a status badge coloured
 * by shangjia. Type 2 rows open the detail page for gid, and type 3 is a fixed row of three
 * shortcuts that ignores its bean.
 */
package com.tellerel.core.adapters

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gushenge.atools.ui.ArcButton
import com.tellerel.core.R
import com.tellerel.core.activities.BaseFragmentActivity
import com.tellerel.core.activities.H5Activity
import com.tellerel.core.activities.LoginActivity
import com.tellerel.core.activities.RankActivity
import com.tellerel.core.activities.ServerActivity
import com.tellerel.core.beans.Game
import com.tellerel.core.dao.GlobalKeys
import com.tellerel.core.utils.checkLogin
import com.tellerel.core.utils.isLogin
import com.tellerel.core.utils.startGameDetailActivity

import org.jetbrains.anko.startActivity

/**
 * Each Game's item type must be 0 to 3 to match a registered layout.
 */
class HomeBottomListAdapter(data: List<Game>) :
    BaseMultiItemQuickAdapter<Game, BaseViewHolder>(data) {

    init {
        addItemType(0, R.layout.frag_home_game_item)
        addItemType(1, R.layout.frag_home_notice_item)
        addItemType(2, R.layout.frag_home_game_ad)
        addItemType(3, R.layout.frag_home_game_function)
    }

    /**
     * The item is nullable, so every field read uses a safe call, and a missing bean reaches
     * setText and the intents as null values.
     */
    override fun convert(helper: BaseViewHolder, item: Game?) {
        when (helper.itemViewType) {
            0 -> {
                val game = helper.getView<RelativeLayout>(R.id.root)
                val biaoqian = helper.getView<RecyclerView>(R.id.bq)
                val desc = helper.getView<TextView>(R.id.desc)
                val start = helper.getView<Button>(R.id.start)
                val btDiscount = helper.getView<ArcButton>(R.id.btDiscount)
                helper.setText(R.id.name, item?.name)
                    .setText(R.id.desc, item?.summary)
                    .setBackgroundRes(R.id.start, R.drawable.button_bg)
                Glide.with(mContext).load(item?.icon ?: "").into(helper.getView<ImageView>(R.id.image))
                // Tapping anywhere on the row opens the detail page without a login check, unlike
                // the start button for system_type 1.
                game.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        mContext.startGameDetailActivity(item?.id)
                    }
                })
                // A null or empty biaoqian hides the tag strip and shows the summary; otherwise a
                // new horizontal BqAdapter replaces whatever a recycled row held.
                if (item?.biaoqian == null || item.biaoqian.isEmpty()) {
                    biaoqian.visibility = View.GONE
                    desc.visibility = View.VISIBLE
                } else {
                    biaoqian.visibility = View.VISIBLE
                    desc.visibility = View.GONE

                    biaoqian.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                    biaoqian.adapter = BqAdapter(R.layout.bq_item, item.biaoqian)
                }
                // This is an exact string match. zhekou "10折" hides btDiscount, while "5折" shows
                // it with that text, and a null zhekou shows it with empty text.
                if ("10折" == item?.zhekou) {
                    btDiscount.visibility = View.GONE
                } else {
                    btDiscount.visibility = View.VISIBLE
                    btDiscount.text = item?.zhekou
                }
                // Values other than 1 and 2, including a null item, set neither the type text nor
                // a start listener.
                when (item?.system_type) {
                    1 -> {
                        // For example, size 120, type "RPG" and number 5000 give "120M | RPG
                        // 5000次下载".
                        helper.setText(
                            R.id.type,
                            "${item.size}M | ${item.type}  ${item.number}次下载"
                        )
                            .setText(R.id.start, "查看")
                        start.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(p0: View?) {
                                // A logged-out user is sent to LoginActivity instead of the detail
                                // page.
                                if (isLogin()) {
                                    mContext.startGameDetailActivity(item.id)
                                } else {
                                    mContext.startActivity<LoginActivity>()
                                }
                            }
                        })
                    }
                    2 -> {
                        helper.setText(R.id.type, "${item.number}人玩过 | ${item.type}")
                            .setText(R.id.start, "打开")
                        start.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(p0: View?) {
                                // The extras are built only after checkLogin() returns true.
                                if (checkLogin()) {
                                    val intent = Intent(mContext, H5Activity::class.java)
                                    // A null type falls back to the extra value "2", so H5Activity
                                    // always receives a type.
                                    if (item.type == null) {
                                        intent.putExtra("type", "2")
                                    } else {
                                        intent.putExtra("type", item.type)
                                    }
                                    intent.putExtra("gid", item.id)
                                    mContext.startActivity(intent)
                                } else{
                                    mContext.startActivity(Intent(mContext, LoginActivity::class.java))
                                }
                            }
                        })

                    }
                }
            }
            1 -> {
                // This is a notice row, whose status badge text and colour both come from
                // shangjia.
                val state = helper.getView<ArcButton>(R.id.state)
                helper.setText(R.id.state, item?.shangjia)
                    .setText(R.id.name, item?.name)
                    .setText(R.id.type, item?.type)
                    .setText(R.id.time, item?.shoufa)
                    .setText(
                        R.id.type2,
                        if (item != null && item.system_type == 1) "网络游戏" else "H5游戏"
                    )
                Glide.with(mContext).load(item?.icon).into(helper.getView<ImageView>(R.id.image))
                // Only the exact text "已上线" gets bg_ae; every other value, including null, gets
                // colorPrimary, and the text is always white.
                if (item?.shangjia == "已上线") {
                    state.setBackgroundColor(mContext.resources.getColor(R.color.bg_ae))
                } else {
                    state.setBackgroundColor(mContext.resources.getColor(R.color.colorPrimary))
                }
                state.setTextColor(Color.WHITE)

            }
            2 -> {
                // Ad rows use image and gid rather than icon and id.
                Glide.with(mContext).load(item?.image).into(helper.getView<ImageView>(R.id.image))
                helper.setText(R.id.type, item?.type)
                    .setText(R.id.text, item?.name)
                helper.getView<LinearLayout>(R.id.root).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(p0: View?) {
                        mContext.startGameDetailActivity(item?.gid)
                    }
                })
            }
            // This function row binds no data from its bean and only wires its three fixed
            // shortcut images.
            3 -> {
                helper.getView<ImageView>(R.id.fun1).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        // The Anko call passes GlobalKeys.TYPE with the value 1 as an intent
                        // extra.
                        mContext.startActivity<BaseFragmentActivity>(GlobalKeys.TYPE to 1)
                    }
                })

                helper.getView<ImageView>(R.id.fun2).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {

                        mContext.startActivity<ServerActivity>()
                    }
                })

                helper.getView<ImageView>(R.id.fun3).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        mContext.startActivity<RankActivity>()
                    }
                })
            }
        }
    }
}
