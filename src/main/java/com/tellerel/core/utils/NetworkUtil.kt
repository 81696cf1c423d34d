/*
 * Reports whether the device has an active, connected network, and toasts a warning when it does
 * not. Having no active network at all counts as offline.
 */
package com.tellerel.core.utils

import android.content.Context
import android.net.ConnectivityManager
import android.widget.Toast

class NetworkUtil {
    fun checkNetworkState(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val connected = manager.activeNetworkInfo?.isConnected == true
        if (!connected) {
            Toast.makeText(context, "网络不可用，请检查网络连接", Toast.LENGTH_SHORT).show()
        }
        return connected
    }
}
