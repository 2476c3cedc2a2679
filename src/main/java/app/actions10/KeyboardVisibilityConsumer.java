/*
 * RxJava consumer that, on each event, reads the root view's window insets to see whether the
 * on-screen keyboard is shown and passes true or false to a callback. The last known state is a
 * static field on KeyboardHandler, shared by every instance, and the event value itself is
 * ignored.
 */
package app.actions10;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.ui.utils.KeyboardHandler;

import io.reactivex.functions.Consumer;

public final class KeyboardVisibilityConsumer implements Consumer
{
    public final View rootView;
    public final MNConsumer visibilityCallback;

    public KeyboardVisibilityConsumer(View rootView, MNConsumer visibilityCallback)
    {
        this.rootView = rootView;
        this.visibilityCallback = visibilityCallback;
    }

    @Override
    public void accept(Object o)
    {
        final boolean visible = ViewCompat.getRootWindowInsets(rootView).isVisible(WindowInsetsCompat.Type.ime());

        // Only report changes of the keyboard state.
        if (visible != KeyboardHandler.keyboardVisible)
        {
            // Stored before the callback runs, so a callback that triggers another check right
            // away sees the new state and is not notified twice.
            KeyboardHandler.keyboardVisible = visible;
            this.visibilityCallback.accept(visible);
        }
    }
}
