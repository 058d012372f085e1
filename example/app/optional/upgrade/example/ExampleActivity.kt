// The example host app: checks for an upgrade with the channel, aid and version from its intent and acts on
// the prompt's answer as a host app does.
package app.optional.upgrade.example

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.optional.upgrade.UpgradeAction
import app.optional.upgrade.UpgradeCheckCallback
import app.optional.upgrade.UpgradeChecker
import app.optional.upgrade.UpgradeLogReporter
import app.optional.upgrade.UpgradeLogger
import app.optional.upgrade.showUpgradeDialog
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse

/**
 * Each onCreate starts one check, and a prompt appears only when the check ends in onSuccess.
 */
class ExampleActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new checker is made on every onCreate, so recreating the activity (on rotation, for
        // example) starts another check.
        val checker = UpgradeChecker()
        checker.setCheckCallback(object : UpgradeCheckCallback {
            override fun onSuccess(result: UpgradeCheckResponse.Data) {
                // The listener's second argument is ignored, and result is captured so onChoice
                // can read its url and forceUpdate.
                showUpgradeDialog(this@ExampleActivity, result) { action, _ -> onChoice(action, result) }
            }

            override fun onNoUpdate() {
                println("no update")
            }

            // A failed check only prints. errorCount counts failed attempts: UpgradeCheckerTest
            // expects 6 for a server that never answers, the first try plus five retries.
            override fun onError(errorCode: Int, errorMsg: String, errorCount: Int) {
                println("check failed: code $errorCode, message '$errorMsg', errors $errorCount")
            }
        })
        // getStringExtra gives null for an absent extra, and ExampleRunner takes version from a
        // system property that may be unset, so any of the three may be null.
        checker.startCheck(intent.getStringExtra("channel"), intent.getStringExtra("aid"), intent.getStringExtra("version"))
    }

    private fun onChoice(action: UpgradeAction, result: UpgradeCheckResponse.Data) {
        // Only CONFIRM opens the link. Every other action, including a cancel by the back button,
        // takes the cancel branch.
        if (action == UpgradeAction.CONFIRM) {
            UpgradeLogger.logConfirmClick()
            try {
                // ACTION_VIEW lets the system choose an app for the url. If none can handle it,
                // startActivity throws, so the success log and the jump event are sent only when
                // it returns.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(result.url)))
                UpgradeLogger.logJumpToBrowser(true)
                UpgradeLogReporter.reportJumpToGoogle()
            } catch (e: ActivityNotFoundException) {
                UpgradeLogger.logJumpToBrowser(false, e.message)
            }
        } else {
            UpgradeLogger.logCancelClick()
            // The argument is true for a prompt that may be declined (forceUpdate 0).
            // UpgradeLogReporterTest shows true logged as is_continue "2" and false as "1".
            UpgradeLogReporter.reportQuit(result.forceUpdate == 0)
        }
    }
}
