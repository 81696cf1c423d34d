/*
 * A gift pack and its cards, parsed by Gson and shown in an expandable multi-type list. The pack
 * is a row of type 0, and the entries of its list are child rows of type 1.
 */
package com.tellerel.core.beans

import com.chad.library.adapter.base.entity.IExpandable
import com.chad.library.adapter.base.entity.MultiItemEntity

data class GiftList(
    val id: String = "",
    val name: String = "",
    val icon: String = "",
    val biaoqian: List<String> = listOf(),
    val lb_num: Int = 0,
    val list: List<X> = listOf()
) : MultiItemEntity, IExpandable<GiftList.X> {
    /**
     * isExpanded and state are declared in the body, so each parsed instance starts at false, and
     * the data class leaves both out of equals, hashCode and copy.
     */
    override var isExpanded = false
    var state = false
    override val itemType get() = 0
    /**
     * The children are list itself, so expanding a pack shows every one of its cards.
     */
    override val subItems get() = list

    data class X(val id: String = "", val cardname: String = "", val content: String = "") : MultiItemEntity {
        override val itemType get() = 1
    }
}
