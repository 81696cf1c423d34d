// Stands in for the unserved Anko helpers (org.jetbrains.anko) this app calls.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    for ((key, value) in params) {
        // Handles Int and String only; Anko supports many more types.
        if (value is Int) intent.putExtra(key, value) else intent.putExtra(key, value as String?)
    }
    startActivity(intent)
}

fun Context.toast(message: CharSequence?) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

fun Context.sp(value: Int) = (value * resources.displayMetrics.scaledDensity).toInt()
