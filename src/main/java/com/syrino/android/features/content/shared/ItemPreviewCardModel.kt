/*
 * Holds the display state of the preview card, which ItemPreviewCardComponent reads. Every field
 * has a private setter, so values change only through the set methods, and each set method returns
 * the model for chaining. The has methods decide which card views are shown. Text counts only when
 * it is not blank, badges only when they are not null, and the side bar only when its color is not
 * the placeholder.
 */
package com.syrino.android.features.content.shared

import android.content.Context
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemModel
import com.syrino.android.models.view.BadgeModel
import org.apache.commons.lang3.StringUtils

class ItemPreviewCardModel: ChecklistItemModel<ItemPreviewCardModel>() {

    var imageUrl: String? = null
        private set
    var title: String? = null
        private set
    var contentText: String? = null
        private set
    var contentHtmlText: String? = null
        private set
    /**
     * A value of zero or below means no count is drawn, even while the indicator itself is
     * visible.
     */
    var indicatorNumber = 0
        private set
    /**
     * Kept apart from indicatorNumber, so the badge's visibility and its count are set
     * independently.
     */
    private var showIndicator = false
    var infoText: String? = null
        private set
    var infoBadge: BadgeModel? = null
        private set
    var membershipBadge: BadgeModel? = null
        private set
    /**
     * The placeholder default means there is no side bar until a different color is set, as
     * hasSideBar checks.
     */
    var sideBarColor: MNColor = MNColor.placeholder
        private set

    override val spinnerColor: Int get() {
        return 1
    }

    override val checkBoxUnselectedColor: MNColor get() {
        return ifDarkLight(MNColor.grey_4, MNColor.semantic_placeholder)
    }

    /**
     * isNotBlank treats null, empty and whitespace-only titles alike, so a title of "  " hides the
     * title view.
     */
    fun hasTitle(): Boolean {
        return StringUtils.isNotBlank(title)
    }

    fun hasContentText(): Boolean {
        return StringUtils.isNotBlank(contentText)
    }

    fun hasContentHtmlText(): Boolean {
        return StringUtils.isNotBlank(contentHtmlText)
    }

    fun hasIndicator(): Boolean {
        return showIndicator
    }

    fun hasIndicatorNumber(): Boolean {
        return indicatorNumber > 0
    }

    fun hasInfoText(): Boolean {
        return StringUtils.isNotBlank(infoText)
    }

    fun hasInfoBadge(): Boolean {
        return infoBadge != null
    }

    fun hasMembershipBadge(): Boolean {
        return membershipBadge != null
    }

    /**
     * Takes a context because sameColor needs one to compare the two colors.
     */
    fun hasSideBar(context: Context): Boolean {
        return !sideBarColor.sameColor(context, MNColor.placeholder)
    }

    fun setContentHtmlText(contentHtmlText: String?): ItemPreviewCardModel {
        this.contentHtmlText = contentHtmlText
        return this
    }

    /**
     * Plain content is shown only when no HTML content is set, because the component checks HTML
     * first.
     */
    fun setContentText(content: String?): ItemPreviewCardModel {
        contentText = content
        return this
    }

    fun setImageUrl(url: String?): ItemPreviewCardModel {
        imageUrl = url
        return this
    }

    fun setIndicatorNumber(badgeNum: Int): ItemPreviewCardModel {
        indicatorNumber = badgeNum
        return this
    }

    fun setInfoBadge(badge: BadgeModel?): ItemPreviewCardModel {
        infoBadge = badge
        return this
    }

    fun setInfoText(infoText: String?): ItemPreviewCardModel {
        this.infoText = infoText
        return this
    }

    fun setMembershipBadge(badge: BadgeModel?): ItemPreviewCardModel {
        membershipBadge = badge
        return this
    }

    fun setShowIndicator(showIndicator: Boolean): ItemPreviewCardModel {
        this.showIndicator = showIndicator
        return this
    }

    fun setSideBarColor(color: MNColor): ItemPreviewCardModel {
        sideBarColor = color
        return this
    }

    fun setTitle(title: String?): ItemPreviewCardModel {
        this.title = title
        return this
    }
}
