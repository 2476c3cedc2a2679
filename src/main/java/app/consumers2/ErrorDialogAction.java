/*
 * Action whose behaviour is picked by the index fixed at construction: 0 logs a warning about a
 * background image, 1 and 2 both perform a back-press through FragmentNavigator, and 3, 4 and any
 * other value neither log nor navigate.
 */
package app.consumers2;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.data.models.Person;
import com.syrino.android.features.chat.fragments.ConversationMemberFragment;
import com.syrino.android.features.content.polls.views.fragments.lists.PublicAnswerersFragment;
import com.syrino.android.features.live.models.LiveBroadcast;
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthDialog;
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment;

import java.io.Serializable;

import kotlin.reflect.KProperty;

import timber.log.Timber;

public final class ErrorDialogAction implements MNAction, Serializable {
    /**
     * Selects the branch in runThrows; values outside 0 to 4 fall to the empty default, so an
     * out-of-range index is ignored rather than rejected.
     */
    public final int index;

    public ErrorDialogAction(int index) {
        this.index = index;
    }

    @Override
    public final void runThrows() {
        switch (this.index) {
            case 0 -> {
                Person.Companion companion = Person.Companion;
                // Only logs; no fallback happens here, and the message leaves using the URL to the
                // caller.
                Timber.w("Could not load background image. Caller will have to fall back to using the URL");
            }
            case 1 -> {
                ConversationMemberFragment.Companion companion2 = ConversationMemberFragment.Companion;
                FragmentNavigator.handleBackPressed();
            }
            case 2 -> {
                PublicAnswerersFragment.Companion companion3 = PublicAnswerersFragment.Companion;
                FragmentNavigator.handleBackPressed();
            }
            case 3 -> {
                LiveBroadcast.Companion companion4 = LiveBroadcast.Companion;
            }
            case 4 -> {
                String result = ExternalSSOAuthDialog.RESULT;
            }
            default -> {
            }
        }
    }
}
