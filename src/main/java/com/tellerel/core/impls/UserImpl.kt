/*
 * login posts the name and password and hands back the uid string. balance posts the stored uid
 * and hands back the balance as a string.
 */
package com.tellerel.core.impls

import com.tellerel.core.dao.SpConsts
import com.tellerel.core.listeners.ResultListener

object UserImpl {
    fun login(petname: String, passwd: String, l: ResultListener) =
        post("azlogin", "login", l, "petname" to petname, "passwd" to passwd) { it["uid"].asString }

    fun balance(l: ResultListener) = post("user", "balance", l, "uid" to SpConsts.uid) { it["balance"].asString }
}
