/*
 * Holds the display state for a navigation row: title, subtitle, two optional badges, an optional
 * left icon, chevron and divider flags, a style code, line limits and a list of avatars. Setters
 * mutate this same instance and most return it, so calls can be chained. Every property setter is
 * internal or private, so changes from outside the module go through the methods. Readers use the
 * has and show helpers instead of checking nulls or sentinels themselves.
 */
package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.extensions.isNotNull
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.views.StackedAvatarView
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class NavigationButtonModel : BaseComponentModel<NavigationButtonModel>() {

    var avatars = ArrayList<AvatarItem>()
        internal set
    var badge: BadgeModel? = null
        internal set
    /**
     * Holds DEFAULT_ICON_RES (-1) until a real drawable is set, and showLeftIcon treats that value
     * as "no icon".
     */
    @get:DrawableRes var leftIcon = DEFAULT_ICON_RES
        private set
    var showChevron = true
        internal set
    @get:Style var style = Style.SETTINGS
        internal set
    var subtitle: MNString = MNString.EMPTY
        internal set
    var title = MNString.EMPTY
        internal set
    var titleBadge: BadgeModel? = null
        internal set
    var showDivider = true
        private set

    val avatarCount: Int get() = this.avatars.size
    val showLeftIcon: Boolean get() = this.leftIcon != DEFAULT_ICON_RES
    fun hasAvatars() = this.avatars.isNotEmpty()
    fun hasBadge() = this.badge.isNotNull()
    fun hasSubtitle() = this.subtitle.isNotBlank()
    fun hasTitle() = this.title.isNotBlank()
    fun hasTitleBadge() = this.titleBadge.isNotNull()

    var titleMaxLines: Int = 1
        internal set

    var subtitleMaxLines: Int = 1
        internal set

    fun addAvatar(avatar: AvatarItem): NavigationButtonModel {
        // Adding past MAX_AVATARS is silently ignored, so a fourth call leaves the list at three
        // and still returns this.
        if (this.avatars.size < MAX_AVATARS) this.avatars.add(avatar)
        return this
    }

    /**
     * Wraps the URL with its border style and goes through the capped overload, so the same
     * three-avatar limit applies.
     */
    fun addAvatar(url: String, borderStyle: StackedAvatarView.BorderStyle): NavigationButtonModel {
        this.addAvatar(AvatarUrlItem(url, borderStyle))
        return this
    }

    /**
     * Returns Unit, unlike the other mutators, so it cannot be chained.
     */
    fun clearAvatars() {
        this.avatars.clear()
    }

    fun clearBadge(): NavigationButtonModel {
        this.badge = null
        return this
    }

    fun clearTitleBadge(): NavigationButtonModel {
        this.titleBadge = null
        return this
    }

    /**
     * Stores the caller's list itself and applies no MAX_AVATARS check, so any size passes and
     * later changes to that list show up here.
     */
    fun setAvatars(avatars: ArrayList<AvatarItem>): NavigationButtonModel {
        this.avatars = avatars
        return this
    }

    fun setBadge(badgeModel: BadgeModel): NavigationButtonModel {
        this.badge = badgeModel
        return this
    }

    fun setLeftIcon(@DrawableRes icon: Int?): NavigationButtonModel {
        // Passing null resets to DEFAULT_ICON_RES, which hides the icon.
        this.leftIcon = icon ?: DEFAULT_ICON_RES
        return this
    }

    fun setShowChevron(show: Boolean): NavigationButtonModel {
        this.showChevron = show
        return this
    }

    fun setShowDivider(show: Boolean): NavigationButtonModel {
        this.showDivider = show
        return this
    }

    fun setStyle(@Style style: Int): NavigationButtonModel {
        this.style = style
        return this
    }

    fun setSubtitle(label: MNString): NavigationButtonModel {
        this.subtitle = label
        return this
    }

    fun setSubtitle(label: String): NavigationButtonModel {
        this.subtitle = MNString.fromString(label)
        return this
    }


    fun setSubtitle(@StringRes labelId: Int): NavigationButtonModel {
        this.subtitle = MNString.fromStringRes(labelId)
        return this
    }

    /**
     * Returns Unit, so it ends a chain; setTitleMaxLines behaves the same way.
     */
    fun setSubtitleMaxLines(lines: Int) {
        this.subtitleMaxLines = lines
    }

    fun setTitle(label: String): NavigationButtonModel {
        this.title = MNString.fromString(label)
        return this
    }

    fun setTitle(@StringRes labelId: Int): NavigationButtonModel {
        this.title = MNString.fromStringRes(labelId)
        return this
    }

    fun setTitleBadge(badgeModel: BadgeModel): NavigationButtonModel {
        this.titleBadge = badgeModel
        return this
    }

    fun setTitleMaxLines(lines: Int) {
        this.titleMaxLines = lines
    }

    /**
     * Has the same effect as setStyle.
     */
    fun withStyle(@Style style: Int): NavigationButtonModel {
        this.style = style
        return this
    }

    companion object {
        const val MAX_AVATARS = 3

        @DrawableRes
        @JvmField
        val DEFAULT_ICON_RES = -1

        /**
         * A null or empty list gives a model with no avatars. Otherwise at most the first three
         * URLs are added, each with a white border; five URLs give three avatars.
         */
        fun usingAvatarsWithWhiteBorders(avatars: List<String>?) = NavigationButtonModel().apply {
            avatars?.let {
                if (it.isEmpty()) return@apply
                avatars.take(MAX_AVATARS)
                    .forEach {
                        addAvatar(it, StackedAvatarView.BorderStyle.WHITE)
                    }
            }
        }
    }

    /**
     * SOURCE retention keeps the annotation out of compiled code, so it only marks which Int
     * values are meant for style, from 0 to 4.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Style {
        companion object {
            const val SETTINGS = 0
            const val PROFILE = 1
            const val INVITE = 2
            const val CONTACTS = 3
            const val AMBASSADOR_LEVEL = 4
        }
    }

}
