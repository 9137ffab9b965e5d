/*
 * Wraps an ItemTouchHelper around a Callback with two switches, both off at start, so long-press
 * drag and swipe do nothing until setDragEnable or setSwipeEnable turns them on. The helper keeps
 * the same Callback instance it passes to the superclass, so the setters change behaviour even
 * after the helper is attached. Moves, swipes, selection changes and view clearing are all passed
 * on to the listener, which updates the data and adapter.
 */
package com.pelviza.live.blinddate.tools.drag

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import unnamed.ItemTouchCallbackListener

/** An ItemTouchHelper whose drag and swipe can be switched on and off; the listener does the moving. */
class DefaultItemTouchHelper private constructor(private val callback: Callback) : ItemTouchHelper(callback) {

    constructor(listener: ItemTouchCallbackListener) : this(Callback(listener))

    /**
     * Takes effect on the next long press, because isLongPressDragEnabled reads the flag each
     * time.
     */
    fun setDragEnable(enable: Boolean) {
        callback.dragEnable = enable
    }

    fun setSwipeEnable(enable: Boolean) {
        callback.swipeEnable = enable
    }

    class Callback(private val listener: ItemTouchCallbackListener) : ItemTouchHelper.Callback() {
        var dragEnable = false
        var swipeEnable = false

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // Grids allow dragging in all four directions and any other layout manager only up and
            // down. Swipe is always left or right, but it only starts while swipeEnable is true.
            val drag = if (recyclerView.layoutManager is GridLayoutManager)
                UP or DOWN or LEFT or RIGHT else UP or DOWN
            return makeMovementFlags(drag, LEFT or RIGHT)
        }

        override fun isLongPressDragEnabled() = dragEnable

        override fun isItemViewSwipeEnabled() = swipeEnable

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) =
            listener.onMove(recyclerView, viewHolder, target)

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = listener.onSwiped(viewHolder, direction)

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            // The helper's default handling runs before the listener hears of the change.
            super.onSelectedChanged(viewHolder, actionState)
            listener.onSelectedChanged(viewHolder, actionState)
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            listener.clearView(recyclerView, viewHolder)
        }
    }
}
