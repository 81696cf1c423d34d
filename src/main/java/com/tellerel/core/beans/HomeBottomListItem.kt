/*
 * One page of a bottom game list: page p of max_p, both 1 when absent, with its games.
 */
package com.tellerel.core.beans

data class HomeBottomListItem(val p: Int = 1, val max_p: Int = 1, val list: ArrayList<Game>? = null)
