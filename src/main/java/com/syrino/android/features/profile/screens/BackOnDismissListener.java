/*
 * Dialog-dismiss callback that, when built with true, has the main activity handle a back press
 * once the dialog closes; when built with false, dismissal does nothing.
 */
package com.syrino.android.features.profile.screens;

import android.content.Intent;

import com.syrino.android.app.callbacks.OnDialogDismissListener;
import com.syrino.android.contexts.MBApplication;

public final class BackOnDismissListener implements OnDialogDismissListener
{
    public final boolean popBack;

    public BackOnDismissListener(boolean popBack)
    {
        this.popBack = popBack;
    }

    @Override
    public final void onDismiss(Intent intent)
    {
        // The dismiss intent is never read; the flag fixed at construction alone decides.
        if (this.popBack)
        {
            MBApplication.getMainActivity().onBackPressed();
        }
    }
}
