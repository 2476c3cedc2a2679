/*
 * Serializable action chosen by an integer id. Id 1 handles a back press through
 * FragmentNavigator, ids 0 and 2 do nothing, and any other id, negative ones included, closes the
 * loading dialog.
 */
package com.syrino.android.features.chat.fragments;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.ui.dialogs.LoadingDialog;

import java.io.Serializable;

public final class FragmentActionRunner implements MNAction, Serializable
{
    public final int actionId;

    public FragmentActionRunner(int actionId)
    {
        this.actionId = actionId;
    }

    @Override
    public final void runThrows()
    {
        switch (actionId)
        {
            case 0:
                return;
            case 1:
                FragmentNavigator.handleBackPressed();
                return;
            case 2:
                return;
            default:
                LoadingDialog.close();
        }
    }
}
