/*
 * Gift requests. giftList turns the reply's data array into a List<GiftList>, and getGift sends
 * the stored uid with a gift id and hands back the card string.
 */
package com.tellerel.core.impls

import com.tellerel.core.beans.GiftList
import com.tellerel.core.dao.SpConsts
import com.tellerel.core.listeners.ResultListener
import com.tellerel.core.utils.JsonUtil

object GameImpl {
    fun giftList(l: ResultListener) =
        post("game", "gift_list", l) { JsonUtil.gson.fromJson(it["data"], Array<GiftList>::class.java).toList() }

    fun getGift(id: String, l: ResultListener) =
        post("game", "get_gift", l, "uid" to SpConsts.uid, "id" to id) { it["card"].asString }
}
