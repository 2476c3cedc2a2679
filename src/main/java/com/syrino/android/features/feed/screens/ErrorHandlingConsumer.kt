/*
 * Handles one error or click value in a way picked by kind. It can close the loading dialog and
 * show a command error, open the report-problem link in a browser, or log a throwable and post an
 * error runnable to the UI thread. Kind 3 does nothing.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import errors.ErrorRunnable
import timber.log.Timber
import java.io.Serializable

class ErrorHandlingConsumer(
    val kind: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> {
                LoadingDialog.close()
                DialogUtil.showError(value as CommandError)
            }
            1 -> {
                AppUtil.launchBrowser(AppConfig.getReportProblemLink())
            }
            2 -> {
                Timber.e((value as Throwable))
                AppUtil.runOnUiThread(ErrorRunnable(value))
            }
            // Icon gutter taps need no handling
            3 -> Unit
            else -> {
                LoadingDialog.close()
                DialogUtil.showError(value as CommandError)
            }
        }
    }
}
