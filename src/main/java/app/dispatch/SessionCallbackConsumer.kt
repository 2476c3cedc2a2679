/*
 * Handles the results of session and content requests, chosen by caseIndex, and passes each one on
 * to callback, sometimes after changing session state. Case 0 finishes account removal; on failure
 * it shows an error whose action is TerminateAccountAction with index 1, which gives callback
 * false. Case 1 turns a user-fetch error into an AppSessionResult and sets USER_REQUIRED or
 * REFRESH_REQUIRED before reporting it. The other cases log and forward the value.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.AppSessionState
import com.syrino.android.data.json.gif.TenorGifData
import com.syrino.android.features.content.gifs.data.Gifs
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

class SessionCallbackConsumer(
    val caseIndex: Int,
    val callback : MNConsumer<Any?>
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(obj: Any?) { when (caseIndex) {
        0 -> { val result = obj as AppSessionResult
            if (result.isSuccess) {
                Timber.d("User Account Removed. Starting Onboarding...")
                // Callback learns of success before the primary network is set as intermediate and
                // onboarding is relaunched.
                MNCallback.safeInvoke(callback, true)
                AppSession.setIntermediateNetwork(AppConfig.getPrimaryNetwork())
                ExternalOnboarding.navigator.beginRelaunch()
            } else {
                Timber.w("Could not remove user: ${result.originalError.message}")
                DialogUtil.showError(result.originalError, TerminateAccountAction(1, callback))
            }
        }
        1 -> { val e = obj as CommandError
            Timber.d("User Fetch Failure! HTTP ${e.status}")
            val result = AppSessionResult.userFetchFailure(e)
            // Authorization failure and not-found share USER_REQUIRED. Every other error code
            // leads to REFRESH_REQUIRED instead.
            when (result.errorCode) {
                AppSessionResult.AUTHORIZATION_FAILURE -> {
                    Timber.w("User Token Authorization Failure!")
                    AppSession.changeState(AppSessionState.USER_REQUIRED)
                }
                AppSessionResult.NOT_FOUND -> {
                    Timber.e("Target User Not Found!")
                    AppSession.changeState(AppSessionState.USER_REQUIRED)
                }
                else -> {
                    Timber.w("User Fetch Non-Fatal Problem. Marked for Pending Refresh...")
                    AppSession.changeState(AppSessionState.REFRESH_REQUIRED)
                }
            }
            // The result reaches callback only after the state change, whatever error code it
            // carried.
            MNCallback.safeInvoke(callback, result)
        }
        2 -> { val data = obj as TenorGifData
            Gifs.handleFetchSuccess(callback, data)
        }
        3 -> { val e = obj as CommandError
            Timber.e("Could not remove saved post: ${e.message}")
            MNCallback.safeInvoke(callback, e)
        }
        4 -> { val space = obj as OwnableSpace
            // The value is forwarded with accept directly, not through MNCallback.safeInvoke as in
            // most other cases.
            callback.accept(space)
        }
        5 -> { val e = obj as CommandError
            Timber.w("Could not obtain bundle list: %s", e.message)
            // A failed bundle-list request becomes an empty list, so callback receives a list on
            // error too, not the CommandError.
            callback.accept(ArrayList<Any?>())
        }
        6 -> { val component = obj as LegacyButtonComponent
            MNCallback.safeInvoke(callback, component)
        }
        7 -> { val e = obj as CommandError
            MNCallback.safeInvoke(callback, e)
        }
        else -> { val model = obj as IconGutterModel
            MNCallback.safeInvoke(callback, model)
        }
    }}
}
