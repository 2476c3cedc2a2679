/*
 * Holds the data for a post preview card in public fields with chainable setters, and answers the
 * presence checks the card uses to decide which views to fill and show.
 */
package com.syrino.android.features.detail.components;

import com.syrino.android.ui.components.todo_base.BaseComponentModel;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings({"WeakerAccess", "unused"})
public class PostPreviewCardModel extends BaseComponentModel<PostPreviewCardModel>
{
    public String postContent;
    public String imageUrl;
    public String postTitle;
    public boolean hasPlayButton;

    public String getImageUrl()
    {
        return this.imageUrl;
    }

    public String getPostContent()
    {
        return this.postContent;
    }

    public String getPostTitle(){
        return this.postTitle;
    }

    // Blank means null, empty or whitespace only; content and title use the same rule, so "  "
    // counts as missing.
    public boolean hasImageUrl()
    {
        return StringUtils.isNotBlank(imageUrl);
    }

    public boolean hasPlayButton()
    {
        return this.hasPlayButton;
    }

    public boolean hasPostContent()
    {
        return StringUtils.isNotBlank(postContent);
    }

    public boolean hasPostTitle()
    {
        return StringUtils.isNotBlank(postTitle);
    }

    // Each setter returns this, so a model can be built in one chained expression.
    public PostPreviewCardModel setHasPlayButton(boolean hasPlayButton)
    {
        this.hasPlayButton = hasPlayButton;
        return this;
    }

    public PostPreviewCardModel setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
        return this;
    }

    public PostPreviewCardModel setPostContent(String postContent)
    {
        this.postContent = postContent;
        return this;
    }

    public PostPreviewCardModel setPostTitle(String postTitle)
    {
        this.postTitle = postTitle;
        return this;
    }
}
