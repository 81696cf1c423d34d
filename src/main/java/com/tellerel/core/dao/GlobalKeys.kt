/*
 * Intent extra keys shared by the screens that put them and the screens that read them.
 */
package com.tellerel.core.dao

object GlobalKeys {
    const val TITLE = "title"
    const val LINK = "link"
    const val TYPE = "type"
}
