/*
 * Tests UpdateAppActivity against the releases in the test server's data. open waits until the
 * check offers the download button and clicks it. The tests then follow that button's text through
 * percent, pause, resume and install, and compare the saved file with the bytes served at url.
 * Without releases, the check must toast that the app is up to date and leave the refresh layout
 * idle.
 */
package com.tellerel.core

import android.widget.TextView
import com.lzy.okserver.OkDownload
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.tellerel.core.activities.UpdateAppActivity
import java.io.File
import java.net.URL
import org.junit.Assert.*
import org.junit.Test

class UpdateTest : AppTest() {
    private val url get() = "${server.url()}apk/1.1.apk"

    private fun open(): Pair<UpdateAppActivity, TextView> {
        val a = launch(UpdateAppActivity::class.java)
        val b = a.findViewById<TextView>(R.id.start)
        waitFor("check") { idle(); b.text == "下载" }
        b.performClick()
        return a to b
    }

    @Test
    fun downloadsAndInstallsRelease() {
        val (a, b) = open()
        // Each field's text is split into lines with blank lines dropped, so the three fields join
        // into one list.
        fun t(id: Int) = a.findViewById<TextView>(id).text.lines() - setOf("")
        assertEquals(listOf("1.0 -> 1.1", "1 -> 2", "1. 新增礼包中心", "2. 修复已知问题"), t(R.id.version) + t(R.id.versionCode) + t(R.id.info))
        waitFor("finish") { b.text == "安装" }
        b.performClick()
        val i = nextStarted(a)!!
        assertEquals("android.intent.action.VIEW application/vnd.android.package-archive content://com.tellerel.core.files/download/1.1", "${i.action} ${i.type} ${i.data}")
        assertArrayEquals(URL(url).readBytes(), a.contentResolver.openInputStream(i.data!!)!!.readBytes())
    }

    @Test
    fun buttonPausesAndResumes() {
        server.data["releases"].asJsonArray[0].asJsonObject.addProperty("size", 4000000)
        val (_, b) = open()
        // Exactly two decimals, e.g. 12.34%.
        waitFor("percent") { b.text.matches(Regex("\\d+\\.\\d\\d%")) }
        b.performClick()
        waitFor("paused") { b.text == "继续" }
        val p = OkDownload.getInstance().getTask(url).progress
        // An unchanged currentSize after 300 ms shows that the paused task writes no more.
        val at = p.currentSize
        Thread.sleep(300)
        assertEquals(at, p.currentSize)
        b.performClick()
        waitFor("finish") { b.text == "安装" }
        assertArrayEquals(URL(url).readBytes(), File(p.filePath).readBytes())
    }

    @Test
    fun upToDateToastsEndsRefresh() {
        server.data.remove("releases")
        val a = launch(UpdateAppActivity::class.java)
        waitFor("toast") { idle(); lastToast() == "已是最新版本" }
        idle()
        assertEquals(RefreshState.None, a.findViewById<SmartRefreshLayout>(R.id.root).state)
    }
}
