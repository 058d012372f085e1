// Does the host's part for the example: launches ExampleActivity under Robolectric, prints the module's log,
// the prompt's text, clicks the button that -Dchoice names (confirm or cancel) and whether the activity finishes.
package app.optional.upgrade.example

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bytedance.ttgame.module.upgrade.impl.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/**
 * Runs under Robolectric's runner to get an Android environment and asserts nothing; its result is
 * the printed lines.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleRunner {
    @Test
    fun run() {
        // The stub services write events and module logs to android.util.Log, so this makes them
        // appear on stdout.
        ShadowLog.stream = System.out
        val intent = Intent().putExtra("channel", "example").putExtra("aid", "1")
            .putExtra("version", System.getProperty("version"))
        // setup() runs onCreate through onResume, so the check starts here.
        val activity = Robolectric.buildActivity(ExampleActivity::class.java, intent).setup().get()
        val end = System.currentTimeMillis() + 60_000
        // The reply is posted to the main looper, which Robolectric runs only on idle(). The loop
        // idles until the finish event is logged or 60 seconds pass.
        while (ShadowLog.getLogsForTag("update_check_finish").isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // No dialog means no update, an error or a timeout, and the run ends without clicking.
        val dialog = ShadowDialog.getLatestDialog() ?: return
        println("prompt: " + dialog.findViewById<TextView>(R.id.tv_tip)?.text)
        // Any choice other than cancel, including none, clicks confirm.
        val button = if (System.getProperty("choice") == "cancel") R.id.btn_cancel else R.id.btn_confirm
        dialog.findViewById<View>(button)?.performClick()
        // Runs what the click posted, so isFinishing shows whether a forced prompt's exit closed
        // the activity.
        shadowOf(Looper.getMainLooper()).idle()
        println("activity finishing: " + activity.isFinishing)
    }
}
