// Stands in for the unserved BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base): the members this app calls.
package com.chad.library.adapter.base

import android.content.Context
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.entity.IExpandable
import com.chad.library.adapter.base.entity.MultiItemEntity

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun <T : View> getView(id: Int): T = itemView.findViewById(id)

    fun setText(id: Int, text: CharSequence?) = apply { getView<TextView>(id).text = text }

    fun setBackgroundRes(id: Int, res: Int) = apply { getView<View>(id).setBackgroundResource(res) }

    fun setOnClickListener(id: Int, listener: View.OnClickListener) = apply { getView<View>(id).setOnClickListener(listener) }
}

@Suppress("UNCHECKED_CAST")
abstract class BaseQuickAdapter<T, K : BaseViewHolder>(private val layoutResId: Int, data: List<T>?) :
    RecyclerView.Adapter<K>() {
    protected val mData = (data ?: ArrayList()) as MutableList<T>
    protected lateinit var mContext: Context
    private var onItemClickListener: OnItemClickListener? = null
    private var loadAnimation = 0
    private var lastAnimated = -1

    fun interface OnItemClickListener {
        fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    /** Rows scale in the first time they show once a non-zero animation type is set. */
    fun openLoadAnimation(type: Int) {
        loadAnimation = type
    }

    /** This stand-in has no load-more row of its own, so there is nothing to disable. */
    fun disableLoadMoreIfNotFullPage(recyclerView: RecyclerView) {}

    protected abstract fun convert(helper: K, item: T?)

    protected open fun layoutFor(viewType: Int) = layoutResId

    override fun getItemCount() = mData.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): K {
        mContext = parent.context
        // Always a plain BaseViewHolder cast to K, so an adapter whose K is a subclass fails where
        // it uses the holder as that subclass; the library builds K itself.
        return BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutFor(viewType), parent, false)) as K
    }

    override fun onBindViewHolder(holder: K, position: Int) {
        onItemClickListener?.let { listener ->
            holder.itemView.setOnClickListener { listener.onItemClick(this, it, holder.adapterPosition) }
        }
        convert(holder, mData[position])
    }

    override fun onViewAttachedToWindow(holder: K) {
        // The type's value is not read here, while the library picks an alpha, scale or slide
        // animation by type.
        if (loadAnimation != 0 && holder.layoutPosition > lastAnimated) {
            lastAnimated = holder.layoutPosition
            holder.itemView.scaleX = 0.5f
            holder.itemView.scaleY = 0.5f
            holder.itemView.animate().scaleX(1f).scaleY(1f).setDuration(300).start()
        }
    }
}

@Suppress("UNCHECKED_CAST")
abstract class BaseMultiItemQuickAdapter<T : MultiItemEntity, K : BaseViewHolder>(data: List<T>?) :
    BaseQuickAdapter<T, K>(0, data) {
    private val layouts = SparseIntArray()

    protected fun addItemType(type: Int, layoutResId: Int) = layouts.put(type, layoutResId)

    override fun layoutFor(viewType: Int) = layouts[viewType]

    override fun getItemViewType(position: Int) = mData[position].itemType

    /** Inserts the item's sub items after it; answers how many were added. */
    fun expand(position: Int, animate: Boolean): Int {
        val item = mData[position] as IExpandable<T>
        if (item.isExpanded) return 0
        item.isExpanded = true
        mData.addAll(position + 1, item.subItems)
        if (animate) notifyItemRangeInserted(position + 1, item.subItems.size) else notifyDataSetChanged()
        return item.subItems.size
    }

    /** Removes the item's sub items shown after it; answers how many were removed. */
    fun collapse(position: Int, animate: Boolean): Int {
        val item = mData[position] as IExpandable<T>
        if (!item.isExpanded) return 0
        item.isExpanded = false
        // Only direct sub items are removed, so an expanded sub item leaves its rows behind; the
        // library also collapses nested items.
        mData.subList(position + 1, position + 1 + item.subItems.size).clear()
        if (animate) notifyItemRangeRemoved(position + 1, item.subItems.size) else notifyDataSetChanged()
        return item.subItems.size
    }
}
