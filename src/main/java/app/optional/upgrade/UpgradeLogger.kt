/*
 * Writes the upgrade flow's diagnostic lines through a module logger named gsdk_upgrade_service,
 * with one method per step of the check and the dialog. Each call pairs a short event tag with a
 * message.
 */
package app.optional.upgrade

import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse

object UpgradeLogger {
    /**
     * Built on first use of the object. The !! makes that first use throw if ISdkMonitorLogService
     * is not registered, which also affects the UpgradeChecker and UpgradeLogReporter calls that
     * go through here.
     */
    private val logger = ModuleManager
        .getService(ISdkMonitorLogService::class.java)!!
        .newModuleLogger("gsdk_upgrade_service")

    fun logCheckStart(channel: String?, aid: String?, version: String?) {
        logger.i("check_start", "channel = $channel, aid = $aid, version = $version")
    }

    fun logCheckResult(checkInfo: UpgradeCheckResponse.Data) {
        // The message text relies on the toString of UpgradeCheckResponse.Data.
        logger.i("check_result", "need upgrade, checkResult = $checkInfo")
    }

    fun logNotNeedUpgrade() {
        logger.i("check_result", "not need upgrade")
    }

    fun logCheckFailed(errorCode: Int, errorMsg: String) {
        logger.i("check_result", "check failed, errorCode = $errorCode, errorMsg = $errorMsg")
    }

    fun logConfirmClick() {
        logger.i("click_confirm", "selected upgrade")
    }

    fun logCancelClick() {
        logger.i("click_cancel", "select not upgrade")
    }

    fun logJumpToBrowser(isSuccess: Boolean, errorMsg: String? = "") {
        // Success is written at info level. Failure is written at warn level with the given
        // errorMsg as the message.
        if (isSuccess) {
            logger.i("jump2Browser", "跳转到Google play")
        } else {
            logger.w("jump2Browser", errorMsg)
        }
    }

    fun logJsonError(errorMsg: String) {
        logger.w("data_log_json_error", errorMsg)
    }
}
