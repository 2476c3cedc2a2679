/*
 * Dispatches one incoming value by selector in acceptThrows, casting the captured values and the
 * argument per branch. The constructor takes second before first and requires second to be
 * Serializable. The branches apply event instances, prepend older chat messages, clear a failed
 * draft upload, switch spaces from the drawer, load billing countries, report a profile fetch
 * error and page notification settings.
 */
package app.consumers2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.data.models.Event
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.features.media.data.FileInfo
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentFragmentModel
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.settings.fragments.SettingsNotificationsListFragment
import com.syrino.android.ui.components.MenuItemModel
import com.syrino.android.ui.utils.DialogUtil
import app.analytics2.NavigationAction
import timber.log.Timber
import java.io.Serializable

// Runs one of several callbacks, chosen by [selector], with the captured values.
class MultiActionConsumer(
  val selector: Int,
  val second: Serializable,
  val first: Any?
) : MNConsumer<Any?>, Serializable {

  override fun acceptThrows(o: Any?) {
    when (selector) {
      0 -> {
        val event = first as Event
        val action = second as MNAction
        val data = o as EventInstanceData

        event.data = EventData.createFromInstance(data)
        action.run()

      }
      1 -> {
        val chat = first as Conversation
        val callback = second as MNConsumer<Any?>

        // Merging the page into the chat is left to Conversation.prependOlderMessages, which
        // receives the chat, the callback and the page.
        Conversation.prependOlderMessages(chat, callback, o as ListData<*>)

      }
      2 -> {
        val draft = first as BaseDraft
        val callback = second as MNConsumer<Any?>
        val e = o as CommandError

        // On failure only the pending asset and the uploading flag are reset, and attached assets
        // and links keep their values; then the error is forwarded.
        draft.pendingAsset = FileInfo.empty
        draft.uploadingAsset = false

        MNCallback.safeInvoke(callback, e)

      }
      3 -> {
        val fragment = first as SwitcherPageFragment
        val space = second as Network
        val item = o as MenuItemModel

        item.markBusy()

        // dataTag holds the space id as a Long. If it equals the current network's id, the drawer
        // closes; otherwise the app switches to space.id, with TaskConsumer selector 2 holding the
        // fragment and the item.
        if ((item.dataTag as Long) == Network.current().id) {
          fragment.drawerHost.closeDrawer()
        } else {
          App.switchToNetwork(fragment, space.id, TaskConsumer(2, fragment, item))
        }

      }
      4 -> {
        val fragmentModel = first as ExternalPaymentFragmentModel
        val action = second as MNAction
        val countries = o as ListData<BillingCountryData>

        // The first country marked isCurrent becomes the billing country; if none is marked, the
        // billing country keeps its earlier value.
        fragmentModel.countriesList = countries.items

        var country = fragmentModel.countriesList.find { it.isCurrent }

        country?.let {
          ExternalOnboarding.userCredentials.billingAddress.country = it
        }
        action.run()

      }
      5 -> {
        val fragment = first as ProfileEditFragment
        val callback = second as MNConsumer<Any?>
        val e = o as CommandError

        Timber.e("Failed to fetch supplemental user data: ${e.message}")
        // The error is shown in a dialog with NavigationAction(5) and is still passed to the
        // callback, so the caller sees the failure too.
        DialogUtil.showError(e, NavigationAction(5))
        callback.accept(e)
      }
      else -> {
        val fragment = first as SettingsNotificationsListFragment
        val callback = second as MNConsumer<Any?>
        val response = o as ListData<*>

        // hasMorePages is set before the callback runs, so a handler that asks for the next page
        // reads the updated flag; the items are copied into a new ArrayList.
        fragment.hasMorePages = response.hasMoreItems()
        MNCallback.safeInvoke(callback, ArrayList(response.items))
      }
    }
  }
}
