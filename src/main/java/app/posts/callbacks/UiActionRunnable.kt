/*
 * Each integer key picks one action, and target and data are cast to the types that branch
 * expects. A mismatch throws ClassCastException when runThrows is called. Key 0 closes a dialog,
 * key 1 signs the user out, and key 2 tells an adapter that a row was removed. Any other key
 * shares an event card. Keys 3 and above all reach the share branch.
 */
package app.posts.callbacks

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.App
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.dialogs.SmallDialog
import app.tasks.ModelCallback
import java.io.Serializable

// Runs one of several UI actions, chosen by key, on the given target and data
class UiActionRunnable(val key: Int, val target: Any?, val data: Any?): MNAction, Serializable {

  override fun runThrows() {
    when(key) {
      // dismiss the dialog, then run the action
      0 -> {
        val dialog = target as SmallDialog
        val action = data as MNAction
        // The dialog is dismissed before the wrapped action runs.
        dialog.dismiss()
        action.run()
      }
      // sign out
      1 -> {
        val model = target as ExternalMembershipStatusFragmentModel
        val handler = data as SubscriptionHandler
        // The secondary call to action is marked busy before the sign-out call starts. The result
        // goes to ModelCallback with the same model.
        model.secondaryCallToActionModel.markBusy()
        App.signOut(handler, ModelCallback(model, 9))
      }
      // remove the holder's item
      2 -> {
        val adapter = target as LegacyComponentAdapter<*>
        val holder = data as RecyclerView.ViewHolder
        // The position is read from the holder when the action runs, so it is the holder's current
        // adapter position and not one captured earlier. The holder must be a ComponentViewHolder.
        adapter.notifyItemRemoved((holder as ComponentViewHolder<*>).adapterPosition)
      }
      // share the event card
      else -> {
        val context = target as Context
        val card = data as PostCard
        // The data is typed as PostCard but must really be an EventCard, or the second cast fails.
        AppUtil.launchShareEventInstanceCard(context, card as EventCard)
      }
    }
  }
}
