/*
 * Shows the real-person verification screen by inflating activity_real_name_verify and has no
 * logic beyond setting that layout.
 */
package com.pelviza.live.blinddate.page

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.njtonggong.ruhuo.live.R

/**
 * 真人认证页面
 */
class RealNameVerifyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_real_name_verify)
    }
}
