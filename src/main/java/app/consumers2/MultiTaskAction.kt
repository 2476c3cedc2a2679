/*
 * Runs one of four actions picked by type. Type 0 resets a user's introduction, 1 closes loading
 * and refreshes a discovery adapter, and 2 marks a conversation's messages read. Every other type
 * filters an invite fragment's contacts by a search term and swaps the adapter source to the
 * matches.
 */
package app.consumers2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.data.json.IntroductionData
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.data.models.User
import com.syrino.android.features.carousel.adapters.DiscoveryMembersAdapter
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.invite.adapters.models.Contacts
import com.syrino.android.features.invite.screens.InviteContactsFragment
import com.syrino.android.ui.dialogs.LoadingDialog
import app.callbacks.dispatch.MediaCallbackAction
import java.io.Serializable
import java.util.Locale

// type selects which of the bundled actions runs
class MultiTaskAction(
  @JvmField val type: Int, @JvmField val first: Any?, @JvmField val second: Any?
) : MNAction, Serializable {
  override fun runThrows() {
    when(this.type) {
      0 -> {
        val user: User = this.first as User
        val onJobComplete: Function0<*> = this.second as Function0<*>
        user.userData.introduction = IntroductionData()
        // The introduction and its pending-change entry are both cleared before the completion
        // callback is invoked.
        user.pendingChanges.remove("introduction")

        MNCallback.safeInvoke(MediaCallbackAction(onJobComplete, 1))
        // Each handled type returns here. Without the return, control would fall through into the
        // contact filter below.
        return
      }
      1 -> {
        val adapter: DiscoveryMembersAdapter = (this.first as DiscoveryMembersAdapter)
        LoadingDialog.close()
        adapter.notifyDataSetChanged()
        return
      }
      2 -> {
        Conversation.markAllMessagesAsRead((this.first as Conversation), this.second as MNAction)
        return
      }
    }

    val fragment: InviteContactsFragment = (first as InviteContactsFragment)
    val searchModel: SearchBarModel = (second as SearchBarModel)
    val filteredContacts = ArrayList<ContactBody>()

    // keep contacts whose name or phone contains the search term
    for (contact: ContactBody in fragment.contactList) {
      // Both sides are lowercased with Locale.ROOT, so matching does not depend on the device
      // locale. An empty search term matches every contact. A name match skips the phone check, so
      // each contact is added at most once.
      if (contact.name.lowercase(Locale.ROOT).contains(searchModel.searchTerm.lowercase(Locale.ROOT))) {
        filteredContacts.add(contact)
      } else if (contact.phone.lowercase(Locale.ROOT).contains(searchModel.searchTerm.lowercase(Locale.ROOT))) {
        filteredContacts.add(contact)
      }
    }

    val contacts = ArrayList<ContactBody>(filteredContacts)
    // Read before updateSource replaces the data, so it holds the count shown before this update.
    val previousCount = fragment.inviteContactsListAdapter.itemCount
    fragment.inviteContactsListAdapter.updateSource(Contacts.create(contacts))
    // Removes the old row count and inserts the new one rather than calling a full refresh; the
    // removed count is the number of rows shown before this update.
    fragment.inviteContactsListAdapter.notifyItemRangeRemoved(0, previousCount)
    // For example, with 10 rows shown before and 3 matches, rows 0 to 9 are removed and rows 0 to
    // 2 inserted.
    fragment.inviteContactsListAdapter.notifyItemRangeInserted(0, contacts.size)
  }
}
