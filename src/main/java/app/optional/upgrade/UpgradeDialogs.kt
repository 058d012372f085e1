/*
 * Builds and shows the upgrade prompt for a check result and passes the user's choice, with the
 * dialog, to clickCallback.
 */
package app.optional.upgrade

import android.app.Activity
import android.content.DialogInterface

import com.bytedance.ttgame.module.upgrade.UpgradeDialog
import com.bytedance.ttgame.module.upgrade.impl.R
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse

fun showUpgradeDialog(ctx: Activity, result: UpgradeCheckResponse.Data, clickCallback: (action: UpgradeAction, DialogInterface) -> Unit) {
    val dialog = UpgradeDialog.create(ctx, "check")
    dialog.setContentLayout(R.layout.dialog_upgrade_check)
    // Only forceUpdate 0 lets the dialog be dismissed. With 1, the cancel button is relabelled as
    // exit and also finishes ctx.
    dialog.setDismissible(result.forceUpdate == 0)
    dialog.setText(R.id.tv_tip, result.text)
    if (result.forceUpdate == 1) {
        dialog.setText(R.id.btn_cancel, ctx.getString(R.string.gsdk_upgrade_exit))
    }
    dialog.setClickListener(R.id.btn_cancel
    ) { _, upDialog ->
        clickCallback(UpgradeAction.CANCEL, upDialog)
        upDialog.dismiss()
        // a forced update leaves the app when the user declines
        if (result.forceUpdate == 1) {
            ctx.finish()
        }
    }
    dialog.setClickListener(R.id.btn_confirm
    ) { _, upDialog ->
        clickCallback(UpgradeAction.CONFIRM, upDialog)
        upDialog.dismiss()
    }
    // A cancel raised by the dialog itself also reports CANCEL, but unlike the cancel button it
    // does not finish ctx.
    dialog.setDialogListener(object : UpgradeDialog.DialogListener {
        override fun onCancel(dialog: DialogInterface) {
            super.onCancel(dialog)
            clickCallback(UpgradeAction.CANCEL, dialog)
        }
    })
    dialog.show()
}
