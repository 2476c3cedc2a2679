/*
 * A serializable MNAction whose runThrows switches on the kind fixed at construction. Only kind 1
 * has an effect: it asks AppConfig for the user's calendar sync link, passing true, and opens that
 * link with AppUtil.launchBrowser. Kinds 0, 2, 3 and any other value return without making a call.
 */
package app.actions8;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.managers.AppConfig;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.data.models.Event;
import com.syrino.android.features.feed.components.TagComponent;
import com.syrino.android.features.profile.screens.BaseProfileFragment;
import com.syrino.android.ui.utils.DialogUtil;

import java.io.Serializable;

import kotlin.reflect.KProperty;

public final class NoOpPromptIconAction implements MNAction, Serializable {

    public final int kind;

    public NoOpPromptIconAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void runThrows() {
        switch (kind) {
            case 0: break;
            case 1: {
                Event.Companion companion = Event.Companion;
                // The true argument is the only difference from the kind 1 branch of
                // SettingsShowErrorCallback, which requests the same link with false.
                AppUtil.launchBrowser(AppConfig.INSTANCE.getSyncCalendarLinkForUser(true));
                break;
            }
            case 2: {
                return;
            }
            case 3: {
                BaseProfileFragment.Companion companion = BaseProfileFragment.Companion;
                return;
            }
            default: {
                DialogUtil util = DialogUtil.INSTANCE;
                return;
            }
        }
    }

}
