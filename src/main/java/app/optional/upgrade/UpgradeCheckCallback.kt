/*
 * The three outcome methods must be implemented, while onRetry has an empty default body, so
 * callers such as the example and the tests may leave it out.
 */
package app.optional.upgrade

import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse

/**
 * Receives one of the three outcomes of a check. onRetry is told before each retry of a timed-out request.
 */
interface UpgradeCheckCallback {
    fun onSuccess(result: UpgradeCheckResponse.Data)

    fun onNoUpdate()

    fun onError(errorCode: Int, errorMsg: String, errorCount: Int)

    fun onRetry(errorCode: Int, errorMsg: String, retryCount: Int) {}
}
