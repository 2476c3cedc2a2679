/*
 * Serializable action with three behaviors keyed by mode: 0 closes the loading dialog, 1 handles a
 * subscription that is past due, and any other value presses back on the main activity.
 */
package app.network.consumers;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.managers.AppConfig;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.network.CommandExecutor;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.data.models.User;
import com.syrino.android.features.chat.fragments.FragmentActionRunner;
import com.syrino.android.features.payments.PaymentController;
import com.syrino.android.features.settings.fragments.BaseSettingsFragment;
import com.syrino.android.presenters.utils.RxUtil;
import com.syrino.android.ui.dialogs.LoadingDialog;

import java.io.Serializable;

public final class SubscriptionAction implements MNAction, Serializable
{
    public final int mode;

    public SubscriptionAction(int mode)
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
                BaseSettingsFragment.Companion companion = BaseSettingsFragment.Companion;
                // A past-due subscription flagged as Apple-billed opens the configured manage link
                // in a browser; every other case goes through the in-app billing info flow.
                if (User.Companion.current().isPastDueSubscriptionApple())
                {
                    AppUtil.launchBrowser(AppConfig.getSubscriptionAppleManageLink());
                }
                else
                {
                    // The dark loading dialog is shown before launching billing info and is not
                    // closed here; closing it is left to other code, such as mode 0 of this
                    // action.
                    LoadingDialog.showDark();
                    PaymentController.Companion.launchBillingInfo(new FragmentActionRunner(3));
                }
                break;
            }
            default:
            {
                RxUtil util = RxUtil.INSTANCE;
                MBApplication.Companion.getMainActivity().onBackPressed();
                break;
            }
        }
    }
}
