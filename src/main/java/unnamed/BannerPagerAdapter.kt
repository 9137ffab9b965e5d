/*
 * Binds a fixed list of banners to full-size ImageViews, one page per position. Glide loads each
 * banner's imageUrl into the holder's view when that position is bound.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pelviza.live.blinddate.entity.AppBannerItem

/** The home list's banner pages: one picture per banner, filling the banner. */
class BannerPagerAdapter(private val context: Context, private val banners: List<AppBannerItem>) :
    RecyclerView.Adapter<BannerPagerAdapter.PageHolder>() {

    class PageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val imageView = ImageView(context)
        /**
         * Takes the parent's width when it is positive, else MATCH_PARENT, because a parent not
         * yet laid out reports 0.
         */
        imageView.layoutParams = RecyclerView.LayoutParams(parent.width.takeIf { it > 0 } ?: ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return PageHolder(imageView)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        // Glide.with(view) ties the load to the view, so a recycled holder gets the new banner's
        // picture.
        Glide.with(holder.imageView).load(banners[position].imageUrl).into(holder.imageView)
    }

    override fun getItemCount() = banners.size
}
