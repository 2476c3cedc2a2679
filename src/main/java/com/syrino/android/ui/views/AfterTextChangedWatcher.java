/*
 * Adapts a single callback to TextWatcher. After each edit the consumer receives the Editable, and
 * the before-change and during-change callbacks do nothing.
 */
package com.syrino.android.ui.views;

import android.text.Editable;
import android.text.TextWatcher;

import com.syrino.android.app.callbacks.MNConsumer;

public final class AfterTextChangedWatcher implements TextWatcher
{
    public final MNConsumer consumer;

    @Override
    public final void afterTextChanged(Editable s)
    {
        // A null consumer turns the watcher into a no-op instead of failing.
        if (this.consumer != null)
        {
            this.consumer.accept(s);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

    public AfterTextChangedWatcher(MNConsumer onAfterTextChanged)
    {
        this.consumer = onAfterTextChanged;
    }
}
