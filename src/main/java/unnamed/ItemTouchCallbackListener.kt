package unnamed

import androidx.recyclerview.widget.RecyclerView

/** What a list does when its items are dragged or swiped (DefaultItemTouchHelper hands the callbacks on). */
interface ItemTouchCallbackListener {
    fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int)
    fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean
    fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int)
    fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder)
}
