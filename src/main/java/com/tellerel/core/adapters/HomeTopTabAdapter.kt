/*
 * Builds the pages of a horizontally swiped home screen, one page per entry in titles, each
 * inflated from the same layout and holding a banner, a scrolling news strip, a horizontal
 * featured-game row and a nested tabbed pager. instantiateItem looks up a page's views, wires its
 * clicks and the app-bar offset listener, shows the refresh spinner and calls addData. The same
 * addData call runs again on every pull-to-refresh. addData requests the page's Home data from
 * HomeImpl and fills each section inside the callback, stopping the spinner on success or error.
 * Pages are plain Views, so the view itself serves as the page key.
 */
package com.tellerel.core.adapters

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.gushenge.atools.ui.ArcButton
import com.tellerel.core.R
import com.tellerel.core.activities.BaseFragmentActivity
import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.beans.Home
import com.tellerel.core.dao.GlobalKeys
import com.tellerel.core.dao.GlobalVariables
import com.tellerel.core.impls.HomeImpl
import com.tellerel.core.listeners.ResultListener
import com.tellerel.core.uis.AutoScrollView
import com.tellerel.core.utils.startGameDetailActivity
import com.stx.xhb.androidx.XBanner
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class HomeTopTabAdapter(val context: Context, val titles: MutableList<String>) : PagerAdapter() {
    /**
     * instantiateItem returns the inflated page view as its key object, so a view matches only
     * when it is that same object.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    /**
     * The page count and getPageTitle both read titles, so the two always agree on how many pages
     * exist.
     */
    override fun getCount(): Int {
        return titles.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The view is inflated without a parent and attached to the container at the end of this
        // method.
        val view = View.inflate(context, R.layout.frag_home_top_viewpager, null)

        val refresh = view.findViewById<SwipeRefreshLayout>(R.id.root)
        val banner = view.findViewById<XBanner>(R.id.banner)
        val newsTitle = view.findViewById<AutoScrollView>(R.id.news_title)
        val rto = view.findViewById<AppBarLayout>(R.id.rto)
        val more = view.findViewById<ImageView>(R.id.more)
        val chosen = view.findViewById<RecyclerView>(R.id.chosen)
        val tab = view.findViewById<TabLayout>(R.id.tab)
        val viewpager = view.findViewById<ViewPager>(R.id.viewpager)
        val title = view.findViewById<TextView>(R.id.chosen_title)

        // The button opens the same screen with TYPE 1 whichever page it sits on.
        more.setOnClickListener {
            context.startActivity<BaseFragmentActivity>(GlobalKeys.TYPE to 1)
        }

        // Pull-to-refresh only while the app bar is fully expanded
        rto.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            refresh.isEnabled = verticalOffset >= 0
        })

        // Positions 0 to 3 each get their own header text, and any higher position reuses the text
        // for position 0.
        title.text = when (position) {
            0 -> "精品·手机网游"
            1 -> "精品·BT游戏"
            2 -> "精品·折扣游戏"
            3 -> "精品·H5游戏"
            else -> "精品·手机网游"
        }

        // The spinner is shown before the first request, and both callbacks in addData hide it
        // again.
        refresh.isRefreshing = true

        addData(position, refresh, banner, newsTitle, rto, chosen, tab, viewpager)

        // A refresh reruns the whole load against the same view references. Each section's adapter
        // or data is replaced rather than appended to.
        refresh.setOnRefreshListener {
            addData(position, refresh, banner, newsTitle, rto, chosen, tab, viewpager)
        }

        container.addView(view)
        return view
    }

    /**
     * Requests one page's data and fills the passed views from the asynchronous result. A section
     * whose field is null keeps whatever an earlier load showed.
     */
    private fun addData(
        position: Int, refresh: SwipeRefreshLayout, banner: XBanner, newsTitle: AutoScrollView, rto: AppBarLayout,
        chosen: RecyclerView, tab: TabLayout, viewpager: ViewPager
    ) {
        // When isH5 reports true, every page requests index 3. For example, pages 0 and 1 then
        // load the same data as page 3.
        val homePosition = if (GlobalVariables().isH5()) 3 else position
        HomeImpl().home(homePosition, object : ResultListener {
            override fun success(bean: Any) {
                // This unchecked cast throws ClassCastException if the listener delivers anything
                // other than a Home.
                bean as Home
                refresh.isRefreshing = false
                // Code "1" fills the sections. Any other code only shows the message as a toast
                // and leaves the current views untouched.
                when (bean.code) {
                    "1" -> {
                        bean.banner?.apply {
                            banner.setBannerData(this)
                            // Here position is the banner slide index, which shadows the page
                            // position. It indexes the same banner list that was handed to
                            // setBannerData.
                            banner.loadImage { _, _, view, position ->
                                Glide.with(context)
                                    .load(this[position].image)
                                    .priority(Priority.HIGH)
                                    .into(view as ImageView)
                            }
                            // Each slide opens the game detail screen for that banner entry's gid.
                            banner.setOnItemClickListener { _, _, _, position ->
                                context.startGameDetailActivity(this[position].gid)
                            }
                        }

                        bean.news?.apply {
                            // The strip's height is passed as it reads at the moment the callback
                            // runs.
                            newsTitle.adapter =
                                NewsAdapter(
                                    context,
                                    this,
                                    newsTitle.height
                                )
                            // Here position is the clicked news item's index, and its id is placed
                            // into the detail page link.
                            newsTitle.setOnItemClickListener { _, _, position, _ ->
                                context.startActivity<BrowserActivity>(
                                    GlobalKeys.TITLE to "资讯详情",
                                    GlobalKeys.LINK to "http://www.portal.example//?ct=aznews&ac=info&az=1&id=${this[position].id}"
                                )
                            }
                        }

                        bean.jingpin?.apply {
                            // The anonymous manager refuses vertical scrolling, so the featured
                            // row only moves horizontally inside the collapsing app bar.
                            chosen.layoutManager =
                                object :
                                    LinearLayoutManager(context) {
                                    override fun canScrollVertically(): Boolean {
                                        return false
                                    }
                                }.apply {
                                    orientation = LinearLayoutManager.HORIZONTAL
                                }
                            chosen.adapter =
                                HomeTopGameAdapter(
                                    context,
                                    this
                                )
                        }

                        // The app bar can only be dragged when there is a bottom list to scroll to
                        val params = rto.layoutParams as CoordinatorLayout.LayoutParams
                        // The cast is nullable, but both branches below use !!. They therefore
                        // need rto's CoordinatorLayout params to already carry an
                        // AppBarLayout.Behavior.
                        val appBarLayoutBehavior =
                            params.behavior as AppBarLayout.Behavior?
                        if (bean.data == null) {
                            // With no bottom list, dragging the app bar is disabled.
                            appBarLayoutBehavior!!.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                                override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                                    return false
                                }
                            })
                        } else {
                            appBarLayoutBehavior!!.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                                override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                                    return true
                                }
                            })
                        }

                        bean.data?.apply {
                            // The nested pager always gets these three fixed tab titles.
                            val titles = mutableListOf<String>()
                            titles.add("人气热门")
                            titles.add("最新上架")
                            titles.add("新游预告")
                            // The same H5 override used for the request is passed on, so the
                            // bottom lists load with the index the top data came from.
                            val adapter = HomeBottomTabAdapter(
                                context, titles, this,
                                if (GlobalVariables().isH5()) 3 else position
                            )
                            viewpager.adapter = adapter
                            viewpager.currentItem = 0
                            // Drops the previous load's styling listener; setupWithViewPager adds
                            // its own again.
                            tab.clearOnTabSelectedListeners()
                            // setupWithViewPager rebuilds the tabs from the pager. That is why
                            // custom views are attached only after this call.
                            tab.setupWithViewPager(viewpager)
                            for (i in 0 until titles.size) {
                                // Each tab's custom view comes from the adapter at the same index,
                                // so titles and tab views stay aligned.
                                tab.getTabAt(i)?.customView = adapter.getTabView(i)
                            }
                            // Selecting and reselecting apply the same primary-background,
                            // white-text style, and unselecting switches back to white background
                            // and black text.
                            tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                                override fun onTabReselected(tab: TabLayout.Tab?) {
                                    tab?.customView?.findViewById<ArcButton>(R.id.text)
                                        ?.apply {
                                            setBackgroundColor(this@HomeTopTabAdapter.context.resources.getColor(R.color.colorPrimary))
                                        }
                                    tab?.customView?.findViewById<ArcButton>(R.id.text)
                                        ?.apply {
                                            setTextColor(Color.WHITE)
                                        }
                                }

                                override fun onTabSelected(tab: TabLayout.Tab?) {
                                    tab?.customView?.findViewById<ArcButton>(R.id.text)
                                        ?.apply {
                                            setBackgroundColor(this@HomeTopTabAdapter.context.resources.getColor(R.color.colorPrimary))
                                        }
                                    tab?.customView?.findViewById<ArcButton>(R.id.text)
                                        ?.apply {
                                            setTextColor(Color.WHITE)
                                        }
                                }

                                override fun onTabUnselected(tab: TabLayout.Tab?) {
                                    tab?.customView?.findViewById<ArcButton>(R.id.text)
                                        ?.apply {
                                            setBackgroundColor(Color.WHITE)
                                        }
                                    tab?.customView?.findViewById<ArcButton>(R.id.text)
                                        ?.apply {
                                            setTextColor(Color.BLACK)
                                        }
                                }
                            })
                            // Selecting tab 0 triggers onTabSelected or onTabReselected. Either
                            // way the first tab gets the selected style after every load.
                            tab.selectTab(tab.getTabAt(0))
                        }
                    }

                    else -> {
                        context.toast(bean.message)
                    }
                }
            }

            // A failed request only stops the spinner, so the page keeps its previous content and
            // shows no message.
            override fun error(error: String) {
                refresh.isRefreshing = false
            }
        })
    }

    /**
     * The key is the page view itself, so removing it from the container is all the cleanup done
     * here.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * position must be within titles, and an index outside the list throws
     * IndexOutOfBoundsException.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }
}
