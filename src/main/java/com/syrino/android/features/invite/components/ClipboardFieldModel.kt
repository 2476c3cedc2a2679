/*
 * Holds the settings that the clipboard field component reads at render and on click. Colors
 * default by dark or light theme, the strings start empty, and a null icon means no icon is set.
 * The after-copied action defaults to RxUtil.emptyAction.
 */
package com.syrino.android.features.invite.components

import androidx.annotation.DrawableRes

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ClipboardFieldModel : BaseComponentModel<ClipboardFieldModel>() {
  /**
   * Read from themeContext on every access rather than stored.
   */
  val buttonColor : MNColor
    get() = themeContext.linkColor

  var fieldBackgroundColor = ifDarkLight(MNColor.grey_8, MNColor.semantic_placeholder)

  var textColor= ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder)

  var textToCopy = String.empty()

  var copyButtonText: MNString = MNString.EMPTY

  var successMessage: MNString = MNString.EMPTY

  @DrawableRes
  var copyButtonIcon: Int? = null

  var onAfterCopied: MNAction = RxUtil.emptyAction
}
