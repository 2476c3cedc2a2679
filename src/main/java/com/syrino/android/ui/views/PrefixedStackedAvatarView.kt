/*
 * Builds a horizontal row of three children: a circular leading avatar, a separator icon and a
 * StackedAvatarView. Stack settings are passed straight through. The leading avatar is loaded from
 * a url, a bitmap or a tinted drawable, or cleared to GONE. After a change on either side,
 * updateSeparator shows the icon only when the leading avatar is visible and the stack has
 * avatars. setSize resizes both the stack and the leading avatar, so they stay matched.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.extensions.resolveDimen

/**
 * A [StackedAvatarView] that may be led by one separate avatar (e.g. the current user), set apart
 * from the stack by a small separator icon.
 */
class PrefixedStackedAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
{
    private val leadingAvatar = AsyncCircularImageView(context)
    private val separatorIcon = ImageView(context)
    private val stack = StackedAvatarView(context)

    init
    {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        separatorIcon.setImageResource(R.drawable.add_16)
        addView(leadingAvatar)
        addView(separatorIcon)
        addView(stack, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Starts hidden; this call also sets the separator's first visibility, which is GONE
        // because the leading avatar is hidden.
        clearLeadingAvatar()
        // Replaces the default layout params from addView with sized ones for the avatar and the
        // icon.
        updateLeadingAvatarSize()
    }

    fun setSize(size: StackedAvatarView.Size)
    {
        stack.size = size
        updateLeadingAvatarSize()
    }

    fun setSpacing(spacing: StackedAvatarView.Spacing)
    {
        stack.spacing = spacing
    }

    fun setLayout(layout: StackedAvatarView.Layout)
    {
        stack.layout = layout
    }

    fun setMirrorLayout(mirrorLayout: Boolean)
    {
        stack.mirrorLayout = mirrorLayout
    }

    fun setMaxItemCount(maxItemCount: Int)
    {
        stack.maxItemCount = maxItemCount
    }

    fun setOriginalAvatarCount(originalAvatarCount: Int)
    {
        stack.originalAvatarCount = originalAvatarCount
    }

    /**
     * The separator depends on the stack's contents, so it is recomputed after every avatar
     * change; the other stack setters leave it alone.
     */
    fun setAvatars(avatars: List<AvatarItem>)
    {
        stack.setAvatars(avatars)
        updateSeparator()
    }

    fun setSeparatorIconColor(@ColorInt color: Int)
    {
        separatorIcon.setColorFilter(color)
    }

    fun loadLeadingAvatar(avatarUrl: String)
    {
        // A tint left by the drawable overload would colour the photo, so it is cleared first.
        leadingAvatar.clearColorFilter()
        leadingAvatar.load(avatarUrl)
        showLeadingAvatar()
    }

    fun loadLeadingAvatar(avatarBitmap: Bitmap)
    {
        leadingAvatar.clearColorFilter()
        leadingAvatar.setImageBitmap(avatarBitmap)
        showLeadingAvatar()
    }

    fun loadLeadingAvatar(@DrawableRes avatarDrawableRes: Int, tintColor: MNColor)
    {
        leadingAvatar.setImageResource(avatarDrawableRes)
        // An empty MNColor means no tint, so any earlier filter is removed.
        if (tintColor.isNotEmpty()) leadingAvatar.setColorFilter(tintColor.get(this))
        else leadingAvatar.clearColorFilter()
        showLeadingAvatar()
    }

    fun clearLeadingAvatar()
    {
        leadingAvatar.setImageDrawable(null)
        leadingAvatar.visibility = View.GONE
        updateSeparator()
    }

    private fun showLeadingAvatar()
    {
        leadingAvatar.visibility = View.VISIBLE
        updateSeparator()
    }

    private fun updateSeparator()
    {
        separatorIcon.visibility =
            if (leadingAvatar.visibility == View.VISIBLE && stack.hasAvatars()) View.VISIBLE else View.GONE
    }

    private fun updateLeadingAvatarSize()
    {
        // Example: if avatarDimen resolves to 24 px, the leading avatar becomes 24 by 24 px.
        val avatarSize = resolveDimen(stack.size.avatarDimen)
        leadingAvatar.layoutParams = LayoutParams(avatarSize, avatarSize)
        val iconSize = resolveDimen(R.dimen.pixel_10dp)
        // The icon stays 10dp with 2dp on each side, whatever the stack size.
        separatorIcon.layoutParams = LayoutParams(iconSize, iconSize).apply {
            marginStart = resolveDimen(R.dimen.pixel_2dp)
            marginEnd = resolveDimen(R.dimen.pixel_2dp)
        }
    }
}
