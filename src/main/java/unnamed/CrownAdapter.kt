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
 * The crown dialog's pages: one per crown, the angel (CROWN_TYPE_ANGEL) or the singer
 * (CROWN_TYPE_SINGER) crowned by its guard, with both avatars and names.
 */
class CrownAdapter(
    private val context: Context,
    private val list: List<CrownItem>,
    private val crownType: String
) : RecyclerView.Adapter<CrownAdapter.Holder>() {

    class Holder(val root: LinearLayout, val angel: HeadView, val guard: HeadView, val text: TextView) :
        RecyclerView.ViewHolder(root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val root = LinearLayout(context)
        root.layoutParams = RecyclerView.LayoutParams(-1, -1)
        root.gravity = Gravity.CENTER
        val size = (48 * context.resources.displayMetrics.density).toInt()
        val angel = HeadView(context)
        val guard = HeadView(context)
        val text = TextView(context)
        text.setTextColor(Color.DKGRAY)
        root.addView(angel, LinearLayout.LayoutParams(size, size))
        root.addView(text)
        root.addView(guard, LinearLayout.LayoutParams(size, size))
        return Holder(root, angel, guard, text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.angel.setHeadUrl(item.angelAvatarUrl)
        holder.guard.setHeadUrl(item.guardAvatarUrl)
        val title = if (crownType == "CROWN_TYPE_SINGER") "歌神" else "天使"
        holder.text.text = "${item.guardNickName} 为$title ${item.angelNickName} 加冕"
    }

    override fun getItemCount(): Int = list.size
}
