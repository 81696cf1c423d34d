// Stands in for the unserved BaseRecyclerViewAdapterHelper's entity types: the members this app uses.
package com.chad.library.adapter.base.entity

interface MultiItemEntity {
    val itemType: Int
}

interface IExpandable<T> {
    var isExpanded: Boolean
    val subItems: List<T>
}
