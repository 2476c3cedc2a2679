/*
 * Runnable that creates the personal-links edit screen and shows it each time it runs.
 */
package com.syrino.android.features.profile.screens;

public final class PersonalLinksDialogRunnable implements Runnable
{
    public PersonalLinksDialogRunnable()
    {
    }

    @Override
    public final void run()
    {
        ProfileEditFragment.Companion companion = ProfileEditFragment.Companion;
        PersonalLinksEditFragment.Companion.create().show();
    }
}
