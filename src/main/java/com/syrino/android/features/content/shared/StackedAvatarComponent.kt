/*
 * Binds a StackedAvatarModel onto the stacked avatar view inside this component's layout.
 * onPopulateView pushes content: the item limit, the original count, the avatar list and an
 * optional leading avatar. onRenderLayout pushes appearance: gravity from the stored alignment,
 * then size, spacing, layout and mirroring. setHorizontalAlignment only stores a value, so it
 * changes nothing on screen until onRenderLayout runs.
 */
package com.syrino.android.features.content.shared

import android.view.Gravity
import android.view.View
import com.syrino.android.R
import com.syrino.android.data.models.avatar.AvatarBitmapItem
import com.syrino.android.data.models.avatar.AvatarDrawableResItem
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.databinding.ComponentStackedAvatarBinding
import com.syrino.android.extensions.setLayoutParamsGravity
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.HorizontalAlignableComponent

class StackedAvatarComponent(
  model: StackedAvatarModel
) : BaseComponent<StackedAvatarComponent, StackedAvatarModel>(model),
  HorizontalAlignableComponent<StackedAvatarComponent> {
  override fun getLayoutResource(): Int = R.layout.component_stacked_avatar
  private val binding: ComponentStackedAvatarBinding by AutoComponentViewBinding(this) { ComponentStackedAvatarBinding.bind(rootView) }

  /**
   * Starts at 0, which falls to the left-aligned branch in onRenderLayout.
   */
  internal var horizontalAlignment: Int = 0

  override fun onInitializeLayout(view: View) = Unit

  override fun onPopulateView() {
    binding.stackedAvatar.setMaxItemCount(model.maxItemCount)
    binding.stackedAvatar.setOriginalAvatarCount(model.originalAvatarCount)
    binding.stackedAvatar.setAvatars(model.avatars)
    // The leading avatar is optional, and one that is not valid is skipped, so nothing is loaded
    // for it.
    model.leadingAvatar?.let {
      if (!it.isValid) return@let
      // Each item type goes to its own loadLeadingAvatar overload, and drawable items also pass
      // their tint. This when is a statement, so any other AvatarItem type matches no branch and
      // loads nothing.
      when (it) {
        is AvatarBitmapItem -> binding.stackedAvatar.loadLeadingAvatar(it.avatarBitmap)
        is AvatarDrawableResItem -> {
          binding.stackedAvatar.loadLeadingAvatar(
            avatarDrawableRes = it.avatarDrawableRes,
            tintColor = it.tintColor
          )
        }
        is AvatarUrlItem -> binding.stackedAvatar.loadLeadingAvatar(it.avatarUrl)
      }
    }
  }

  override fun onRenderLayout() {
    // Alignment 1 centers the avatars, 2 aligns them right, anything else aligns them left
    binding.stackedAvatar.setLayoutParamsGravity(
      gravity = when (horizontalAlignment) {
        2 -> Gravity.RIGHT
        1 -> Gravity.CENTER
        else -> Gravity.LEFT
      }
    )
    binding.stackedAvatar.setSize(model.size)
    binding.stackedAvatar.setSpacing(model.spacing)
    binding.stackedAvatar.setLayout(model.layout)
    binding.stackedAvatar.setMirrorLayout(model.mirrorLayout)
  }

  /**
   * Returns this so calls can be chained. The value is read only in onRenderLayout.
   */
  override fun setHorizontalAlignment(
    alignment: Int
  ): StackedAvatarComponent {
    horizontalAlignment = alignment
    return this
  }
}
