/*
 * Holds what a bulleted text line shows: the text and whether it is HTML, the bullet as either a
 * character or a drawable icon, the icon's size and right margin, a link color, and whether HTML
 * links can be clicked. Every setter returns the model so that calls chain. The text setters keep
 * the text and its HTML flag in step, and the bullet setters do the same for the character and the
 * icon id. BulletTextComponent reads these fields through the has and is checks to decide what to
 * show.
 */
package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class BulletTextModel : BaseComponentModel<BulletTextModel>() {
    @DrawableRes
    var bulletIconResId: Int? = null
        private set
    var isHtmlText = false
        private set
    var text = MNString.EMPTY
        private set
    /**
     * Defaults to the solid bullet symbol, so a new model shows a dot bullet until another bullet
     * setter runs.
     */
    var bulletCharacter = MNString.fromStringRes(R.string.symbol_solid_bullet)
        private set
    /**
     * These setters are internal, so code in the same module can assign the value directly as well
     * as through the chaining setters.
     */
    var bulletIconSize = MNDimen.EMPTY
        internal set
    var bulletIconRightMargin = MNDimen.EMPTY
        internal set
    var linkColor = MNColor.EMPTY
        private set
    var isHtmlLinkClickEnabled = true
        private set

    fun hasBulletIconRightMargin(): Boolean {
        return bulletIconRightMargin.isNotEmpty
    }

    fun hasBulletIconSize(): Boolean {
        return bulletIconSize.isNotEmpty
    }

    fun hasLinkColor(): Boolean {
        return linkColor.isNotEmpty()
    }

    /**
     * Blank text counts as no text, so the component hides the text view when the text is only
     * whitespace.
     */
    fun hasText(): Boolean {
        return text.isNotBlank()
    }

    fun isCharacterBullet(): Boolean {
        return bulletCharacter.isNotBlank()
    }

    fun isIconBullet(): Boolean {
        return bulletIconResId != null
    }

    /**
     * Setting a character clears the icon id, while the drawable overload below replaces the
     * character with MNString.EMPTY. The last bullet setter called therefore decides the bullet
     * kind.
     */
    fun setBullet(bullet: String): BulletTextModel {
        bulletCharacter = MNString.fromString(bullet)
        bulletIconResId = null
        return this
    }

    fun setBulletAsCheckmark(): BulletTextModel {
        return setBullet(R.drawable.check_breakout_circle_24)
    }

    fun setBulletAsCheckmark16(): BulletTextModel {
        return setBullet(R.drawable.check_breakout_circle_16)
    }

    fun setBullet(@DrawableRes resId: Int): BulletTextModel {
        bulletCharacter = MNString.EMPTY
        bulletIconResId = resId
        return this
    }

    fun setBulletAsDot(): BulletTextModel {
        bulletCharacter = MNString.fromStringRes(R.string.symbol_solid_bullet)
        bulletIconResId = null
        return this
    }

    fun setBulletAsQuote(): BulletTextModel {
        return setBullet(R.drawable.quote_24)
    }

    /**
     * Depth 0 gives MNString.EMPTY, 1 the solid bullet and 2 the hollow bullet. Any other value,
     * such as 3 or -1, gives the square bullet. The icon id is cleared in every case.
     */
    fun setBulletForDepth(depth: Int): BulletTextModel {
        when (depth) {
            0 -> bulletCharacter = MNString.EMPTY
            1 -> bulletCharacter = MNString.fromStringRes(R.string.symbol_solid_bullet)
            2 -> bulletCharacter = MNString.fromStringRes(R.string.symbol_hollow_bullet)
            else -> bulletCharacter = MNString.fromStringRes(R.string.symbol_square_bullet)
        }
        bulletIconResId = null
        return this
    }

    fun setBulletIconRightMargin(bulletIconRightMargin: MNDimen): BulletTextModel {
        this.bulletIconRightMargin = bulletIconRightMargin
        return this
    }

    fun setBulletIconSize(bulletIconSize: MNDimen): BulletTextModel {
        this.bulletIconSize = bulletIconSize
        return this
    }

    fun setHtmlLinkClickEnabled(enabled: Boolean): BulletTextModel {
        isHtmlLinkClickEnabled = enabled
        return this
    }

    fun setLinkColor(color: MNColor): BulletTextModel {
        linkColor = color
        return this
    }

    fun setLinkColor(space: OwnableSpace): BulletTextModel {
        linkColor = space.theme.linkColor
        return this
    }

    /**
     * Each plain-text setter resets isHtmlText to false and setTextAsHtml sets it to true, so the
     * flag always matches the last text setter called.
     */
    fun setText(plainText: MNString): BulletTextModel {
        text = plainText
        isHtmlText = false
        return this
    }

    fun setText(plainText: String): BulletTextModel {
        text = MNString.fromString(plainText)
        isHtmlText = false
        return this
    }

    fun setText(@StringRes stringId: Int): BulletTextModel {
        text = MNString.fromStringRes(stringId)
        isHtmlText = false
        return this
    }

    fun setTextAsHtml(htmlText: String): BulletTextModel {
        text = MNString.fromString(htmlText)
        isHtmlText = true
        return this
    }
}
