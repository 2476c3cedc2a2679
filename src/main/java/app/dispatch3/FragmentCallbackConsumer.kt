/*
 * Routes one callback value to one of eighteen handlers chosen by caseIndex, casting target and
 * value as each case needs. Several cases ignore value and act only on target, for example by
 * scrolling to the top or opening a dialog. Error cases reset busy state before they show the
 * error. Case 15 takes a shared boolean holder as target, so repeated calls can build up one flag.
 */
package app.dispatch3

import android.os.Bundle
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.BaseFeedImpl
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.ScrollDirection
import com.syrino.android.data.json.EventExportData
import com.syrino.android.data.models.Event
import com.syrino.android.extensions.withSpaceId
import com.syrino.android.features.carousel.components.DiscoveryCardCarouselComposite
import com.syrino.android.features.carousel.components.DiscoveryCardCarouselModel
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.chat.fragments.FragmentUiAction
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.screens.MemberFeedFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalPlanSelectionFragment
import com.syrino.android.features.payments.components.BillingAddressComposite
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.settings.fragments.billing.UpdateCardFragment
import com.syrino.android.features.webui.WebJSHooks
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import app.actions8.NoOpRightTitleAction
import app.callbacks.dispatch.SpaceCallbackAction
import kotlin.jvm.internal.Ref
import java.io.Serializable

/** Passes a single callback value to the handler selected by [caseIndex], applied to [target]. */
class FragmentCallbackConsumer(
	@JvmField val target: Any,
	@JvmField val caseIndex: Int,
) : MNConsumer<Any?>, Serializable {
	override fun acceptThrows(value: Any?) {
		// Indices 0 to 16 are explicit; any other index falls through to the web header hook.
		when (caseIndex) {
			0 -> {
				val impl = target as BaseFeedImpl<*>
				// A null value is passed on as an empty list rather than failing the cast.
				val pendingCards = value
				Feed.getOrCreateFeedInstanceForSpace(
					OwnableSpace.get(impl.parentId)
				).setPendingIdCards(pendingCards as List<FeedCard>? ?: emptyList())
				// Both broadcasts are sent after the pending cards are set, and each carries the
				// parent space id in its bundle.
				BroadcastUtil.sendLocalBroadcast("event:data:feed_update", Bundle().withSpaceId(impl.parentId))
				BroadcastUtil.sendLocalBroadcast("event:data:header_activity", Bundle().withSpaceId(impl.parentId))
			}
			1 -> {
				val event = target as Event
				val calendarEventData = value as EventExportData
				// The loading dialog closes before the calendar is launched with the event and its
				// export data.
				LoadingDialog.close()
				AppUtil.launchCalendarToAdd(
					event,
					calendarEventData
				)
			}
			2 -> {
				val composite = target as DiscoveryCardCarouselComposite
				// Interception is signalled as the inverse of scrolling: true sends false, and
				// false sends true.
				val isScrolling = value as Boolean
				(composite.model as DiscoveryCardCarouselModel).signalOnInterceptTouch(!isScrolling)
			}
			3 -> {
				val fragment = target as ConversationListFragment
				// Value is ignored; the search term is read at call time.
				ConversationListFragment.showConversationMember(fragment.searchBarComponent.model.searchTerm)
			}
			4 -> {
				val popup = target as GifPickerPopup
				val error = value as CommandError
				// The refresh spinner is stopped only if it is running, and then the error is
				// shown with NoOpRightTitleAction(2).
				if (popup.recyclerComponent.isRecyclerRefreshing()) {
					popup.recyclerComponent.toggleRecyclerRefreshing(false)
				}
				DialogUtil.showError(
					error,
					NoOpRightTitleAction(2)
				)
			}
			5 -> {
				val activity = target as TableOfContentsDriver
				val error = value as CommandError
				// Clears the pending flag before the error dialog, so a failed load leaves no
				// pending state set.
				activity.hasPendingState = false
				DialogUtil.showError(error)
			}
			6 -> {
				val component = target as LegacyCheerBarComponent
				// Repopulates only when some cheers are loaded; at zero nothing happens.
				if (component.card.loadedCheerCount > 0) {
					component.onPopulateView()
				}
			}
			7 -> {
				val popup = target as EventMessageAllPopup
				val buttonModel = value as LegacyButtonModel
				popup.onSendMessageClick(buttonModel, false)
			}
			8 -> {
				val fragment = target as MemberFeedFragment
				fragment.feedComponent.scrollToTop()
			}
			9 -> {
				val fragment = target as InviteFragment
				// Logs the analytics event before the acknowledge dialog, which gets a fragment
				// action with case 4.
				LegacyAnalytics.sendEvent(
					"clicked invite from contacts",
					"click",
					"button",
					"invite_from_contacts",
					fragment.spaceId
				)
				DialogUtil.showImportContactsAcknowledgeDialog(FragmentUiAction(fragment, 4))
			}
			10 -> {
				val fragment = target as LiveBroadcastFragment
				val data = value as ChimeMeetingData
				// A null speaker adapter only skips the tile update; the meeting join still runs.
				fragment.speakerAdapter?.updateLocalSpeakerTile(data)
				fragment.joinMeeting(data, false)
				// The loading informer is added and rendered only while the live space is not
				// transmitting.
				if (!fragment.broadcast.liveSpace.isTransmitting) {
					fragment.addInformerComponent(fragment.loadingComponent)
					fragment.loadingComponent.renderAndPopulate()
				}
			}
			11 -> {
				val model = target as ExternalNetworkJoinSignUpFragmentModel
				// Starts LinkedIn auth with completion as the bypass target, passing a space
				// callback with case 6.
				model.beginBypassStrategy(
					ExternalOnboardingStrategy.LINKEDIN_AUTH,
					ExternalOnboardingScreen.NONE,
					ExternalOnboardingStrategy.COMPLETION,
					SpaceCallbackAction(model, 6)
				)
			}
			12 -> {
				val button = target as ButtonModel
				val error = value as CommandError
				button.markIdle()
				DialogUtil.showError(error)
			}
			13 -> {
				val fragment = target as InternalPlanSelectionFragment
				val scrollDirection = value as Int
				// Only a horizontal direction turns body touch interception off; other directions
				// leave it unchanged.
				if (ScrollDirection.isHorizontal(scrollDirection)) {
					fragment.toggleBodyTouchIntercept(false)
				}
			}
			14 -> {
				val composite = target as BillingAddressComposite
				val newText = value as String
				composite.model.setCity(newText)
			}
			15 -> {
				// Target is a shared holder: the flag is set when the link is unresolved but text
				// was typed, and it is never reset here, so across several components it means
				// that at least one is unresolved. For example, an empty link with input abc sets
				// true, while a resolved link leaves the flag as it is.
				val hasUnresolved = target as Ref.BooleanRef
				val component = value as LinkEditComponent
				if (component.model.resolvedLink.isEmpty()
					&& component.inputText.isNotEmpty()
				) {
					hasUnresolved.element = true
				}
			}
			16 -> {
				val updateCardFragment = target as UpdateCardFragment
				// Value is ignored; the delete dialog gets a space callback with case 8 for the
				// fragment.
				DialogUtil.showDeleteCardDialog(SpaceCallbackAction(updateCardFragment, 8))
			}
			else -> {
				val hooks = target as WebJSHooks
				hooks.jsFunctions.handleHeaderButton()
			}
		}
	}
}
