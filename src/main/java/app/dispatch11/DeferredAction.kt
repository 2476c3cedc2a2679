/*
 * Wraps a target object and an integer kind into an MNAction that, when run, performs one fixed
 * operation on that target, chosen by kind. Nothing is checked when an instance is built.
 * runThrows casts target to the type its kind expects, so a mismatched pair fails with
 * ClassCastException only when the action runs. Kinds 0 through 8 each have their own branch, and
 * every other value, negative ones included, treats the target as an AtomicBoolean. Because the
 * class is Serializable, serializing an instance also serializes target, which works only if the
 * target's runtime type supports it.
 */
package app.dispatch11

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentDefaultComponent
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.social.google.ExternalGoogleAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.features.profile.screens.SearchSegmentFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.dialogs.LoadingDialog

import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean

import timber.log.Timber

/**
 * Runs one of several deferred actions on [target], selected by [kind].
 */
class DeferredAction(val target: Any, val kind: Int) : MNAction, Serializable {
    /**
     * No branch catches anything, so a failed cast or an exception thrown by the called code
     * propagates to whoever runs the action.
     */
    override fun runThrows() {
        when (kind) {
            0 -> {
                val context = target as DeepLinkContext
                context.signalSuccess()
            }
            1 -> {
                val command = target as NavigationCommand
                command.onError.accept(CommandError.genericError())
            }
            2 -> {
                val draft = target as DraftComment
                // The log line is written before the preload starts, and the URL is read from the
                // draft's new asset at run time, not when the action is built.
                Timber.d("Pending Asset Uploaded!")
                RemoteAsset.preloadImage(draft.newAsset.assetUrl)
            }
            3 -> {
                val driver = target as TableOfContentsDriver
                driver.isBusy = false
            }
            4 -> {
                val component = target as PlanLinkAttachmentDefaultComponent
                // A model that has a click handler only gets the click signalled. Without one, the
                // embedded link first gets its read event and then its URL is opened, in that
                // order.
                if (component.getModel().hasClickHandler()) {
                    component.getModel().signalClick()
                } else {
                    component.getModel().planLinkAttachment.sendReadEventForEmbeddedLink()
                    UrlUtil.handleUrl(component.getModel().planLinkAttachment.url)
                }
            }
            5 -> {
                val action = target as MNAction
                MNCallback.safeInvoke(action)
            }
            6 -> {
                val model = target as ExternalGoogleAuthFragmentModel
                model.performPostSocialAuth()
            }
            7 -> {
                val model = target as ExternalMembershipStatusFragmentModel
                model.beginStrategy(ExternalOnboardingStrategy.QUESTIONS_GATE)
            }
            8 -> {
                val fragment = target as SearchSegmentFragment
                // The loading dialog is closed and the saving flag cleared before the back
                // navigation. Anything that reads saving during the back press therefore already
                // sees false.
                LoadingDialog.close()
                fragment.saving = false
                FragmentNavigator.handleBackPressed()
            }
            else -> {
                // Any kind outside 0 to 8 lands here, and the flag is set to true whatever its
                // previous value was.
                val canceled = target as AtomicBoolean
                canceled.set(true)
            }
        }
    }
}
