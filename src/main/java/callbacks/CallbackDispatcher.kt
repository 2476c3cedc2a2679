/*
 * Packs several unrelated consumer bodies into one Serializable class, choosing the body by caseId
 * and reading its three untyped captures plus the accepted value by cast. Case 0 starts a GIF
 * upload for a picked item. Case 1 stores fetched onboarding questions and answers, then
 * continues. Case 2 deletes a row from a list creator and keeps its minimum size. Every other
 * caseId closes a dialog and forwards the value.
 */
package callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.media.data.ExternalFileInfo
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatus
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.rest.response.ExternalMembershipStatusData
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessAnswerListData
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.GifPickerItemModel
import com.syrino.android.ui.components.ListCreatorContainerComponent
import com.syrino.android.ui.components.ListCreatorContainerModel
import com.syrino.android.ui.components.ViewComponentModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.dialogs.SmallDialog
import kotlin.jvm.internal.Ref
import app.actions8.SwitchConsumer
import timber.log.Timber
import java.io.Serializable

/**
 * Each capture's meaning depends on caseId. A capture of the wrong type makes the cast inside
 * acceptThrows throw ClassCastException.
 */
class CallbackDispatcher(
    val firstCapture: Any?,
    val secondCapture: Any?,
    val caseId: Int,
    val thirdCapture: Any?,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (caseId) {
            0 -> {
                val itemModel = value as GifPickerItemModel
                val fragment = firstCapture as GifPickerPopup
                val previousSelected = secondCapture as GifPickerItemModel
                val oldHolder = thirdCapture as GifPickerItemComponent

                // Ignore selections while an upload is already running
                if (!fragment.initialized) {
                    // The busy mark and the initialized flag are both set before the upload
                    // starts. AssetUploadedAction clears them on success, and the missing-draft
                    // branch below clears them at once.
                    previousSelected.markBusy(true)
                    fragment.initialized = true
                    // The draft is looked up in DraftRepository by the key held in the popup's
                    // "draft_repo_key" argument.
                    val draft = DraftRepository.get(fragment.getArgumentSafe("draft_repo_key", String.empty()))
                    if (draft != null) {
                        draft.pendingAsset = ExternalFileInfo.create("image/gif", previousSelected.originalUrl, "gif_picker")
                        // pendingAsset must be set before uploadAsset is called, since that asset
                        // is what gets uploaded. The success path runs AssetUploadedAction with
                        // the same draft, popup, component and item.
                        draft.uploadAsset(fragment, AssetUploadedAction(draft, fragment, oldHolder, previousSelected), SwitchConsumer(fragment, 4))
                    } else {
                        // Rolling back both flags lets the user pick again instead of leaving the
                        // popup locked.
                        Timber.e("selected gif with no associated draft to attach it to")
                        previousSelected.markBusy(false)
                        fragment.initialized = false
                    }
                }
            }
            1 -> {
                val emailVerification = value as RequestAccessAnswerListData
                val fetchedMembershipStatus = firstCapture as ExternalMembershipStatusData
                val membershipStatus = secondCapture as ExternalMembershipStatus
                val action = thirdCapture as MNAction
                // Populate questions from response
                ExternalOnboarding.requestAccess.setQuestions(fetchedMembershipStatus.bundle.profileQuestions)
                ExternalOnboarding.requestAccess.restoreAnswers(emailVerification.answers)
                // Cache the fetched membership status, then continue
                membershipStatus.membershipStatusData = fetchedMembershipStatus
                // The continuation runs only after the membership status is cached, so it can read
                // the fresh data.
                action.run()
            }
            2 -> {
                val horizSplit = value as ViewComponentModel
                val containerModel = firstCapture as ListCreatorContainerModel
                val component = secondCapture as ListCreatorContainerComponent<*>
                val oldComponent= thirdCapture as HorizontalSplitContainerComponent

                // If a minimum component size is set,
                // only allow deleting while the list holds more than minSize elements.
                // Otherwise, always delete the row.
                if (!containerModel.hasMinSize() || component.getLastIndex() > containerModel.minSize) {
                    component.removeComponent(oldComponent)
                    // Notify caller that item was removed
                    (oldComponent.leftComponent)?.let { containerModel.signalComponentRemoved(it) }

                    // At the minimum size, hide the right side of the remaining horizontal splits
                    if (containerModel.hasMinSize() && component.getLastIndex() == containerModel.minSize) {
                        // Only the first minSize components are visited, and only those that are
                        // horizontal splits lose their right side, so those rows no longer offer
                        // removal.
                        component.components.take(containerModel.minSize).forEach { comp ->
                            (comp as? HorizontalSplitContainerComponent)?.rightComponent?.model?.toggleGone(true)
                        }
                    }

                    // Enable the `add` button
                    component.addButton.model.markEnabled()
                }
            }
            else -> {
                val taken = firstCapture as Ref.BooleanRef
                val dialog = secondCapture as SmallDialog
                @Suppress("UNCHECKED_CAST")
                val fallbackAction = thirdCapture as MNConsumer<Any?>
                val negative = value as MNOptional<*>
                // taken is a shared Ref.BooleanRef, so every holder of the same reference sees
                // this write.
                taken.element = true
                dialog.enableDismiss(true)
                dialog.dismiss()
                // The dialog is closed first, and then the received optional is passed unchanged
                // to the fallback consumer.
                fallbackAction.accept(negative)
            }
        }
    }
}
