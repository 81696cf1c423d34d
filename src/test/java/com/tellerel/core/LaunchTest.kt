/*
 * Starts the activity the manifest marks as launcher and checks its three-page guide. For each
 * page it compares the resource ids that the three images and the root background were created
 * from, and it expects the start button only on the last page. Clicking that button must then
 * start MainActivity.
 */
package com.tellerel.core

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

import com.tellerel.core.activities.MainActivity

import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LaunchTest : AppTest() {
    @Test
    fun launcherShowsThreeGuidePagesThenLeadsToHome() {
        val activity = launchFromManifest()
        val pager = activity.findViewById<ViewPager>(R.id.viewpager)
        val start = activity.findViewById<Button>(R.id.start)
        val pages = listOf(
            listOf(R.mipmap.launch_title1, R.mipmap.launch_mid1, R.mipmap.launch_light1, R.mipmap.launch_bg1),
            listOf(R.mipmap.launch_title2, R.mipmap.launch_mid2, R.mipmap.launch_light2, R.mipmap.launch_bg2),
            listOf(R.mipmap.launch_title3, R.mipmap.launch_mid3, R.mipmap.launch_light3, R.mipmap.launch_bg3)
        )
        assertEquals(3, pager.adapter!!.count)
        pages.forEachIndexed { i, images ->
            pager.setCurrentItem(i, false)
            // Idling the main looper runs the queued work, so the page just turned to is laid out
            // before it is read.
            shadowOf(Looper.getMainLooper()).idle()
            val page = pager.shownPage()
            // The three image drawables come first, then the root background, in the same order as
            // each inner list of pages.
            val shown = listOf(R.id.imageview1, R.id.imageview2, R.id.imageview3)
                .map { shadowOf(page.findViewById<ImageView>(it).drawable).createdFromResId } +
                shadowOf(page.findViewById<View>(R.id.root).background).createdFromResId
            assertEquals(images, shown)
            assertEquals(if (i == 2) View.VISIBLE else View.GONE, start.visibility)
        }
        start.performClick()
        assertEquals(MainActivity::class.java.name, nextStarted(activity)!!.component!!.className)
    }
}
