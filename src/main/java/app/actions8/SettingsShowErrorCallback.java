/*
 * A serializable MNAction whose runThrows acts only for kind 1: it fetches the user's calendar
 * sync link from AppConfig, passing false, and opens that link in the browser. Kinds 0, 2, 3, 4
 * and any other value return without making a call.
 */
package app.actions8;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.managers.AppConfig;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.data.models.Event;
import com.syrino.android.features.bottomtabs.views.BottomTabView;
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment;
import com.syrino.android.ui.utils.DialogUtil;

import java.io.Serializable;

public final class SettingsShowErrorCallback implements MNAction, Serializable {

    public final int kind;

    public SettingsShowErrorCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void runThrows() {
        switch (kind) {
            case 0: break;
            case 1: {
                Event.Companion companion = Event.Companion;
                // This is the same call as in NoOpPromptIconAction's kind 1 branch, except that it
                // passes false instead of true.
                AppUtil.launchBrowser(AppConfig.INSTANCE.getSyncCalendarLinkForUser(false));
                break;
            }
            case 2: {
                int stable = BottomTabView.$stable;
                return;
            }
            case 3: {
                BaseConversationDetailFragment.Companion companion = BaseConversationDetailFragment.Companion;
                return;
            }
            // Kind 4 is listed explicitly so it returns here rather than falling into the default
            // branch.
            case 4: return;
            default: {
                DialogUtil util = DialogUtil.INSTANCE;
                return;
            }
        }
    }

}
