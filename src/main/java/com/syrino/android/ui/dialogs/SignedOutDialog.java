package com.syrino.android.ui.dialogs;

import com.syrino.android.ui.screens.SignedOutFragment;

/**
 * Full screen dialog telling the user the session expired; it opens on SignedOutFragment, whose
 * sign-in button dismisses it (the caller's dismiss listener then ends the session).
 */
public class SignedOutDialog extends FullScreenContainerDialog
{
    public SignedOutDialog()
    {
        setInitialFragment(new SignedOutFragment());
    }
}
