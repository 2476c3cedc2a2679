/*
 * Forwards a click on one icon to its group's tri-consumer, passing the group together with the
 * tag and position captured when the listener was built.
 */
package ui.listeners;

import android.view.View;

import com.syrino.android.app.callbacks.MNTriConsumer;
import com.syrino.android.ui.components.IconGroupComponent;

public final class IconClickListener implements View.OnClickListener {
    public final IconGroupComponent iconGroup;
    public final Integer tag;
    public final int position;

    public IconClickListener(IconGroupComponent iconGroup, Integer tag, int position) {
        this.iconGroup = iconGroup;
        this.tag = tag;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Nothing happens when the group has no listener or its model is disabled.
        if (iconGroup.iconClickListener == null || !iconGroup.groupModel.isEnabled())
            return;

        MNTriConsumer<IconGroupComponent, Integer, Integer> listener = iconGroup.iconClickListener;
        listener.accept(iconGroup, tag, position);
    }
}
