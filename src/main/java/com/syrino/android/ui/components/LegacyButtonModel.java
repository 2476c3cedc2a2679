/*
 * Holds a legacy button's content: an optional icon drawable with its size, a title kept as an
 * MNString, and a size value that LegacyButtonComponent passes to ButtonView.setSize. An iconRes
 * of 0 means no icon.
 */
package com.syrino.android.ui.components;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.ui.components.todo_base.BaseComponentModel;

public class LegacyButtonModel extends BaseComponentModel<LegacyButtonModel>
{
    @DrawableRes public int iconRes;
    public int iconSize;
    public MNString title;
    public int size;

    public LegacyButtonModel()
    {
        iconRes = 0;
        // Default icon size, passed to ButtonView.setIconSize whenever an icon is set.
        iconSize = 16;
        title = MNString.EMPTY;
        // Default size value handed to ButtonView.setSize on each render.
        size = 0;
    }

    public @DrawableRes int getIconRes()
    {
        return iconRes;
    }

    public int getIconSize()
    {
        return iconSize;
    }

    public int getSize()
    {
        return size;
    }

    public MNString getTitle()
    {
        return title;
    }

    public boolean hasIconRes()
    {
        return iconRes != 0;
    }

    public boolean hasTitle()
    {
        // Blank titles count as absent.
        return title.isNotBlank();
    }

    public LegacyButtonModel setIconRes(@DrawableRes int iconRes)
    {
        this.iconRes = iconRes;
        return this;
    }

    public LegacyButtonModel setIconSize(int iconSize)
    {
        this.iconSize = iconSize;
        return this;
    }

    public LegacyButtonModel setSize(int size)
    {
        this.size = size;
        return this;
    }

    public LegacyButtonModel setTitle(MNString title)
    {
        this.title = title;
        return this;
    }
    /**
     * All three title overloads store an MNString, so getTitle always returns that type whichever
     * form the caller used.
     */
    public LegacyButtonModel setTitle(String titleText)
    {
        this.title = MNString.fromString(titleText);
        return this;
    }

    public LegacyButtonModel setTitle(@StringRes int titleRes)
    {
        title = MNString.fromStringRes(titleRes);
        return this;
    }
}
