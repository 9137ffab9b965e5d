/*
 * Shows the microphone permission state in one TextView built in code. initData shows the state at
 * start. A tap requests RECORD_AUDIO, and its callback shows the state again whatever the outcome.
 */
package com.pelviza.live.blinddate.page.live

import android.Manifest
import android.content.pm.PackageManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.njtonggong.ruhuo.live.R
import com.pelviza.live.blinddate.base.activity.BaseActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.permissionx.guolindev.PermissionX

/**
 * 音频设置: whether the rooms may use the microphone; a tap asks for it when it is not granted.
 */
class AudioConfigActivity : BaseActivity() {

    private lateinit var micState: TextView

    override fun configureBar(builder: BarView.Builder): BarView.Builder = builder.apply {
        title("音频设置")
    }

    override fun getContentViewOrLayoutId(): Any = TextView(this).also {
        it.setPadding(40, 40, 40, 40)
        it.setTextColor(ContextCompat.getColor(this, R.color.white))
        // The view is kept for initView and showMicState.
        micState = it
    }

    override fun initView() {
        micState.setOnClickListener {
            // The result arguments are ignored, and the state is read again instead, so a denial
            // keeps the 未开启 text.
            PermissionX.init(this).permissions(Manifest.permission.RECORD_AUDIO).request { _, _, _ -> showMicState() }
        }
    }

    override fun initData() = showMicState()

    private fun showMicState() {
        // The permission is checked fresh on every call, so the text follows a change made in
        // system settings once this runs again.
        val granted = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
        micState.text = if (granted) "麦克风：已开启" else "麦克风：未开启，点击开启"
    }
}
