/*
 * Prints the launcher activity's visible view tree to standard output. show recurses depth first,
 * indents two spaces per level, and prints a view only when it has a positive id or some content.
 */
package com.tellerel.core

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The README's start command: the app in Robolectric against the stand-in server, printing its first screen. */
class StartApp : AppTest() {
    @Test
    fun start() {
        val activity = launchFromManifest()
        println("${activity.javaClass.simpleName} started, API at ${server.url()}")
        show(activity.window.decorView, "")
    }

    private fun show(view: View, indent: String) {
        // Returning here skips the whole subtree of an invisible or gone view.
        if (view.visibility != View.VISIBLE) return
        val res = view.resources
        val id = if (view.id > 0) " #" + res.getResourceEntryName(view.id) else ""
        val image = ((view as? ImageView)?.drawable ?: view.background)?.let { shadowOf(it).createdFromResId }
        val content = when {
            view is TextView -> " \"${view.text}\""
            // Only a drawable created from a resource has a positive createdFromResId, and only
            // then can its entry name be printed.
            image != null && image > 0 -> " " + res.getResourceEntryName(image)
            else -> ""
        }
        if (id.isNotEmpty() || content.isNotEmpty()) println("$indent${view.javaClass.simpleName}$id$content")
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i), "$indent  ")
    }
}
