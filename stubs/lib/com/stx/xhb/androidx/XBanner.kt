// Stands in for the unserved XBanner (com.stx.xhb.androidx): one page per item, each filled by the given loader.
package com.stx.xhb.androidx

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class XBanner(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    private var items: List<*> = emptyList<Any>()
    private var loader: XBannerAdapter? = null
    private var onItemClickListener: OnItemClickListener? = null

    fun interface XBannerAdapter {
        fun loadBanner(banner: XBanner, model: Any?, view: View, position: Int)
    }

    fun interface OnItemClickListener {
        fun onItemClick(banner: XBanner, model: Any?, view: View, position: Int)
    }

    fun setBannerData(items: List<*>) {
        this.items = items
        adapter = Pages()
    }

    fun loadImage(loader: XBannerAdapter) {
        this.loader = loader
        adapter = Pages()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    private inner class Pages : PagerAdapter() {
        /**
         * No looping and no automatic paging here, unlike the library's banner, so the count is
         * exactly the item count.
         */
        override fun getCount() = items.size

        override fun isViewFromObject(view: View, obj: Any) = view == obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            loader?.loadBanner(this@XBanner, items[position], view, position)
            view.setOnClickListener { onItemClickListener?.onItemClick(this@XBanner, items[position], it, position) }
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
    }
}
