/*
 * Robolectric tests of showUpgradeDialog on a plain activity. show fills a Data with only text and
 * forceUpdate, shows the prompt and records every action its listener receives. The tests then
 * click or press back and check the recorded actions, whether the dialog still shows and whether
 * the activity is finishing. A non-forced prompt can be confirmed or cancelled by back and leaves
 * the activity running. A forced one (forceUpdate 1) ignores back, labels its cancel button as
 * exit and finishes the activity.
 */
package app.optional.upgrade

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import com.bytedance.ttgame.module.upgrade.impl.R
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UpgradeDialogsTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets a fresh activity and an
     * empty actions list.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val actions = mutableListOf<UpgradeAction>()

    private fun show(forceUpdate: Int): Dialog {
        val data = UpgradeCheckResponse.Data()
        data.text = "Version 1.4.0 is out"
        data.forceUpdate = forceUpdate
        showUpgradeDialog(activity, data) { action, _ -> actions += action }
        // showUpgradeDialog shows the dialog itself, so the latest shown dialog is taken to be the
        // one it made.
        return ShadowDialog.getLatestDialog()
    }

    private fun pressBack(dialog: Dialog) {
        // Dialog delivers its cancel listener through a posted message, so idle() must run before
        // the action is recorded.
        dialog.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun promptShowsTextAndConfirmGivesConfirm() {
        val dialog = show(0)

        assertEquals("Version 1.4.0 is out", dialog.findViewById<TextView>(R.id.tv_tip)!!.text.toString())
        dialog.findViewById<Button>(R.id.btn_confirm)!!.performClick()

        assertEquals(listOf(UpgradeAction.CONFIRM), actions)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun forcedPromptOnlyExits() {
        val dialog = show(1)
        val cancel = dialog.findViewById<Button>(R.id.btn_cancel)!!
        // The exit label is read from the module's string resources.
        assertEquals(activity.getString(R.string.gsdk_upgrade_exit), cancel.text.toString())

        pressBack(dialog)
        assertTrue(dialog.isShowing)
        assertTrue(actions.isEmpty())

        cancel.performClick()
        assertEquals(listOf(UpgradeAction.CANCEL), actions)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backOnNonForcedPromptCancelsAndActivityStays() {
        val dialog = show(0)

        pressBack(dialog)

        assertEquals(listOf(UpgradeAction.CANCEL), actions)
        assertFalse(dialog.isShowing)
        assertFalse(activity.isFinishing)
    }
}
