/*
 * Keeps the decorations in items, which is refilled on each decorateList emission and read by the
 * inner adapter, whose buttons call the model directly. A purchase or renewal reloads the list and
 * broadcasts "key_refresh_decorate_list". Putting an item on or taking it off redraws the rows and
 * broadcasts the same key. The companion's DAYS and label are also used by the user home page, so
 * changing them changes both screens.
 */
package com.pelviza.live.blinddate.page.mine.decorate

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.njtonggong.ruhuo.live.R
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.entity.mine.DecorateItem
import com.pelviza.live.blinddate.page.mine.viewmodel.ViewModelUser
import unnamed.AppUserState
import unnamed.LiveEventBusHelper
import unnamed.click
import unnamed.toast

/**
 * 装扮中心 (its plainest form): every decoration; one not owned can be bought, an owned one renewed
 * (api/user/buyDecorate, [DAYS] days at its price a day; too few roses: the app's recharge), and put
 * on or taken off (api/user/setDecorateDefault), after which the mine tab reloads
 * ("key_refresh_decorate_list").
 */
class DecorateListActivity : CommonActivity<ViewBinding, ViewModelUser>({
    inflate(R.layout.activity_decorate_list, null).let { root -> ViewBinding { root } }
}) {

    // Shared with DecorateAdapter, which reads its size and entries on every bind.
    private val items = ArrayList<DecorateItem>()

    override fun createViewModel() = ViewModelProvider(this)[ViewModelUser::class.java]

    override fun configureBar(builder: BarView.Builder): BarView.Builder = builder.title("装扮中心")

    override fun initView() {
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = DecorateAdapter()
        }
    }

    override fun initData() {
        model.decorateList.observe(this) {
            items.clear()
            // A null result or a null list leaves the page empty, which shows tvEmpty.
            items.addAll(it?.list.orEmpty())
            findViewById<View>(R.id.tvEmpty).visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
        }
        model.decorateSwitched.observe(this) {
            // Redraws from the current items without reloading the list here.
            findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
            LiveEventBusHelper.with("key_refresh_decorate_list").post("key_refresh_decorate_list")
        }
        // The purchase result arrives through giftSent, the same event used for gifts on the user
        // home page.
        model.giftSent.observe(this) {
            "购买成功".toast()
            // Reloads with an empty argument so the owned days and button states follow the
            // purchase.
            model.loadDecorateList("")
            LiveEventBusHelper.with("key_refresh_decorate_list").post("key_refresh_decorate_list")
        }
        model.loadDecorateList("")
    }

    private inner class DecorateAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_decorate, parent, false)) {}

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            // Owning means having days left; this decides between the wear and renew controls and
            // the buy text.
            val owned = item.days > 0
            Glide.with(holder.itemView).load(item.iconUrl).into(holder.itemView.findViewById<ImageView>(R.id.ivIcon))
            holder.itemView.findViewById<TextView>(R.id.tvName).text = label(item)
            holder.itemView.findViewById<TextView>(R.id.tvUse).apply {
                visibility = if (owned) View.VISIBLE else View.GONE
                // isDefault "1" means the item is currently worn, so the button offers to take it
                // off.
                text = if (item.isDefault == "1") "取消佩戴" else "佩戴"
                click { model.setDefaultDecorate(item.decorateType, item) }
            }
            holder.itemView.findViewById<TextView>(R.id.tvBuy).apply {
                text = if (owned) "续费" else "购买"
                // Buys for the logged-in user; "1" marks a renewal of an owned item, "0" a first
                // purchase.
                click { model.buyDecorate(item.id, DAYS, AppUserState.userId(), if (owned) "1" else "0") }
            }
        }
    }

    companion object {
        /** The days one purchase or renewal adds. */
        const val DAYS = 7

        /** The decoration's name, price for [DAYS] days and the days owned. */
        fun label(item: DecorateItem) = "${item.name}  ${item.price * DAYS}玫瑰/${DAYS}天" +
                if (item.days > 0) "（剩余${item.days}天）" else ""

        @JvmStatic
        fun start(activity: Activity) = activity.startActivity(Intent(activity, DecorateListActivity::class.java))
    }
}
