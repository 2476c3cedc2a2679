/*
 * Handles one step's result, with the branch chosen by the integer kind, and then passes a value
 * to the next consumer so that steps can be chained. Each branch casts its input first, so a
 * mismatched type or null throws before next is reached. The branches launch the app core, store
 * the synced user, log an error, clear a deep-link bundle token or fetch customer data.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.utils.FirebaseUtils
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.finance.CardData
import com.syrino.android.data.models.User
import com.syrino.android.features.payments.PaymentController
import timber.log.Timber
import java.io.Serializable

/**
 * Handles the accepted value with the handler selected by [kind], passing results on to [next].
 */
class SwitchCallbackConsumer(val kind: Int, val next: MNConsumer<Any?>) : MNConsumer<Any?>, Serializable {
  override fun acceptThrows(t: Any?) {
    when (kind) {
    0 -> {
        val validationSuccessful = t as Boolean
        if (validationSuccessful) {
          Timber.d("Membership Validation Passed! Launching Core...")
          App.launchAppCore(true)
          
          // Both outcomes pass true to next; they differ only in launching the core versus
          // cancelling the app_launch_time monitor.
          next.accept(true)
        } else {
          Timber.d("Membership Validation Failed! Rerouted...")

          FirebaseUtils.cancelMonitor("app_launch_time")
        
          next.accept(true)
        }
    }
    1 -> {
        t as UserData

        Timber.d("Successfully Synchronized User")

        AppSession.currentUser = User.from(t)

        MNCallback.safeInvoke(next, AppSessionResult.success())
    }
    2 -> {
        t as CommandError

        Timber.e("Failed to fetch the space: %s", t.message)
        next.accept(t)
    }
    3, 4 -> {
        // Kinds 3 and 4 forward t unchanged and without a cast, so null passes through too.
        next.accept(t)
    }
    5 -> {
        t as CardData

        DeepLinkContext.clearBundleToken()

        next.accept(t)
    }
    else -> {
        t as CardData

        // The CardData is only type-checked; next is handed to fetchCustomerData instead of
        // receiving the card here.
        PaymentController.fetchCustomerData(next)
    }
    }
  }  
}
