/*
 * Holds the display state of one menu row: a title, a left slot that shows an avatar string or a
 * drawable icon, and a right slot that shows an icon, a count, an indicator or a badge. Every
 * setter returns the model so calls can be chained. Through these setters, each slot ends up with
 * at most one item: setting one right-slot item clears the other three, and the left icon and the
 * avatar clear each other. The has... queries read these fields so a view can decide what to show.
 * The signal methods pass long clicks and right-item clicks on only while the model is enabled.
 */
package com.syrino.android.ui.components;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.models.view.BadgeModel;
import com.syrino.android.presenters.utils.MathUtil;
import com.syrino.android.ui.components.todo_base.BaseComponentModel;

import org.apache.commons.lang3.StringUtils;

public class MenuItemModel extends BaseComponentModel<MenuItemModel>
{
    public String leftAvatar;
    /**
     * Boxed so that null can mean no left icon, which is exactly what hasLeftIcon tests.
     */
    public Integer leftIcon;
    public boolean leftIndicatorVisible;
    public @DrawableRes Integer rightIcon;
    public BadgeModel rightBadge;
    public MNString title = MNString.EMPTY;
    /**
     * Zero means no count is shown, since hasRightCount needs a value above zero.
     */
    public int rightCount = 0;
    public boolean rightIconFaded;
    public boolean rightIndicator = false;
    public boolean selected;
    public boolean coachMark;

    public MNConsumer<MenuItemModel> rightItemClickListener;
    public MNConsumer<MenuItemComponent> longClickListener;

    public MenuItemModel clearLeftAvatar()
    {
        // An empty string makes hasLeftAvatar false, because isNotBlank rejects blank text just as
        // it rejects null.
        this.leftAvatar = "";

        return this;
    }

    public MenuItemModel clearLeftIcon()
    {
        this.leftIcon = null;

        return this;
    }

    public MenuItemModel clearRightBadge()
    {
        return this.setRightBadge(null);
    }

    public MenuItemModel clearRightCount()
    {
        return this.setRightCount(0);
    }

    public MenuItemModel clearRightIcon()
    {
        this.rightIcon = null;

        return this;
    }

    public MenuItemModel clearRightIndicator()
    {
        return this.setRightIndicator(false);
    }

    public String getLeftAvatar()
    {
        return this.leftAvatar;
    }

    /**
     * Unboxes leftIcon, so a null icon throws NullPointerException; call this only when
     * hasLeftIcon is true.
     */
    public int getLeftIcon()
    {
        return this.leftIcon;
    }

    public @Nullable
    BadgeModel getRightBadge()
    {
        return this.rightBadge;
    }

    public int getRightCount()
    {
        return this.rightCount;
    }

    /**
     * Unboxes rightIcon in the same way, so check hasRightIcon before calling.
     */
    public int getRightIcon()
    {
        return this.rightIcon;
    }

    public MNString getTitle()
    {
        return this.title;
    }

    public boolean hasCoachMark()
    {
        return this.coachMark;
    }

    public boolean hasLeftAvatar()
    {
        return StringUtils.isNotBlank(this.leftAvatar);
    }

    public boolean hasLeftIcon()
    {
        return this.leftIcon != null;
    }

    public boolean hasLeftItem()
    {
        return this.hasLeftAvatar() || this.hasLeftIcon();
    }

    public boolean hasRightBadge()
    {
        return this.rightBadge != null;
    }

    public boolean hasRightCount()
    {
        return this.getRightCount() > 0;
    }

    public boolean hasRightIcon()
    {
        return this.rightIcon != null;
    }

    public boolean hasRightIndicator()
    {
        return this.rightIndicator;
    }

    public boolean hasRightItem()
    {
        // The right slot counts as filled when any one of its four kinds is present;
        // signalRightItemClickListener relies on this to ignore clicks on an empty slot.
        return this.hasRightIcon() || this.hasRightCount() || this.hasRightIndicator() || this.hasRightBadge();
    }

    public boolean hasTitle()
    {
        return this.title.isNotBlank();
    }

    public boolean isLeftIndicatorVisible()
    {
        return this.leftIndicatorVisible;
    }

    public boolean isRightIconFaded()
    {
        return this.rightIconFaded;
    }

    public boolean isSelected()
    {
        return this.selected;
    }

    public MenuItemModel setHasCoachMark(boolean coachMark)
    {
        this.coachMark = coachMark;

        return this;
    }

    public MenuItemModel setLeftAvatar(String leftAvatar)
    {
        this.leftAvatar = leftAvatar;
        // Clears the icon even when the avatar passed in is blank, so a blank avatar leaves the
        // left slot empty.
        this.leftIcon = null;

        return this;
    }

