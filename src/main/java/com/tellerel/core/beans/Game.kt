/*
 * Game record filled by Gson from the API's JSON, so property names must match the server's keys.
 * Every parameter has a default, which gives the class a no-argument constructor, so keys missing
 * from the JSON keep these defaults. itemType lets a game sit in multi-type lists.
 */
package com.tellerel.core.beans

import com.chad.library.adapter.base.entity.MultiItemEntity

data class Game(
    override val itemType: Int = 0,
    val id: String? = null,
    val gid: String? = null,
    val name: String? = null,
    val icon: String? = null,
    val image: String? = null,
    val summary: String? = null,
    val biaoqian: List<String>? = null,
    val zhekou: String? = null,
    val system_type: Int = 0,
    val size: String? = null,
    val type: String? = null,
    val number: String? = null,
    val shangjia: String? = null,
    val shoufa: String? = null
) : MultiItemEntity
