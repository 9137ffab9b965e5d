/*
 * Binds each daily task's title, content and button label, and leaves taps on the row and the
 * button to the item-child click listener.
 */
package com.pelviza.live.blinddate.page.task

import android.content.Context
import com.njtonggong.ruhuo.live.R
import com.pelviza.live.blinddate.entity.invite.DayTaskItem
import com.pelviza.live.lib.common.widget.recycler.adapter.RecyclerViewCommonAdapter

/** One daily task: its title, content and a button that reads share, claim or done by taskStatus. */
class DayTaskAdapter(context: Context, list: List<DayTaskItem>) :
    RecyclerViewCommonAdapter<DayTaskItem>(context, list, R.layout.item_day_task) {

    override fun convert(holder: RecyclerViewCommonViewHolder, data: DayTaskItem, position: Int) {
        holder.setText(R.id.tvTitle, data.title)
            .setText(R.id.tvContent, data.content)
            .setText(R.id.tvOk, context.getString(when (data.taskStatus) {
                // taskStatus 1 shows claim, 2 shows done, and any other value, 0 included, shows
                // share.
                1 -> R.string.text_day_task_claim
                2 -> R.string.text_day_task_done
                else -> R.string.text_day_task_share
            }))
            .addClickViewIds(R.id.container, R.id.tvOk)
    }
}
