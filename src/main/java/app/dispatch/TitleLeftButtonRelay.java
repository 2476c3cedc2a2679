/*
 * Serializable action chosen by the index stored at construction: index 0 reads the App singleton,
 * and every other value, negative ones included, reads the profile fragment's companion; neither
 * branch does more than load that static field into a local.
 */
package app.dispatch;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.managers.App;
import com.syrino.android.features.profile.screens.BaseProfileFragment;

import java.io.Serializable;

public final class TitleLeftButtonRelay implements MNAction, Serializable {
    public final int $index;

    public TitleLeftButtonRelay(int index) {
        super();
        this.$index = index;
    }

    @Override
    public final void runThrows() {
        switch ($index) {
            case 0: {
                App app = App.INSTANCE;
                return;
            }
            default: {
                BaseProfileFragment.Companion companion = BaseProfileFragment.Companion;
                return;
            }
        }
    }
}
