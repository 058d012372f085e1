/*
 * Wraps an Android Dialog with helpers that set its layout, its text and its click handlers by
 * view id, and one switch for whether it can be dismissed. setContentLayout must run before
 * setText and setClickListener, because they find views in the content and silently do nothing
 * when an id is absent.
 */
package com.bytedance.ttgame.module.upgrade

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView

class UpgradeDialog private constructor(activity: Activity, val name: String) : Dialog(activity) {
    companion object {
        fun create(activity: Activity, name: String) = UpgradeDialog(activity, name)
    }

    interface DialogListener {
        fun onCancel(dialog: DialogInterface) {}
    }

    fun setContentLayout(layoutId: Int) {
        setContentView(layoutId)
    }

    /**
     * Whether back or a touch outside closes the dialog.
     */
    fun setDismissible(dismissible: Boolean) {
        setCancelable(dismissible)
        setCanceledOnTouchOutside(dismissible)
    }

    fun setText(viewId: Int, text: CharSequence?) {
        findViewById<TextView>(viewId)?.text = text
    }

    /**
     * The listener receives the clicked view and this dialog, so it can dismiss the dialog itself.
     */
    fun setClickListener(viewId: Int, listener: (View, DialogInterface) -> Unit) {
        findViewById<View>(viewId)?.setOnClickListener { listener(it, this) }
    }

    fun setDialogListener(listener: DialogListener) {
        // Only cancels reach the listener (back, or a touch outside when dismissible); a plain
        // dismiss() does not.
        setOnCancelListener { listener.onCancel(it) }
    }
}
