/*
 * Keeps an ordered list of drawable IDs, duplicates allowed, plus a gravity value that
 * IconGroupComponent reads when it lays out the icons. Mutators return the model for chaining.
 */
package com.syrino.android.ui.components;

import androidx.annotation.DrawableRes;

import com.syrino.android.ui.components.todo_base.BaseComponentModel;

import java.util.ArrayList;
import java.util.List;

public class IconGroupModel extends BaseComponentModel<IconGroupModel>
{
    public final ArrayList iconResIds;
    public int iconGravity;

    public IconGroupModel()
    {
        this.iconGravity = 0;
        // Gravity starts at 0 until setIconGravity is called.
        this.iconResIds = new ArrayList<Integer>();
    }

    public IconGroupModel addIconResId(@DrawableRes int iconResId)
    {
        this.iconResIds.add(iconResId);
        return this;
    }

    public IconGroupModel clearIcons()
    {
        this.iconResIds.clear();
        return this;
    }

    public int getIconGravity()
    {
        return this.iconGravity;
    }

    public List<Integer> getIconsResIds()
    {
        // Returns a copy, so changes the caller makes to the list do not alter the model.
        return new ArrayList<>(this.iconResIds);
    }

    public boolean hasIcons()
    {
        return iconCount() > 0;
    }

    public int iconCount()
    {
        return this.iconResIds.size();
    }

    public IconGroupModel removeIconAt(int index)
    {
        // Removes by position; an index outside 0..iconCount()-1 throws IndexOutOfBoundsException.
        this.iconResIds.remove(index);
        return this;
    }

    /**
     * Removes only the first matching entry when the same drawable was added twice, and does
     * nothing when it is absent.
     */
    public IconGroupModel removeIconResId(@DrawableRes int iconResId)
    {
        // Boxed so the value is removed rather than the element at that index
        this.iconResIds.remove(Integer.valueOf(iconResId));
        return this;
    }

    public IconGroupModel setIconGravity(int iconGravity)
    {
        this.iconGravity = iconGravity;
        return this;
    }
}
