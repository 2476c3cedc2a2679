/*
 * Holds the state of the onboarding header: an avatar drawable, a list of avatar URLs and three
 * titles. Callers set these fields before the component populates. The component reads the has*
 * checks and avatarCount to pick which views to show and which avatar source to use.
 */
package com.syrino.android.features.onboarding.external.component

import androidx.annotation.DrawableRes
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ExternalOnboardingHeaderModel :

    BaseComponentModel<ExternalOnboardingHeaderModel>() {

    @DrawableRes
    var avatarResId = R.drawable.logo

    /**
     * This list can only be changed through setAvatar and setAvatars, and both replace its whole
     * contents.
     */
    private val avatarUrlList = arrayListOf<String>()

    var superTitle = MNString.EMPTY

    var subTitle = MNString.EMPTY

    var secondaryTitle = MNString.EMPTY

    val hasAvatarUrl: Boolean
        get() = avatarUrls.isNotEmpty()

    fun hasSuperTitleText() = superTitle.isNotBlank()

    fun hasSubTitleText() = subTitle.isNotBlank()

    fun hasSecondaryTitleText() = secondaryTitle.isNotBlank()

    val avatarCount: Int
        get() = avatarUrls.size

    // Returns a copy so the stored list can't be modified from outside
    val avatarUrls: List<String>
        get() = avatarUrlList.toList()

    /**
     * Replaces the list with one URL. For example, setAvatars(listOf(a, b)) followed by
     * setAvatar(c) leaves avatarCount at 1.
     */
    fun setAvatar(url: String) {
        avatarUrlList.clear()
        avatarUrlList.add(url)
    }

    /**
     * An empty list clears the URLs, which sends the component back to avatarResId.
     */
    fun setAvatars(urls: List<String>) {
        avatarUrlList.clear()
        avatarUrlList.addAll(urls)
    }

    /**
     * Fills the slash template with two numbers, e.g. (2, 5), and this makes hasSecondaryTitleText
     * true.
     */
    fun formatSecondaryTitleAsFraction(numerator: Int, denominator: Int) {
        secondaryTitle = MNString.fromStringRes(R.string.slash_conjunction_template, numerator, denominator)
    }
}
