/*
 * Builds a fixed three-page launch carousel for a ViewPager. Each page inflates the same layout
 * and fills three image views and the root background from that position's row of image resources.
 * The page view itself is returned as the key object, so adding, matching and removing pages all
 * work on that view.
 */
package com.tellerel.core.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.viewpager.widget.PagerAdapter

import com.tellerel.core.R

class LaunchAdapter(val context: Context) : PagerAdapter() {
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated without a parent, so the view is attached only by the addView call below.
        val view = View.inflate(context, R.layout.launch_item, null)
        // Per page: title, middle, light and background image resources
        val list = arrayListOf(arrayListOf(R.mipmap.launch_title1, R.mipmap.launch_mid1,R.mipmap.launch_light1,R.mipmap.launch_bg1),
                arrayListOf(R.mipmap.launch_title2,R.mipmap.launch_mid2,R.mipmap.launch_light2,R.mipmap.launch_bg2),
                arrayListOf(R.mipmap.launch_title3,R.mipmap.launch_mid3,R.mipmap.launch_light3,R.mipmap.launch_bg3))
        val titleView = view.findViewById<ImageView>(R.id.imageview1)
        val midView = view.findViewById<ImageView>(R.id.imageview2)
        val lightView = view.findViewById<ImageView>(R.id.imageview3)
        val root = view.findViewById<RelativeLayout>(R.id.root)

        // Position must be 0 to 2, because the list holds one row per page and each row holds four
        // resources.
        titleView.setImageResource(list[position][0])
        midView.setImageResource(list[position][1])
        lightView.setImageResource(list[position][2])
        root.setBackgroundResource(list[position][3])

        container.addView(view)
        return view
    }


    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // This is a plain identity match, which works because instantiateItem returns the page
        // view itself.
        return view == `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        // Must match the number of rows in the resource list, or instantiateItem indexes past it.
        return 3
    }
}
