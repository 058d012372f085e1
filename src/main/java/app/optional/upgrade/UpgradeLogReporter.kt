/*
 * Sends the upgrade module's analytics events through IMainInternalService.sendLog, one JSONObject
 * per event. Each method builds its payload and logs any JSONException through UpgradeLogger. It
 * still sends the fields that were put before the failure. If the service lookup returns null, the
 * event is not sent and nothing is logged.
 */
package app.optional.upgrade

import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService

import java.util.Arrays

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object UpgradeLogReporter {
    /**
     * 自动升级-发起升级检查 埋点上报
     */
    fun reportCheckStart(packageVersion: String?) {
        val jsonObject = JSONObject()
        try {
            // org.json removes a key whose value is null, so a null packageVersion leaves
            // package_version out of the payload.
            jsonObject.put("package_version", packageVersion)
        } catch (e: JSONException) {
            UpgradeLogger.logJsonError(e.toString())
        }
        val service = ModuleManager.getService(
            IMainInternalService::class.java
        )
        service?.sendLog("update_check_start", jsonObject)
    }

    /**
     * 自动升级-接收服务器升级检查结果 埋点上报
     */
    fun reportCheckFinish(checkInfo: UpgradeLogInfo) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("package_version", checkInfo.versionName)
            jsonObject.put("target_package_version", checkInfo.maxVersion)
            // url and errorMsg are null on some paths, and those keys are then missing rather than
            // sent as null.
            jsonObject.put("url", checkInfo.url)
            jsonObject.put("is_success", checkInfo.isSuccess)
            jsonObject.put("error_msg", checkInfo.errorMsg)
            jsonObject.put("error_times", checkInfo.errorCount)
            jsonObject.put("error_code", checkInfo.errorCode)
            jsonObject.put("update_check_result", checkInfo.updateCheckResult)
            jsonObject.put("duration", checkInfo.duration)
            jsonObject.put("upgrade_type", checkInfo.upgradeType)
            // A two-element array [minVersion, maxVersion], for example ["0", "2.1"] after
            // UpgradeChecker rewrites a forceUpdateType 0 response.
            jsonObject.put(
                "upgrade_section", JSONArray(
                    Arrays.asList(
                        checkInfo.minVersion, checkInfo.maxVersion
                    )
                )
            )
        } catch (e: JSONException) {
            UpgradeLogger.logJsonError(e.toString())
        }
        val service = ModuleManager.getService(
            IMainInternalService::class.java
        )
        service?.sendLog("update_check_finish", jsonObject)
    }

    /**
     * 自动升级-选择继续游戏或退出 埋点上报
     */
    fun reportQuit(isContinue: Boolean) {
        val jsonObject = JSONObject()
        try {
            // Sent as a string: "2" when the player continues and "1" when they quit.
            jsonObject.put("is_continue", if (isContinue) "2" else "1")
        } catch (e: JSONException) {
            UpgradeLogger.logJsonError(e.toString())
        }
        val service = ModuleManager.getService(
            IMainInternalService::class.java
        )
        service?.sendLog("update_quit", jsonObject)
    }

    /**
     * 自动升级-跳转到Google Play 埋点上报
     */
    fun reportJumpToGoogle() {
        // This event carries no fields, so an empty object is sent.
        val jsonObject = JSONObject()
        val service = ModuleManager.getService(
            IMainInternalService::class.java
        )
        service?.sendLog("update_jump_to_google_request", jsonObject)
    }
}
