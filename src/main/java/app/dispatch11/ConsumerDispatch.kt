/*
 * Delivers one callback value to a stored target, picking one of seventeen branches by kind. Each
 * branch casts both target and value to the types it expects. In kinds 2, 7, 9, 12, 13 and 14 the
 * cast value is never used, yet a value of the wrong type still throws. A CommandError value is
 * shown in a dialog, handed to the target's own failure method, or wrapped in a
 * SimpleResult.Failure that completes a CompletableDeferred. Any kind outside 0 to 15 reaches the
 * last branch, which forwards value as a property key to a BaseComponent.
 */
package app.dispatch11

import android.text.Editable
import app.dispatch.MultiCaseConsumer
import app.actions8.TaggedAction
import app.callbacks5.ActionRunner
import app.consumers.MiscEventConsumer
import app.listeners.ComposeDeepLinkUtil
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.Config
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.carousel.screens.DiscoveryFragment
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.cards.prompt.profile.notification.SmallNotificationPromptCard
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.members.screens.SpaceMembersListFragment
import com.syrino.android.features.payments.screens.PaymentConfirmFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.settings.components.SettingsEditComponent
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber

// Serializable consumer whose behavior is selected by kind; target is the object the callback acts on.
public class ConsumerDispatch(
    val target: Any,
    val kind: Int
) : MNConsumer<Any?>, Serializable {

    /**
     * Only kind 1, which accepts an empty MNOptional, and kind 4, which stores a nullable String,
     * can take a null value. In every other branch, casting null to a non-null type throws.
     */
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> {
                val context = (target as DeepLinkContext)
                val error = (value as CommandError)
                // The dollar sign is escaped, so the helper receives the literal text "$context",
                // not the context's string form. The same error object is passed in two argument
                // positions, next to the label "error".
                ComposeDeepLinkUtil.signalDeepLinkError(context, "\$context", error, "error", error)
            }
            1 -> {
                val fragment = (target as CameraFragment)
                val mediaResult = (value as MNOptional<*>)
                // Nothing happens when the optional is empty, when the file is not an image, or
                // when loading the bitmap returns null. Only a bitmap that actually loaded reaches
                // showCapturedBitmap.
                if (mediaResult.value != null) {
                    val mediaData = mediaResult.value as LocalFileInfo
                    if (mediaData.isImage) {
                        val image = AppUtil.loadLocalBitmap(mediaData.uri.toString())
                        if (image != null) {
                            fragment.showCapturedBitmap(image)
                        }
                    }
                }
            }
            2 -> {
                val fragment = (target as DiscoveryFragment)
                val error = (value as CommandError)
                // Turns off both the adapter's loading state and the pull-to-refresh indicator.
                // The error itself is never shown to the user.
                fragment.discoveryAdapter.setLoading(false)
                fragment.recyclerComponent.toggleRecyclerRefreshing(false)
            }
            3 -> {
                val model = (target as ComposerComponentModel)
                val progress = (value as Int)
                // Passes the upload progress integer through unchanged to the model's own
                // consumer.
                model.onUploadProgress.accept(progress)
            }
            4 -> {
                val fragment = (target as CourseContentFragment)
                // A null value clears any previously stored video result key.
                fragment.videoResultKey = value as String?
            }
            5 -> {
                val fragment = (target as BugReporterFragment)
                val error = (value as CommandError)
                // Resets usersRequested and closes the loading dialog before showing the error, so
                // the error dialog is not stacked under a loading overlay.
                fragment.usersRequested = false
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
            6 -> {
                val card = (target as SmallNotificationPromptCard)
                val error = (value as CommandError)
                DialogUtil.showError(error)
                // Shows the error first, then clears the card's transition state.
                card.clearTransitionState()
            }
            7 -> {
                val eventComposite = (target as EventInfoComposite)
                val ignored = (value as LegacyButtonModel)
                // Sends an RSVP of NONE for the composite's event and ignores the clicked button
                // model. The callbacks are TaggedAction kind 6 on the composite and
                // MiscEventConsumer kind 3.
                eventComposite.event.handleRsvpClick(eventComposite, RsvpResponse.NONE, TaggedAction(eventComposite, 6), MiscEventConsumer(3))
            }
            8 -> {
                val fragment = (target as PostDetailFragment)
                val componentModel = (value as ComposerBarModel)
                Timber.d("Editor Post Button Clicked...")
                // While a commit is in progress, further clicks do nothing, so a second tap cannot
                // start a second commit. The button is marked busy before committing, and
                // ActionRunner kind 5 on the same bar model receives completion.
                if (fragment.committing.not()) {
                    componentModel.markBusy()
                    fragment.commitDraft(true, ActionRunner(componentModel, 5))
                }
            }
            9 -> {
                val fragment = (target as LiveBroadcastFragment)
                val model = (value as ContainerModel)
                // Toggles chat no matter which container model was clicked.
                fragment.toggleChat()
            }
            10 -> {
                val errorItem = (target as SpaceMembersListFragment.RecyclerViewAdapter)
                val error = (value as CommandError)
                // The adapter's own onFetchFail handles the failure; no dialog is shown here.
                errorItem.onFetchFail(error)
            }
            11 -> {
                val fragment = (target as PaymentConfirmFragment)
                val success = (value as Boolean)
                // Inverts the flag: true hides the tax ID error and false shows it.
                fragment.paymentSelector.toggleTaxIdError(success.not())
            }
            12 -> {
                val ign = (target as ProfileFragment)
                val model = (value as StackedAvatarModel)
                // The avatar comes from the fragment's person, not from the clicked
                // StackedAvatarModel. The circle image path is generated for the current screen
                // width before the viewer dialog opens.
                val person = ign.person
                FragmentNavigator.showDialog(
                    ViewImageDialog.createUsingUrl(
                        ImgUtil.generateCircleImagePath(
                            person.avatarUrl,
                            Config.getScreenWidth()
                        )
                    )
                )
            }
            13 -> {
                val settingsItem = (target as SettingsEditComponent)
                val editable = (value as Editable)
                // While suppressTextWatcher is set, text changes are not reported. Otherwise the
                // current text is read from the edit field itself, not from the Editable passed
                // in, and then sent to the model.
                if (!settingsItem.suppressTextWatcher) {
                    val string = settingsItem.b.inputEdit.text.toString()
                    settingsItem.model.signalTextChanged(string)
                }
            }
            14 -> {
                val component = (target as LegacyButtonComponent)
                val buttonModel = (value as LegacyButtonModel)
                Timber.d("Sign Out Clicked")
                // Shows the loading dialog before signing out. The sign-out result goes to
                // MultiCaseConsumer kind 9.
                LoadingDialog.showDark()
                App.signOut(component, MultiCaseConsumer(9))
            }
            15 -> {
                @Suppress("UNCHECKED_CAST")
                val deferred = (target as CompletableDeferred<Any?>)
                val error = (value as CommandError)
                Timber.d("Failed to query for cheers: ${error.message}")
                // Completes the deferred with a failure result instead of throwing. Under
                // kotlinx.coroutines rules, complete has no effect and returns false if the
                // deferred was already completed.
                deferred.complete(SimpleResult.Failure<Any?, Any?>(error))
            }
            else -> {
                // Fallback for every unlisted kind: it treats value as a property key and tells
                // the component that the property changed.
                val component = (target as BaseComponent<*, *>)
                val key = (value as String)
                component.onPropertyChanged(key)
            }
        }
    }
}
