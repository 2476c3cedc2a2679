/*
 * Holds the avatar row for a title gutter: a list of avatar items built from image URLs that share
 * one border style, plus an optional title read from a string resource. Each setter returns the
 * model, so calls chain.
 */
package com.syrino.android.models.component.subcomponent.title

import androidx.annotation.StringRes
import com.syrino.android.extensions.getStringTemplate
import com.syrino.android.models.data.AvatarItem

class AvatarGutterModel : BaseGutterModel<AvatarGutterModel>()
{
    var iconImage: Int? = null
    /**
     * Replaced as a whole on each call and never edited in place; setAvatar and
     * setAvatarsWhiteBorders both write it through setAvatars.
     */
    var avatars: List<AvatarItem> = mutableListOf()
        private set
    var title = ""

    fun setTitle(@StringRes stringId: Int): AvatarGutterModel
    {
        title = stringId.getStringTemplate()
        return this
    }

    @JvmOverloads
    fun setAvatar(
        url: String,
        borderStyle: Int = 0
    ): AvatarGutterModel
    {
        setAvatars(listOf(url), borderStyle)
        return this
    }

    fun setAvatars(
        avatarUrls: List<String>,
        borderStyle: Int = 0
    ): AvatarGutterModel
    {
        avatars = avatarUrls
            .map { AvatarItem(it, borderStyle) }
        return this
    }

    fun setAvatarsWhiteBorders(avatarUrls: List<String>): AvatarGutterModel =
        setAvatars(avatarUrls, 1)
}
