/*
 * Hands one incoming value to one of five fixed handlers picked by caseIndex, and every handler
 * uses the stored action: it runs it, calls it through MNCallback.safeInvoke, or passes it to
 * ExternalServiceHelper.invite. The caller must pair each index with the value type its branch
 * casts to, because a mismatch throws ClassCastException before the action is used.
 */
package app.consumers

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

/**
 * Consumer that runs one of several handlers, chosen by [caseIndex], each using [action].
 */
class ActionRunnerConsumer(@JvmField val caseIndex: Int, @JvmField val action: MNAction) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(it: Any?) {
        when (caseIndex) {
            0 -> {
                // Index 0 never reads the value, so any input, null included, just runs the
                // action.
                action.run()
            }
            1 -> {
                // The cast only checks the type, and a non-CommandError input throws here before
                // the action runs.
                it as CommandError
                action.run()
            }
            2 -> {
                val data = it as CustomerData
                // The action runs first, and only then is the billing fragment built from the data
                // and shown.
                MNCallback.safeInvoke(action)
                SettingsBillingFragment.create(data).show()
            }
            3 -> {
                val e = it as CommandError
                Timber.e(e)
                // Status 422 shows the error itself in a dialog, and any other status shows the
                // generic wallet error toast. In both cases the action runs after the error is
                // logged.
                if (e.isStatus(422)) {
                    DialogUtil.showError(e)
                } else {
                    ToastUtil.showError(R.string.connect_wallet_error)
                }
                action.run()
            }
            else -> {
                // Every index above 3 lands here, and the loading dialog is closed only after
                // invite returns, so an exception from invite leaves it open.
                ExternalServiceHelper.invite(it as OwnableSpace, action);
                LoadingDialog.close()
            }
        }
    }
}
