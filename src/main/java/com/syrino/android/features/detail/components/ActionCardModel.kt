/*
 * Holds the display state of an action card: title, subtitle, an optional button made of text, an
 * image or both, and an optional picture whose kind is tracked in pictureType. The has* checks
 * tell a view what to show, and the remove* calls clear parts of that state. The picture setters
 * make the last-assigned source the active one. setStateLessonCompleted turns the card into a
 * prompt that shows only a title.
 */
package com.syrino.android.features.detail.components

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.PostData
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ActionCardModel : BaseComponentModel<ActionCardModel>()
{
    enum class ButtonStyle {
        DEFAULT,
        GREYED
    }

    enum class PictureType {
        NONE,
        SERVER_IMAGE,
        RESOURCE_IMAGE,
        EMOJI
    }

    /**
     * Each size holds a dimension resource id, not a pixel count, so the view must resolve it
     * before use.
     */
    enum class PictureSize(@DimenRes val value: Int) {
        DEFAULT(R.dimen.pixel_60dp),
        SMALL(R.dimen.pixel_24dp);
    }

    var buttonText: MNString = MNString.EMPTY
    var titleText: MNString = MNString.EMPTY
    var subTitleText: MNString = MNString.EMPTY
    var buttonStyle: ButtonStyle = ButtonStyle.DEFAULT
    var pictureSize: PictureSize = PictureSize.DEFAULT
    var pictureType: PictureType = PictureType.NONE
    var buttonImage: Int? = null
    var showDivider: Boolean = true

    /**
     * Each of the three picture setters also switches pictureType, so the one assigned last
     * decides the picture kind, even when the value given is null or 0.
     */
    var pictureEmoji: String? = null
        set(value) {
            field = value
            pictureType = PictureType.EMOJI
        }

    var pictureUrl: String? = null
        set(value) {
            field = value
            pictureType = PictureType.SERVER_IMAGE
        }

    @DrawableRes
    var pictureResId: Int = 0
        set(value) {
            field = value
            pictureType = PictureType.RESOURCE_IMAGE
        }

    fun hasButton(): Boolean {
        return hasButtonText() || hasButtonImage()
    }

    fun hasButtonImage(): Boolean {
        return buttonImage != null
    }

    fun hasButtonText(): Boolean {
        return buttonText.isNotBlank()
    }

    fun hasPicture(): Boolean {
        return pictureType != PictureType.NONE
    }

    fun hasSubTitleText(): Boolean {
        return subTitleText.isNotBlank()
    }

    fun hasTitleText(): Boolean {
        return titleText.isNotBlank()
    }

    fun removeButton() {
        buttonText = MNString.EMPTY
        buttonImage = null
    }

    /**
     * Only the type is reset; the stored emoji, URL and resource id stay, and assigning any of
     * them again brings the picture back.
     */
    fun removePicture() {
        pictureType = PictureType.NONE
    }

    fun removeSubtitle() {
        subTitleText = MNString.EMPTY
    }

    /**
     * The title comes from the course's FlexSpace feature prompt for this card and the next post;
     * the picture and button are cleared, and the subtitle keeps its current value.
     */
    fun setStateLessonCompleted(courseId: Long, card: CourseItemCard, nextPostData: PostData) {
        removePicture()
        val flexSpace = FlexSpace.get(courseId)
        titleText = flexSpace.courseFeature.getActionPromptTitle(card, nextPostData, false)
        removeButton()
    }
}
