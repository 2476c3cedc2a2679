/*
 * Serializable MNAction that tears down a FullScreenContainerDialog by removing its rounded popup
 * view, switching dismissal on, and then dismissing it with or without animation as mAnimate says.
 */
package com.syrino.android.ui.dialogs;

import android.view.View;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.ui.utils.ViewHelper;

import java.io.Serializable;

public final class DismissDialogAction implements MNAction, Serializable
{
    public final FullScreenContainerDialog mDialog;
    public final boolean mAnimate;

    public DismissDialogAction(FullScreenContainerDialog dialog, boolean animate)
    {
        mDialog = dialog;
        mAnimate = animate;
    }

    @Override
    public final void runThrows()
    {
        ViewHelper.removeViews(new View[]{mDialog.mRoundedPopup});
        // Dismissal is switched on first so that the dismiss call right after it runs with it
        // enabled.
        mDialog.enableDismiss(true);
        mDialog.dismiss(mAnimate);
    }
}
