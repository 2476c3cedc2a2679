/*
 * Routes the back key from a dialog's key events to MBDialog.onBackPressed and consumes only the
 * key-up of KEYCODE_BACK.
 */
package com.syrino.android.ui.dialogs;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener
        implements DialogInterface.OnKeyListener
{
    public final MBDialog dialog;

    public BackKeyListener(MBDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface,
                               int keyCode,
                               KeyEvent event)
    {
        boolean changed = false;

        // Only the release is acted on, so one press calls onBackPressed once; the key-down and
        // every other key return false and are left to the default handling.
        if (event.getAction() == KeyEvent.ACTION_UP)
        {
            if (keyCode == KeyEvent.KEYCODE_BACK)
            {
                dialog.onBackPressed();
                changed = true;
            }
        }

        return changed;
    }
}
