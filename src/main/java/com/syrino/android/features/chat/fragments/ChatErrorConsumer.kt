/*
 * Sends a single value to one of several error or navigation reactions, picked by the kind fixed
 * at construction. Most branches expect value to be a CommandError.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.feed.screens.SavedPostsFragment
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import dispatch2.DispatchAction

import timber.log.Timber

class ChatErrorConsumer(
    @JvmField val kind: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(value: Any?)
    {
        when (kind)
        {
            0 ->
            {
                // Kind 0 shows the error with a dispatch action built from code 1 attached.
                DialogUtil.showError(value as CommandError, DispatchAction(1))
            }
            1 ->
            {
                // Kind 1 ignores value and opens the saved posts screen.
                SavedPostsFragment.create().show()
            }
            2 ->
            {
                val error = value as CommandError
                // Kind 2 logs the failure's message and then shows the standard error dialog.
                Timber.e("Continue Onboarding Failed: %s", error.message)
                DialogUtil.showError(error)
            }
            3 ->
            {
                // Button click is ignored here
            }
            else ->
            {
                // Other kinds close the loading dialog first. They then show only the error's
                // message text, unlike kinds 0 and 2, which pass the whole error.
                LoadingDialog.close()
                DialogHelper.showErrorDialog((value as CommandError).message)
            }
        }
    }

}
