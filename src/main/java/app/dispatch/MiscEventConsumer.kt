/*
 * Handles assorted events chosen by a kind code. Kinds 0, 1, 3, 6 and anything above 6 only cast
 * their argument, so a value of the wrong type throws ClassCastException. Kind 2 shows a toast
 * about failing to fetch contacts and logs the throwable. Kind 4 logs the error. Kind 5 opens the
 * settings info screen.
 */
package app.dispatch

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.settings.fragments.SettingsInfoFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.subcomponent.title.PersonGutterModel
import java.io.Serializable
import timber.log.Timber

class MiscEventConsumer(
    private val kind: Int
) : MNConsumer<Any?>, Serializable {
    public override fun acceptThrows(t: Any?) {
        when (kind) {
            0 -> t as Int
            1 -> t as CommandError
            2 -> {
                t as Throwable
                ToastUtil.showError(MNString.fromStringRes(R.string.no_contacts_fetch_error))
                Timber.e(t)
            }
            3 -> t as CommandError
            4 -> Timber.e(t as CommandError)
            // The argument is neither cast nor read here.
            5 -> {
                Timber.d("Feedback and Info Clicked")
                SettingsInfoFragment().show()
            }
            6 -> t as CommandError

            else -> t as PersonGutterModel

        }
    }
}
