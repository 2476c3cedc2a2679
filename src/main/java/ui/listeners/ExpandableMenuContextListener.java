/*
 * Handles the context-menu request on an expandable menu item, changing its accordion according to
 * its policy and then calling the item's long-click consumer.
 */
package ui.listeners;

import android.view.ContextMenu;
import android.view.View;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.ui.components.ExpandableMenuItemComponent;

public final class ExpandableMenuContextListener implements View.OnCreateContextMenuListener {
    public final ExpandableMenuItemComponent expandableItem;
    public ExpandableMenuContextListener(ExpandableMenuItemComponent expandableItem) {
        this.expandableItem = expandableItem;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // A disabled model stops everything here, including the long-click callback.
        if (!expandableItem.model.isEnabled()) {
            return;
        }

        // Policy 4 only opens a closed accordion, policy 2 toggles it, and any other policy leaves
        // it as it is; the callback still runs afterwards.
        switch (expandableItem.accordionPolicy) {
            case 4:
                if (expandableItem.isAccordionOpen())
                    break;

                expandableItem.openAccordion(false);
                break;
            case 2:
                if (expandableItem.isAccordionOpen()) {
                    expandableItem.closeAccordion(false);
                } else {
                    expandableItem.openAccordion(false);
                }
                break;
        }

        // call usr defined long click callback
        MNConsumer<ExpandableMenuItemComponent> longClickListener = expandableItem.longClickListener;
        // The consumer is optional; with none set only the accordion changes.
        if (longClickListener != null) {
            longClickListener.accept(expandableItem);
        }
    }
}
