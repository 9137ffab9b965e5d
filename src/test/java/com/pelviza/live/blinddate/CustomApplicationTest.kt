/*
 * Checks that the application holds back SDK setup until the user agreement is stored. At boot,
 * only the analytics pre-init holds the app context. After initSdksAfterAgreement, the IM client,
 * its custom message types and its extension module all use it, and so does analytics init with
 * automatic page collection. The agreement flag has to be stored before the init call.
 */
package com.pelviza.live.blinddate

import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import io.rong.imkit.RongExtensionManager
import io.rong.imlib.RongIMClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.ApiProvider
import unnamed.CustomExtensionModule
import unnamed.SpUtils

@RunWith(RobolectricTestRunner::class)
class CustomApplicationTest {

    @Test
    fun sdkInitsWaitForTheUserAgreement() {
        // Robolectric booted the manifest's application; nothing was agreed yet
        val app = RuntimeEnvironment.getApplication() as CustomApplication
        assertSame(app, CustomApplication.getInstance())
        assertSame(app, UMConfigure.getPreInitContext())
        assertNotSame(app, UMConfigure.getInitContext())
        assertNotSame(app, RongIMClient.getInstance().context)

        SpUtils.put("key_agree_user_protocol", true)
        app.initSdksAfterAgreement()

        val im = RongIMClient.getInstance()
        assertSame(app, im.context)
        // The IM client must be keyed with the same app key that ApiProvider serves.
        assertEquals(ApiProvider.getInstance().getImAppKey(), im.appKey)
        assertTrue(im.messageTypes.keys.containsAll(listOf("app:gift", "app:invite")))
        // single() also fails when more than one module is registered, so a module registered
        // twice would fail here.
        assertTrue(RongExtensionManager.getInstance().extensionModules.single() is CustomExtensionModule)
        assertSame(app, UMConfigure.getInitContext())
        assertEquals(MobclickAgent.PageMode.AUTO, MobclickAgent.getPageCollectionMode())
    }
}