    public MenuItemModel setLeftIcon(@DrawableRes int drawableRes)
    {
        this.leftIcon = drawableRes;
        // The avatar is cleared after the icon is assigned so that hasLeftItem reflects only the
        // icon.
        this.clearLeftAvatar();

        return this;
    }

    @NonNull
    public MenuItemModel setLeftIconCompleteFilled()
    {
        return this.setLeftIcon(R.drawable.checkbox_fill_selected_16);
    }

    @NonNull
    public MenuItemModel setLeftIconCompleteNonFilled()
    {
        return this.setLeftIcon(R.drawable.check_16);
    }

    public MenuItemModel setLeftIconLesson()
    {
        return this.setLeftIcon(R.drawable.text_boxed_16);
    }

    @NonNull
    public MenuItemModel setLeftIconLock()
    {
        return this.setLeftIcon(R.drawable.lock_fill_24);
    }

    public MenuItemModel setLeftIconVideo()
    {
        return this.setLeftIcon(R.drawable.video_boxed_16);
    }

    public MenuItemModel setLeftIndicatorVisible(boolean leftIndicatorVisible)
    {
        this.leftIndicatorVisible = leftIndicatorVisible;

        return this;
    }

    public MenuItemModel setLongClickListener(@Nullable MNConsumer<MenuItemComponent> longClickListener)
    {
        this.longClickListener = longClickListener;

        return this;
    }

    public MenuItemModel setRightBadge(@Nullable BadgeModel rightBadge)
    {
        this.rightBadge = rightBadge;

        // Only a non-null badge evicts the other right items. clearRightBadge calls this with
        // null, so the guard keeps the right-slot setters from calling each other without end.
        if (rightBadge != null)
        {
            this.clearRightIcon();
            this.clearRightCount();
            this.clearRightIndicator();
        }

        return this;
    }

    public MenuItemModel setRightCount(@IntRange(from = 0, to = 999) int rightCount)
    {
        // The stored value is clamped to 0..999: 1500 is stored as 999 and -3 as 0.
        this.rightCount = MathUtil.clamp(rightCount, 0, 999);

        // Tests the raw argument, not the clamped value. For 1500 the other right items are
        // cleared, while for -3 or 0 nothing else changes, which is how clearRightCount avoids a
        // loop.
        if (rightCount > 0)
        {
            this.clearRightIcon();
            this.clearRightIndicator();
            this.clearRightBadge();
        }

        return this;
    }

    public MenuItemModel setRightIcon(@DrawableRes int icon)
    {
        this.rightIcon = icon;

        // Unlike the other right-slot setters, this one clears the other three items
        // unconditionally.
        this.clearRightCount();
        this.clearRightIndicator();
        this.clearRightBadge();

        return this;
    }

    public MenuItemModel setRightIconFaded(boolean rightIconFaded)
    {
        this.rightIconFaded = rightIconFaded;

        return this;
    }

    public MenuItemModel setRightIndicator(boolean rightIndicator)
    {
        this.rightIndicator = rightIndicator;

        // Only turning the indicator on evicts the other items; false, as passed by
        // clearRightIndicator, changes nothing else.
        if (rightIndicator)
        {
            this.clearRightIcon();
            this.clearRightCount();
            this.clearRightBadge();
        }

        return this;
    }

    public MenuItemModel setRightItemClickListener(@Nullable MNConsumer<MenuItemModel> rightClickListener)
    {
        this.rightItemClickListener = rightClickListener;

        return this;
    }

    public MenuItemModel setTitle(@StringRes int titleRes)
    {
        this.title = MNString.fromStringRes(titleRes);

        return this;
    }

    public MenuItemModel setTitle(String title)
    {
        this.title = MNString.fromString(title);

        return this;
    }

    public void signalLongClickListener(MenuItemComponent menuItemComponent)
    {
        // The long click is dropped while the model is disabled.
        if (this.isEnabled()) MNCallback.safeInvoke(this.longClickListener, menuItemComponent);
    }

    /**
     * Ignored unless the model is enabled and has a right item. The dedicated listener gets the
     * model when it is set; otherwise the click falls back to the model's general signalClick.
     */
    public void signalRightItemClickListener()
    {
        if (this.isEnabled() && this.hasRightItem())
        {
            if (this.rightItemClickListener != null)
            {
                MNCallback.safeInvoke(this.rightItemClickListener, this);
            }
            else
            {
                this.signalClick();
            }
        }
    }

    /**
     * Despite its name, this assigns the given value rather than flipping the current one.
     */
    public MenuItemModel toggleSelected(boolean selected)
    {
        this.selected = selected;

        return this;
    }
}
