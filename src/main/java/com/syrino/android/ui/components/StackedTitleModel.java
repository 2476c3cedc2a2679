/*
 * Holds the title and subtitle strings for StackedTitleComponent, with chaining setters. Both
 * fields start as null, and hasTitle and hasSubTitle use isNotBlank, so null, empty and
 * whitespace-only strings all count as absent.
 */
package com.syrino.android.ui.components;

import com.syrino.android.ui.components.todo_base.BaseComponentModel;

import org.apache.commons.lang3.StringUtils;

public class StackedTitleModel extends BaseComponentModel<StackedTitleModel>
{
    public String title;
    public String subTitle;

    public String getSubTitle()
    {
        return this.subTitle;
    }

    public String getTitle()
    {
        return this.title;
    }

    public boolean hasSubTitle()
    {
        return StringUtils.isNotBlank(this.subTitle);
    }

    public boolean hasTitle()
    {
        return StringUtils.isNotBlank(this.title);
    }

    public StackedTitleModel setSubTitle(String subTitle)
    {
        this.subTitle = subTitle;

        return this;
    }

    public StackedTitleModel setTitle(String title)
    {
        this.title = title;

        return this;
    }

}
