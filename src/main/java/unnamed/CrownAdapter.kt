/*
 * Builds each banner page in code as a centred row with the guard's avatar, the caption and the
 * angel's avatar. onBindViewHolder fills that row from the CrownItem at the adapter position, so
 * page count equals the list size.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelviza.live.blinddate.entity.live.CrownItem
import com.pelviza.live.blinddate.widget.view.HeadView

/**
 * One banner page per crown: the angel and the guard who crowned them (avatars and names) and
 * the roses it took. crownType tells the angel room's crowns (CROWN_TYPE_ANGEL) from others.
 */
class CrownAdapter(
    private val context: Context,
    private val list: List<CrownItem>,
    val crownType: String
) : RecyclerView.Adapter<CrownAdapter.Holder>() {

    class Holder(val root: LinearLayout, val angel: HeadView, val guard: HeadView, val text: TextView) :
        RecyclerView.ViewHolder(root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val root = LinearLayout(context)
        root.gravity = Gravity.CENTER
        /**
         * -1 is MATCH_PARENT on both axes, so each page fills the whole banner.
         */
        root.layoutParams = RecyclerView.LayoutParams(-1, -1)
        /**
         * Both avatars are 56dp square in pixels; at density 3.0 that is 168px.
         */
        val size = (56 * context.resources.displayMetrics.density).toInt()
        val angel = HeadView(context)
        val guard = HeadView(context)
        val text = TextView(context)
        text.setTextColor(Color.BLACK)
        root.addView(guard, LinearLayout.LayoutParams(size, size))
        /**
         * -2 is WRAP_CONTENT. Views are added as guard, then text, then angel, so in the default
         * horizontal row the guard sits on the left.
         */
        root.addView(text, LinearLayout.LayoutParams(-2, -2))
        root.addView(angel, LinearLayout.LayoutParams(size, size))
        return Holder(root, angel, guard, text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.guard.setHeadUrl(item.guardAvatarUrl)
        holder.angel.setHeadUrl(item.angelAvatarUrl)
        // The guard's name, 加冕 and the angel's name go on the first line, and the rose amount on
        // the second, for example "A 加冕 B" then "520玫瑰".
        holder.text.text = "${item.guardNickName} 加冕 ${item.angelNickName}\n${item.amount}玫瑰"
    }

    override fun getItemCount() = list.size
}
