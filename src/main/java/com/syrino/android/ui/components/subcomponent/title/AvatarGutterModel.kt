/*
 * Holds what AvatarGutterItem shows: avatar entries, a title, an optional icon resource and a
 * separate original avatar count. Each setter returns the model, so calls can be chained. The URL
 * setters wrap every URL in an AvatarUrlItem with one shared border style and replace any earlier
 * list.
 */
package com.syrino.android.ui.components.subcomponent.title

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.ui.views.StackedAvatarView

@StabilityInferred(parameters = 0)
class AvatarGutterModel : BaseGutterModel<AvatarGutterModel>()
{
    private var _originalAvatarCount = 0

    @DrawableRes
    var iconImage: Int? = null

    /**
     * Only setAvatars, directly or through setAvatar and setAvatarsWhiteBorders, replaces this,
     * and an empty URL list yields an empty avatar list.
     */
    var avatars: List<AvatarItem> = ArrayList()
        private set

    var title: MNString = MNString.EMPTY

    fun getOriginalAvatarCount() = _originalAvatarCount

    // region Setters
    @JvmOverloads
    fun setAvatar(url: String, borderStyle: StackedAvatarView.BorderStyle = StackedAvatarView.BorderStyle.NONE): AvatarGutterModel
    {
        // A single URL becomes a one-element list, so it replaces all avatars set before.
        setAvatars(listOf(url), borderStyle)

        return this
    }

    fun setAvatars(avatarUrls: List<String>, borderStyle: StackedAvatarView.BorderStyle = StackedAvatarView.BorderStyle.NONE): AvatarGutterModel
    {
        avatars = avatarUrls.map { AvatarUrlItem(it, borderStyle) }
        return this
    }

    fun setAvatarsWhiteBorders(avatarUrls: List<String>): AvatarGutterModel
    {
        return setAvatars(avatarUrls, StackedAvatarView.BorderStyle.WHITE)
    }

    /**
     * The count is stored as given, with no check against the size of the avatars list.
     */
    fun setOriginalAvatarCount(count: Int): AvatarGutterModel
    {
        this._originalAvatarCount = count
        return this
    }

    fun setTitle(@StringRes stringId: Int): AvatarGutterModel
    {
        title = MNString.fromStringRes(stringId)
        return this
    }

    // endregion
}
