/*
 * Shows the server's quick phrases in a ListView made in code. initView attaches an empty adapter,
 * and initData fills it once from one request. initData's coroutine uses the lateinit adapter, so
 * initView has to run first. A tap posts the phrase on the event bus and finishes the activity.
 */
package com.pelviza.live.blinddate.page.imkit

import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.lifecycle.lifecycleScope
import com.pelviza.live.blinddate.base.activity.BaseActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import kotlinx.coroutines.launch
import unnamed.ApiProvider
import unnamed.ChatService
import unnamed.LiveEventBusHelper
import unnamed.ToastUtils

/**
 * 快捷短语: the server's quick phrases; tapping one puts it into the open chat's input
 * ("key_bus_select_quick_phrase") and closes the list.
 */
class QuickPhraseActivity : BaseActivity() {

    private lateinit var listView: ListView
    private lateinit var adapter: ArrayAdapter<String>

    /**
     * The created ListView is kept here so initView can wire it.
     */
    override fun getContentViewOrLayoutId(): Any = ListView(this).also { listView = it }

    override fun configureBar(builder: BarView.Builder): BarView.Builder = builder.title("快捷短语")

    override fun initView() {
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, arrayListOf())
        listView.adapter = adapter
        // The position indexes the adapter's items, which are the server's phrases in order.
        listView.setOnItemClickListener { _, _, position, _ ->
            LiveEventBusHelper.get<String>("key_bus_select_quick_phrase").post(adapter.getItem(position))
            finish()
        }
    }

    override fun initData() {
        lifecycleScope.launch {
            try {
                val result = ApiProvider.instance.create(ChatService::class.java).quickPhraseList(mapOf())
                // On a failed result the server's msg is shown and the list stays empty.
                if (result.isSuccess()) adapter.addAll(result.data) else ToastUtils.show(result.msg)
            } catch (e: Exception) {
                // Any exception, a network failure included, ends with this toast and an empty
                // list.
                ToastUtils.show("快捷短语加载失败")
            }
        }
    }
}
