/*
 * Reply to the home request: code and message, plus banners, news, featured games and bottom list
 * pages. Each list is null when its key is missing.
 */
package com.tellerel.core.beans

data class Home(
    val code: String = "",
    val message: String = "",
    val banner: List<Banner>? = null,
    val news: List<News>? = null,
    val jingpin: List<Game>? = null,
    val data: List<HomeBottomListItem>? = null
) {
    data class Banner(val image: String = "", val gid: String = "")

    data class News(val id: String = "", val title: String = "")
}
