/*
 * Runs downloads from ApiServer and checks how the download screen lists them. Each test starts a
 * download of release 1.1 at a chosen size, then reads the list through rows, which can switch the
 * filter and idles the looper so the adapter's updates are drawn. Every stored task is removed
 * before and after each test, so runs start empty.
 */
package com.tellerel.core

import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.lzy.okgo.db.DownloadManager
import com.lzy.okserver.OkDownload
import com.tellerel.core.activities.DownloadActivity
import com.tellerel.core.old.download.AnimButtonState
import com.tellerel.core.uis.AnimDownloadProgressButton
import java.io.File
import java.time.Duration
import org.junit.*
import org.junit.Assert.*
import org.robolectric.Shadows.shadowOf

class DownloadTest : AppTest() {
    private lateinit var a: DownloadActivity
    /**
     * Where the finished download is expected. The test checks it against the finish toast and
     * after removal.
     */
    private val apk get() = File(Environment.getExternalStorageDirectory(), "download/1.1")
    private val list get() = a.findViewById<RecyclerView>(R.id.recyclerView)

    /**
     * Restores every stored task and removes it together with its file, both before and after each
     * test, so no rows or files carry over.
     */
    @Before @After
    fun clear() = OkDownload.restore(DownloadManager.getInstance().all).forEach { it.remove(true) }

    private fun start(size: Int) {
        a = launch(DownloadActivity::class.java)
        // Sets the size, in bytes, that the server gives its first release before the download
        // starts. For example, 16000000 shows as 16.00 MB.
        server.data["releases"].asJsonArray[0].asJsonObject.addProperty("size", size)
        // The fresh button is not in any layout. The rows on the download screen are what the test
        // checks.
        AnimButtonState().startDownload(a, "${server.url()}apk/1.1.apk", "1.1", "", AnimDownloadProgressButton(a, null))
    }

    private fun rows(filter: Int = 0): List<List<Any>> {
        // Zero keeps the radio group's current choice, so rows() lists whatever filter was picked
        // last.
        if (filter != 0) a.findViewById<View>(filter).performClick()
        // 100 ms of looper time lets the posted adapter updates and row layout run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return (0 until list.childCount).map {
            // Each row reads as name, size text, state text, button label and bar progress. For
            // example, a finished 16000000-byte download gives 1.1, 16.00 MB/16.00 MB, 下载完成, 安装
            // and 10000, so a full bar reads 10000.
            list.getChildAt(it).run { listOf(R.id.name, R.id.downloadSize, R.id.netSpeed, R.id.start).map { findViewById<TextView>(it).text.toString() } + findViewById<ProgressBar>(R.id.pbProgress).progress }
        }
    }

    /**
     * Taps a view in the first laid-out row, the only row in these tests.
     */
    private fun click(id: Int) = list.getChildAt(0).findViewById<View>(id).performClick()

    @Test
    fun listsByStateAndRowPausesResumes() {
        start(16000000)
        // The task appears under the loading filter once its state text reads 下载中 (downloading).
        waitFor("loading") { rows(R.id.loading).single()[2] == "下载中" }
        assertEquals(0, rows(R.id.finished).size)
        assertEquals("1.1", rows(R.id.all).single()[0])
        // The row's start button toggles. The first tap pauses it, showing 暂停中 and the label 继续,
        // and the second tap resumes.
        click(R.id.start)
        assertEquals(listOf("暂停中", "继续"), rows().single().subList(2, 4))
        click(R.id.start)
        waitFor("resumed") { rows().single()[2] == "下载中" }
        // A finished task drops out of the loading filter, and the finish toast names the saved
        // file's path.
        waitFor("finish") { rows(R.id.loading).isEmpty() }
        assertEquals("下载完成:$apk", lastToast())
        assertEquals(listOf("1.1", "16.00 MB/16.00 MB", "下载完成", "安装", 10000), rows(R.id.finished).single())
    }

    @Test
    fun removeKeepsOrDeletesFile() {
        for (del in 0..1) {
            // Each pass sets select_delete before starting. With 0 the file survives removal, and
            // with 1 it is deleted, as the last assertion checks.
            MyApplication.sp.edit().putInt("select_delete", del).commit()
            start(400000)
            // Waits on the download database's finished tasks rather than on the screen.
            waitFor("finish") { DownloadManager.getInstance().finished.size == 1 }
            assertEquals(1, rows(R.id.finished).size)
            click(R.id.remove)
            assertEquals(0, rows().size)
            assertEquals(del == 0, apk.exists())
        }
    }
}
