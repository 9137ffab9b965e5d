package unnamed

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.njtonggong.ruhuo.live.R

/** A list's empty state: one centred line saying there is nothing yet. */
class PlaceholderView(context: Context) : TextView(context) {
    init {
        gravity = Gravity.CENTER
        setPadding(0, DensityUtils.dp2px(60f).toInt(), 0, DensityUtils.dp2px(60f).toInt())
        setTextColor(context.resources.getColor(R.color.color_999999))
        setText(R.string.text_list_empty)
    }
}
