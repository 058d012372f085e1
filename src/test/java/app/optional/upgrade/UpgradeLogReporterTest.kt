/*
 * Robolectric test that calls the UpgradeLogger and UpgradeLogReporter methods the example uses.
 * It reads back what they wrote to android.util.Log through the stub services: module log lines
 * under gsdk_upgrade_service, and events tagged with their own names and holding JSON.
 */
package app.optional.upgrade

import android.util.Log
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class UpgradeLogReporterTest {
    @Test
    fun choicesReachModuleLogAndEvents() {
        UpgradeLogger.logConfirmClick()
        UpgradeLogger.logJumpToBrowser(false, "no browser")
        UpgradeLogReporter.reportJumpToGoogle()
        UpgradeLogger.logCancelClick()
        UpgradeLogReporter.reportQuit(true)
        UpgradeLogReporter.reportQuit(false)

        val moduleLog = ShadowLog.getLogsForTag("gsdk_upgrade_service")
        assertEquals(
            listOf("click_confirm: selected upgrade", "jump2Browser: no browser", "click_cancel: select not upgrade"),
            moduleLog.map { it.msg })
        // A failed jump to a browser is logged at warning level, with the exception message after
        // the tag.
        assertEquals(Log.WARN, moduleLog[1].type)
        // The events come in call order, true first, so "2" stands for true and "1" for false.
        assertEquals(listOf("2", "1"),
            ShadowLog.getLogsForTag("update_quit").map { JSONObject(it.msg).getString("is_continue") })
        assertEquals(1, ShadowLog.getLogsForTag("update_jump_to_google_request").size)
    }
}
