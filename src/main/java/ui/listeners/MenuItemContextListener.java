/*
 * Turns a context-menu request on a menu item into a long-click signal on the item's model,
 * passing the item; the menu, view and menu info arguments are not used.
 */
package ui.listeners;

import android.view.ContextMenu;
import android.view.View;

import com.syrino.android.ui.components.MenuItemComponent;

public final class MenuItemContextListener implements View.OnCreateContextMenuListener {
    public final MenuItemComponent menuItem;
    public MenuItemContextListener(MenuItemComponent menuItem) {
        this.menuItem = menuItem;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menuItem.model.signalLongClickListener(menuItem);
    }
}
