/*
 * Holds one of two deferred UI actions, chosen by which public constructor built it. Position 0
 * sets a shared RSVP reference to YES and passes flag to a consumer. Position 1 closes the loading
 * dialog and navigates after a post. The private constructor stores both cases in untyped target
 * and payload slots, and runThrows casts them back, so codePosition must match what the slots
 * hold.
 */
package app.consumers2

import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.Tag
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.feed.screens.navigateToSpaceAction
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import java.io.Serializable

class RsvpOrPostAction private constructor(
    val codePosition: Int,
    val flag: Boolean,
    val target: Any,
    val payload: Serializable
) : MNAction, Serializable {

    constructor(finalResponse: Ref.ObjectRef<RsvpResponse>, updateRsvpAction: MNConsumer<Boolean>, flag: Boolean) :
        this(0, flag, finalResponse, updateRsvpAction as Serializable)

    constructor(flag: Boolean, fragment: PostFragment, spaceTag: Tag) :
        this(1, flag, fragment, spaceTag as Serializable)

    @Throws(Throwable::class)
    override fun runThrows() {
        when (codePosition) {
            // The shared reference is updated before the consumer is called with flag.
            0 -> {
                (target as Ref.ObjectRef<RsvpResponse?>).element = RsvpResponse.YES
                (payload as MNConsumer<Any?>).accept(java.lang.Boolean.valueOf(flag))
            }

            else -> {
                LoadingDialog.close()
                // With flag true it only goes back, and no posted toast is shown.
                if (flag) FragmentNavigator.handleBackPressed()
                else {
                    // When navigateAfterCreation is set, the full-screen container is dismissed
                    // and navigation to the space tag runs in a coroutine on the fragment's
                    // lifecycle scope. Otherwise it goes back. The posted toast follows in both
                    // cases.
                    if ((target as PostFragment).navigateAfterCreation) {
                        FullScreenContainerDialog.forceDismissIfShowing(true)
                        (target as PostFragment).lifecycleScope
                            .launch { (target as PostFragment).navigateToSpaceAction(payload as Tag) }
                    }
                    else FragmentNavigator.handleBackPressed()
                    ToastUtil.showDefault(R.string.posted)
                }
            }
        }
    }
}
