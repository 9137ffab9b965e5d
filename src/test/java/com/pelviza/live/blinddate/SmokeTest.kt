package com.pelviza.live.blinddate

import android.app.Application
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SmokeTest {
    @Test
    fun resourcesLoad() {
        assertNotNull(RuntimeEnvironment.getApplication().getString(com.njtonggong.ruhuo.live.R.string.app_name))
    }
}
