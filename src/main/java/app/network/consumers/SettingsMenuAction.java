/*
 * Serializable action whose integer mode chooses one of four settings behaviors when run: closing
 * the loading dialog, showing a small menu with two event-sync choices, or going back from the
 * notifications list or the welcome checklist screen. Any mode other than 0, 1 or 2 takes the
 * default branch.
 */
package app.network.consumers;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.network.CommandExecutor;
import com.syrino.android.data.models.ActionWithTitle;
import com.syrino.android.data.models.Event;
import com.syrino.android.features.settings.fragments.SettingsNotificationsListFragment;
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistFragment;
import com.syrino.android.ui.dialogs.LoadingDialog;
import com.syrino.android.ui.dialogs.SmallDialog;

import java.io.Serializable;

import app.actions8.NoOpPromptIconAction;
import app.actions8.SettingsShowErrorCallback;

public final class SettingsMenuAction implements MNAction, Serializable
{
    public final int mode;

    public SettingsMenuAction(int mode)
    {
        this.mode = mode;
    }

    @Override
    public void runThrows()
    {
        switch (this.mode)
        {
            case 0:
            {
                CommandExecutor executor = CommandExecutor.INSTANCE;
                LoadingDialog.close();
                break;
            }
            case 1:
            {
                Event.Companion companion = Event.Companion;
                SmallDialog.SmallDialogBuilder dialog = new SmallDialog.SmallDialogBuilder();

                // Actions are added in order, so the RSVP sync entry appears before the all-events
                // entry; both handlers come from the actions8 package and are built with mode 1.
                dialog.addAction(new ActionWithTitle(R.string.sync_my_rsvps, new NoOpPromptIconAction(1)));
                dialog.addAction(new ActionWithTitle(R.string.sync_all_events, new SettingsShowErrorCallback(1)));

                dialog.show();
                break;
            }
            case 2:
            {
                SettingsNotificationsListFragment.Companion companion = SettingsNotificationsListFragment.Companion;
                FragmentNavigator.handleBackPressed();
                break;
            }
            // Modes 2 and above end in the same handleBackPressed call, so mode 3 and, say, mode 9
            // behave alike.
            default:
            {
                WelcomeChecklistFragment.Companion companion = WelcomeChecklistFragment.Companion;
                FragmentNavigator.handleBackPressed();
                break;
            }
        }
    }
}
