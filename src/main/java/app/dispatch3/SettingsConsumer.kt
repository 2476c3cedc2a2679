/*
 * Serializable callback with no captured state; its branch picks how the received value is
 * handled. Branch 1 logs a failed conversation fetch, branch 3 starts the external network sign-in
 * strategy and branch 6 opens account settings. The remaining branches cast the value to their
 * expected type, which throws ClassCastException on a mismatch.
 */
package app.dispatch3

import android.content.Intent
import app.compose.MiscUtils as MessageFormatter
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.settings.fragments.SettingsAccountFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.TextModel
import java.io.Serializable
import timber.log.Timber

public class SettingsConsumer : MNConsumer<Any?>, Serializable {
    // Selects which of the bundled callbacks this instance performs.
    public val branch: Int

    public constructor(branch: Int) {
        this.branch = branch
    }

    @Override
    @Throws(Throwable::class)
    public override fun acceptThrows(data: Any?) {
        // Any branch value above 7 expects a BadgeModel.
        when (this.branch) {
            0 -> {
                val error = data as CommandError
            }
            1 -> {
                val error = data as CommandError
                // The fixed prefix is joined with the error message and logged at warning level.
                Timber.w(MessageFormatter.concat("Could not fetch conversation from Realtime update: ", error.message))
            }
            2 -> {
                val error = data as CommandError
            }
            3 -> {
                val text = data as TextModel
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_IN)
            }
            4 -> {
                val button = data as LegacyButtonModel
            }
            5 -> {
                val intent = data as Intent
            }
            6 -> {
                val button = data as NavigationButtonModel
                Timber.d("Account Clicked")
                SettingsAccountFragment().show()
            }
            7 -> {
                // The nullable cast lets null through; only a non-null value that is not a Boolean
                // throws.
                val flag = data as Boolean?
                UrlUtil.SLASH_CHAR
            }
            else -> {
                val badge = data as BadgeModel
            }
        }
    }
}
