/*
 * Dispatches a callback result to one of eight handler bodies selected by caseId, casting the
 * stored target, context and result to whatever that case requires. The second constructor takes a
 * pageable model and a consumer. It stores the model as context and the consumer as target, the
 * layout that case 2 and the else branch cast. Any caseId outside 0 to 6 runs the welcome
 * checklist fetch branch.
 */
package app.dispatch

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.payments.components.PaymentSelectorComposite
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklist
import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistData
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.recycler.RecyclerComponent
import timber.log.Timber
import java.io.Serializable

// caseId selects which callback body handles the result
class MultiResultConsumer2 : MNConsumer<Any?>, Serializable {
   val caseId: Int
   val target: Any?
   val context: Any?


   constructor(caseId: Int, target: Any?, context: Any?) {
      this.caseId = caseId
      this.target = target
      this.context = context
   }

   /**
    * The model goes into context and the consumer into target, which is not the order of the
    * parameters.
    */
   constructor(model: LegacyIndexablePageableModel<*>, consumer: MNConsumer<*>, caseId: Int) {
      this.caseId = caseId
      this.context = model
      this.target = consumer
   }


   @Suppress("UNCHECKED_CAST")
   override fun acceptThrows(result: Any?) {
      when (caseId) {
         0 -> {
            Timber.w("Error Resolution Failed: Diagnose Failed: ${(result as CommandError).message}")
            // The log uses the diagnosis error in result, but target receives the original error
            // kept in context.
            MNCallback.safeInvoke(target as MNConsumer<CommandError>, context as CommandError)
         }

         1 -> SegmentImpl.applyFetchedSegment(target as SegmentImpl, context as MNAction, result as SegmentData)
         2 -> Conversation.appendNewerMessages(context as Conversation, target as MNConsumer<Any?>, result as ListData<*>)
         3 -> {
            val fragment = target as BaseConversationDetailFragment
            val component = context as RecyclerComponent
            // Records the refresh time and hides the keyboard. The result is ignored in this
            // branch.
            fragment.lastRefreshTime = System.currentTimeMillis()
            AppUtil.hideKeyboard(component.rootView)
         }

         4 -> {
            val success = result as Boolean
            val onShown = target as MNAction
            val onDenied = context as MNAction
            // For example, a result of true runs target and false runs context. A null result
            // throws on the Boolean cast.
            if (success) {
               onShown.run()
            } else {
               onDenied.run()
            }
         }

         5 -> MNCallback.safeInvoke(target as MNConsumer<PaymentSelectorComposite>, context as PaymentSelectorComposite)
         6 -> {
            val model = target as WalletsListModel
            val action = context as MNAction
            val wallet = result as Wallet
            Timber.d("Result from Create Wallet: $wallet")
            // Empties the wallet list and sets hasNext to true, which requires walletsList to be a
            // Wallets instance. It then marks the model dirty before the toast and the follow-up
            // action.
            model.walletsList.clear()
            (model.walletsList as Wallets).hasNext = true
            model.markDirty()
            ToastUtil.showSuccess(R.string.connect_wallet_success)
            action.run()
         }

         else -> {
            WelcomeChecklist.onFetchSuccess(
               context as WelcomeChecklist,
               target as MNConsumer<Any?>,
               result as WelcomeChecklistData
            )
         }
      }
   }


}
