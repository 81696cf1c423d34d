/*
 * Checks the labels of the first four rows of MeActivity's list and the screen each one opens.
 * Before logIn, wallet and gift both lead to LoginActivity while the other two open their own
 * screens; after logIn the first two open WalletActivity and GiftActivity.
 */
package com.tellerel.core

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellerel.core.activities.*
import org.junit.Assert.assertEquals
import org.junit.Test

class MeTest : AppTest() {
    @Test
    fun itemsOpenTheirScreens() {
        val a = launch(MeActivity::class.java)
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView)
        val items = (0..3).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(listOf("钱包", "礼包", "下载管理", "检查更新"), items.map { it.findViewById<TextView>(R.id.name).text })
        fun opens(vararg c: Class<*>) = c.forEachIndexed { i, k ->
            items[i].performClick()
            assertEquals(k.name, nextStarted(a)!!.component!!.className)
        }
        opens(LoginActivity::class.java, LoginActivity::class.java, DownloadActivity::class.java, UpdateAppActivity::class.java)
        logIn()
        opens(WalletActivity::class.java, GiftActivity::class.java)
    }
}
