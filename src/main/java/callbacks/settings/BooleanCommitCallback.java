/*
 * MNAction run after a notification-settings save succeeds. It shows the saved-setting toast only
 * when its flag is set, and logs a debug line in both cases.
 */
package callbacks.settings;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment;
import com.syrino.android.models.utils.ToastUtil;

import java.io.Serializable;

import timber.log.Timber;

public final class BooleanCommitCallback implements MNAction, Serializable {

    public final boolean showToast;

    public BooleanCommitCallback(boolean showToast) {
        this.showToast = showToast;
    }

    @Override
    public final void runThrows() {
        SettingsNotificationsFragment.Companion companion = SettingsNotificationsFragment.Companion;
        // When the flag is false, only the Timber debug message below is produced.
        if (showToast) {
            ToastUtil.Companion.showDefault(R.string.notification_setting_saved);
        }
        Timber.d("Successfully updates user notification settings.");
    }
}
