/*
 * Turns one accepted value into a UI or navigation step, with the integer kind fixed at
 * construction choosing the branch. Each branch first casts the value to the type it expects, so a
 * value of another type, or null, throws instead of acting. The acting branches close the loading
 * dialog and show an error, start an onboarding strategy, or open the free purchases list.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

/**
 * Handles the accepted value with the handler selected by [kind].
 */
class SwitchActionConsumer(val kind: Int) : MNConsumer<Any?>, Serializable {
  override fun acceptThrows(t: Any?) {
    when (kind) {
    0 -> {
        t as Boolean
    }
    1 -> {
        t as CommandError
    }
    2 -> {
        t as CommandError
        Timber.d(t)
    }
    3 -> {
        t as CommandError
        // For kind 3, the loading dialog is closed first, and then the same error t is shown in an
        // error dialog.
        LoadingDialog.close()
        DialogUtil.showError(t)
    }
    4 -> {
        t as TextModel
        // The TextModel is only type-checked; starting the network sign-up strategy does not read
        // it.
        ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_UP)
    }
    5 -> {
        t as ExternalSignedInAsModel
        ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)
    }
    6 -> {
        t as NavigationButtonModel
        FragmentNavigator.showFragment(SettingsPurchasesListFragment.forFreePurchases())
    }
    else -> {
        t as TextGutterModel
    }
    }
  }
}
