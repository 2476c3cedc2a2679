package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.models.avatar.AvatarBitmapItem
import com.syrino.android.data.models.avatar.AvatarDrawableResItem
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.resolveColor
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.resolveString
import com.syrino.android.extensions.visible
import kotlin.math.min

/**
 * A stack of avatars, being an overlay of [AsyncCircularImageView]s, limited in how many can be displayed.
 *
 * This view is based on [ConstraintLayout].
 */
class StackedAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
  /** Represents the visual style of a border around an avatar. */
  enum class BorderStyle {
    NONE, WHITE, GREY_0, GREY_1, GREY_3_THIN, ONBOARDING_AVATAR_OUTLINE
  }

  companion object {
    /**
     * Caps both how many avatars addAvatar accepts and how many are shown outside the circular
     * layout. It matches the six IDs in getAvatarIdForIndex.
     */
    const val DEFAULT_MAX_ITEMS = 6
    const val MAX_ITEMS_CIRCLE = 3

    @JvmField @DimenRes
    val HUGE_TEXT_SIZE_RES = R.dimen.pixel_20dp

    @JvmField @DimenRes
    val MEDIUM_TEXT_SIZE_RES = R.dimen.pixel_16dp

    @JvmField @DimenRes
    val SMALL_TEXT_SIZE_RES = R.dimen.pixel_14dp

    @JvmField @DimenRes
    val EXTRA_SMALL_TEXT_SIZE_RES = R.dimen.pixel_12dp

    /**
     * Each fraction is multiplied by the avatar dimension to give the offset between consecutive
     * avatars. For example, MEDIUM size with MEDIUM spacing gives 64dp * 1/2 = 32dp, so each
     * avatar overlaps the previous one by half.
     */
    const val TIGHT_SPACING_FRACTION = 1.0 / 4
    const val MEDIUM_SPACING_FRACTION = 1.0 / 2
    const val LOOSE_SPACING_FRACTION = 3.0 / 4

    @JvmField @DimenRes
    val BORDER_WIDTH_RES = R.dimen.pixel_2dp

    @JvmField @DimenRes
    val BORDER_WIDTH_THIN_RES = R.dimen.pixel_1dp

    @JvmField @ColorRes
    val WHITE_COLOR_RES = R.color.white

    @JvmField @ColorRes
    val GREY_0_COLOR_RES = R.color.grey_0

    @JvmField @ColorRes
    val GREY_1_COLOR_RES = R.color.grey_1

    @JvmField @ColorRes
    val GREY_3_COLOR_RES = R.color.grey_3

    @JvmField @ColorRes
    val PLACEHOLDER_COLOR_RES = R.color.semantic_placeholder

    const val FIRST_CIRCLE_INDEX = 0
    const val SECOND_CIRCLE_INDEX = 1
    const val THIRD_CIRCLE_INDEX = 2

    /**
     * The "+ N" overlay needs at least this many avatar slots, whatever originalAvatarCount is.
     */
    const val MINIMUM_ITEMS_FOR_OVERLAY = 3
    const val NO_OVERLAY_COUNT = 0
  }

  // region enums
  /** Represents a size of an avatar: its bounding box and the avatar image within it. */
  enum class Size(@DimenRes val boundingBoxDimen: Int, @DimenRes val avatarDimen: Int) {
    EXTRA_TINY(boundingBoxDimen = R.dimen.pixel_16dp, avatarDimen = R.dimen.pixel_10dp),
    TINY(boundingBoxDimen = R.dimen.pixel_24dp, avatarDimen = R.dimen.pixel_13dp),
    EXTRA_SMALL(boundingBoxDimen = R.dimen.pixel_32dp, avatarDimen = R.dimen.pixel_19dp),
    SMALL(boundingBoxDimen = R.dimen.pixel_40dp, avatarDimen = R.dimen.pixel_24dp),
    NAVIGATION_PROFILE(boundingBoxDimen = R.dimen.pixel_50dp, avatarDimen = R.dimen.pixel_40dp),
    MEDIUM(boundingBoxDimen = R.dimen.pixel_64dp, avatarDimen = R.dimen.pixel_40dp),
    LARGE(boundingBoxDimen = R.dimen.pixel_96dp, avatarDimen = R.dimen.pixel_64dp),
    HUGE(boundingBoxDimen = R.dimen.pixel_128dp, avatarDimen = R.dimen.pixel_96dp),
  }

  /** Interpreted by [StackedAvatarView]. */
  enum class Spacing { TIGHT, MEDIUM, LOOSE }

  /**
   * Interprets how to arrange avatar images. [Layout.CIRCULAR] shows at most [MAX_ITEMS_CIRCLE] avatars
   * within a square of [Size.boundingBoxDimen].
   */
  enum class Layout { HORIZONTAL, VERTICAL, CIRCULAR }

  // Pairs an avatar with the view that shows it
  private class AvatarSlot(val avatar: AvatarItem, val avatarView: AsyncCircularImageView)

  // endregion

  // region properties
  /** The maximum number of items within [avatarSlots] that will be displayed. */
  var maxItemCount: Int = DEFAULT_MAX_ITEMS
    set(value) {
      // Every layout-affecting setter rebuilds the constraints straight away, unless a batch
      // replacement has suspended layout.
      field = value
      updateConstraints()
    }

  /** Mirrors the horizontal placement of avatars in [Layout.CIRCULAR]. */
  var mirrorLayout: Boolean = false
    set(value) {
      field = value
      updateConstraints()
    }

  /**
   * Size property that automatically triggers updateConstraints when modified.
   * @see Size
   */
  var size: Size = Size.MEDIUM
    @JvmName("updateSize") set(value) {
      field = value
      updateConstraints()
    }

  fun setSize(size: Size) {
    this.size = size
  }

  /**
   * Spacing property that automatically triggers updateConstraints when modified.
   * @see Spacing
   */
  var spacing: Spacing = Spacing.MEDIUM
    set(value) {
      field = value
      updateConstraints()
    }

  /**
   * Layout property that automatically triggers updateConstraints when modified.
   * @see Layout
   */
  var layout: Layout = Layout.HORIZONTAL
    set(value) {
      field = value
      updateConstraints()
    }

  /**
   * Total number of avatars originally provided before filtering/limiting.
   * If greater than the displayed count (with at least [MINIMUM_ITEMS_FOR_OVERLAY] avatars added),
   * an overlay displays a "+ N" indicator for the remaining avatars.
   * Set to 0 to hide the overlay.
   */
  var originalAvatarCount: Int = 0
    set(value) {
      field = value
      updateConstraints()
    }

  /** Clears additional overlay count - sets count to 0. */
  fun removeAdditionalOverlayCount() {
    originalAvatarCount = 0
  }

  // region internals
  private val countOverlay: CustomTextView = CustomTextView(context).apply {
    // The overlay is created and added as a child during construction and starts hidden. Its fixed
    // ID is what the ConstraintSet connections refer to.
    setTextAppearance(R.style.TextStyle4_White_Bold_Center)
    id = R.id.stacked_avatar_count_overlay
    setBackgroundResource(R.drawable.circle_no_border)
    ColorPainter.paintBackground(this, ifDarkLight(R.color.black_alpha50, R.color.semantic_placeholder))
    addView(this)
    gone()
  }

  /** Simplified resolution for the number of avatars displayed after accounting for being truncated to [effectiveMaxCount]. */
  private val displayedItemsCount get() = lastDisplayedItemPosition + 1

  /** The index of the last displayed slot within [avatarSlots]. */
  private val lastDisplayedItemPosition get() = min(avatarSlots.size - 1, effectiveMaxCount - 1)

  /** The maximum amount of avatars to display. */
  private val effectiveMaxCount get() = if (layout == Layout.CIRCULAR) MAX_ITEMS_CIRCLE else min(maxItemCount, DEFAULT_MAX_ITEMS)

  /** The dimension of margins between consecutive [AsyncCircularImageView]s depending on [spacing]. */
  @get:Dimension
  private val itemSpacing: Int
    get() = (resolveItemDimension(withBorder = false) * when (spacing) {
      Spacing.TIGHT -> TIGHT_SPACING_FRACTION
      Spacing.MEDIUM -> MEDIUM_SPACING_FRACTION
      Spacing.LOOSE -> LOOSE_SPACING_FRACTION
    }).toInt()

  private val avatarSlots = ArrayList<AvatarSlot>(DEFAULT_MAX_ITEMS)
  private var layoutSuspended = false
  // endregion

  // @formatter:off
  /** Maps a positional [index] to a [View] ID in the form `R.id.stacked_avatar_#`.
   * Any index other than 0 to 4 maps to the sixth ID. */
  @IdRes fun getAvatarIdForIndex(index: Int): Int = when(index) {
    // An index of -1, which is the previous ID of the first avatar, also falls through to the
    // sixth ID. It is only used for indices above 0.
    0 -> R.id.stacked_avatar_1
    1 -> R.id.stacked_avatar_2
    2 -> R.id.stacked_avatar_3
    3 -> R.id.stacked_avatar_4
    4 -> R.id.stacked_avatar_5
    else -> R.id.stacked_avatar_6
  } // @formatter:on

  /** Adds an avatar loaded from [avatarUrl] to the stack. */
  fun addAvatar(avatarUrl: String, borderStyle: BorderStyle = BorderStyle.NONE) = addAvatar(AvatarUrlItem(avatarUrl, borderStyle))

  /** Adds an avatar showing [avatarBitmap] to the stack. */
  fun addAvatar(avatarBitmap: Bitmap, borderStyle: BorderStyle = BorderStyle.NONE) = addAvatar(AvatarBitmapItem(avatarBitmap, borderStyle))

  /**
   * Adds an avatar showing [avatarDrawableRes] to the stack.
   *
   * @param tint is only applied if the resulting item has a tint color.
   */
  fun addAvatar(
    @DrawableRes avatarDrawableRes: Int,
    tint: MNColor = MNColor.EMPTY,
    borderStyle: BorderStyle = BorderStyle.NONE
  ) = addAvatar(AvatarDrawableResItem(avatarDrawableRes, tint, borderStyle))

  /**
   * Adds an avatar to the stack. Nothing is added once [DEFAULT_MAX_ITEMS] avatars are present;
   * use [clearAvatars] before setting new data.
   */
  fun addAvatar(avatar: AvatarItem) {
    // The cap is checked before any view is created, so extra avatars leave no views behind.
    if (avatarSlots.size >= DEFAULT_MAX_ITEMS) {
      return
    }

    val imageView: AsyncCircularImageView = AsyncCircularImageView(context).apply {
      // The ID comes from the position the slot is about to occupy, so IDs follow insertion order.
      id = getAvatarIdForIndex(avatarSlots.size)
    }

    avatarSlots.add(AvatarSlot(avatar, imageView))

    // Only WHITE borders get extra size room in resolveItemDimension. The other styles draw their
    // border inside the bounding box.
    when (avatar.borderStyle) {
      BorderStyle.WHITE -> {
        imageView.setBorderWidth(resolveDimen(R.dimen.pixel_2dp))
        imageView.setBorderColor(resolveColor(WHITE_COLOR_RES))
        imageView.setBorderOverlay(true)
      }
      BorderStyle.GREY_1 -> {
        imageView.setBorderWidth(resolveDimen(R.dimen.pixel_2dp))
        imageView.setBorderColor(resolveColor(GREY_1_COLOR_RES))
        imageView.setBorderOverlay(true)
      }
      BorderStyle.GREY_3_THIN -> {
        imageView.setBorderWidth(resolveDimen(R.dimen.pixel_1dp))
        imageView.setBorderColor(resolveColor(GREY_3_COLOR_RES))
        imageView.setBorderOverlay(true)
      }
      BorderStyle.GREY_0 -> {
        imageView.setBorderWidth(resolveDimen(R.dimen.pixel_2dp))
        imageView.setBorderColor(resolveColor(GREY_0_COLOR_RES))
        imageView.setBorderOverlay(true)
      }
      BorderStyle.ONBOARDING_AVATAR_OUTLINE -> {
        imageView.setBorderWidth(resolveDimen(R.dimen.pixel_2dp))
        imageView.setBorderColor(resolveColor(PLACEHOLDER_COLOR_RES))
        imageView.setBorderOverlay(true)
      }
      else -> {
        imageView.setBorderOverlay(false)
      }
    }

    addView(imageView)

    // Invalid avatars still get a slot and a view, but no image is set.
    if (avatar.isValid) {
      when (avatar) {
        is AvatarBitmapItem -> imageView.setImageBitmap(avatar.avatarBitmap)
        is AvatarDrawableResItem -> {
          imageView.setImageResource(avatar.avatarDrawableRes)
          if (avatar.hasTintColor) ColorPainter.paintColor(imageView, avatar.tintColor)
        }

        is AvatarUrlItem -> imageView.load(avatar.avatarUrl)
      }
    }

    // Does nothing while layoutSuspended is set by a batch replacement.
    updateConstraints()
  }

  /** Removes all avatar views and their slots. */
  fun clearAvatars() {
    avatarSlots.forEach { slot ->
      removeView(slot.avatarView)
    }

    avatarSlots.clear()
    updateConstraints()
  }

  /**
   * Resolves the width and height of an avatar for the current [layout] and [size].
   * Outside [Layout.CIRCULAR], [withBorder] adds room for a border on both sides.
   */
  @Dimension
  fun resolveItemDimension(withBorder: Boolean): Int = when (layout) {
    Layout.CIRCULAR -> {
      // A single circular avatar fills the whole bounding box. With two or three avatars, each
      // uses the smaller avatarDimen so they fit together inside it.
      when (displayedItemsCount) {
        1 -> resolveDimen(size.boundingBoxDimen)
        else -> resolveDimen(size.avatarDimen)
      }
    }

    else -> {
      if (withBorder) {
        // For example, MEDIUM: 64dp + 2dp * 2 = 68dp, which leaves room for a 2dp border on each
        // side.
        resolveDimen(size.boundingBoxDimen) + resolveDimen(R.dimen.pixel_2dp) * 2
      } else {
        resolveDimen(size.boundingBoxDimen)
      }
    }
  }

  private fun updateConstraints() {
    // Lets batch replacements skip relayout for each added avatar and lay out once at the end.
    if (layoutSuspended) return

    // A fresh set is built each pass, so no constraints carry over from the previous layout, mode
    // or count.
    val constraints = ConstraintSet()

    avatarSlots.forEachIndexed { i, slot ->
      if (i > effectiveMaxCount - 1) {
        // Slots past the display limit are hidden and get no constraints.
        slot.avatarView.gone()
        return@forEachIndexed
      }

      val itemDimension = resolveItemDimension(withBorder = slot.avatar.borderStyle == BorderStyle.WHITE)
      val thisId = slot.avatarView.id
      // Only meaningful for i > 0, where it is the ID of the preceding slot.
      val previousId = getAvatarIdForIndex(i - 1)

      constraints.constrainWidth(thisId, itemDimension)
      constraints.constrainHeight(thisId, itemDimension)

      when (layout) {
        Layout.CIRCULAR -> {
          when (i) {
            // Without constraints the first avatar sits at the parent's top-left. Mirroring moves
            // it to the right edge.
            FIRST_CIRCLE_INDEX -> {
              if (mirrorLayout) {
                constraints.connect(thisId, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
              }
            }

            SECOND_CIRCLE_INDEX -> {
              // With two avatars, the second goes to the opposite bottom corner, giving a
              // diagonal. With three, it is centred vertically on the opposite side and the third
              // sits at the bottom.
              when (displayedItemsCount) {
                2 -> {
                  constraints.connect(thisId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                  if (!mirrorLayout) {
                    constraints.connect(thisId, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
                  }
                }

                else -> {
                  constraints.centerVertically(thisId, ConstraintSet.PARENT_ID)
                  if (!mirrorLayout) {
                    constraints.connect(thisId, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
                  }
                }
              }
            }

            THIRD_CIRCLE_INDEX -> {
              constraints.connect(thisId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
              if (mirrorLayout) {
                constraints.connect(thisId, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
              }
            }
          }
        }

        Layout.VERTICAL -> {
          if (i != FIRST_CIRCLE_INDEX) {
            // Tops are offset by itemSpacing rather than stacked edge to edge, so avatars overlap
            // whenever itemSpacing is smaller than the avatar height.
            constraints.connect(thisId, ConstraintSet.TOP, previousId, ConstraintSet.TOP, itemSpacing)
          }

          constraints.centerHorizontally(thisId, ConstraintSet.PARENT_ID)
        }

        else -> {
          if (i != FIRST_CIRCLE_INDEX) {
            // Left edges are offset by itemSpacing, giving the overlapping horizontal stack.
            constraints.connect(thisId, ConstraintSet.LEFT, previousId, ConstraintSet.LEFT, itemSpacing)
          }
          constraints.centerVertically(thisId, ConstraintSet.PARENT_ID)
        }
      }
    }

    // Show "+ N more" overlay if there are more avatars than displayed and we know the total count
    if (avatarSlots.size >= MINIMUM_ITEMS_FOR_OVERLAY && originalAvatarCount > NO_OVERLAY_COUNT && originalAvatarCount > displayedItemsCount) {
      // Set overlay text size based on avatar view size
      when (size) {
        Size.EXTRA_SMALL -> countOverlay.setTextSizeRes(EXTRA_SMALL_TEXT_SIZE_RES)
        Size.MEDIUM -> countOverlay.setTextSizeRes(MEDIUM_TEXT_SIZE_RES)
        Size.HUGE -> countOverlay.setTextSizeRes(HUGE_TEXT_SIZE_RES)
        else -> countOverlay.setTextSizeRes(SMALL_TEXT_SIZE_RES)
      }
      countOverlay.text = resolveString(R.string.plus_count_template, originalAvatarCount - displayedItemsCount)

      // Position the overlay over the last displayed avatar, or over the second one in a circular layout
      val lastAvatarIndex = if (layout == Layout.CIRCULAR) SECOND_CIRCLE_INDEX else lastDisplayedItemPosition
      val lastAvatarId = avatarSlots[lastAvatarIndex].avatarView.id
      val hasBorder = avatarSlots[lastAvatarIndex].avatar.borderStyle == BorderStyle.WHITE
      // Insets the overlay by the white border width so the border stays visible around it.
      val borderWidth = if (hasBorder) resolveDimen(R.dimen.pixel_2dp) else 0

      constraints.connect(R.id.stacked_avatar_count_overlay, ConstraintSet.TOP, lastAvatarId, ConstraintSet.TOP, borderWidth)
      constraints.connect(R.id.stacked_avatar_count_overlay, ConstraintSet.RIGHT, lastAvatarId, ConstraintSet.RIGHT, borderWidth)
      constraints.connect(R.id.stacked_avatar_count_overlay, ConstraintSet.BOTTOM, lastAvatarId, ConstraintSet.BOTTOM, borderWidth)
      constraints.connect(R.id.stacked_avatar_count_overlay, ConstraintSet.LEFT, lastAvatarId, ConstraintSet.LEFT, borderWidth)

      // The overlay is raised above the avatars. In the circular layout the third avatar is then
      // raised above the overlay.
      countOverlay.bringToFront()
      if (layout == Layout.CIRCULAR) {
        avatarSlots[THIRD_CIRCLE_INDEX].avatarView.bringToFront()
      }
      countOverlay.visible()
    } else {
      countOverlay.gone()
    }

    constraints.apply {
      setConstraintSet(this)
    }
  }

  /** Replaces all avatars with [avatarDrawableRes]. */
  fun setAvatarRes(@DrawableRes avatarDrawableRes: Int) {
    // Suspends layout so clearing and re-adding trigger one layout instead of several.
    layoutSuspended = true
    clearAvatars()
    addAvatar(avatarDrawableRes = avatarDrawableRes)
    layoutSuspended = false
    updateConstraints()
  }

  /** Replaces all avatars with [avatars], discarding old data. */
  fun setAvatarUrls(avatars: List<String>, borderStyle: BorderStyle = BorderStyle.NONE) {
    layoutSuspended = true
    clearAvatars()
    avatars.forEach { addAvatar(it, borderStyle) }
    layoutSuspended = false
    updateConstraints()
  }

  /** Replaces all avatars with [avatars], discarding old data. */
  fun setAvatars(avatars: List<AvatarItem>) {
    layoutSuspended = true
    clearAvatars()
    avatars.forEach { addAvatar(it) }
    layoutSuspended = false
    updateConstraints()
  }

  /** Returns whether any avatar has been added. */
  fun hasAvatars() = avatarSlots.isNotEmpty()

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    when (layout) {
      Layout.CIRCULAR -> {
        // The circular layout ignores the parent's specs and always measures as an exact square of
        // the bounding box.
        val measuredDimension = resolveDimen(size.boundingBoxDimen)
        val exactWidthSpec = MeasureSpec.makeMeasureSpec(measuredDimension, MeasureSpec.EXACTLY)
        val exactHeightSpec = MeasureSpec.makeMeasureSpec(measuredDimension, MeasureSpec.EXACTLY)

        super.onMeasure(exactWidthSpec, exactHeightSpec)
      }
      else -> {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
      }
    }
  }
  // endregion
}
