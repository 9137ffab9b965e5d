/*
 * Maps a per-minute price onto a SeekBar whose range runs from 0 to maxPrice - minPrice. The price
 * is always minPrice plus the progress, both in the label and in the value sent to
 * setOneToOnePrice. Any emission of oneToOnePrice shows a toast and closes the page.
 */
package com.pelviza.live.blinddate.page.setting

import android.content.Context
import android.content.Intent
import android.widget.SeekBar
import androidx.lifecycle.ViewModelProvider
import com.njtonggong.ruhuo.live.R
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.databinding.ActivityLiveCallPriceConfigBinding
import com.pelviza.live.blinddate.page.mine.viewmodel.ViewModelUser
import unnamed.ToastUtils

/**
 * 1v1 通话价格: picks a price per minute within the range the server allows and saves it.
 */
class LiveCallPriceConfigActivity :
    CommonActivity<ActivityLiveCallPriceConfigBinding, ViewModelUser>(ActivityLiveCallPriceConfigBinding::inflate) {

    companion object {
        fun start(context: Context, minPrice: Int, maxPrice: Int, price: Int) {
            context.startActivity(
                Intent(context, LiveCallPriceConfigActivity::class.java)
                    .putExtra("minPrice", minPrice)
                    .putExtra("maxPrice", maxPrice)
                    .putExtra("price", price)
            )
        }
    }

    /**
     * A getter, so each use reads the extra again; when the extra is absent the value is 0.
     */
    private val minPrice get() = intent.getIntExtra("minPrice", 0)

    override fun createViewModel() = ViewModelProvider(this)[ViewModelUser::class.java]

    override fun configureBar(builder: BarView.Builder): BarView.Builder = builder.apply {
        title("通话价格")
        backgroundColor(R.color.color_242A37)
        titleColor(R.color.white)
        leftImageRes(R.drawable.bar_arrow_back_white)
        showLine(false)
    }

    override fun initView() {
        val maxPrice = intent.getIntExtra("maxPrice", 0)
        binding.tvPriceRange.text = "可设置 ${minPrice}~${maxPrice} 玫瑰/分钟"
        // For a min of 10 and a max of 100, the bar's max is 90.
        binding.seekBarPrice.max = maxPrice - minPrice
        binding.seekBarPrice.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                binding.tvPrice.text = "${minPrice + progress}玫瑰/分钟"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // A price of 30 with a min of 10 gives progress 20, and a missing price gives progress 0;
        // values outside the range are clamped by the SeekBar to 0 or max.
        binding.seekBarPrice.progress = intent.getIntExtra("price", minPrice) - minPrice
        // The label is written directly because setting progress to its current value, for example
        // 0, fires no onProgressChanged.
        binding.tvPrice.text = "${minPrice + binding.seekBarPrice.progress}玫瑰/分钟"
        // Sends the price, not the progress: progress 20 with a min of 10 saves 30.
        binding.tvSave.setOnClickListener { model.setOneToOnePrice(minPrice + binding.seekBarPrice.progress) }
    }

    override fun initData() {
        model.oneToOnePrice.observe(this) {
            ToastUtils.show("设置成功")
            finish()
        }
    }
}
