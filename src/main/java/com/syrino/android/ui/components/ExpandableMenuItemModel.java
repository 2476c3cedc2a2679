/*
 * Holds the display state of one expandable menu row: a title, a hint icon given either as a
 * drawable resource or as a URL, one activity indicator, and coach-mark, selection-bar and
 * selected flags. Every setter returns the model so calls can be chained. Through the setters, the
 * bullet, count and text indicators exclude each other, and so do the resource and URL hints:
 * setting one to a non-empty value clears the others.
 */
package com.syrino.android.ui.components;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;

import com.syrino.android.R;
import com.syrino.android.presenters.utils.MathUtil;
import com.syrino.android.ui.components.todo_base.BaseComponentModel;

import org.apache.commons.lang3.StringUtils;

public class ExpandableMenuItemModel extends BaseComponentModel<ExpandableMenuItemModel>
{
    /**
     * Starts empty, so hasTitle() is false until setTitle is given non-blank text.
     */
    public String  title       = StringUtils.EMPTY;
    /**
     * Boxed so that null means no resource hint; hasHintResId() tests for exactly that.
     */
    public Integer hintResId;
    public String  hintUrl;
    public boolean hintIconIndicatorVisible;
    public boolean coachMark;
    /**
     * Kept in 0..999 by setActivityCount; hasActivityCount() treats 0 as no count.
     */
    public int     activityCount   = 0;
    public boolean activityBullet  = false;
    public String  activityText    = StringUtils.EMPTY;
    public boolean selectionBarShown;
    public boolean selected;

    //region ActivityBullet
    public ExpandableMenuItemModel clearActivityBullet()
    {
        // Passing false skips the clearing branch in setActivityBullet, so clearing never cascades
        // back into the count or text.
        return setActivityBullet(false);
    }

    public ExpandableMenuItemModel setActivityBullet(boolean hasActivityBullet)
    {
        this.activityBullet = hasActivityBullet;

        // Only a true value clears the count and text. Their clear calls pass 0 and an empty
        // string, which do not trigger further clearing, so the calls cannot recurse.
        if (hasActivityBullet)
        {
            clearActivityCount();
            clearActivityText();
        }

        return this;
    }
    //endregion


    //region ActivityCount
    public ExpandableMenuItemModel clearActivityCount()
    {
        return setActivityCount(0);
    }

    public ExpandableMenuItemModel setActivityCount(@IntRange(from = 0, to = 999) int activityCount)
    {
        // Out-of-range input is clamped rather than rejected: 1500 is stored as 999 and -3 as 0.
        this.activityCount = MathUtil.clamp(activityCount, 0, 999);

        // Tests the raw argument, not the clamped field. Clamping keeps every positive input
        // positive (1500 becomes 999), so the result matches the stored value.
        if (activityCount > 0)
        {
            clearActivityBullet();
            clearActivityText();
        }

        return this;
    }
    //endregion


    //region ActivityText
    public ExpandableMenuItemModel clearActivityText()
    {
        return setActivityText(StringUtils.EMPTY);
    }

    /**
     * Set expanded text activity
     *
     * @param activityText activity text
     */
    public ExpandableMenuItemModel setActivityText(String activityText)
    {
        this.activityText = activityText;

        // Blank text such as "  " is still stored, but it clears nothing and hasActivityText()
        // reports false for it.
        if (StringUtils.isNotBlank(activityText))
        {
            clearActivityCount();
            clearActivityBullet();
        }

        return this;
    }
    //endregion


    //region HintIcon
    public ExpandableMenuItemModel clearHintIcon()
    {
        // Only the resource is cleared. A hint URL set earlier stays, so hasHint() can still be
        // true afterwards.
        this.hintResId = null;
        return this;
    }

    public ExpandableMenuItemModel setHintResId(@DrawableRes int hintResId)
    {
        this.hintResId = hintResId;
        // A resource hint replaces any URL hint; setHintUrl does the reverse.
        this.hintUrl = null;
        return this;
    }

    public ExpandableMenuItemModel setHintIconCompleteFilled()
    {
        return setHintResId(R.drawable.checkbox_fill_selected_16);
    }

    public ExpandableMenuItemModel setHintIconCompleteNonFilled()
    {
        return setHintResId(R.drawable.check_16);
    }

    public ExpandableMenuItemModel setHintIconIndicatorVisible(boolean visible)
    {
        hintIconIndicatorVisible = visible;
        return this;
    }

    public ExpandableMenuItemModel setHintIconLesson()
    {
        return setHintResId(R.drawable.text_boxed_16);
    }

    public ExpandableMenuItemModel setHintIconLock()
    {
        return setHintResId(R.drawable.lock_fill_24);
    }

    public ExpandableMenuItemModel setHintIconOverview()
    {
        return setHintResId(R.drawable.star_boxed_fill_16);
    }

    public ExpandableMenuItemModel setHintIconSection()
    {
        return setHintResId(R.drawable.list_boxed_fill_16);
    }

    public ExpandableMenuItemModel setHintIconVideo()
    {
        return setHintResId(R.drawable.video_boxed_16);
    }

    public ExpandableMenuItemModel setHintUrl(String hintUrl)
    {
        this.hintUrl = hintUrl;
        this.hintResId = null;
        return this;
    }
    //endregion


    //region StateItem
    public ExpandableMenuItemModel setHasCoachMark(boolean hasCoachMark)
    {
        this.coachMark = hasCoachMark;
        return this;
    }

    public ExpandableMenuItemModel setTitle(String title)
    {
        this.title = title;
        return this;
    }
    //endregion

    public ExpandableMenuItemModel showSelectionBar(boolean isSelected)
    {
        selectionBarShown = isSelected;
        return this;
    }

    public ExpandableMenuItemModel toggleSelected(boolean isSelected)
    {
        selected = isSelected;
        return this;
    }

    public int getActivityCount()
    {
        return activityCount;
    }

    public String getActivityText()
    {
        return activityText;
    }

    public int getHintResId()
    {
        return hintResId;
    }

    public String getHintUrl()
    {
        return hintUrl;
    }

    public String getTitle()
    {
        return title;
    }

    public boolean isHintIconIndicatorVisible()
    {
        return hintIconIndicatorVisible;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public boolean hasActivityBullet()
    {
        return activityBullet;
    }

    public boolean hasActivityCount()
    {
        return getActivityCount() > 0;
    }

    public boolean hasActivityItem()
    {
        // True when any of the three indicators is set. The setters keep at most one of them set.
        return hasActivityCount() || hasActivityBullet() || hasActivityText();
    }

    public boolean hasActivityText()
    {
        return StringUtils.isNotBlank(this.activityText);
    }

    public boolean hasCoachMark()
    {
        return coachMark;
    }

    public boolean hasHint()
    {
        // Either hint form counts; a blank URL does not.
        return hasHintUrl() || hasHintResId();
    }

    public boolean hasHintResId()
    {
        return hintResId != null;
    }

    public boolean hasHintUrl()
    {
        return StringUtils.isNotBlank(hintUrl);
    }

    public boolean hasSelectionBar()
    {
        return selectionBarShown;
    }

    public boolean hasTitle()
    {
        return StringUtils.isNotBlank(title);
    }
}
