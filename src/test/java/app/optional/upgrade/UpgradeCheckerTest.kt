/*
 * Robolectric tests that run a real UpgradeChecker against a MockWebServer. They check what
 * reaches the callback, the update_check_start and update_check_finish events, and the request
 * that was sent. check enqueues the replies, starts one check and idles the main looper until an
 * outcome arrives. It records the outcome as the Data, the string "no update", or a list of code,
 * message and count. Since all tests share one server, each test drains its own requests with
 * takeRequest, so the next test's takeRequest sees only its own.
 */
package app.optional.upgrade

import android.os.Looper
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class UpgradeCheckerTest {
    companion object {
        // UpgradeChecker2 is a singleton that reads the server URL once, so every test shares one server.
        val server = MockWebServer().apply {
            start()
            // ChannelConstants reads this property when first used, so it must be set here, before
            // any check.
            System.setProperty("upgrade.server.url", url("/").toString())
        }
    }

    private fun check(version: String, vararg responses: MockResponse): List<Any> {
        responses.forEach { server.enqueue(it) }
        val outcomes = mutableListOf<Any>()
        val checker = UpgradeChecker()
        checker.setCheckCallback(object : UpgradeCheckCallback {
            override fun onSuccess(result: UpgradeCheckResponse.Data) {
                outcomes += result
            }

            override fun onNoUpdate() {
                outcomes += "no update"
            }

            override fun onError(errorCode: Int, errorMsg: String, errorCount: Int) {
                outcomes.add(listOf(errorCode, errorMsg, errorCount))
            }
        })
        checker.startCheck("channel", "1", version)
        // The reply runs only when the main looper is idled. If 60 seconds pass with no outcome,
        // the empty list makes the caller's single() fail.
        val end = System.currentTimeMillis() + 60_000
        while (outcomes.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return outcomes
    }

    /**
     * single() fails on zero or several finish events, which is why a test that checks twice
     * clears ShadowLog or reads the event before the second check.
     */
    private fun finishEvent() = JSONObject(ShadowLog.getLogsForTag("update_check_finish").single().msg)

    private fun answer(body: String) = MockResponse().setBody(body)

    @Test
    fun upgradeReachesCallerWithRangeRewritten() {
        val outcomes = check("1.0.0", answer("""{"code":0,"data":{"text":"Version 1.4.0 is out",
            "url":"https://store.example/app","version":"1.4.0","minVersion":"1.1","maxVersion":"1.3",
            "forceUpdate":0,"forceUpdateType":0}}"""))

        val data = outcomes.single() as UpgradeCheckResponse.Data
        // The server sent 1.1 to 1.3, but the callback gets "0" to the offered 1.4.0.
        assertEquals(listOf("0", "1.4.0"), listOf(data.minVersion, data.maxVersion))
        assertEquals("1.0.0", JSONObject(ShadowLog.getLogsForTag("update_check_start").single().msg)
            .getString("package_version"))
        val finish = finishEvent()
        // 1 and 1 mean a successful check that found an upgrade; the no-update test below expects
        // 1 and 0.
        assertEquals(listOf(1, 1), listOf(finish.getInt("is_success"), finish.getInt("update_check_result")))
        assertEquals("""["0","1.4.0"]""", finish.getJSONArray("upgrade_section").toString())
        // The query parameters follow the order of IUpgradeAPI's parameters.
        assertEquals("/gsdk/forceupdate/valid?channel=channel&aid=1&version=1.0.0",
            server.takeRequest().path)
    }

    @Test
    fun noUpgradeIsReportedWithEmptyRange() {
        // A code 0 reply without data counts as no update, and its range ends in an empty string.
        assertEquals(listOf("no update"), check("1.4.0", answer("""{"code":0}""")))
        val finish = finishEvent()
        assertEquals(listOf(1, 0), listOf(finish.getInt("is_success"), finish.getInt("update_check_result")))
        assertEquals("""["0",""]""", finish.getJSONArray("upgrade_section").toString())
        server.takeRequest()
    }

    @Test
    fun serverErrorsCarryTheirCodeAndMessage() {
        // A non-zero code in an HTTP 200 reply is an error carrying the server's own code and
        // message.
        val coded = check("1.0.0", answer("""{"code":1001,"message":"bad version"}""")).single() as List<*>
        assertEquals(listOf(1001, "bad version"), coded.take(2))
        assertEquals(0, finishEvent().getInt("is_success"))
        ShadowLog.clear()

        // An HTTP 500 is an error whose code is the status and whose message is empty; the finish
        // event's error_code is the same 500.
        val http = check("1.0.0", MockResponse().setResponseCode(500)).single() as List<*>
        assertEquals(listOf(500, ""), http.take(2))
        assertEquals(500, finishEvent().getInt("error_code"))
        // One request for each of the two checks.
        server.takeRequest()
        server.takeRequest()
    }

    @Test
    fun silentServerIsRetriedFiveTimesThenFails() {
        // Counted from here, because earlier tests already sent requests to the shared server.
        val before = server.requestCount
        // NO_RESPONSE leaves each request unanswered until the client times out.
        val silent = Array(6) { MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE) }

        val outcome = check("1.0.0", *silent).single() as List<*>

        // Six requests: the first try and five retries, all timed out.
        assertEquals(6, server.requestCount - before)
        // A timeout is reported with code -1.
        assertEquals(-1, outcome[0])
        assertEquals(6, outcome[2])
        assertEquals(6, finishEvent().getInt("error_times"))
        // The next check gets its own retries.
        assertEquals(listOf("no update"), check("1.0.0", silent[0], answer("""{"code":0}""")))
        // Eight requests: six from the first check and two from the second.
        repeat(8) { server.takeRequest() }
    }
}
