/*
 * Sends each received value to one of ten branches chosen by kind, using the constructor objects
 * first and second as the targets. Each branch casts value, first and second to the types it
 * expects, so the caller must pair each kind with matching objects or the cast throws. The object
 * holds no other state, and all of the work happens in acceptThrows. The branches cover restoring
 * a container destination, forwarding list items, drawer links, RSVP paging, feed refresh errors,
 * onboarding results, button error states, navigation after payment, plan changes and adapter
 * fetch errors.
 */
package app.dispatch7

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.actions12.CancelDialogAction
import app.dispatch11.TaggedConsumer
import app.dispatch9.FragmentAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.drawer.pages.NavigationDrawerFragment
import com.syrino.android.features.drawer.pages.SideEffect
import com.syrino.android.features.events.screens.RsvpMembersList
import com.syrino.android.features.feed.screens.BaseFeedFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingNavigator
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.InternalCancelProgressFragmentModel
import com.syrino.android.features.payments.screens.ExpiredSubscriptionPopup
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.utils.sendNavigationCommand
import com.syrino.android.features.settings.fragments.SettingsPlanToggleFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.screens.PlaceholderFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import kotlinx.coroutines.launch
import timber.log.Timber
import ui.actions.ComponentAction

class SwitchConsumer<T>(val kind: Int, val first: Any, val second: Any): MNConsumer<T>, Serializable {
	@Suppress("UNCHECKED_CAST")
	override fun acceptThrows(value: T) {
		when(kind) {
			// The value is the placeholder to restore. It is passed with false and with the
			// onSuccess callback of the PopToNetworkRoot held in second.
			0 -> (first as MainContainerFragment).restoreStickyDestination(value as PlaceholderFragment, false, (second as PopToNetworkRoot).onSuccess)
			// Only the items of the ListData reach the consumer in second, and the wrapper itself
			// is dropped.
			1 -> (second as MNConsumer<Any?>).accept((value as ListData<*>).items)
			2 -> {
				// The drawer is closed only when the value is true; an http link that the app has no
				// screen for opens its page in the web UI. onComplete runs either way.
				if(value as Boolean) (first as NavigationDrawerFragment).drawerHost.closeDrawer()
				else if (UrlUtil.isHttpLink((second as SideEffect.ShowCustomLink).linkUrl))
					// The title is the current network's name as an MNString. After the check
					// above, second is smart-cast to ShowCustomLink, so its linkUrl can be read
					// directly.
					WebUiNavigator.inNetwork().custom(MNString.fromString(Network.current().name), second.linkUrl).show()
				(second as SideEffect.ShowCustomLink).onComplete()
			}
			3 -> {
				val model = first as LinkModel
				val list = second as RsvpMembersList
				Timber.d("Paginate to Previous Instance Index...")
				// The spinner style and the busy state are set on the link before navigateInstance
				// is called with index 0 and a ComponentAction of kind 2 bound to the same model.
				model.setSpinnerAlignmentStyle(0)
				model.markBusy()
				list.navigateInstance(0, ComponentAction(model, 2))
			}
			4 -> {
				val fragment = first as BaseFeedFragment
				// The error dialog comes first, then the feed's refresh is ended, and the action
				// in second runs last.
				DialogUtil.showError(value as CommandError)
				fragment.onRefreshComplete()
				(second as MNAction).run()
			}
			5 -> {
				val navigator = (first as ExternalOnboardingNavigator)
				val listener = (second as MNConsumer<Boolean>)
				val intent = value as Intent
				// The extras are checked in this order, so the first one set wins. For example, an
				// intent with both alternate_user and sign_out_user set to true takes the SIGN_IN
				// branch and never signs out.
				if (intent.getBooleanExtra("Key::choose_plan_success", false)) {
					navigator.currentStrategy.goForward()
				} else if (intent.getBooleanExtra("Key::alternate_user", false)) {
					// The listener gets true before the SIGN_IN strategy begins.
					listener.accept(true)
					navigator.beginStrategy(ExternalOnboardingStrategy.SIGN_IN)
				} else if (intent.getBooleanExtra("Key::sign_out_user", false)) {
					// For sign-out, the listener is handed to App.signOut instead of being called
					// here.
					App.signOut(FragmentNavigator.subscriptionHandler, listener)
				} else {
					// When none of the three extras is set, the listener still receives true.
					listener.accept(true)
				}
			}
			6 -> {
				val model = first as ButtonModel
				// The button leaves its busy state before the error is shown. The dialog gets a
				// FragmentAction of kind 15 bound to the cancel-progress model.
				model.markBusy(false)
				DialogUtil.showError(value as CommandError, FragmentAction(second as InternalCancelProgressFragmentModel, 15))
			}
			7 -> {
				val component = first as LegacyButtonComponent
				val popup = second as ExpiredSubscriptionPopup
				// Navigation happens only when payment_success is true; any other result intent is
				// ignored. The command is sent in a coroutine on the component's lifecycleScope,
				// targets the popup's space id and has an empty onSuccess.
				if ((value as Intent).getBooleanExtra("Key::payment_success", false)) {
					component.lifecycleScope.launch { sendNavigationCommand(NavigateToSpace(spaceId = popup.space.id, onSuccess = {})) }
				}
			}
			8 -> {
				val fragment = first as SettingsPlanToggleFragment
				val plan = second as PlanData
				val model = value as LegacyButtonModel
				// The button is marked busy before the request. The plan change uses the
				// fragment's bundle id and the chosen plan's id, together with a
				// CancelDialogAction of kind 1 and a TaggedConsumer of kind 14 bound to the same
				// button.
				model.markBusy()
				NetworkPresenter.changeBundlePlan(fragment, fragment.bundle.id, plan.id, CancelDialogAction(1), TaggedConsumer(model, 14))
			}
			else -> {
				val adapter = first as ComponentAdapter<*>
				val error = value as CommandError
				// The adapter's own error handler gets the error first, then the consumer in
				// second. Loading flags and forceRefreshing are reset only after both have been
				// invoked.
				MNCallback.safeInvoke(adapter.postFetchErrorHandler, error)
				MNCallback.safeInvoke(second as MNConsumer<CommandError>, error)
				adapter.clearLoadingFlags()
				adapter.forceRefreshing = false
			}
		}
	}
}
