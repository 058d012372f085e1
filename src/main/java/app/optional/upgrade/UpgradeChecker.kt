/*
 * Runs one upgrade check through UpgradeChecker2 and wraps its callback so that every outcome is
 * logged, timed and reported before it reaches the caller. startCheck reports the start. It then
 * builds one UpgradeLogInfo, which the success, no-update and error branches each fill in and pass
 * to UpgradeLogReporter.reportCheckFinish. The callback field is read only when a result arrives,
 * so it should be set through setCheckCallback before startCheck. It can be swapped or cleared
 * while a check is running, and when it is null the result is only logged and reported.
 */
package app.optional.upgrade

import android.os.SystemClock

import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse

class UpgradeChecker {
    private var callback: UpgradeCheckCallback? = null

    fun setCheckCallback(callback: UpgradeCheckCallback?) {
        this.callback = callback
    }

    fun startCheck(channel: String?, aid: String?, version: String?) {
        UpgradeLogReporter.reportCheckStart(version)
        UpgradeLogger.logCheckStart(channel, aid, version)
        // uptimeMillis does not move backwards and leaves out deep sleep, so each duration below
        // is the awake time since this line, cut to Int.
        val startTime = SystemClock.uptimeMillis()
        val logInfo = UpgradeLogInfo()
        logInfo.versionName = version
        UpgradeChecker2.getInstance()
            .checkUpgrade(channel, aid, version, object : UpgradeCheckCallback {
                override fun onSuccess(result: UpgradeCheckResponse.Data) {
                    UpgradeLogger.logCheckResult(result)
                    // When forceUpdateType is 0, the range is rewritten in the response itself to
                    // run from "0" to the offered version. Both the reported upgrade_section and
                    // the caller's callback see the rewritten range.
                    if (result.forceUpdateType == 0) {
                        result.maxVersion = result.version
                        result.minVersion = "0"
                    }
                    logInfo.url = result.url
                    logInfo.isSuccess = 1
                    logInfo.updateCheckResult = 1
                    logInfo.duration = (SystemClock.uptimeMillis() - startTime).toInt()
                    logInfo.upgradeType = result.forceUpdateType
                    logInfo.maxVersion = result.maxVersion
                    logInfo.minVersion = result.minVersion
                    UpgradeLogReporter.reportCheckFinish(logInfo)
                    callback?.onSuccess(result)
                }

                override fun onNoUpdate() {
                    UpgradeLogger.logNotNeedUpgrade()
                    logInfo.isSuccess = 1
                    logInfo.duration = (SystemClock.uptimeMillis() - startTime).toInt()
                    // updateCheckResult is 1 only on the success path. No-update and error both
                    // send 0 and are told apart by isSuccess.
                    logInfo.updateCheckResult = 0
                    UpgradeLogReporter.reportCheckFinish(logInfo)
                    callback?.onNoUpdate()
                }

                override fun onError(errorCode: Int, errorMsg: String, errorCount: Int) {
                    UpgradeLogger.logCheckFailed(errorCode, errorMsg)
                    logInfo.isSuccess = 0
                    logInfo.duration = (SystemClock.uptimeMillis() - startTime).toInt()
                    logInfo.errorCode = errorCode
                    logInfo.errorMsg = errorMsg
                    logInfo.errorCount = errorCount
                    logInfo.updateCheckResult = 0
                    UpgradeLogReporter.reportCheckFinish(logInfo)
                    callback?.onError(errorCode, errorMsg, errorCount)
                }
            })
    }
}
