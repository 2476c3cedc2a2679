/*
 * Serializable action whose constructor index picks one UI step. Index 0, and any value outside 0
 * to 2, goes back through FragmentNavigator, the latter after logging a debug line. Index 1 passes
 * the CAMERA permission to DevicePermissionHandler.handlePermission with a ResultConsumer built on
 * 2. Index 2 dismisses the full-screen container dialog if one is showing. Each branch first reads
 * a static field into a local that is never used.
 */
package dispatch2;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.features.camera.screens.CameraFragment;
import com.syrino.android.features.feed.cards.prompt.profile.avatar.SmallAvatarPromptCard;
import com.syrino.android.features.payments.screens.PaymentConfirmFragment;
import com.syrino.android.features.profile.screens.ProfileEditFragment;
import com.syrino.android.presenters.permission.DevicePermissionHandler;
import com.syrino.android.ui.dialogs.FullScreenContainerDialog;

import java.io.Serializable;

import app.analytics2.ResultConsumer;
import timber.log.Timber;

public final class DismissCallback implements MNAction, Serializable {
    public final int $index;

    public DismissCallback(int index) {
        super();
        this.$index = index;
    }

    @Override
    public final void runThrows() {
        switch ($index) {
            case 0: {
                CameraFragment.Companion companion = CameraFragment.Companion;
                FragmentNavigator.handleBackPressed();
                return;
            }
            case 1: {
                int stability = SmallAvatarPromptCard.$stable;
                DevicePermissionHandler.handlePermission(new ResultConsumer(2), DevicePermissionHandler.Permission.CAMERA);
                return;
            }
            case 2: {
                PaymentConfirmFragment.Companion companion2 = PaymentConfirmFragment.Companion;
                FullScreenContainerDialog.forceDismissIfShowing();
                return;
            }
            // Negative indexes and any above 2 also land here.
            default: {
                ProfileEditFragment.Companion companion3 = ProfileEditFragment.Companion;
                Timber.d("Cancel Title Button Clicked");
                FragmentNavigator.handleBackPressed();
                return;
            }
        }
    }
}
