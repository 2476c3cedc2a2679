/*
 * A serializable MNAction whose runThrows performs the step tied to the kind fixed at
 * construction. Kind 3 shows a default toast with the message_sent string and then navigates back.
 * Kind 4 creates the profile edit screen with the argument 31 and shows it. Kind 5 logs a line and
 * starts the external onboarding completion through its navigator. Any kind outside 0 to 5 only
 * writes a debug log that private chat settings were updated. Kinds 0, 1 and 2 make no call.
 */
package app.actions8;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.contexts.MainActivity;
import com.syrino.android.data.models.VideoSource;
import com.syrino.android.features.events.screens.EventMessageAllPopup;
import com.syrino.android.features.feed.cards.prompt.profile.location.SmallLocationPromptCard;
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding;
import com.syrino.android.features.profile.screens.ProfileEditFragment;
import com.syrino.android.features.settings.fragments.SettingsChatFragment;
import com.syrino.android.models.utils.ToastUtil;

import java.io.Serializable;

import timber.log.Timber;

public final class ToastNavigationAction implements MNAction, Serializable {

    public final int kind;

    public ToastNavigationAction(int kind) {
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
                VideoSource.Companion companion = VideoSource.Companion;
                return;
            }
            case 3: {
                EventMessageAllPopup.Companion companion = EventMessageAllPopup.Companion;
                // The toast is requested before handleBackPressed runs, so both the toast and the
                // navigation happen in a single call.
                ToastUtil.Companion.showDefault(R.string.message_sent);
                FragmentNavigator.handleBackPressed();
                return;
            }
            case 4: {
                int stable = SmallLocationPromptCard.$stable;
                ProfileEditFragment.Companion.create(31).show();
                return;
            }
            // The debug line is written before beginCompletion is called, so it still appears if
            // beginCompletion throws.
            case 5: Timber.d("Entering Network (Completion)..."); ExternalOnboarding.INSTANCE.getNavigator().beginCompletion(); return;
            default: {
                int stable = SettingsChatFragment.$stable;
                Timber.d("Successfully updated user Private Chat settings.");
                return;
            }
        }
    }

}
