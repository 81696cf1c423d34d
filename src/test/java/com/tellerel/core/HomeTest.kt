/*
 * Robolectric tests of MainActivity's home tabs. top launches the activity for tab 0 and turns the
 * outer ViewPager to a tab, and the View extensions walk the shown page's views to find visible
 * ones by id and join their texts with commas. The tests compare those strings with the test
 * server's game data, change that data before later loads, and check the activity and extras each
 * click starts.
 */
package com.tellerel.core

import android.graphics.drawable.ColorDrawable
import android.view.*
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tellerel.core.activities.*
import com.tellerel.core.R.id.*
import org.junit.Assert.assertEquals
import org.junit.Test

class HomeTest : AppTest() {
    lateinit var a: MainActivity
    fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.run { (0 until childCount).flatMap { getChildAt(it).all() } } ?: listOf())
    fun View.ids(id: Int) = all().filter { it.id == id && it.isShown }
    /**
     * Texts are grouped by id in the order the ids are given, not by row: tx(name, state) over two
     * rows gives name1,name2,state1,state2.
     */
    fun View.tx(vararg ids: Int) = ids.flatMap { ids(it) }.joinToString(",") { (it as TextView).text }
    fun View.rows() = findViewById<RecyclerView>(recyclerView)
    fun View.tab(i: Int) = findViewById<ViewPager>(viewpager).run { setCurrentItem(i, false); idle(); shownPage() }
    fun top(i: Int = 0): View {
        // Only tab 0 launches; top(i) with i > 0 reuses the activity of an earlier top(), so top()
        // must be called first or reading the lateinit a throws.
        if (i == 0) a = launch(MainActivity::class.java)
        return a.window.decorView.tab(i).also { p -> waitFor("tab $i") { p.rows() != null } }
    }
    inline fun <reified T> View.opens(vararg x: Pair<String, Any>) {
        performClick()
        val i = nextStarted(a)!!
        assertEquals(T::class.java.name, i.component!!.className)
        x.forEach { (k, e) -> assertEquals(e, i.extras!![k]) }
    }
    /**
     * Triggers a load-more on the page, waits until the list holds n rows, scrolls to the bottom
     * and returns the last shown name; n is the total expected after this page, e.g. 6 then 9 on
     * tab 0.
     */
    fun more(t: View, n: Int): String {
        (t as SmartRefreshLayout).autoLoadMore()
        waitFor("rows") { idle(); t.rows().adapter!!.itemCount == n }
        t.rows().scrollBy(0, 9999)
        idle()
        return t.tx(name).substringAfterLast(",")
    }

    @Test
    fun topTabLoad() {
        val p = top()
        val news = p.findViewById<ListView>(news_title)
        assertEquals("7,3,新年充值返利活动开启", "${p.findViewById<ViewPager>(banner).adapter!!.count},${news.count}," + news.tx(-1))
        assertEquals("剑侠奇缘,三国战记,星际远航,萌宠乐园", p.ids(chosen)[0].tx(name))
        assertEquals("精品·手机网游,人气热门,最新上架,新游预告", p.tx(chosen_title) + "," + p.ids(tab)[0].tx(text))
        assertEquals("三国战记,三国战记,查看", p.tab(0).tx(text, name, start, btDiscount))
        assertEquals("消除大师,极速赛车,萌宠乐园,5折,3.5折,休闲养成", p.tab(1).tx(name, btDiscount, desc))
        val n = top(1).tab(2)
        assertEquals("仙侠问道,足球经理,已上线,即将上线", n.tx(name, state))
        assertEquals(listOf(R.color.bg_ae, R.color.colorPrimary).map { a.getColor(it) }, n.ids(state).map { (it.background as ColorDrawable).color })
        // Dropping these games is what makes the pull to refresh below end with the no-games
        // toast.
        server.data["games"].asJsonArray.asList().removeIf { it.asJsonObject["cat"].asString == "1" }
        val r = top(1) as SwipeRefreshLayout
        pullToRefresh(r)
        waitFor("toast") { lastToast() == "暂无游戏" && !r.isRefreshing }
    }

    @Test
    fun paging() {
        val p = top()
        val t = p.tab(0)
        assertEquals("星际远航,消除大师", more(t, 6) + "," + more(t, 9))
        val t1 = p.tab(1)
        // The null means the second page of this tab loaded without a toast; the repeat below,
        // with nothing left to load, gives one.
        assertEquals("剑侠奇缘,null", more(t1, 5) + "," + lastToast())
        more(t1, 5)
        assertEquals("没有更多了", lastToast())
    }

    @Test
    fun rowClicks() {
        val g = server.data["games"].asJsonArray
        g[11].asJsonObject.remove("type")
        g[12].asJsonObject.addProperty("shangjia", "已上线")
        val t = top().tab(0)
        t.ids(fun1)[0].opens<BaseFragmentActivity>("type" to 1)
        t.ids(fun2)[0].opens<ServerActivity>()
        t.ids(fun3)[0].opens<RankActivity>()
        val look = t.ids(start)[0]
        look.opens<LoginActivity>()
        logIn()
        look.opens<BrowserActivity>("link" to "http://www.portal.example//?ct=azgame&ac=info&az=1&id=2")
        val (h1, h2) = top(3).tab(1).ids(start)
        h1.opens<H5Activity>("type" to "棋牌", "gid" to "13")
        h2.opens<H5Activity>("type" to "2", "gid" to "12")
        logIn("")
        h1.opens<LoginActivity>()
    }
}
