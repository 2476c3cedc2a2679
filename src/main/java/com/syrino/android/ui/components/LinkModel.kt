/*
 * Holds the display state for a link row: a left icon or avatar, title, subtitle, right icon,
 * their colors, tint flags, line limits and click listeners. Callers fill it through setters, most
 * of which return the same instance so calls can be chained, and a renderer reads it back through
 * the getters and the has* checks. The left slot pairs a drawable id and an avatar URL
 * exclusively, so setting one clears the other. Both icon colors start at one shared default, and
 * the reset and clear methods restore it.
 */
package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.IntDef
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isValidResourceId
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class LinkModel : BaseComponentModel<LinkModel>()
{
    companion object
    {
        // Computed once when the companion is initialized and shared by every instance;
        // ifDarkLight picks one of the two palette colors, and @JvmField exposes it to Java as a
        // plain static field.
        @JvmField
        val defaultIconColor: MNColor = ifDarkLight(MNColor.grey_5, MNColor.semantic_placeholder)
    }

    /**
     * Starts at 0 and is set back to 0 by setLeftAvatarUrl and clearLeftIcon; hasLeftIcon tests it
     * with isValidResourceId.
     */
    @DrawableRes
    internal var leftIconResId = 0
    internal var leftIconColor = defaultIconColor
    internal var rightIconResId = 0
    internal var rightIconColor = defaultIconColor
    internal var title: MNString = MNString.EMPTY
    /**
     * Line limits default to 3 for the title and 1 for the subtitle, and their setters store any
     * value without a bounds check.
     */
    internal var titleMaxLines = 3
    internal var subtitle: MNString = MNString.EMPTY
    /**
     * Private, unlike its neighbours, so it changes only through setSubtitleAligment or
     * setSubtitleAlignment; it holds a SubtitleAlignment value and starts at BOTTOM.
     */
    private var subtitleAlignment = SubtitleAlignment.BOTTOM
    internal var subtitleMaxLines = 1
    /**
     * Through setSpinnerAlignmentStyle this can only become LEFT or RIGHT, because every other
     * input is mapped to RIGHT.
     */
    internal var spinnerAlignment = HorizontalAlignmentStyle.RIGHT
    internal var hasMinHeight = true
    /**
     * Kept exclusive with leftIconResId; hasLeftAvatar treats a blank URL such as "  " as no
     * avatar.
     */
    internal var leftAvatarUrl = ""
    /**
     * Holds an AvatarSize value and defaults to SIZE_24; setAvatarSize does not carry the IntDef
     * annotation, so lint does not check its argument.
     */
    internal var avatarSize = AvatarSize.SIZE_24
    /**
     * Typed to receive a LinkModel; the setters accept null to drop a listener.
     */
    internal var leftIconClickListener: MNConsumer<LinkModel>? = null
    internal var rightIconClickListener: MNConsumer<LinkModel>? = null
    internal var paintLeftIcon = true
    internal var paintRightIcon = true
    internal var disableAvatarCircleTransformation = false

    /**
     * Drops the drawable and its custom color but leaves leftAvatarUrl as it is, so an avatar set
     * earlier is still reported by hasLeftAvatar.
     */
    fun clearLeftIcon(): LinkModel
    {
        leftIconResId = 0
        resetLeftIconColor()
        return this
    }

    fun clearRightIcon(): LinkModel
    {
        rightIconResId = 0
        resetRightIconColor()
        return this
    }

    fun clearSubtitle(): LinkModel
    {
        this.subtitle = MNString.EMPTY
        return this
    }

    fun getAvatarSize(): Int
    {
        return avatarSize
    }

    fun getDisableAvatarCircleTransformation(): Boolean
    {
        return disableAvatarCircleTransformation
    }

    fun getHasMinHeight(): Boolean
    {
        return hasMinHeight
    }

    fun getLeftAvatarUrl(): String
    {
        return leftAvatarUrl
    }

    fun getLeftIconClickListener(): MNConsumer<LinkModel>?
    {
        return leftIconClickListener
    }

    fun getLeftIconColor(): MNColor
    {
        return leftIconColor
    }

    @DrawableRes
    fun getLeftIconResId(): Int
    {
        return leftIconResId
    }

    fun getPaintLeftIcon(): Boolean
    {
        return paintLeftIcon
    }

    fun getPaintRightIcon(): Boolean
    {
        return paintRightIcon
    }

    fun getRightIconClickListener(): MNConsumer<LinkModel>?
    {
        return rightIconClickListener
    }

    fun getRightIconColor(): MNColor
    {
        return rightIconColor
    }

    @DrawableRes
    fun getRightIconResId(): Int
    {
        return rightIconResId
    }

    fun getSpinnerAlignment(): Int
    {
        return spinnerAlignment
    }

    fun getSubtitle(): MNString
    {
        return subtitle
    }

    @SubtitleAlignment
    fun getSubtitleAlignment(): Int
    {
        return subtitleAlignment
    }

    fun getSubtitleMaxLines(): Int
    {
        return subtitleMaxLines
    }

    fun getTitle(): MNString
    {
        return title
    }

    fun getTitleMaxLines(): Int
    {
        return titleMaxLines
    }

    /**
     * Uses isBlank rather than isEmpty, so a whitespace-only URL counts as no avatar.
     */
    fun hasLeftAvatar(): Boolean
    {
        return !leftAvatarUrl.isBlank()
    }

    /**
     * Delegates to the isValidResourceId extension instead of comparing the id with 0.
     */
    fun hasLeftIcon(): Boolean
    {
        return leftIconResId.isValidResourceId()
    }

    fun hasRightIcon(): Boolean
    {
        return rightIconResId.isValidResourceId()
    }

    fun hasSubtitle(): Boolean
    {
        return subtitle.isNotBlank()
    }

    fun hasTitle(): Boolean
    {
        return title.isNotBlank()
    }

    /**
     * Restores the companion default; clearLeftIcon also calls this.
     */
    fun resetLeftIconColor(): LinkModel
    {
        leftIconColor = defaultIconColor
        return this
    }

    fun resetRightIconColor(): LinkModel
    {
        rightIconColor = defaultIconColor
        return this
    }

    fun setAvatarSize(avatarSize: Int): LinkModel
    {
        this.avatarSize = avatarSize
        return this
    }

    /**
     * Returns Unit, unlike most setters here, so it cannot be chained; the listener, color and
     * paint setters behave the same way.
     */
    fun setDisableAvatarCircleTransformation(disableTransformation: Boolean)
    {
        this.disableAvatarCircleTransformation = disableTransformation
    }

    /**
     * Called with no argument, it turns the minimum height on.
     */
    fun setHasMinHeight(enabled: Boolean = true): LinkModel
    {
        hasMinHeight = enabled
        return this
    }

    /**
     * Zeroes leftIconResId so that a URL and a drawable are never both set; setLeftIconResId does
     * the reverse.
     */
    fun setLeftAvatarUrl(url: String): LinkModel
    {
        leftAvatarUrl = url
        leftIconResId = 0
        return this
    }

    /**
     * Every left preset goes through setLeftIconResId, so each one also clears any avatar URL.
     */
    fun setLeftIconArrowTipBackward(): LinkModel
    {
        return setLeftIconResId(R.drawable.arrow_tip_back)
    }


    fun setLeftIconChevronBack(): LinkModel
    {
        return setLeftIconResId(R.drawable.chevron_back_24)
    }

    fun setLeftIconClickListener(consumer: MNConsumer<LinkModel>?)
    {
        leftIconClickListener = consumer
    }

    fun setLeftIconColor(color: MNColor)
    {
        leftIconColor = color
    }

    fun setLeftIconLink(): LinkModel
    {
        return setLeftIconResId(R.drawable.link_24)
    }

    fun setLeftIconLocation(): LinkModel
    {
        return setLeftIconResId(R.drawable.location_fill_16)
    }

    fun setLeftIconPerson(): LinkModel
    {
        return setLeftIconResId(R.drawable.person_circle_16)
    }

    fun setLeftIconResId(@DrawableRes resId: Int): LinkModel
    {
        leftIconResId = resId
        leftAvatarUrl = ""
        return this
    }

    fun setLeftIconSettings(): LinkModel
    {
        return setLeftIconResId(R.drawable.settings_16)
    }

    fun setPaintLeftIcon(paintLeftIcon: Boolean)
    {
        this.paintLeftIcon = paintLeftIcon
    }

    fun setPaintRightIcon(paintRightIcon: Boolean)
    {
        this.paintRightIcon = paintRightIcon
    }

    /**
     * Right presets go through setRightIconResId, which, unlike its left counterpart, changes no
     * other field.
     */
    fun setRightIconArrowTipForward(): LinkModel
    {
        return setRightIconResId(R.drawable.arrow_tip_forward)
    }

    fun setRightIconChevronForward(): LinkModel
    {
        return setRightIconResId(R.drawable.chevron_forward_16)
    }

    fun setRightIconClickListener(consumer: MNConsumer<LinkModel>?)
    {
        rightIconClickListener = consumer
    }

    fun setRightIconColor(color: MNColor)
    {
        rightIconColor = color
    }

    fun setRightIconResId(@DrawableRes resId: Int): LinkModel
    {
        rightIconResId = resId
        return this
    }

    /**
     * Example: passing RIGHT, or any value other than LEFT, stores RIGHT; only an exact match with
     * LEFT stores LEFT.
     */
    fun setSpinnerAlignmentStyle(alignmentStyle: Int): LinkModel
    {
        spinnerAlignment = if (alignmentStyle == HorizontalAlignmentStyle.LEFT)
            HorizontalAlignmentStyle.LEFT
        else
            HorizontalAlignmentStyle.RIGHT

        return this
    }

    fun setSubtitle(subtitle: MNString): LinkModel
    {
        this.subtitle = subtitle
        return this
    }

    /**
     * Chainable twin of setSubtitleAlignment; both write the same field, but only this one returns
     * the model.
     */
    fun setSubtitleAligment(@SubtitleAlignment alignment: Int): LinkModel
    {
        subtitleAlignment = alignment
        return this
    }

    fun setSubtitleAlignment(@SubtitleAlignment subtitleAlignment: Int)
    {
        this.subtitleAlignment = subtitleAlignment
    }

    fun setSubtitleMaxLines(maxLines: Int): LinkModel
    {
        subtitleMaxLines = maxLines
        return this
    }

    fun setTitle(title: MNString): LinkModel
    {
        this.title = title
        return this
    }

    fun setTitleMaxLines(maxLines: Int): LinkModel
    {
        titleMaxLines = maxLines
        return this
    }

    /**
     * Overloads are chosen by argument type: an MNString is stored as given, a String is wrapped
     * with fromString, and an Int is treated as a string resource id through fromStringRes.
     */
    fun setSubtitle(subtitle: String): LinkModel
    {
        this.subtitle = MNString.fromString(subtitle)
        return this
    }

    fun setTitle(title: String): LinkModel
    {
        this.title = MNString.fromString(title)
        return this
    }

    /**
     * An Int argument selects this overload rather than the String one, so a resource reference is
     * stored instead of text.
     */
    fun setSubtitle(@StringRes stringId: Int): LinkModel
    {
        subtitle = MNString.fromStringRes(stringId)
        return this
    }

    fun setTitle(@StringRes stringId: Int): LinkModel
    {
        this.title = MNString.fromStringRes(stringId)
        return this
    }

    /**
     * With SOURCE retention the IntDef is only a lint check at compile time; at runtime avatarSize
     * is a plain Int and accepts any value.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
            AvatarSize.SIZE_16,
            AvatarSize.SIZE_24)
    annotation class AvatarSize
    {
        companion object
        {
            const val SIZE_16 = 0
            const val SIZE_24 = 1
        }
    }

    /**
     * Same source-only check for subtitleAlignment; these constants are separate from
     * HorizontalAlignmentStyle.RIGHT.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
            SubtitleAlignment.BOTTOM,
            SubtitleAlignment.RIGHT)
    annotation class SubtitleAlignment
    {
        companion object
        {
            const val BOTTOM = 0
            const val RIGHT = 1
        }
    }
}
