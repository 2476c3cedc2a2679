/*
 * Routes a CommandError to the wrapped consumer by kind, and each branch hands it a different
 * value. These are String.empty(), an empty list, the error through safeInvoke, or the error
 * itself. Kinds 1 and 2 log the error message first. The last branch closes the loading dialog
 * before forwarding.
 */
package app.network.consumers

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.extensions.empty
import com.syrino.android.features.about.screens.AboutNetworkFragment
import com.syrino.android.features.settings.fragments.SettingsProductsFragment
import com.syrino.android.ui.dialogs.LoadingDialog

import java.io.Serializable
import java.util.ArrayList

import timber.log.Timber

class ErrorSwitchConsumer(
        @JvmField val kind: Int,
        @JvmField val consumer: MNConsumer<Any?>
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(obj: Any?) {
        when (kind) {
            0 -> {
                // Every kind casts obj to CommandError, so any other type throws before the
                // consumer is called. Kind 0 then drops the error and hands on String.empty()
                // instead.
                val error = obj as CommandError
                NetworkPresenter.run {
                    consumer.accept(String.empty())
                }
            }

            1 -> {
                val error: Throwable = obj as CommandError
                AboutNetworkFragment.run {
                    Timber.w("Could not obtain host and moderator list: %s", error.message)
                    consumer.accept(ArrayList<Any>())
                }
            }

            2 -> {
                val error: Throwable = obj as CommandError
                Timber.e("Targeted comment thread fetch failure: ".plus(error.message))
                MNCallback.safeInvoke(consumer, error)
            }

            3 -> {
                val error = obj as CommandError
                SettingsProductsFragment.run {
                    consumer.accept(error)
                }
            }

            else -> {
                val error = obj as CommandError
                // The dialog is closed before consumer.accept, so the close happens even if the
                // consumer throws.
                LoadingDialog.close()
                consumer.accept(error)
            }
        }
    }
}
