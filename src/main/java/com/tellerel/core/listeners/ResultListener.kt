/*
 * Callback for post. success gets the parsed bean, and by default the message version of error
 * forwards to the no-argument error, which does nothing.
 */
package com.tellerel.core.listeners

interface ResultListener {
    fun success(bean: Any)

    fun error() {}

    fun error(error: String) = error()
}
