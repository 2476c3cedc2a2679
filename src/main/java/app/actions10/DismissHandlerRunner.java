/*
 * On dialog dismissal, runs the action captured at construction while ignoring the Intent passed
 * in; passing null is allowed and simply leaves the dismissal without any follow-up.
 */
package app.actions10;

import android.content.Intent;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.OnDialogDismissListener;
import com.syrino.android.ui.utils.DialogUtil;

public final class DismissHandlerRunner implements OnDialogDismissListener
{

    public final MNAction action;

    public DismissHandlerRunner(MNAction action)
    {
        this.action = action;
    }

    @Override
    public void onDismiss(Intent data)
    {
        DialogUtil util = DialogUtil.INSTANCE;
        if (action != null)
        {
            action.run();
        }
    }
}
