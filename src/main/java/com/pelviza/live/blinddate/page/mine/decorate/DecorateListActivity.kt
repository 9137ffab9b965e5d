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
import com.bumptech.glide.Glide
import com.njtonggong.ruhuo.live.R
import com.pelviza.live.blinddate.base.activity.BaseActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.entity.mine.DecorateItem
import com.pelviza.live.blinddate.page.mine.viewmodel.ViewModelUser
import unnamed.LiveEventBusHelper
import unnamed.click

/**
 * 装扮中心 (its plainest form): the user's decorations; each can be put on or taken off
 * (api/user/setDecorateDefault), after which the mine tab reloads ("key_refresh_decorate_list").
 */
class DecorateListActivity : BaseActivity() {

    private val model by lazy { ViewModelProvider(this)[ViewModelUser::class.java] }
    private val items = ArrayList<DecorateItem>()

    override fun getContentViewOrLayoutId(): Any = R.layout.activity_decorate_list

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
            items.addAll(it?.list.orEmpty())
            findViewById<View>(R.id.tvEmpty).visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
        }
        model.decorateSwitched.observe(this) {
            findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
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
            Glide.with(holder.itemView).load(item.iconUrl).into(holder.itemView.findViewById<ImageView>(R.id.ivIcon))
            holder.itemView.findViewById<TextView>(R.id.tvName).text = item.name
            holder.itemView.findViewById<TextView>(R.id.tvUse).apply {
                text = if (item.isDefault == "1") "取消佩戴" else "佩戴"
                click { model.setDefaultDecorate(item.decorateType, item) }
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity) = activity.startActivity(Intent(activity, DecorateListActivity::class.java))
    }
}
