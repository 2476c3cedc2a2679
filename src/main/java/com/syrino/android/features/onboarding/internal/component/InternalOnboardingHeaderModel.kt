/*
 * Holds the data that InternalOnboardingHeaderComponent reads to draw its header: the avatar
 * count, avatar URLs or a fallback drawable, and three MNString text lines. The has… checks decide
 * which avatar source is used and which text views show, so an empty list or a blank string means
 * not shown.
 */
package com.syrino.android.features.onboarding.internal.component

import androidx.annotation.DrawableRes
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class InternalOnboardingHeaderModel : BaseComponentModel<InternalOnboardingHeaderModel>() {
  var originalAvatarCount: Int = 0
  var avatarUrls: List<String> = mutableListOf()
  @DrawableRes
  var avatarResId: Int = R.drawable.logo

  var superTitle: MNString = MNString.EMPTY
  var subTitle: MNString = MNString.EMPTY
  var secondaryTitle: MNString = MNString.EMPTY

  private val pendingAvatarUrls = arrayListOf<String>()

  val hasAvatarUrl: Boolean
    get() = avatarUrls.isNotEmpty()

  fun hasSuperTitleText(): Boolean = superTitle.isNotBlank()

  fun hasSubTitleText(): Boolean = subTitle.isNotBlank()

  fun hasSecondaryTitleText(): Boolean = secondaryTitle.isNotBlank()

  /**
   * Passes numerator and denominator as format arguments to slash_conjunction_template and
   * replaces any earlier secondary title.
   */
  fun formatSecondaryTitleAsFraction(numerator: Int, denominator: Int) {
    secondaryTitle = MNString.fromStringRes(R.string.slash_conjunction_template, numerator, denominator)
  }

  /**
   * avatarUrls receives a separate list through toList(), so later changes to urls or to the
   * reused buffer don't reach it.
   */
  fun setAvatars(urls: List<String>) {
    pendingAvatarUrls.clear()
    pendingAvatarUrls.addAll(urls)
    avatarUrls = pendingAvatarUrls.toList()
  }
}
