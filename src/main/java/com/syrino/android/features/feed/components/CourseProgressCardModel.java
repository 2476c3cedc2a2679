/*
 * Holds the data for a course progress card: an optional image, a play icon, context, title,
 * subtitle and button texts, a progress percentage and an expanded flag. Strings default to empty
 * and the has- checks treat blank as absent, so a fresh model shows none of the text views.
 * Progress defaults to 0, so the percentage shows until clearProgress removes it. The expanded
 * flag can be set by callers and is also written back by the card when its accordion opens or
 * closes.
 */
package com.syrino.android.features.feed.components;

import androidx.annotation.IntRange;

import com.syrino.android.ui.components.todo_base.BaseComponentModel;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("unused")
public class CourseProgressCardModel extends BaseComponentModel<CourseProgressCardModel>
{
    public String imageUrl;
    public boolean playIcon;
    public String contextText;
    public String titleText;
    public String subtitleText;
    public String buttonText;

    /**
     * Boxed so that null can mean no progress; hasProgress tests exactly that.
     */
    public Integer progress;
    public boolean expanded;

    public CourseProgressCardModel()
    {
        this.imageUrl = "";
        this.playIcon = false;
        this.contextText = "";
        this.titleText = "";
        this.subtitleText = "";
        this.buttonText = "";
        this.progress = 0;
        this.expanded = false;
    }

    /**
     * Sets progress to null, which hides the card's percentage; setProgress brings it back.
     */
    public CourseProgressCardModel clearProgress()
    {
        this.progress = null;
        return this;
    }

    public String getButtonText()
    {
        return this.buttonText;
    }

    public String getContextText()
    {
        return this.contextText;
    }

    public String getImageUrl()
    {
        return this.imageUrl;
    }

    /**
     * Unboxes the stored Integer, so call it only after hasProgress returns true, as the card
     * does.
     */
    public int getProgress()
    {
        return this.progress;
    }

    public String getSubtitleText()
    {
        return this.subtitleText;
    }

    public String getTitleText()
    {
        return this.titleText;
    }

    /**
     * Blank here means null, empty or whitespace only, so setting "  " hides the button just as ""
     * does.
     */
    public boolean hasButtonText()
    {
        return StringUtils.isNotBlank(this.buttonText);
    }

    public boolean hasContextText()
    {
        return StringUtils.isNotBlank(this.contextText);
    }

    public boolean hasImageUrl()
    {
        return StringUtils.isNotBlank(this.imageUrl);
    }

    public boolean hasPlayIcon()
    {
        return this.playIcon;
    }

    public boolean hasProgress()
    {
        return this.progress != null;
    }

    public boolean hasSubtitleText()
    {
        return StringUtils.isNotBlank(this.subtitleText);
    }

    public boolean hasTitleText()
    {
        return StringUtils.isNotBlank(this.titleText);
    }

    public boolean isExpanded()
    {
        return this.expanded;
    }

    /**
     * markCollapsed and markExpanded are what the card's applyExpandedState calls; both delegate
     * to setExpanded and return this.
     */
    public CourseProgressCardModel markCollapsed()
    {
        return setExpanded(false);
    }

    public CourseProgressCardModel markExpanded()
    {
        return setExpanded(true);
    }

    public CourseProgressCardModel setButtonText(String buttonText)
    {
        this.buttonText = buttonText;
        return this;
    }

    public CourseProgressCardModel setContextText(String contextText)
    {
        this.contextText = contextText;
        return this;
    }

    public CourseProgressCardModel setExpanded(boolean isExpanded)
    {
        this.expanded = isExpanded;
        return this;
    }

    public CourseProgressCardModel setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
        return this;
    }

    /**
     * The 0 to 100 range is an annotation for tooling only; the value is stored as given.
     */
    public CourseProgressCardModel setProgress(@IntRange(from = 0, to = 100) int progress)
    {
        this.progress = progress;
        return this;
    }

    public CourseProgressCardModel setShowPlayIcon(boolean showPlayIcon)
    {
        this.playIcon = showPlayIcon;
        return this;
    }

    public CourseProgressCardModel setSubtitleText(String subtitleText)
    {
        this.subtitleText = subtitleText;
        return this;
    }

    public CourseProgressCardModel setTitleText(String titleText)
    {
        this.titleText = titleText;
        return this;
    }
}
