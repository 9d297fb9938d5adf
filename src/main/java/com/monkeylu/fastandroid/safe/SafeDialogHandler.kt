/*
 * Both calls skip a null dialog or one already in the wanted state, then check the dialog's
 * activity through isAlive before acting.
 */
package com.monkeylu.fastandroid.safe

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper

/**
 * Shows and dismisses dialogs only while the activity they belong to is alive, so a late call
 * after the screen closed does nothing instead of crashing.
 */
object SafeDialogHandler {

    fun safeShowDailog(dialog: Dialog?) {
        if (dialog == null || dialog.isShowing || !isAlive(dialog.context)) return
        dialog.show()
    }

    fun safeDismissDialog(dialog: Dialog?) {
        if (dialog == null || !dialog.isShowing || !isAlive(dialog.context)) return
        dialog.dismiss()
    }

    /** False when the context leads to an activity that is finishing or destroyed. */
    private fun isAlive(context: Context): Boolean {
        var c: Context? = context
        // A dialog's context is often a wrapper around the activity, so base contexts are followed
        // until an activity appears. A chain that reaches none, such as an application context,
        // counts as alive.
        while (c is ContextWrapper) {
            if (c is Activity) return !c.isFinishing && !c.isDestroyed
            c = c.baseContext
        }
        return true
    }
}
