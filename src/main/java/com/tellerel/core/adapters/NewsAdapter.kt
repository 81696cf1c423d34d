/*
 * Feeds news titles to a ListView as single-line TextView rows of the given fixed pixel height,
 * with the text centred vertically.
 */
package com.tellerel.core.adapters

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.TextView

import com.tellerel.core.beans.Home

class NewsAdapter(val context: Context, val news: List<Home.News>, val height: Int) : BaseAdapter() {
    override fun getCount() = news.size

    override fun getItem(position: Int) = news[position]

    /**
     * Positions double as ids, so an id only stays tied to a news item while the list is
     * unchanged.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused and only its text is replaced. A new TextView is built only
        // when there is nothing to recycle, so every row keeps the layout set here.
        val view = convertView as TextView? ?: TextView(context).apply {
            layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height)
            gravity = Gravity.CENTER_VERTICAL
            maxLines = 1
        }
        view.text = news[position].title
        return view
    }
}
