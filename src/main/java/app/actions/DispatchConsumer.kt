/*
 * Routes one callback argument to a fixed reaction chosen by the integer type given at
 * construction, such as logging a failed fetch, showing an about or conversation fragment, or
 * opening account deletion. Each branch casts the argument first, so a wrong or null argument
 * throws before any side effect.
 */
package app.actions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.settings.fragments.SettingsDeleteAccountFragment
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.NavigationButtonModel
import java.io.Serializable
import timber.log.Timber

class DispatchConsumer(val type: Int): MNConsumer<Any?>, Serializable {
    override fun acceptThrows(arg: Any?) {
        when(type) {
            0 -> {
                arg as CommandError
                Timber.w("Failed to fetch indicators!")
            }
            1 -> AboutFlexSpaceFragment.create(arg as FlexSpace).show()
            2 -> (arg as PairConversationDetailFragment).show()
            3 -> (arg as CommandError).message
            4 -> arg as CheckBoxModel
            else -> {
                arg as NavigationButtonModel
                Timber.d("Permanently Delete Account Clicked")
                SettingsDeleteAccountFragment.create().show()
            }
        }
    }
}
