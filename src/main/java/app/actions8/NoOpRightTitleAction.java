/*
 * A serializable MNAction that maps the kind fixed at construction to one UI step in runThrows.
 * Kind 1 shows the keyboard, kind 2 performs a back navigation through FragmentNavigator, and kind
 * 5 clears the shared SearchResults. Any value above 5 or below 0 creates the notification
 * settings screen and shows it. Kinds 0, 3 and 4 return without making a call.
 */
package app.actions8;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment;
import com.syrino.android.features.content.gifs.screens.GifPickerPopup;
import com.syrino.android.features.live.models.LiveBroadcast;
import com.syrino.android.features.profile.screens.BaseProfileFragment;
import com.syrino.android.features.search.SearchResults;
import com.syrino.android.features.search.viewmodel.SearchFragmentModel;
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment;
import com.syrino.android.ui.utils.DialogUtil;

import java.io.Serializable;

public final class NoOpRightTitleAction implements MNAction, Serializable {

    public final int kind;

    public NoOpRightTitleAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void runThrows() {
        switch (kind) {
            case 0: break;
            case 1: {
                BaseConversationDetailFragment.Companion companion = BaseConversationDetailFragment.Companion;
                AppUtil.showKeyboard();
                break;
            }
            case 2: {
                GifPickerPopup.Companion companion = GifPickerPopup.Companion;
                FragmentNavigator.handleBackPressed();
                return;
            }
            case 3: {
                LiveBroadcast.Companion companion = LiveBroadcast.Companion;
                return;
            }
            case 4: {
                BaseProfileFragment.Companion companion = BaseProfileFragment.Companion;
                return;
            }
            case 5: {
                SearchFragmentModel.Companion companion = SearchFragmentModel.Companion;
                // SearchResults is a single INSTANCE, so this clears the results for every other
                // user of that object, not only for this action.
                SearchResults.INSTANCE.clear();
                return;
            }
            default: {
                DialogUtil util = DialogUtil.INSTANCE;
                // create() is called on each run, so no screen instance is kept or reused by this
                // class.
                SettingsNotificationsFragment.Companion.create().show();
                return;
            }
        }
    }

}
