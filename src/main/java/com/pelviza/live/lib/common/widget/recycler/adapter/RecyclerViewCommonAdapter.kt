/*
 * Each row's view type is its layout id, taken from MultiTypeSupport or the single layoutId, so
 * onCreateViewHolder inflates the view type directly. Binding attaches the item click listener,
 * then hands the row to convert. Holders cache views by id and can wire child views to the
 * item-child listener, which is read when the click happens.
 */
package com.pelviza.live.lib.common.widget.recycler.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import unnamed.MultiTypeSupport

/**
 * A RecyclerView adapter over the caller's own list: one item layout, or one per item through
 * MultiTypeSupport; subclasses fill each row in convert. Rows' child views registered with
 * addOnClickListener report to the item-child click listener.
 */
abstract class RecyclerViewCommonAdapter<T>(
    private val ctx: Context?,
    list: List<T>?,
    private val layoutId: Int,
    private val multiTypeSupport: MultiTypeSupport<T>?
) : RecyclerView.Adapter<RecyclerViewCommonAdapter.RecyclerViewCommonViewHolder>() {

    constructor(context: Context?, list: List<T>?, layoutId: Int) : this(context, list, layoutId, null)

    constructor(context: Context?, list: List<T>?, multiTypeSupport: MultiTypeSupport<T>) : this(context, list, 0, multiTypeSupport)

    /**
     * Throws when the adapter was built with a null context; onCreateViewHolder falls back to the
     * parent's context instead.
     */
    val context: Context get() = ctx!!

    val mContext: Context get() = context

    /**
     * This is the caller's list itself when one is given, so later changes to it show once the
     * adapter is notified.
     */
    val datas: List<T> = list ?: ArrayList()

    private var onItemChildClickListener: ((RecyclerViewCommonAdapter<*>, View, Int) -> Unit)? = null
    private var onItemClickListener: ((RecyclerViewCommonAdapter<*>, View, Int) -> Unit)? = null

    fun setOnItemChildClickListener(listener: (RecyclerViewCommonAdapter<*>, View, Int) -> Unit) {
        onItemChildClickListener = listener
    }

    fun setOnItemClickListener(listener: (RecyclerViewCommonAdapter<*>, View, Int) -> Unit) {
        onItemClickListener = listener
    }

    /** A click listener that only needs the position. */
    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClickListener = { _, _, position -> listener(position) }
    }

    /** A colour resource's value. */
    fun getColor(@androidx.annotation.ColorRes id: Int): Int = androidx.core.content.ContextCompat.getColor(context, id)

    abstract fun convert(holder: RecyclerViewCommonViewHolder, data: T, position: Int)

    /**
     * The returned layout id doubles as the view type; for example, items using layouts A and B
     * get two separate holder pools.
     */
    override fun getItemViewType(position: Int): Int =
        multiTypeSupport?.getLayoutId(datas[position]) ?: layoutId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewCommonViewHolder {
        val view = LayoutInflater.from(ctx ?: parent.context).inflate(viewType, parent, false)
        return RecyclerViewCommonViewHolder(view, this)
    }

    override fun onBindViewHolder(holder: RecyclerViewCommonViewHolder, position: Int) {
        // The listener is captured at bind time, so one set after rows are bound applies only to
        // rows bound later. The position is read on click, so it follows moves; it is
        // RecyclerView.NO_POSITION (-1) while the row is being removed.
        onItemClickListener?.let { listener ->
            holder.itemView.setOnClickListener { listener(this, it, holder.bindingAdapterPosition) }
        }
        convert(holder, datas[position], position)
    }

    override fun getItemCount(): Int = datas.size

    /** A row's view by id, typed: holder.getView<TextView>(id) inside the adapters. */
    @Suppress("UNCHECKED_CAST")
    fun <V : View> RecyclerViewCommonViewHolder.getView(@IdRes id: Int): V = getView(id) as V

    /** One row: its views by id, looked up once. */
    class RecyclerViewCommonViewHolder(itemView: View, private val adapter: RecyclerViewCommonAdapter<*>) :
        RecyclerView.ViewHolder(itemView) {

        private val views = SparseArray<View>()

        fun getView(@IdRes id: Int): View {
            // The first lookup of an id searches the row and stores the result; later lookups read
            // the SparseArray.
            var view = views.get(id)
            if (view == null) {
                view = itemView.findViewById(id)
                views.put(id, view)
            }
            return view
        }

        fun setText(@IdRes id: Int, text: CharSequence?): RecyclerViewCommonViewHolder {
            (getView(id) as TextView).text = text
            return this
        }

        fun addOnClickListener(@IdRes id: Int): RecyclerViewCommonViewHolder {
            // The listener is read at click time, so setOnItemChildClickListener may be called
            // after binding.
            getView(id).setOnClickListener { view ->
                adapter.onItemChildClickListener?.invoke(adapter, view, bindingAdapterPosition)
            }
            return this
        }

        fun addClickViewIds(@IdRes vararg ids: Int): RecyclerViewCommonViewHolder {
            ids.forEach { addOnClickListener(it) }
            return this
        }
    }
}
