/*
 * Holds the data for an image header with a title, optional context text, avatar, badge and play
 * icon. It extends BaseComponentModel with its own type, so every setter returns the same model
 * for chaining. The has* checks let a renderer decide which parts to show: URL strings count as
 * present only when not blank, and the two MNString texts use their own isNotBlank.
 */
package com.syrino.android.ui.components.headers;

import androidx.annotation.Dimension;

import com.syrino.android.R;
import com.syrino.android.app.models.dimensions.MNDimen;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.data.constants.AspectRatio;
import com.syrino.android.models.view.BadgeModel;
import com.syrino.android.presenters.utils.MathUtil;
import com.syrino.android.ui.components.todo_base.BaseComponentModel;

import org.apache.commons.lang3.StringUtils;

public class ImageTitleModel extends BaseComponentModel<ImageTitleModel>
{
    public String avatarUrl;
    public BadgeModel badge;
    /**
     * Both texts default to MNString.EMPTY rather than null because hasContext and hasTitle call
     * isNotBlank on them directly, so setContext(MNString) must not be given null.
     */
    public MNString context = MNString.EMPTY;
    /**
     * Starts from a dimension resource; either height setter replaces it with a fixed pixel value.
     */
    public MNDimen imageHeight = MNDimen.fromDimensionRes(R.dimen.pixel_130dp);
    public String imageUrl;
    public boolean playIcon = false;
    public MNString title = MNString.EMPTY;

    public String getAvatarUrl()
    {
        return avatarUrl;
    }

    public BadgeModel getBadge()
    {
        return badge;
    }

    public MNString getContext()
    {
        return context;
    }

    public MNDimen getImageHeight()
    {
        return imageHeight;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public MNString getTitle()
    {
        return title;
    }

    public boolean hasAvatarUrl()
    {
        // Null, empty and whitespace-only URLs all count as missing, and hasImageUrl follows the
        // same rule.
        return StringUtils.isNotBlank(avatarUrl);
    }

    public boolean hasBadge()
    {
        return badge != null;
    }

    public boolean hasContext()
    {
        return context.isNotBlank();
    }

    public boolean hasImageUrl()
    {
        return StringUtils.isNotBlank(imageUrl);
    }

    public boolean hasPlayIcon()
    {
        return playIcon;
    }

    public boolean hasTitle()
    {
        return title.isNotBlank();
    }

    //region Setters
    public ImageTitleModel setAvatarUrl(String avatarUrl)
    {
        this.avatarUrl = avatarUrl;
        return this;
    }

    public ImageTitleModel setBadge(BadgeModel badge)
    {
        this.badge = badge;
        return this;
    }

    public ImageTitleModel setContext(MNString context)
    {
        this.context = context;
        return this;
    }

    public ImageTitleModel setImageHeight(@Dimension(unit = Dimension.PX) int imageHeight)
    {
        // The argument is a pixel count, not a resource id, hence fromDimension instead of the
        // fromDimensionRes used for the default.
        this.imageHeight = MNDimen.fromDimension(imageHeight);
        return this;
    }

    public ImageTitleModel setImageHeightWithRatio(AspectRatio ratio, @Dimension(unit = Dimension.PX) int width)
    {
        // MathUtil derives the height from the given pixel width and the ratio's value, and it is
        // then stored through setImageHeight like any explicit height.
        int height = MathUtil.getHeightFromAspectRatio(width, ratio.getRatio());
        return setImageHeight(height);
    }

    public ImageTitleModel setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
        return this;
    }

    public ImageTitleModel setTitle(String title)
    {
        this.title = MNString.fromString(title);
        return this;
    }

    public ImageTitleModel showPlayIcon(boolean show)
    {
        this.playIcon = show;
        return this;
    }
    //endregion

    //region Convenience Setters
    public ImageTitleModel setContext(String context)
    {
        return setContext(MNString.fromString(context));
    }
    //endregion
}
