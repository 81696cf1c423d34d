/*
 * Tests WalletActivity's balance. It first shows the logged-in user's balance, then the new value
 * from the test server's data after a pull to refresh. Its pay button starts BrowserActivity with
 * a title and a link ending in uid=1001. Logging in with "9" instead must make loading fail with a
 * toast and leave the spinner stopped.
 */
package com.tellerel.core

import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.activities.WalletActivity
import com.tellerel.core.dao.GlobalKeys
import org.junit.Assert.*
import org.junit.Test

class WalletTest : AppTest() {
    @Test
    fun balanceRefreshAndPay() {
        logIn()
        val a = launch(WalletActivity::class.java)
        val b = a.findViewById<TextView>(R.id.balance)
        waitFor("balance") { b.text == "128.00" }
        server.data["users"].asJsonArray[0].asJsonObject.addProperty("balance", "64.50")
        pullToRefresh(a.findViewById(R.id.root))
        waitFor("refresh") { b.text == "64.50" }
        a.findViewById<TextView>(R.id.go_to_pay).performClick()
        val i = nextStarted(a)!!
        assertEquals(BrowserActivity::class.java.name, i.component!!.className)
        assertEquals("平台币充值", i.getStringExtra(GlobalKeys.TITLE))
        assertTrue(i.getStringExtra(GlobalKeys.LINK)!!.endsWith("uid=1001"))
    }

    @Test
    fun failure() {
        logIn("9")
        val r = launch(WalletActivity::class.java).findViewById<SwipeRefreshLayout>(R.id.root)
        waitFor("toast") { lastToast() == "加载失败" }
        assertFalse(r.isRefreshing)
    }
}
