/*
 * Checks UserApi calls made through ApiProvider against an in-process StubServer under
 * Robolectric: a suspend sign-in by SMS code and an RxJava balance read. Each test starts its own
 * server and points ApiProvider at it through a system property before any request is made.
 */
package unnamed

import android.os.Looper
import com.pelviza.live.stub.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ApiProviderTest {
    private lateinit var server: StubServer
    private val api = ApiProvider.instance.create(UserApi::class.java)

    @Before
    fun start() {
        server = StubServer.start()
        System.setProperty(ApiProvider.BASE_URL_PROPERTY, server.baseUrl())
    }

    @After
    fun stop() {
        server.stop()
        // The token is held on the shared ApiProvider instance, so it is reset here to keep one
        // test's sign-in from carrying into the next.
        ApiProvider.instance.token = ""
    }

    @Test
    fun suspendCallSignsInBySmsCode() = runBlocking {
        assertEquals(0, api.sendSmsCode(mapOf("phone" to "13900000009")).code)
        // Reads the code the server stored for this phone, standing in for the text message the
        // user would receive.
        val code = server.state.data.getAsJsonObject("smsCodes").get("13900000009").asString
        val user = api.loginBySmsCode(mapOf("phone" to "13900000009", "code" to code)).data
        assertEquals("13900000009", user.phone)
        assertEquals("0", user.sex)
        // Sending the same code a second time is refused with 1002, so a code signs in only once.
        assertEquals(1002, api.loginBySmsCode(mapOf("phone" to "13900000009", "code" to code)).code)
    }

    @Test
    fun observableCallReadsBalanceAndNonZeroCodeFails() {
        ApiProvider.instance.token = "tk-10004"
        assertEquals("200", awaitMain(api.body(mapOf()).compose(applyScheduler())).values()[0].balance)
        ApiProvider.instance.token = "unknown"
        val failed = awaitMain(api.body(mapOf()).compose(applyScheduler()))
        val error = failed.errors()[0]
        assertTrue(error is ApiException && error.code == 401)
    }

    /**
     * Polls until a value or an error arrives, idling the main looper on each pass so results
     * posted there are delivered. There is no timeout, so a call that never ends hangs the test.
     */
    private fun <T> awaitMain(observable: io.reactivex.Observable<T>) = observable.test().also {
        while (it.valueCount() == 0 && it.errorCount() == 0) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
