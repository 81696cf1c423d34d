/*
 * Base for the Robolectric tests. Before each test it starts a new ApiServer and points the api
 * preference at it, so every post goes there, and it stops the server afterwards. Replies arrive
 * on other threads, and posted work only runs when the main looper is idled, so subclasses launch
 * screens and then step the looper with waitFor or idle. The toast and started-intent helpers read
 * what Robolectric recorded.
 */
package com.tellerel.core

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.tellerel.core.dao.SpConsts
import com.tellerel.stub.ApiServer

import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

import java.time.Duration

/** Runs the app against the stand-in API server, as the start command does. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer()
        // GlobalVariables reads this key on every request, so the change applies at once. commit
        // writes it before the test goes on.
        MyApplication.sp.edit().putString("api", server.url()).commit()
    }

    @After
    fun stopServer() = server.stop()

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /** Starts the launcher activity that the manifest names, as the device's home screen would. */
    fun launchFromManifest(): Activity {
        val context = RuntimeEnvironment.getApplication()
        // Throws if the manifest names no launcher activity.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        return launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    fun logIn(uid: String = "1001") {
        // Sets the uid directly and skips the login request, so isLogin is true from here on.
        SpConsts.uid = uid
    }

    /** Lets the main looper run until [done] holds, as replies arrive from other threads. */
    fun waitFor(what: String, done: () -> Boolean) {
        // At most 1000 rounds with a 10 ms sleep each, so about ten seconds before the test fails.
        // done is checked after each idle, so work posted by a reply has already run.
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    /** A drag's end calls the listener from a frame callback that Robolectric doesn't run, so call it as that would. */
    fun pullToRefresh(layout: SwipeRefreshLayout) {
        // The spinner is shown first, as it would be when a drag ends.
        layout.isRefreshing = true
        // Reaches the private mListener field by reflection, so this depends on SwipeRefreshLayout
        // keeping that field name.
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").run {
            isAccessible = true
            (get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        }
    }

    /** Runs the main looper one second on, for timers, animations and posted work. */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** The page that the pager shows now, whichever child it was added as. */
    fun ViewPager.shownPage(): View = (0 until childCount).map { getChildAt(it) }.first { it.left == scrollX }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

    /**
     * Robolectric hands out each started intent once, so a second call returns the next one, or
     * null.
     */
    fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity
}
