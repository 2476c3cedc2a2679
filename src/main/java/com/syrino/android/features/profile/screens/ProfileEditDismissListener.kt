package com.syrino.android.features.profile.screens

import android.content.Intent

import com.syrino.android.app.callbacks.OnDialogDismissListener

/**
 * Refreshes the profile editor's cover once the cover photo dialog closes; the result intent is
 * not read.
 */
class ProfileEditDismissListener(
    @JvmField val fragment: ProfileEditFragment
) : OnDialogDismissListener {
    override fun onDismiss(data: Intent?) {
        // Shows the newly picked (or canned) background; with none picked the cover stays as it is.
        fragment.applyNewBackground()
    }
}
