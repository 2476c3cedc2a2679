/*
 * Holds the content and display settings that StackedAvatarComponent reads when it populates and
 * renders. Every property except layout has a private setter, so it changes only through the
 * setter methods. Those methods use apply and return the model, so calls chain. Avatars can be
 * replaced as a whole list or appended one at a time from a URL or a bitmap. Defaults are medium
 * size and spacing, horizontal layout, at most six items and no leading avatar.
 */
package com.syrino.android.features.content.shared

import android.graphics.Bitmap
import com.syrino.android.data.models.avatar.AvatarBitmapItem
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.views.StackedAvatarView
import com.syrino.android.ui.views.StackedAvatarView.BorderStyle

class StackedAvatarModel : BaseComponentModel<StackedAvatarModel>() {
  /**
   * setAvatars stores the caller's list itself, so later addAvatar calls append to that same list.
   */
  var avatars: ArrayList<AvatarItem> = ArrayList()
    private set
  var leadingAvatar: AvatarItem? = null
    private set
  var originalAvatarCount: Int = 0
    private set
  var mirrorLayout: Boolean = false
    private set
  var size: StackedAvatarView.Size = StackedAvatarView.Size.MEDIUM
    private set
  var spacing: StackedAvatarView.Spacing = StackedAvatarView.Spacing.MEDIUM
    private set
  /**
   * Renames the generated JVM setter so it does not clash with the setLayout(layout) method
   * declared below.
   */
  @set:JvmName("assignLayout")
  var layout: StackedAvatarView.Layout = StackedAvatarView.Layout.HORIZONTAL
  var maxItemCount: Int = 6
    private set

  fun removeOriginalAvatarCount() = apply { originalAvatarCount = 0 }

  /**
   * Replaces any existing avatars with a new one-item list.
   */
  fun setAvatar(avatar: AvatarItem) = setAvatars(arrayListOf(avatar))

  fun setAvatars(avatars: ArrayList<AvatarItem>) = apply { this.avatars = avatars }

  fun setLayout(layout: StackedAvatarView.Layout) = apply { this.layout = layout }

  fun setLeadingAvatar(avatar: AvatarItem) = apply { this.leadingAvatar = avatar }

  fun setMaxItemCount(maxItemCount: Int) = apply { this.maxItemCount = maxItemCount }

  fun setMirrorLayout(mirrorLayout: Boolean) = apply { this.mirrorLayout = mirrorLayout }

  fun setOriginalAvatarCount(originalAvatarCount: Int) = apply {
    this.originalAvatarCount = originalAvatarCount
  }

  fun setSize(size: StackedAvatarView.Size) = apply { this.size = size }

  fun setSpacing(spacing: StackedAvatarView.Spacing) = apply { this.spacing = spacing }

  companion object {
    /**
     * Two URLs, for example, give two AvatarUrlItem entries in the same order, each with a WHITE
     * border.
     */
    fun createAllWithWhiteBorders(avatars: ArrayList<String>): StackedAvatarModel {
      val model = StackedAvatarModel()
      avatars.forEach { avatar ->
        model.addAvatar(
          url = avatar,
          borderStyle = BorderStyle.WHITE
        )
      }
      return model
    }
  }

  fun addAvatar(url: String, borderStyle: BorderStyle) = apply {
    avatars.add(
      AvatarUrlItem(
        avatarUrl = url,
        borderStyle = borderStyle
      )
    )
  }

  fun addAvatar(bitmap: Bitmap, borderStyle: BorderStyle) = apply {
    avatars.add(
      AvatarBitmapItem(
        avatarBitmap = bitmap,
        borderStyle = borderStyle
      )
    )
  }

  /**
   * The border defaults to WHITE, and this replaces any leading avatar set earlier.
   */
  fun setLeadingAvatar(url: String, borderStyle: BorderStyle = BorderStyle.WHITE) =
    setLeadingAvatar(
      AvatarUrlItem(
        avatarUrl = url,
        borderStyle = borderStyle,
      )
    )
}
