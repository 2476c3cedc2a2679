/*
 * Carries an avatar URL and title text for ShotgunTitleComponent, with chaining setters. Both
 * has... checks use isNotBlank, so null, empty and whitespace-only values all count as absent and
 * hide their views. The title starts as an empty string, while the avatar URL starts as null.
 */
package com.syrino.android.ui.components;

import com.syrino.android.ui.components.todo_base.BaseComponentModel;

import org.apache.commons.lang3.StringUtils;

public class ShotgunTitleModel extends BaseComponentModel<ShotgunTitleModel>
{
    public String avatarUrl;
    public String titleText = "";

    public String getAvatarUrl()
    {
        return avatarUrl;
    }

    public String getTitleText()
    {
        return titleText;
    }

    public boolean hasAvatar()
    {
        return StringUtils.isNotBlank(avatarUrl);
    }

    public boolean hasTitleText()
    {
        return StringUtils.isNotBlank(titleText);
    }

    public ShotgunTitleModel setAvatarUrl(String avatarUrl)
    {
        this.avatarUrl = avatarUrl;

        return this;
    }

    public ShotgunTitleModel setTitleText(String titleText)
    {
        this.titleText = titleText;

        return this;
    }
}
