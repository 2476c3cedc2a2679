/*
 * Forwards a click on an avatar to the avatar bar's model, unless the listener was built with
 * disabled set to true; in that case clicks do nothing.
 */
package ui.listeners

import android.view.View

import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.ui.components.AvatarBarComponent

class AvatarClickListener(
  val disabled: Boolean,
  val owner: AvatarBarComponent.AvatarBarAdapter,
  val avatar: Avatar,
) : View.OnClickListener {
  override fun onClick(view: View?) {
    if (!disabled) {
      owner.component.model.signalAvatarClick(avatar)
    }
  }
}
