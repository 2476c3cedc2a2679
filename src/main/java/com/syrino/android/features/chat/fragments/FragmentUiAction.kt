/*
 * Stores a target and an id and, when run, casts the target to the type the id's branch expects
 * and performs one UI step, such as leaving a conversation, refreshing an adapter, requesting
 * contacts permission, showing an error or rebuilding a tabbed pager. Ids 0 through 9 have their
 * own branch, any other id runs the target as an MNAction, and a target of the wrong type makes
 * the cast throw ClassCastException.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.media.video.players.ExoPlayerProxy
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthDialog
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment
import com.syrino.android.ui.utils.DialogUtil
import app.live.callbacks.ContactsFetchConsumer
import app.dispatch.MiscEventConsumer
import app.dispatch3.SwitchedAction
import dispatch2.MultiDispatchConsumer
import listeners.FilterBadgeClickListener
import timber.log.Timber
import java.io.Serializable

// Runs one of several UI actions on [target], chosen by [actionId].
class FragmentUiAction(
    val target: Any,
    val actionId: Int,
) : MNAction, Serializable {

    override fun runThrows() {
        when (actionId) {
            0 -> {
                (target as BaseConversationDetailFragment).apply {
                    Timber.d("Conversation ${conversation.id} Archived...")
                    // This branch only logs and navigates back; the fragment's own state is left
                    // as it is.
                    FragmentNavigator.handleBackPressed()
                }
            }
            1 -> {
                (target as PromoCardComponent).apply {
                    binding.leftButton.showSpinner(false)
                }
            }
            2 -> {
                (target as FaceExplorerComponent.HorizontalFaceListAdapter).apply {
                    // The loading dialog is closed before notifyDataSetChanged refreshes the list.
                    LoadingDialog.close()
                    notifyDataSetChanged()
                }
            }
            3 -> {
                (target as PostNavigationBuilder).onSuccess()
            }
            4 -> {
                (target as InviteFragment).apply {
                    // The CONTACTS permission request carries a ContactsFetchConsumer built from
                    // id 0, a MiscEventConsumer with id 2, a MultiDispatchConsumer over this
                    // fragment with id 9, and the fragment itself.
                    DevicePermissionHandler.handlePermission(
                        ContactsFetchConsumer(0, MiscEventConsumer(2), MultiDispatchConsumer(this, 9), this),
                        DevicePermissionHandler.Permission.CONTACTS
                    )
                }
            }
            // The same toggleMirror call as FragmentStateAction id 2, but with false.
            5 -> {
                (target as LiveBroadcastFragment).broadcast.toggleMirror(false)
            }
            6 -> {
                // The error dialog is given a SwitchedAction over the ExoPlayerProxy target with
                // id 4.
                DialogUtil.showError(
                    R.string.error_unsupported_video_type,
                    SwitchedAction((target as ExoPlayerProxy), 4)
                )
            }
            7 -> {
                ExternalSSOAuthDialog.superDismiss(target as ExternalSSOAuthDialog)
            }
            8 -> {
                (target as ExternalMembershipStatusFragmentModel).beginBypassStrategy(ExternalOnboardingStrategy.PAID_SIGN_UP, ExternalOnboardingScreen.PLAN_SELECTION)
            }
            9 -> {
                (target as LegacyBaseTabbedParentFragment).apply {
                    // A fresh ChildPagerAdapter is created on each run and stored in pagerAdapter
                    // before being attached, so the field and the pager hold the same instance.
                    pagerAdapter = LegacyBaseTabbedParentFragment.ChildPagerAdapter(this)
                    binding.noSwipeTabPager.apply {
                        adapter = pagerAdapter
                        offscreenPageLimit = 0
                    }
                    binding.basicFilterBadge.apply {
                        // childTabs.first() throws NoSuchElementException when childTabs is empty,
                        // so this branch needs at least one child tab; that tab's title becomes
                        // the badge label.
                        val title = MNString.fromString(childTabs.first().title)
                        // Once the model is set, a FilterBadgeClickListener holding the fragment
                        // and this badge becomes its click listener.
                        setBadgeModel(BadgeModel.createBasicUnifiedFilter(title))
                    }.let { badge ->
                        badge.setOnClickListener(FilterBadgeClickListener(this, badge))
                    }

                    // onPopulateParent runs only after the pager and badge are set up, and
                    // needsViewUpdate is set last.
                    onPopulateParent()
                    needsViewUpdate = true
                }
            }
            else -> {
                (target as MNAction).run()
            }
        }
    }
}
