/*
 * Runs one of twelve actions when this MNAction fires, picked by the integer dispatch and applied
 * to the stored target after casting it to the type that branch expects. A caller builds the
 * action with a target and a dispatch number and hands it to something that later calls runThrows.
 * Branches 0 to 10 each expect one concrete target type, and every other value falls through to
 * the dialog-back branch, so that target must be an MBDialog. A target of the wrong type fails
 * with a cast exception only when the action runs, not when it is built.
 */
package app.dispatch11

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.feed.cards.prompt.profile.location.LargeLocationPromptCard
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.onboarding.external.screens.authentication.social.facebook.ExternalFacebookAuthFragmentModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import com.syrino.android.features.settings.fragments.billing.UpdateCardFragment
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.dialogs.MBDialog
import java.io.Serializable
import kotlin.jvm.internal.Ref
import org.apache.commons.lang3.StringUtils

/**
 * Action that runs work on one of several targets, chosen by [dispatch].
 */
class FacebookAuthSuccessCallback : MNAction, Serializable {
    /**
     * Stored untyped and cast again in each branch, so it must match the branch that dispatch
     * selects. Only branch 2 casts to a nullable type and so can take null.
     */
    val target: Any?
    val dispatch: Int

    constructor(target: Any?, dispatch: Int) {
        this.target = target
        this.dispatch = dispatch
    }

    override fun runThrows()
    {
        // Dispatch is never checked against a range, so any unknown number runs the MBDialog
        // branch.
        when(dispatch) {
            0 -> (target as DeepLinkContext).signalSuccess()
            // Sets a flag in a BooleanRef that is shared with whichever code holds the same Ref.
            1 -> (target as Ref.BooleanRef).element = true
            // The cast allows a null consumer, and false is always the value passed.
            2 -> MNCallback.safeInvoke(target as MNConsumer<Boolean>?, false)
            3 -> {
                val card = target as LargeLocationPromptCard
                // The card's suggested-members model is cleared before the profile edit screen
                // opens.
                card.completeSuggestedMembersModel.clear()
                ProfileEditFragment.create(31).show()
            }
            4 -> (target as LiveBroadcastActivity).finish()
            5 -> (target as LiveBroadcastFragment).onDismiss.run()
            6 -> {
                val source = target as VideoSource
                AppUtil.startActivity(VideoManager.buildExternalIntent(source, VideoManager.resolveExternalUri(source)))
            }
            7 -> (target as ExternalFacebookAuthFragmentModel).performPostSocialAuth()
            8 -> (target as InternalOnboardingFooterModel).markNextButtonIdle()
            9 -> (target as NavigationButtonModel).markIdle()
            10 -> {
                val fragment = target as SettingsBillingFragment
                // The id from showFragmentForResult replaces any earlier pendingRequestId, so only
                // the latest replace-card request is kept.
                fragment.pendingRequestId = FragmentNavigator.showFragmentForResult(
                    UpdateCardFragment.createForReplaceCard(fragment.customerData, fragment.billingCountries)
                )
            }
            else -> {
                val dialog = target as MBDialog
                val childFragmentManager = dialog.childFragmentManager
                // With one entry or none left in the child stack, the whole dialog is dismissed.
                // For example, with 3 entries and a current fragment whose parentTag is blank, the
                // final branch pops one entry and leaves 2.
                if (childFragmentManager.backStackEntryCount <= 1) {
                    dialog.dismiss(true)
                } else if (dialog.currentFragment != null
                    && StringUtils.isNotBlank(dialog.currentFragment!!.parentTag)) {
                    // When the current fragment names a parent tag, the dialog pops back to that
                    // fragment, not just one step.
                    dialog.popToFragment(dialog.currentFragment!!.parentTag)
                } else {
                    childFragmentManager.popBackStack()
                }
            }
        }
    }

}
