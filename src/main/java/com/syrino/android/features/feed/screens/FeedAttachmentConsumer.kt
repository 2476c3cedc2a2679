/*
 * Routes three unrelated two-argument callbacks through one serializable class, with kind choosing
 * the branch and target cast to the object that branch acts on. Kind 0 starts a system file picker
 * from the post detail fragment and registers a handler keyed by a fresh request code. Kind 1
 * enables the sign-up button, and any other kind signals a click on the contact support model.
 * Arguments a branch does not use are still cast, so an argument of the wrong type throws even
 * when its value is ignored.
 */
package com.syrino.android.features.feed.screens

import android.content.Intent

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordPromptFragment
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordPromptFragmentModel
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.dialogs.FullScreenContainerDialog

import java.io.Serializable

import timber.log.Timber

class FeedAttachmentConsumer
constructor(val target: Any, val kind: Int) : MNBiConsumer<Any?, Any?>, Serializable {

    override fun accept(arg0: Any?, arg1: Any?) {
        when (kind) {
            0 -> { /* file attachment click */
                val model = arg0 as ComposerBarModel?
                @Suppress("UNUSED_VARIABLE")
                val completion = arg1 as MNConsumer<LinkInfo>
                PostDetailFragment.apply {
                    Timber.d("File Attachment Button Clicked...")
                    // A fresh request code ties the chooser's result back to the handler installed
                    // below.
                    val requestCode: Int = IdFactory.generateActivityResultRequestCode()
                    val fileChooser = Intent(Intent.ACTION_GET_CONTENT)
                    fileChooser.addCategory(Intent.CATEGORY_OPENABLE)
                    // The wildcard MIME type, together with the openable category, lets the picker
                    // offer any file that can be opened as a stream.
                    fileChooser.type = "*/*"

                    val resultHandler = LocalFileResultHandler(requestCode, completion)
                    FullScreenContainerDialog.getInstance()
                    (target as PostDetailFragment).activityResultHandler = resultHandler
                    target.startActivityForResult(fileChooser, requestCode)
                }
            }

            1 -> { /* sign-up edit field callback: enable the button */
                val self = target as ExternalSignUpFragmentModel
                @Suppress("UNUSED_VARIABLE")
                val editModel = arg0 as EditModel?
                @Suppress("UNUSED_VARIABLE")
                val launched = arg1 as Boolean?
                self.createAccountButtonModel.markEnabled(true)
            }

            else -> { /* 2 — contact support link click */
                @Suppress("UNUSED_VARIABLE")
                val component = arg0 as TextComponent?
                @Suppress("UNUSED_VARIABLE")
                val info = arg1 as LinkInfo?
                val self = target as ExternalForgotPasswordPromptFragment
                val currentViewModel = self.viewModel as ExternalForgotPasswordPromptFragmentModel
                currentViewModel.contactSupportModel.signalClick()
            }
        }
    }
}
