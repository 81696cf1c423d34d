/*
 * Builds one pager page per title, each a refresh layout around a vertical RecyclerView filled
 * from the matching entry of beans. Each page keeps its own p and max_p counters, which its
 * load-more listener captures. Each pull-up either stops once p exceeds maxP or asks HomeImpl for
 * more rows with type, the page position and p. A successful reply overwrites both counters,
 * appends rows to that page's list and refreshes its adapter.
 */
package com.tellerel.core.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.gushenge.atools.ui.ArcButton
import com.tellerel.core.R
import com.tellerel.core.beans.Home
import com.tellerel.core.beans.HomeBottomListItem
import com.tellerel.core.impls.HomeImpl
import com.tellerel.core.listeners.ResultListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * titles and beans are read at the same position, so beans needs at least as many entries as
 * titles.
 */
class HomeBottomTabAdapter (
    val context: Context,
    val titles: List<String>,
    val beans: List<HomeBottomListItem>,
    val type: Int
) : PagerAdapter() {
    /**
     * Reassigned by every instantiateItem whose list is non-null, so it holds the adapter of the
     * most recently built page.
     */
    lateinit var listAdapter: HomeBottomListAdapter
    /**
     * A page is identified by its own root view, which instantiateItem returns.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = `object`==view

    override fun getCount(): Int = titles.size

    @SuppressLint("ResourceAsColor")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = View.inflate(context, R.layout.recyclerview,null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        val root = view.findViewById<SmartRefreshLayout>(R.id.root)
        val layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        layoutManager.orientation =LinearLayoutManager.VERTICAL

        //设置RecyclerView
        recyclerView.layoutManager =layoutManager
        recyclerView.setItemViewCacheSize(100)
        // These are local vars captured by the listener below, so each page keeps its own counters
        // and successful loads overwrite them.
        var p :Int = beans[position].p
        var maxP = beans[position].max_p
        val list = beans[position].list
        if (list != null) {
            listAdapter = HomeBottomListAdapter(list)
            recyclerView.adapter = listAdapter
            listAdapter.openLoadAnimation(2)
            //当listAdapter条目数量小于最大数量调用此语句防止出现无限加载
            listAdapter.disableLoadMoreIfNotFullPage(recyclerView)
            root.setEnableLoadMore(true)
        }

        //禁用自动加载
        root.setEnableAutoLoadMore(false)
        //禁用下拉刷新
        root.setEnableRefresh(false)
        // 上拉加载
        root.setOnLoadMoreListener {
            // Example: with p 4 and maxP 3 no request is made, but with p equal to maxP a request
            // is still sent.
            if (p > maxP){
                Toast.makeText(context, "没有更多了", Toast.LENGTH_SHORT).show()
                root.finishLoadMore()
            }else{
                HomeImpl().home(type, position, p, object : ResultListener {
                    override fun success(bean: Any) {
                        val home = bean as Home
                        root.finishLoadMore()
                        val list = home.data
                        if (list != null) {
                            // Both counters come only from the first element of the reply's data.
                            p = list[0].p
                            maxP = list[0].max_p
                            val more = list[0].list
                            if (more!=null){
                                // This is the list this page's adapter holds (listAdapter is the last
                                // page built), so appending and notifying that adapter shows the rows.
                                beans[position].list?.addAll(more)
                                recyclerView.adapter?.notifyDataSetChanged()
                            }
                        }
                    }
                    // The error text is ignored, and finishing the load ends the pending pull-up.
                    override fun error(error: String) {
                        root.finishLoadMore()
                    }
                })
            }
        }

        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Removes the same view that instantiateItem added to the container.
        container.removeView(`object` as View)

    }
    @SuppressLint("ResourceAsColor", "InflateParams")
    fun getTabView(position:Int):View{
        // The layout is inflated with no parent, so the returned view is not yet attached to
        // anything.
        val view = LayoutInflater.from(context).inflate(R.layout.frag_home_bottom_tab_item, null)
        val text = view.findViewById<ArcButton>(R.id.text)
        text.text=titles[position]
        return view
    }
}
