/*
 * A serializable MNAction whose runThrows switches on the kind fixed at construction; in every
 * branch, whether kind is 0, 1 or anything else, it returns without calling any method.
 */
package app.actions8;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.live.models.LiveBroadcast;
import com.syrino.android.features.profile.screens.BaseProfileFragment;

import java.io.Serializable;

public final class NoOpAction implements MNAction, Serializable {

    /**
     * Branch selector for runThrows; because it is final, an instance always takes the same
     * branch.
     */
    public final int kind;

    public NoOpAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void runThrows() {
        switch (kind) {
            case 0: break;
            case 1: {
                LiveBroadcast.Companion companion = LiveBroadcast.Companion;
                break;
            }
            default: {
                BaseProfileFragment.Companion companion = BaseProfileFragment.Companion;
                return;
            }
        }
    }

}
