/*
 * Namespace for Nav, a shortcut's label paired with its drawable resource id.
 */
package com.tellerel.core.beans

class MeBean {
    data class Nav(val name: String, val icon: Int)
}
