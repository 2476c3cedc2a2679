/*
 * A SubscriptionHandler with no view, which Command falls back to when it is sent without a
 * handler. It always reports the view as available and supplies TechDebt's context.
 */
package com.syrino.android.app.network;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.syrino.android.TechDebt;
import com.syrino.android.app.managers.Config;
import com.syrino.android.presenters.utils.SubscriptionHandler;

public final class EmptySubscriptionHandler implements SubscriptionHandler
{
    @NonNull
    @Override
    public final Lifecycle getLifecycle()
    {
        // Each call returns a new LifecycleRegistry, so observers added to one registry are not
        // seen through the next call.
        return new LifecycleRegistry(this);
    }

    @NonNull
    @Override
    public final Context getViewContext()
    {
        // Only non-debug builds reach the TechDebt context; debug builds throw here.
        if(Config.isDebug())
        {
            throw new NullPointerException("Shouldn't be using an empty SubscriptionHandler's Context!");
        }

        return TechDebt.getContext();
    }

    @Override
    public final boolean isViewAvailable()
    {
        return true;
    }
}
