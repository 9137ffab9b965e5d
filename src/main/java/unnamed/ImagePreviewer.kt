package unnamed

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide

/** Shows photos full screen, one page each, starting at the tapped one; a tap closes it. */
class ImagePreviewer(private val activity: Activity) {

    fun show(urls: List<String>, index: Int) {
        if (urls.isEmpty()) return
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val pager = ViewPager(activity)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = urls.size
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(container.context)
                image.scaleType = ImageView.ScaleType.FIT_CENTER
                image.setOnClickListener { dialog.dismiss() }
                Glide.with(activity).load(urls[position]).into(image)
                container.addView(image)
                return image
            }
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        pager.currentItem = index.coerceIn(0, urls.size - 1)
        dialog.setContentView(pager)
        dialog.show()
    }
}
