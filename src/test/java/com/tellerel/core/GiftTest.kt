/*
 * Robolectric tests of the gift list. open launches GiftActivity and waits for its adapter. row
 * idles, then returns the item view at an adapter position, and t and get read a text or click the
 * get button inside that view. Clicking a game row expands its gift rows right below it, and a
 * second click collapses them, so the positions the tests use shift with each click.
 */
package com.tellerel.core

import android.app.Activity
import android.content.ClipboardManager
import android.content.DialogInterface.BUTTON_POSITIVE
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.tellerel.core.R.id.*
import com.tellerel.core.activities.GiftActivity
import com.tellerel.core.activities.LoginActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog

class GiftTest : AppTest() {
    lateinit var a: Activity
    lateinit var rv: RecyclerView
    fun open() {
        a = launch(GiftActivity::class.java)
        rv = a.findViewById(recyclerView)
        waitFor("gifts") { rv.adapter != null }
    }
    fun row(i: Int): View {
        idle()
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }
    /**
     * Gives null when the view is missing or hidden, so the lists below expect a hidden field as
     * null.
     */
    fun t(i: Int, id: Int) = row(i).findViewById<TextView>(id)?.takeIf { it.isShown }?.text?.toString()
    fun get(i: Int) = row(i).findViewById<View>(btGet).performClick()

    @Test
    fun expandGetCopy() {
        logIn()
        open()
        assertEquals(listOf("剑侠奇缘", "该游戏礼包有2个", "武侠", null, "三国战记", null), listOf(t(0, name), t(0, type), t(0, text), t(0, desc), t(1, name), t(1, text)))
        assertTrue(row(1).findViewById<View>(desc).isShown)
        row(0).performClick()
        assertEquals(listOf("新手礼包", "豪华礼包", "三国战记"), listOf(t(1, tvType), t(2, tvType), t(3, name)))
        // The second click collapses the game, so position 1 is the next game again.
        row(0).performClick()
        assertEquals("三国战记", t(1, name))
        row(0).performClick()
        get(1)
        waitFor("dialog") { getLatestAlertDialog() != null }
        val d = getLatestAlertDialog()
        assertEquals("A1B2C3", shadowOf(d).message)
        d.getButton(BUTTON_POSITIVE).performClick()
        // Called only for the idle() that row runs before the clipboard and toast are read.
        row(0)
        assertEquals("A1B2C3", a.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertEquals("礼包码已复制,请进入游戏使用", lastToast())
    }

    @Test
    fun refusals() {
        open()
        row(2).performClick()
        assertEquals("该游戏没有礼包", lastToast())
        row(0).performClick()
        get(1)
        assertEquals(LoginActivity::class.java.name, nextStarted(a)!!.component!!.className)
        logIn()
        server.data["gifts"].asJsonArray[1].asJsonObject.add("codes", JsonArray())
        get(2)
        waitFor("toast") { lastToast() == "礼包已领完" }
    }
}
