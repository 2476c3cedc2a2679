package callbacks.theme

import androidx.appcompat.app.AppCompatDelegate
import com.syrino.android.app.managers.App
import com.syrino.android.app.theme.AppContrastMode
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import java.io.Serializable

/**
 * Switches the app to the chosen contrast mode and keeps the choice for the next start.
 */
class ContrastModeCallback(val contrastMode: AppContrastMode, val kind: Int) : Runnable, Serializable {
    override fun run() {
        App.appContrastMode = contrastMode
        SharedPrefUtil.putInteger(SharedPrefsConfig.PREF_APP_CONTRAST_MODE, contrastMode.uiMode)
        AppCompatDelegate.setDefaultNightMode(contrastMode.uiMode)
    }
}
