/*
 * Runs one of sixteen fixed tasks, chosen by kind, against the single data object given at
 * construction. Each branch casts data to the type it needs, so the caller must pair kind and data
 * or the cast throws; kind 5 does not use data. The tasks include opening a greeting URL,
 * dismissing dialogs, refreshing models and starting onboarding strategies. Any kind not matched
 * explicitly blacklists a person behind a dark loading dialog.
 */
package app.dispatch7

import app.dispatch.MultiCaseConsumer
import app.dispatch11.UiDispatchAction
import app.handlers2.ResponseConsumer
import app.listeners.TargetedConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.content.posts.dialogs.NotifyAllDialog
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.detail.components.MemberAttributionCardComponent
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.events.screens.RsvpMembersFragment
import com.syrino.android.features.events.screens.RsvpMembersList
import com.syrino.android.features.feed.cards.prompt.profile.segment.LargeSegmentPromptCard
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordSendingFragment
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel
import com.syrino.android.features.profile.screens.SearchSegmentFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class SwitchDataAction(val data: Any, val kind: Int): MNAction, Serializable {
	override fun runThrows() {
		when(kind) {
			// The user's greeting popup URL is opened with both flags false and a
			// MultiCaseConsumer of kind 2 as the handler.
			0 -> UrlUtil.handleUrl((data as User).greetingPopupUrl, false, false, MultiCaseConsumer(2))
			1 -> {
				val dialog = data as NotifyAllDialog
				// onDismiss receives true before the underlying dialog is dismissed; that dialog
				// may be null, in which case nothing is dismissed.
				dialog.onDismiss.accept(true)
				dialog.dialog?.dismiss()
			}
			2 -> (data as CourseContentFragment).populateViews()
			3 -> (data as MemberAttributionCardComponent).refreshFollowState()
			4 -> {
				val fragment = data as RsvpMembersFragment
				// Falls back to RsvpResponse.YES when the current child is null or is not an
				// RsvpMembersList.
				val rsvpType = (fragment.currentChildFragment as? RsvpMembersList)?.rsvpType ?: RsvpResponse.YES
				DialogUtil.showRsvpMembersListMoreMenu(fragment.card, rsvpType, TargetedConsumer(fragment, 7))
			}
			// Requests only the camera permission, with ResponseConsumer(5) passed as the handler.
			5 -> DevicePermissionHandler.handlePermission(ResponseConsumer(5), DevicePermissionHandler.Permission.CAMERA)
			6 -> (data as LargeSegmentPromptCard).launchPromptFragment(SearchSegmentFragment())
			7 -> {
				val model = (data as CourseworkComposite).model as CourseworkCompositeModel
				// The flag is set before markDirty, so the model already asks for the next lesson
				// when it is marked dirty.
				model.shouldFetchNextLesson = true
				model.markDirty()
			}
			8 -> {
				val fragment = data as LiveBroadcastFragment
				fragment.broadcast.declineInvite(fragment)
			}
			9 -> {
				val dialog = data as VideoDialog
				Timber.e("Video dialog was started without a source! Bailing...")
				dialog.dismiss()
			}
			10 -> {
				val fragment = data as ExternalForgotPasswordSendingFragment
				// goForward on the fragment's strategy runs after a 2000 ms delay through
				// runWithDelay, not immediately.
				fragment.runWithDelay({ fragment.strategy.goForward() }, 2000L)
			}
			11 -> {
				val model = data as ExternalScreeningQuestionsFragmentModel
				// refresh runs before updateSubmitEnabled, so the submit state is worked out from
				// the refreshed model.
				model.refresh()
				model.updateSubmitEnabled()
			}
			12 -> (data as InternalMembershipStatusFragmentModel).beginStrategy(InternalOnboardingStrategy.QUESTIONS_GATE)
			13 -> {
				val model = data as NavigationButtonModel
				Timber.d("Launching Purchases...")
				// Only logs and returns the button to idle; no purchase call is made in this
				// branch.
				model.markIdle()
			}
			14 -> (data as BaseComponent<*, *>).onFocusRequested()
			else -> {
				val person = data as Person
				// The dark loading dialog is shown before the request starts. The call uses the
				// subscription handler and the person's id, with a UiDispatchAction of kind 18
				// bound to the person and a ResponseConsumer of kind 10.
				LoadingDialog.showDark()
				NetworkPresenter.blacklistMember(FragmentNavigator.subscriptionHandler, person.id, UiDispatchAction(person, 18), ResponseConsumer(10))
			}
		}
	}
}
