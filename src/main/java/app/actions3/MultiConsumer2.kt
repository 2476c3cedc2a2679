/*
 * Adapts three callback pipelines into one Serializable MNConsumer. Each constructor fixes kind
 * and fills state, onSuccess and onError with that pipeline's objects, and acceptThrows casts them
 * back by kind. Kind 0 receives a fetched Space and either hands it to the Space's own after-fetch
 * hook or caches and forwards it. Kind 1 routes on a Boolean membership check, and kind 2 routes a
 * sign-up AppSessionResult to success or error. The value passed to acceptThrows must match the
 * type its kind expects, or the cast throws.
 */
package app.actions3

import app.dispatch.BootFlowConsumer
import app.detail.comments.DeferredActionRunnable
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.OnAfterFetchHandler
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber
import java.io.Serializable

class MultiConsumer2 : MNConsumer<Any?>, Serializable {
    /**
     * Holds a SubscriptionHandler (kind 0, may be null), an AppSessionResult (kind 1) or the join
     * sign-up model (kind 2). onSuccess likewise holds an MNConsumer, an MNAction or a
     * DeferredActionRunnable.
     */
    val state : Any?
    val onSuccess : Serializable?
    val onError : MNConsumer<Any?>?
    val kind: Int

    constructor(state: SubscriptionHandler?, onError: MNConsumer<Any?>, onSuccess: MNConsumer<Any?>) {
        kind = 0
        this.state = state
        this.onError = onError
        this.onSuccess = onSuccess
    }

    constructor(
        onSuccess: MNAction,
        onError: MNConsumer<Any?>,
        state: AppSessionResult,
    ) {
        kind = 1
        this.onError = onError
        this.state = state
        this.onSuccess = onSuccess
    }

    constructor(
        state: ExternalNetworkJoinSignUpFragmentModel,
        onSuccess: DeferredActionRunnable,
        onError: BootFlowConsumer,
    ) {
        kind = 2
        this.state = state
        this.onSuccess = onSuccess
        this.onError = onError
    }

    @Throws(Exception::class)
    override fun acceptThrows(space: Any?) {
        when (kind) {
            0 -> {
                val state = this.state as SubscriptionHandler?
                val onSuccess = this.onSuccess as MNConsumer<Any?>
                val space = space as Space

                // A Space that implements OnAfterFetchHandler gets the hook first. The
                // DeferredAction(0) passed along caches and forwards the Space only when the hook
                // runs it, and the return stops the Space from also being cached here.
                if (space is OnAfterFetchHandler) {
                    (space as OnAfterFetchHandler).onAfterFetch(
                        state,
                        DeferredAction(0, space, onSuccess),
                        onError!!
                    )
                    return
                }

                Spaces.cache(space)
                onSuccess.accept(space)
            }

            1 -> {
                val state = this.state as AppSessionResult
                val onSuccess = this.onSuccess as MNAction
                val isSuccessful = space as Boolean

                // A true result passes state to the consumer held in onError, while false runs the
                // onSuccess action instead.
                if (isSuccessful) {
                    Timber.w("User Membership was Valid!")
                    onError!!.accept(state)
                    return
                }

                Timber.w("Detected User Membership Problems. Rerouting...")
                onSuccess.run()
            }

            else -> {
                // The join model is read through its ExternalSignUpFragmentModel supertype to
                // reach the shared button model.
                val externalSignUpFragmentModel: ExternalSignUpFragmentModel =
                    state as ExternalNetworkJoinSignUpFragmentModel
                val onSuccess = this.onSuccess as MNAction
                val appSessionResult = space as AppSessionResult

                // The button goes idle before the branch, so it is reset on success and on every
                // failure.
                externalSignUpFragmentModel.createAccountButtonModel.markIdle()

                if (appSessionResult.isSuccess) {
                    Timber.d("Sign Up Success!")
                    onSuccess.run()
                    return
                }

                Timber.w("Sign Up Failed. Routing Error...")

                // Every error code, known or not, passes originalError to onError; the branches
                // differ only in their log line.
                when (appSessionResult.errorCode) {
                    AppSessionResult.EXTERNAL_AUTHORIZATION_FAILURE -> {
                        Timber.w("External authorization failed. Bubbling error up...")
                        onError!!.accept(appSessionResult.originalError)
                    }
                    AppSessionResult.ACCOUNT_ALREADY_EXISTS -> {
                        Timber.w("Account already exists. Bubbling error up...")
                        onError!!.accept(appSessionResult.originalError)
                    }

                    AppSessionResult.GENERAL_FAILURE -> {
                        Timber.w("Unexpected result from server. Bubbling error up...")
                        onError!!.accept(appSessionResult.originalError)
                    }

                    else -> {
                        Timber.w("Unknown App Session Error. Bubbling error up...")
                        onError!!.accept(appSessionResult.originalError)
                    }
                }
            }
        }
    }
}
