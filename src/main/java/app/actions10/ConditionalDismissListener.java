/*
 * Forwards a dialog's dismiss result to a consumer, gated by a shared AtomicBoolean that other
 * code holding the same instance can flip to mute or re-enable the forwarding.
 */
package app.actions10;

import android.content.Intent;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.callbacks.OnDialogDismissListener;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ConditionalDismissListener implements OnDialogDismissListener
{
    public final AtomicBoolean enabled;
    public final MNConsumer callback;

    public ConditionalDismissListener(AtomicBoolean enabled, MNConsumer callback)
    {
        this.enabled = enabled;
        this.callback = callback;
    }

    @Override
    public void onDismiss(Intent data)
    {
        // The flag is read at dismiss time, not at construction, so its latest value decides.
        if (this.enabled.get())
        {
            this.callback.accept(data);
        }
    }
}
