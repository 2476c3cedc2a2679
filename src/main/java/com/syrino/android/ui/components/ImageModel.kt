/*
 * Chainable state read by ImageComponent, in which the image source is either a URL or a resource,
 * never both. Each source setter clears the other one. The presence checks derive from null values
 * or a blank URL, and both dimensions default to WRAP_CONTENT.
 */
package com.syrino.android.ui.components

import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import com.syrino.android.R
import com.syrino.android.extensions.isNotNull
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ImageModel : BaseComponentModel<ImageModel>()
{
    fun hasImage() = hasImageUrl() || hasImageResource()
    fun hasImageResource() = imageResId.isNotNull()
    /**
     * A blank URL such as "  " counts as no URL, so the component falls back to the resource.
     */
    fun hasImageUrl() = !imageUrl.isBlank()
    fun hasIcon() = iconResId.isNotNull()
    fun hasPlaceholderImage() = placeholderImageResId.isNotNull()

    /**
     * When this stays null, ImageComponent clears any colour filter on the image.
     */
    @get:ColorInt
    @ColorInt
    var imageColorTint: Int? = null
        internal set

    var iconResId: Int? = null
        private set

    /**
     * The JvmName gives Java callers the getter getImageHeight. The value is passed straight to
     * the view's layout params.
     */
    @get:Dimension
    @get:JvmName("getImageHeight")
    @setparam:Dimension
    @Dimension
    var imageHeight: Int = WRAP_CONTENT

    @get:Dimension
    @get:JvmName("getImageWidth")
    @setparam:Dimension
    @Dimension
    var imageWidth: Int = WRAP_CONTENT

    var imageUrl: String = ""
        internal set

    var imageResId: Int? = null
        internal set

    var placeholderImageResId: Int? = null
        private set

    fun clearIcon(): ImageModel
    {
        iconResId = null
        return this
    }

    fun setIconPlay(): ImageModel
    {
        return setIconResId(R.drawable.play_button_40)
    }

    fun setIconResId(resId: Int): ImageModel
    {
        this.iconResId = resId
        return this
    }

    fun setImageColorTint(@ColorInt color: Int): ImageModel
    {
        this.imageColorTint = color
        return this
    }

    fun setImageResId(resId: Int): ImageModel
    {
        // Clearing the URL makes hasImageUrl false, so the component shows this resource instead.
        imageUrl = ""
        this.imageResId = resId
        return this
    }

    /**
     * setImageUrl("") also clears the resource, which leaves hasImage false, so populate then
     * shows only the placeholder.
     */
    fun setImageUrl(url: String): ImageModel
    {
        this.imageUrl = url
        this.imageResId = null
        return this
    }

    fun setPlaceholderImageResId(resId: Int): ImageModel
    {
        this.placeholderImageResId = resId
        return this
    }
}
