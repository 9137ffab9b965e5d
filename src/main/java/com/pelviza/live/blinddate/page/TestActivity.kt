/*
 * Builds a screen from fixed data to drive several custom widgets. It makes the window draw behind
 * the status bar and pushes one container down by the inset. It fills a line layout with text
 * chips of which only one can be selected at a time, and feeds a seven-member list to an
 * OrderSeatPkPanel whose selection callback logs the selected members. All setup happens once in
 * onCreate; later work comes only from chip clicks and the panel's listener.
 */
package com.pelviza.live.blinddate.page

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat

import com.pelviza.live.blinddate.entity.live.PKMemberItem
import com.pelviza.live.blinddate.widget.UnspecifiedWidthLineLayout
import com.pelviza.live.blinddate.widget.view.OrderSeatPkPanel
import com.pelviza.live.blinddate.widget.view.PKProgressBar
import com.njtonggong.ruhuo.live.R

import unnamed.LogUtils
import unnamed.singleClicks

class TestActivity : AppCompatActivity() {

    private val tag = "TestActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
        // A transparent status bar plus the layout-fullscreen flags let content extend under the
        // status bar, which is why the inset listener below is needed.
        window.statusBarColor = Color.TRANSPARENT
        findViewById<FrameLayout>(R.id.root_layout).systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // Sets the container's top margin to the status bar inset so it sits below the bar; the
        // cast requires a FrameLayout parent, and the insets are returned unconsumed so other
        // listeners still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(com.mobile.auth.R.id.container)) { v, insets ->
            (v.layoutParams as FrameLayout.LayoutParams).topMargin = insets.systemWindowInsetTop
            insets
        }
        findViewById<PKProgressBar>(R.id.pkpb).updatePercent(100, 100)

        val layout = findViewById<UnspecifiedWidthLineLayout>(R.id.containerAuctionRelation)
        arrayListOf(
            "早安服务",
            "晚安服务",
            "冠名",
            "独宠",
            "老板",
            "老铁",
            "伴侣",
            "闺蜜",
            "CP",
            "宝贝",
            "爱人",
            "知己",
            "妹妹",
            "跟班",
            "兄弟",
            "死党",
            "表白",
            "才艺",
            "哈哈哈哈"
        ).forEachIndexed { index, item ->
            val view = layoutInflater.inflate(R.layout.item_select_pk_time,layout,false)
            view.findViewById<TextView>(R.id.tvTime).text = item
            layout.addView(view)
            // The first chip starts selected and the rest start cleared, so exactly one chip is
            // selected once the loop ends.
            if (index == 0) {
                view.isSelected = true
            } else {
                view.isSelected = false
            }
            // Clears every child of the layout and then selects the clicked chip, giving single
            // selection like a radio group.
            view.singleClicks {
                for (i in 0 until layout.childCount) {
                    layout.getChildAt(i).isSelected = false
                }
                view.isSelected = true
            }
        }


        val seatPkPanel = findViewById<OrderSeatPkPanel>(R.id.seatPkPanel)
        seatPkPanel.updateAnchors(
            arrayListOf(
                PKMemberItem(0 ,"https://images.example/1651030425067d1glucw4i2.jpeg","大衣哥" , "BLUEGROUP" , 0, null, null, "6"),
                PKMemberItem(0, "https://images.example/1651030425067d1glucw4i2.jpeg","二二票名字特别长",null, 0, null, null, "0"),
                PKMemberItem(0, "https://images.example/1651030425067d1glucw4i2.jpeg","小韭菜", null, 0, null, null, "2"),
                PKMemberItem(0, "https://images.example/1651030425067d1glucw4i2.jpeg","四梁八柱", "BLUEGROUP", 0, null, null, "1"),
                PKMemberItem(0, "https://images.example/1651030425067d1glucw4i2.jpeg","张三", null, 0, null, null, "3"),
                PKMemberItem(0, "https://images.example/1651030425067d1glucw4i2.jpeg","李四", null, 0, null, null, "4"),
                PKMemberItem(0, "https://images.example/1651030425067d1glucw4i2.jpeg","九天玄女", null, 0, null, null, "5"),
            ),
            "REDGROUP")

        // Only changed items with customSelect set are logged; the rest of the list is ignored.
        seatPkPanel.setOnSelectChangedListener { changeList->
            changeList.forEach {
                if (it.customSelect) {
                    LogUtils.log(tag, ">>>>>> it=$it")
                }
            }
        }

    }

}
