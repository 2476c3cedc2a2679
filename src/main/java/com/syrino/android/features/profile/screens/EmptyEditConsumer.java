/*
 * Two-argument callback that casts its arguments to an edit component and a string and reads the
 * profile fragment's companion, with no other effect.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.ui.components.LegacyEditComponent;

import java.io.Serializable;

public final class EmptyEditConsumer implements MNBiConsumer, Serializable
{
    @Override
    public final void accept (Object target, Object value)
    {
        // A target of any other type throws ClassCastException before anything else happens.
        LegacyEditComponent component = (LegacyEditComponent) target;
        String text = (String) value;
        BaseProfileFragment.Companion companion = BaseProfileFragment.Companion;
    }
}
