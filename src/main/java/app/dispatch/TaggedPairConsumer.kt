/*
 * Combines two captured values with the value it receives. Depending on kind, it reports a payment
 * error, stores a chat message, picks one of two actions, or opens plan settings. The constructor
 * takes second before first, and each branch casts them to different types, so both the argument
 * order and kind must match at construction. Kind 3 and every higher or negative kind share the
 * plan branch, which ignores the received value.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.settings.fragments.SettingsPlanToggleFragment
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

/**
 * Handles a received value using two captured values, chosen by [kind].
 */
class TaggedPairConsumer(
    @JvmField val kind: Int,
    @JvmField val second: Serializable,
    @JvmField val first: Any
) : MNConsumer<Any?>, Serializable {
    @Throws(Exception::class)
    override fun acceptThrows(obj: Any?) {
        when (kind) {
            0 -> {
                val onError = first as MNConsumer<Any?>
                val error = second as CommandError
                val networkError = obj as CommandError
                Timber.w("Payment Resolution Failed: Network Fetch Failed: ${networkError.message}")
                // Kind 0 logs the message of the received network error but passes the captured
                // error, not the received one, to onError.
                MNCallback.safeInvoke(onError, error)
            }
            1 -> {
                val conversation = first as Conversation
                val onDone = second as MNAction
                val chatMessageData = obj as ChatMessageData
                // The message is added or updated on the conversation, with false as the first
                // argument, before onDone is invoked.
                conversation.addOrUpdate(false, chatMessageData)
                MNCallback.safeInvoke(onDone)
            }
            2 -> {
                val onTrue = first as MNAction
                val onFalse = second as MNAction
                val showNetwork = obj as Boolean
                // The received value must be a Boolean. A null or non-Boolean value fails the cast
                // before either action runs.
                if (showNetwork) onTrue.run() else onFalse.run()
            }
            else -> {
                val planData = second as PlanData
                val f = first as SettingsPlanFragment
                val bundle = f.bundle
                // During a trial, a dialog is shown with the captured plan data instead of opening
                // the toggle screen. Otherwise the toggle fragment is built from the fragment's
                // bundle and shown for a result.
                if (bundle.subscription.isTrialing) {
                    DialogUtil.showNoPlanToggleDuringTrialDialog(planData)
                } else {
                    FragmentNavigator.showFragmentForResult(
                        SettingsPlanToggleFragment.create(bundle)
                    )
                }
            }
        }
    }
}
