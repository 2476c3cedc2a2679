/*
 * Runs one of eighteen fixed behaviours, chosen by the integer mode given at construction: modes 0
 * to 16 each have their own branch, and any other value falls through to the calendar branch.
 * Every branch first casts target to the type that its mode expects, so a target that does not
 * match its mode fails at run time with a ClassCastException. Target and mode never change after
 * construction, and the class keeps no other state. Several branches hand off to further
 * mode-numbered callbacks built from the same target, such as MultiActionConsumer,
 * DeepLinkCallbackConsumer2 and ModelCallback.
 */
package ui.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.builders.NavigationBuilder
import com.syrino.android.data.models.Event
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.feed.cards.prompt.profile.segment.SmallSegmentPromptCard
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.file.FileAttachmentComponent
import com.syrino.android.features.media.attachments.file.FileAttachmentModel
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.features.media.attachments.video.VideoAttachmentModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalCancelProgressFragmentModel
import com.syrino.android.features.profile.screens.SearchSegmentFragment
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.GifPickerItemModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import app.dispatch9.ModelCallback
import app.dispatch11.DeepLinkCallbackConsumer2
import app.dispatch13.MultiActionConsumer

class ComponentAction(val target: Any, val mode: Int) : MNAction, Serializable {

    /**
     * Dispatches on mode each time it runs; the cast at the top of each branch is the only check
     * that target and mode belong together.
     */
    override fun runThrows() {
        when (mode) {
            0 -> {
                val searchBarComponent = target as SearchBarComponent

                // hasRestoredSearch works as a one-shot flag: ViewClickListener mode 0 sets it and
                // calls refreshSearchState itself, so the next run of this branch only clears the
                // flag instead of refreshing a second time.
                if (searchBarComponent.hasRestoredSearch) {
                    searchBarComponent.hasRestoredSearch = false
                } else {
                    searchBarComponent.refreshSearchState()
                }
            }

            1 -> {
                val builder = target as NavigationBuilder<*>

                // successAction is optional and runs first; the loading dialog is closed
                // afterwards, and only when the builder asked for a spinner.
                builder.successAction?.run()
                if (builder.showSpinner) {
                    LoadingDialog.close()
                }
            }

            2 -> {
                val fragment = target as BaseConversationDetailFragment
                (fragment.composer.model as ComposerBarModel).markIdle()
            }

            3 -> {
                val composerBar = target as ComposerBarComponent
                // The current attachment is removed before the image-click signal is sent, and the
                // signal carries a MultiActionConsumer for this same component with mode 0.
                composerBar.removeAttachment()

                (composerBar.model as ComposerBarModel)
                    .signalOnAttachImageClick(MultiActionConsumer(composerBar, 0))
            }

            4 -> {
                val model = target as NavigationDrawerViewModel
                // Resets the held side effect to null; nothing else changes in the drawer model.
                model.sideEffectFlow.value = null
            }

            5 -> {
                val promptCard = target as SmallSegmentPromptCard
                promptCard.launchPromptFragment(SearchSegmentFragment())
            }

            6 -> {
                val composite = target as CourseworkComposite
                composite.populateCourseError()
            }

            7 -> {
                val model = target as AvatarBarModel
                model.markDirty()
            }

            8 -> {
                val fragment = target as PostDetailFragment
                fragment.refreshComposerText()
            }

            9 -> {
                val fragment = target as PostFragment
                val currentDraft: DraftPost<*>? = fragment.currentDraft
                // Only a DraftQuickPost opens the save-or-revert dialog; a null draft or any other
                // DraftPost subtype makes this branch do nothing.
                val draftPost = if (currentDraft is DraftQuickPost) currentDraft else null
                // The dialog's callback is a DeepLinkCallbackConsumer2 on the same fragment with
                // mode 5.
                if (draftPost != null) DialogUtil.showSaveOrRevertPostDraftDialog(draftPost, DeepLinkCallbackConsumer2(fragment, 5))
            }

            10 -> {
                val component = target as FileAttachmentComponent
                // A click handler on the model takes precedence; only when none is set is the
                // attachment converted to asset data and downloaded in the background.
                if ((component.model as FileAttachmentModel).hasClickHandler()) (component.model as FileAttachmentModel).signalClick()
                else {
                    val attachment = (component.model as FileAttachmentModel).fileAttachment
                    AssetHandler.downloadFileInBackground(FileAttachment.asAssetData(attachment))
                }
            }

            11 -> {
                val component = target as VideoAttachmentComponent
                val model = component.model as VideoAttachmentModel

                // Does nothing when no replace-thumbnail callback is set.
                model.onReplaceThumbnailClicked?.run()
            }

            12 -> {
                val fragment = target as ExternalPaymentFragment
                // priceBreakdownDriver must be non-null here, or the !! throws a
                // NullPointerException before the card form is made editable again.
                fragment.priceBreakdownDriver!!.toggleBusy(false)
                fragment.paymentSelector.setCardFormReadOnly(false)
            }

            13 -> {
                val model = target as ExternalSignUpFragmentModel
                // The shared ExternalOnboarding credentials are filled from the form fields before
                // onSignUpButtonPressed is called, so they are already in place when sign-up
                // starts.
                val userCredentials: ExternalUserCredentials = ExternalOnboarding.userCredentials
                userCredentials.firstName = model.firstName.inputText.get(model.handler)
                userCredentials.lastName = model.lastName.inputText.get(model.handler)
                userCredentials.email = model.emailModel.inputText.get(model.handler)

                val password = model.passwordModel.inputText.get(model.handler)
                // The same entered password is passed as both arguments.
                userCredentials.setPassword(password, password)

                // Completion is routed back to this model through a ModelCallback with mode 7.
                model.onSignUpButtonPressed(ModelCallback(model, 7))
            }

            14 -> {
                val model = target as ExternalOnboardingFooterModel
                model.markNextButtonIdle()
            }

            15 -> {
                val model = target as InternalCancelProgressFragmentModel
                model.goBack()
            }

            16 -> {
                val gifPickerItemComponent = target as GifPickerItemComponent
                (gifPickerItemComponent.model as GifPickerItemModel).isGifLoaded = true
            }

            else -> {
                // Reached for mode 17 and for any unlisted value, including negative ones, so
                // target must then be an Event.
                val event = target as Event
                event.addToCalendar(FragmentNavigator.getSubscriptionHandler())
            }
        }
    }
}
