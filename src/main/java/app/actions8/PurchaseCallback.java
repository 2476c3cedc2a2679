/*
 * A serializable MNAction whose runThrows runs one step chosen by the kind fixed at construction.
 * Kind 2 performs a back navigation through FragmentNavigator, and any kind outside 0 to 4 closes
 * the loading dialog. Kinds 0, 1, 3 and 4 return without making a call.
 */
package app.actions8;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.contexts.MainActivity;
import com.syrino.android.features.chat.fragments.ConversationListFragment;
import com.syrino.android.features.feed.screens.MemberFeedFragment;
import com.syrino.android.features.settings.fragments.billing.UpdateCardFragment;
import com.syrino.android.ui.dialogs.LoadingDialog;

import java.io.Serializable;

public final class PurchaseCallback implements MNAction, Serializable {

    public final int kind;

    public PurchaseCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void runThrows() {
        switch (kind) {
            case 0: break;
            case 1: {
                MainActivity.Companion companion = MainActivity.Companion;
                break;
            }
            case 2: {
                int stable = ConversationListFragment.$stable;
                FragmentNavigator.handleBackPressed();
                return;
            }
            case 3: {
                MemberFeedFragment.Companion companion = MemberFeedFragment.Companion;
                return;
            }
            // Kind 4 has its own case so that it returns before the default branch and never
            // closes the loading dialog.
            case 4: return;
            default: {
                UpdateCardFragment.Companion companion = UpdateCardFragment.Companion;
                LoadingDialog.close();
                return;
            }
        }
    }

}
