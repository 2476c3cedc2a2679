package com.syrino.android.presenters.utils;

import android.content.Context;
import android.content.Intent;

import com.syrino.android.contexts.ContextResolver;

/**
 * A screen or component that network calls and Rx streams are bound to. Results are only
 * delivered while isViewAvailable is true, and its lifecycle ends the bound work.
 */
public interface SubscriptionHandler extends ContextResolver
{
    boolean isViewAvailable();

    default void launchActivity(Intent intent)
    {
        getViewContext().startActivity(intent);
    }
}
