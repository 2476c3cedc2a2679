/*
 * MNAction that applies a space's notification on/off flag locally after the update succeeds. It
 * writes the flag onto the cached space when that space is a FlexSpace, updates the current user's
 * set of notification-disabled spaces, then logs the space id and flag.
 */
package callbacks.settings;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.models.spaces.Spaces;
import com.syrino.android.app.models.spaces.api.FlexSpace;
import com.syrino.android.app.models.spaces.api.Space;
import com.syrino.android.data.models.User;
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment;

import java.io.Serializable;

import timber.log.Timber;

public final class SpaceNotificationAction implements MNAction, Serializable {

    public final boolean enabled;
    public final long spaceId;

    public SpaceNotificationAction(long spaceId, boolean enabled) {
        this.spaceId = spaceId;
        this.enabled = enabled;
    }

    @Override
    public final void runThrows() {
        SettingsNotificationsFragment.Companion companion = SettingsNotificationsFragment.Companion;
        // A lookup that returns null or a non-FlexSpace leaves flexSpace null, so no flag is set
        // on a space object. The user update below still runs.
        Space space = Spaces.INSTANCE.get(this.spaceId);
        FlexSpace flexSpace = null;
        if (space instanceof FlexSpace) {
            flexSpace = (FlexSpace) space;
        }
        if (flexSpace != null) {
            flexSpace.setReceiveNotifications(this.enabled);
        }
        // Enabling removes the space id from the current user's disabled set, and disabling adds
        // it.
        if (this.enabled) {
            User.Companion.current().removeNotificationDisabledSpace(this.spaceId);
        } else {
            User.Companion.current().addNotificationDisabledSpace(this.spaceId);
        }
        Timber.d("Successfully updates space notification flag: " + this.spaceId + ": " + this.enabled);
    }
}
