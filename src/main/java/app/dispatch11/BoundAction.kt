/*
 * Wraps a target object and an integer kind into one serializable MNAction. runThrows switches on
 * kind, casts target to the type that branch expects and calls into it. Both fields are fixed at
 * construction, so an instance takes the same branch every time it runs. Kinds 0 to 13 have their
 * own branches, and any other value, negative ones included, falls through to the event-message
 * branch. Serializing an instance also serializes target, which succeeds only when target is
 * itself serializable.
 */
package app.dispatch11

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.data.models.User
import com.syrino.android.features.detail.components.PostPreviewCardComponent
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.feed.screens.FeedClickListener2
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.ProfileSaveAction
import com.syrino.android.features.media.attachments.video.VideoAttachmentModel
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.ExpandableMenuItemComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import app.dispatch12.ProfileNavigationAction
import app.dispatch.MultiCaseConsumer

import java.io.Serializable

import timber.log.Timber

// Serializable action that runs one of several bound callbacks, selected by kind.
class BoundAction(val target: Any, val kind: Int) : MNAction, Serializable {

    /**
     * Every branch except kind 10 requires target to be of the type it casts to; otherwise the
     * cast throws ClassCastException.
     */
    override fun runThrows() {
        when (kind) {
            0 -> (target as DeepLinkContext).signalSuccess()
            1 -> (target as MNAction).run()
            2 -> PostPreviewCardComponent.limitContentLines(target as PostPreviewCardComponent)
            3 -> {
                val fragment = target as PostDetailFragment
                // The badge text is the localized tap_to_update string put through uppercase(),
                // which uses locale-independent rules. The title, icon and click listener are all
                // set before the badge is switched on in the last step.
                fragment.setFloatingBadgeTitle(fragment.resolveString(R.string.tap_to_update).uppercase())
                fragment.setFloatingBadgeIcon(R.drawable.refresh_16)
                fragment.setFloatingBadgeClickListener(FeedClickListener2(fragment, 0))
                fragment.setShouldShowFloatingBadge(true)
            }
            // Because of the safe call, nothing runs when the model has no
            // onReplaceThumbnailClicked callback.
            4 -> (target as VideoAttachmentModel).onReplaceThumbnailClicked?.run()
            5 -> (target as VideoDialog).dismiss()
            6 -> (target as ExternalSSOAuthFragmentModel).ssoSignUpButtonViewModel.markIdle()
            7 -> {
                val model = target as ExternalMembershipStatusFragmentModel
                when {
                    // The token-gated check is tested first, so a membership that passes both
                    // checks goes to WALLET_CONFIRMATION. Every path starts PLAN_MODIFICATION, and
                    // only the screen differs.
                    AppSession.membershipStatus.isFirstPlanTokenGated() ->
                        model.beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION, ExternalOnboardingScreen.WALLET_CONFIRMATION)
                    AppSession.membershipStatus.isFirstPlanFree() ->
                        model.beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION, ExternalOnboardingScreen.PAYMENT_CONFIRMATION)
                    else ->
                        model.beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION, ExternalOnboardingScreen.PAYMENT_CONFIRMATION)
                }
            }
            8 -> (target as InternalMembershipStatusFragmentModel).beginStrategy(InternalOnboardingStrategy.QUESTIONS_AND_APPROVAL)
            9 -> {
                val fragment = target as ProfileEditFragment
                Timber.d("Save Title Button Clicked")
                val action = ProfileNavigationAction(1)
                // The loading dialog is shown before commitChanges is called. The
                // ProfileNavigationAction built above reaches the save only inside the
                // ProfileSaveAction.
                LoadingDialog.showDark()
                User.current().commitChanges(fragment, ProfileSaveAction(1, fragment, action), MultiCaseConsumer(7))
            }
            // Opens the profile editor through a static call and never reads target.
            10 -> ProfileFragment.launchEditProfile(1)
            11 -> (target as ExpandableMenuItemComponent).updateActionViews()
            12 -> (target as LegacyButtonModel).markIdle()
            13 -> {
                // The log line is written before target is cast, so a target of the wrong type
                // still leaves this entry behind.
                Timber.d("View Event Selected")
                PostNavigationBuilder().withPostCard(target as EventCard).go()
            }
            else -> {
                // Fallback for every kind not matched above. Target must be an EventCard; its
                // event's instanceIndex is logged before the popup is created with true as its
                // second argument and shown.
                val card = target as EventCard
                Timber.d("[EVENT] Send Message (SINGLE) Selected (${card.event.instanceIndex})")
                EventMessageAllPopup.create(card, true).show()
            }
        }
    }
}
