/*
 * Renders a compact badge: a pill-shaped bar with an optional avatar, left icon, title, right icon
 * and a colored right-hand strip that can hold its own text. State flows one way: setters store
 * values in fields, and setStyle and setSize repaint every child from those fields, so most
 * setters end by calling setStyle(style) again. setBadgeModel binds a whole model by calling the
 * single setters in a fixed order, and the constructors do the same from XML attributes. The size
 * field indexes five-entry tables, so it has to stay in 0..4.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.IconSize
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.extensions.isValidResourceId
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.setHorizontalPadding
import com.syrino.android.extensions.setMargins
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.setVerticalPadding
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.updateDimensions
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.BadgeModel

/**
 * Is a horizontal LinearLayout whose children come from badge_view_layout, inflated in
 * applyAttributes; each child lookup below is lazy and runs only after that inflation.
 */
class BadgeView : LinearLayout
{
  companion object
  {
    // Is used when the XML gives no style; only 200 is treated specially anywhere, so this value
    // gets the filled look.
    const val DEFAULT_STYLE                             = 100
    const val DEFAULT_SIZE                              = 2
    // Is applied as the title's top margin only at size 1 (see setSize).
    @DimenRes private val borderOffsetRes               = R.dimen.pixel_neg_2dp
    private val defaultBackgroundColor                  = ifDarkLight(MNColor.white_alpha15, MNColor.semantic_placeholder)
    private val transparentBackgroundColor              = MNColor.black_alpha0
    private val defaultForegroundColor                  = ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
    private val filledForegroundColor                   = ifDarkLight(MNColor.grey_5, MNColor.semantic_placeholder)
  }

  // Gives the exact badge height per size index, forced in onMeasure; for example, size 3 measures
  // at the 32dp dimension.
  private val sizeDimens                              = intArrayOf(
                                                        resolveDimen(R.dimen.pixel_16dp),
                                                        resolveDimen(R.dimen.pixel_16dp),
                                                        resolveDimen(R.dimen.pixel_24dp),
                                                        resolveDimen(R.dimen.pixel_32dp),
                                                        resolveDimen(R.dimen.pixel_44dp))

  // Gives the padding used on both the content row and the title, dropped to 0 in the icon-only
  // layout.
  private val horizontalPaddings                      = intArrayOf(
                                                        resolveDimen(R.dimen.pixel_3dp),
                                                        resolveDimen(R.dimen.pixel_3dp),
                                                        resolveDimen(R.dimen.pixel_5dp),
                                                        resolveDimen(R.dimen.pixel_6dp),
                                                        resolveDimen(R.dimen.pixel_8dp))

  // Holds raw values passed straight to IconView.setIconSize, not resolved pixel dimensions; used
  // whenever no valid size override is set.
  private val iconSizes                               = intArrayOf(10, 10, 10, 16, 24)

  // Gives the fixed strip width used only while the strip has no text; with text, the strip wraps
  // its content.
  private val rightBorderWidths                       = intArrayOf(
                                                        resolveDimen(R.dimen.pixel_3dp),
                                                        resolveDimen(R.dimen.pixel_3dp),
                                                        resolveDimen(R.dimen.pixel_4dp),
                                                        resolveDimen(R.dimen.pixel_4dp),
                                                        resolveDimen(R.dimen.pixel_5dp))

  private val contentLayout                by lazy {findViewById<LinearLayout>(R.id.content)}
  private val avatarImageView              by lazy {findViewById<AsyncCircularImageView>(R.id.avatarImageView)}
  private val leftIconImageView            by lazy {findViewById<IconView>(R.id.leftIconImageView)}
  private val titleTextView                by lazy {findViewById<CustomTextView>(R.id.titleTextView)}
  private val rightIconImageView           by lazy {findViewById<IconView>(R.id.rightIconImageView)}
  private val rightBorderLayout            by lazy {findViewById<FrameLayout>(R.id.rightBorderLayout)}
  // Is captured on first access, which happens in setBadgeModel before this class ever shifts the
  // icon, so it holds the layout's own value and each bind can undo earlier offsets.
  private val rightIconDefaultTranslationX by lazy {rightIconImageView.translationX}
  private val rightIconDefaultRightMargin  by lazy {(rightIconImageView.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0}

  // Is the same dimension for width and height; a valid left icon size override also drives the
  // avatar size, otherwise it falls back to 32dp.
  private val avatarSize: Int
    get() = if (IconSize.isValidSize(leftIconSizeOverride))
    {
      IconSize.getDimenFromIconSize(this, leftIconSizeOverride)
    }
    else
    {
      resolveDimen(R.dimen.pixel_32dp)
    }
  // Sizes 2..4 use 4dp corners, smaller sizes 2dp; style 200 draws an outline
  @get:DrawableRes
  private val bgDrawableRes: Int
    get() = when (size)
    {
      2,
      3,
      4 ->
        when (style)
        {
          200  -> R.drawable.rounded_rectangle_4dp_no_padding
          else -> R.drawable.rounded_rectangle_4dp_fill
        }
      else             ->
        when (style)
        {
          200  -> R.drawable.rounded_rectangle_2dp_fill_border
          else -> R.drawable.rounded_rectangle_2dp_fill_no_padding
        }
    }

  // Is left EMPTY to mean "no explicit color", so setStyle picks a default by style; the same goes
  // for foregroundColor.
  private var backgroundColor         : MNColor  = MNColor.EMPTY
  private var foregroundColor         : MNColor  = MNColor.EMPTY
  // Pairs with bgDrawableRes: sizes 2..4 get the 4dp right-rounded shape and other sizes the 2dp
  // one.
  @get:DrawableRes
  private val rightBorderDrawableRes: Int
    get() = when (size)
    {
      2,
      3,
      4    -> R.drawable.rounded_right_rectangle_4dp_fill
      else -> R.drawable.rounded_right_rectangle_2dp_fill
    }
  // Maps size 0 to TextStyle6, size 1 to TextStyle5, and every larger size to TextStyle4; style
  // 200 picks the Grey5 variant of each.
  private val textStyle: Int
    get() = when (size)
    {
      0 -> {
        if (style == 200) R.style.TextStyle6_Grey5_Regular
        else R.style.TextStyle6_White_Regular
      }
      1 -> {
        if (style == 200) R.style.TextStyle5_Grey5_Regular
        else R.style.TextStyle5_White_Regular
      }
      else -> {
        if (style == 200) R.style.TextStyle4_Grey5_Regular
        else R.style.TextStyle4_White_Regular
      }
    }

  // Starts at 0 and is only set through setSize; values outside 0..4 throw on the table lookups.
  private var size         = 0
  private var style        = 0

  private var leftIconColorOverride       = MNColor.EMPTY
  // Starts at Int.MIN_VALUE; the setters replace invalid input with 0, and every reader checks
  // IconSize.isValidSize before using it in place of iconSizes[size].
  private var leftIconSizeOverride        = Int.MIN_VALUE

  // Only takes effect through isIconOnlyLayout, together with an absent or blank title.
  private var removeIconOnlyPadding       = false
  internal var rightBorderColor            = MNColor.EMPTY
  // Is created the first time a non-blank strip text arrives, then reused and just hidden on blank
  // text.
  private var rightBorderTextView         : CustomTextView ?= null
  private var rightIconColorOverride      = MNColor.EMPTY
  private var rightIconSizeOverride       = Int.MIN_VALUE

  constructor(context: Context): this(context, null)
  constructor(context: Context, set: AttributeSet ?): this(context, set, 0)

  constructor(context: Context, attrs: AttributeSet ?, defStyleAttr: Int): super(context, attrs, defStyleAttr)
  {
    this.applyAttributes(context, attrs, defStyleAttr, 0)
  }

  constructor(context: Context, attrs: AttributeSet ?, defStyleAttr: Int, defStyleRes: Int): super(context, attrs, defStyleAttr, defStyleRes)
  {
    this.applyAttributes(context, attrs, defStyleAttr, defStyleRes)
  }

  // Inflates first, because every setter reaches children through findViewById. Attributes are
  // read by styleable index, and backgroundColor is assigned directly before setStyle so the first
  // paint already uses it.
  private fun applyAttributes(context: Context, attrs: AttributeSet ?, defStyleAttr: Int, defStyleRes: Int)
  {
    inflate(context, R.layout.badge_view_layout, this)

    val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BadgeView, defStyleAttr, defStyleRes)

    backgroundColor = MNColor.fromTypedArray(typedArray, 1, MNColor.EMPTY)

    setStyle(typedArray.getInt(2, DEFAULT_STYLE))
    setAvatarUrl(typedArray.getString(0))
    setLeftIcon(typedArray.getResourceId(4, 0))

    setTitle(typedArray.getString(7))

    setRightIcon(typedArray.getResourceId(6, 0))

    setRightBorderColor(MNColor.fromTypedArray(typedArray, 5, MNColor.EMPTY))

    // Runs last so its strip width, padding and icon sizes see the title, icons and strip color
    // already applied; it also calls setStyle again with the current size.
    setSize(typedArray.getInt(3, DEFAULT_SIZE))

    // Must be recycled after the reads; no setter above keeps a reference to the typed array.
    typedArray.recycle()
  }

  // Is true only when the title is hidden or blank and the model asked for removeIconOnlyPadding;
  // a badge with no title but the flag off keeps its padding.
  fun isIconOnlyLayout(): Boolean = (titleTextView.visibility != View.VISIBLE || titleTextView.text.isNullOrBlank()) && removeIconOnlyPadding

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int)
  {
    // Ignores the parent's height constraint and always measures at the size table's height; the
    // width still follows the incoming spec.
    val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(sizeDimens[size], View.MeasureSpec.EXACTLY)
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    setMeasuredDimension(measuredWidth, measuredHeight)
  }

  // Hides the avatar for null or blank URLs; the transformation flag and the load only run when
  // the view is shown.
  fun setAvatarUrl(avatarUrl: String ?, isAvatarRound: Boolean = true)
  {
    avatarImageView.toggleVisibilityWithAction(avatarUrl.isNotBlankOrNull) {
      setDisableCircularTransformation(!isAvatarRound)
      load(avatarUrl)
    }
  }

  var badgeModel: BadgeModel? = null
    // Renaming the JVM setter avoids a clash with the setBadgeModel function, which has the same
    // JVM signature; assigning the property stores the model and binds it.
    @JvmName("assignBadgeModel") set(value) { field = value; setBadgeModel(value) }

  fun setBadgeModel(badgeModel: BadgeModel ?)
  {
    // Null leaves the current content untouched rather than clearing it.
    if (badgeModel == null)
    {
      return
    }

    // Is set before any setter, because setTitle and setSize read it through isIconOnlyLayout.
    removeIconOnlyPadding = badgeModel.removeIconOnlyPadding

    setLeftIconSizeOverride(badgeModel.leftIconSizeOverride)

    if (badgeModel.hasAvatarUrl())
    {
      setAvatarUrl(badgeModel.avatarUrl, badgeModel.isAvatarRound)
    }
    else
    {
      // Binding an empty string hides the avatar, so a reused view does not keep the previous
      // model's avatar; the same pattern clears the left icon, title, right icon and strip below.
      setAvatarUrl("")
    }

    if (badgeModel.hasLeftIcon())
    {
      setLeftIcon(badgeModel.leftIconResId)
      setLeftIconColorOverride(badgeModel.leftIconColorOverride)
    }
    else
    {
      setLeftIcon(0)
    }

    if (badgeModel.hasText())
    {
      setTitle(badgeModel.text.get(context))
    }
    else
    {
      setTitle("")
    }

    if (badgeModel.hasRightIcon())
    {
      setRightIcon(badgeModel.rightIconResId)
      setRightIconColorOverride(badgeModel.rightIconColorOverride)
      setRightIconSizeOverride(badgeModel.rightIconSizeOverride)
    }
    else
    {
      setRightIcon(0)
    }

    if (badgeModel.hasBarColor())
    {
      setRightBorderColor(badgeModel.barColor)
    }
    else
    {
      setRightBorderColor(MNColor.EMPTY)
    }

    // Is set before setSize so the strip width can switch between fixed and wrap-content; without
    // a size in the model, the width keeps its earlier value.
    setRightBorderText(badgeModel.barText)

    // Colors, size and style are applied only when present, so an absent value keeps whatever an
    // earlier bind or XML set.
    if (badgeModel.hasBackgroundColor())
    {
      setBgColor(badgeModel.backgroundColor)
    }

    if (badgeModel.hasForegroundColor())
    {
      setFgColor(badgeModel.foregroundColor)
    }

    if (badgeModel.hasSize())
    {
      setSize(badgeModel.size!!)
    }

    // Runs after setSize, which has already repainted with the old style, so the final paint uses
    // the model's style.
    if (badgeModel.hasStyle())
    {
      setStyle(badgeModel.style!!)
    }

    // Restores the icon's default offset and margin on every bind, so offsets from an earlier
    // animated binding do not carry over.
    rightIconImageView.translationX = rightIconDefaultTranslationX
    rightIconImageView.setMargins(right = rightIconDefaultRightMargin)

    if(rightIconImageView.drawable is AnimationDrawable)
    {
      // Clipping is turned off on the content row, the badge and its direct parent so the shifted
      // icon can draw past the badge bounds.
      contentLayout.clipChildren = false
      contentLayout.clipToPadding = false
      this.clipChildren = false
      this.clipToPadding = false

      (this.parent as? ViewGroup)?.apply {
        clipChildren = false
        clipToPadding = false
      }

      // The offsets depend on the size already applied above; sizes outside 0..4 leave the
      // defaults restored earlier.
      if(badgeModel.rightIconResId == R.drawable.live_dot_animation)
      {
        // Shift the animated dot so it overlaps the badge edge for each size
        when (size)
        {
          0 -> {
            rightIconImageView.translationX = -resolveDimen(R.dimen.pixel_2dp).toFloat()
            rightIconImageView.setMargins(right = -resolveDimen(R.dimen.pixel_10dp))
          }
          1 -> {
            rightIconImageView.translationX = -resolveDimen(R.dimen.pixel_5dp).toFloat()
            rightIconImageView.setMargins(right = -resolveDimen(R.dimen.pixel_15dp))
          }
          2 -> {
            rightIconImageView.translationX = -resolveDimen(R.dimen.pixel_7dp).toFloat()
            rightIconImageView.setMargins(right = -resolveDimen(R.dimen.pixel_18dp))
          }
          3 -> {
            rightIconImageView.translationX = -resolveDimen(R.dimen.pixel_8dp).toFloat()
            rightIconImageView.setMargins(right = -resolveDimen(R.dimen.pixel_18dp))
          }
          4 -> {
            rightIconImageView.translationX = -resolveDimen(R.dimen.pixel_10dp).toFloat()
            rightIconImageView.setMargins(right = -resolveDimen(R.dimen.pixel_23dp))
          }
        }
      }

      // The cast holds because this block only runs when the drawable is an AnimationDrawable.
      if(badgeModel.shouldAnimate)
      {
        (rightIconImageView.drawable as AnimationDrawable).start()
      }
    }
  }

  // Recolors right away by running setStyle with the current style; EMPTY returns to the style's
  // default background.
  fun setBgColor(bgColor: MNColor)
  {
    backgroundColor = bgColor
    setStyle(style)
  }

  fun setFgColor(fgColor: MNColor)
  {
    foregroundColor = fgColor
    setStyle(style)
  }

  // Null or an invalid id hides the icon, so setImageResource never receives null.
  fun setLeftIcon(@DrawableRes icon: Int ?)
  {
    leftIconImageView.toggleVisibilityWithAction(icon.isValidResourceId) {
      setImageResource(icon!!)
    }
  }

  fun setLeftIconClickListener(clickListener: OnClickListener ?)
  {
    leftIconImageView.setOnClickListener(clickListener)
  }

  fun setLeftIconColorOverride(color: MNColor)
  {
    leftIconColorOverride = color
    setStyle(style)
  }

  // Resizes both the left icon and the avatar on the next setStyle, since avatarSize reads the
  // same override.
  fun setLeftIconSizeOverride(sizeOverride: Int ?)
  {
    leftIconSizeOverride = if (IconSize.isValidSize(sizeOverride))
    {
      sizeOverride!!
    }
    else
    {
      0
    }
    setStyle(style)
  }

  fun setRightBorderColor(color: MNColor)
  {
    // An empty color hides the bar. The color is stored either way, so setSize can repaint it.
    rightBorderColor = color
    rightBorderLayout.toggleVisibilityWithAction(color.isNotEmpty()) {
      ColorPainter.paintBackground(this, color)
    }
  }

  // Blank or null text hides the text view if it exists, but does not change the strip width until
  // setSize runs.
  fun setRightBorderText(rightBorderText: String ?)
  {
    if (rightBorderText.isNotBlankOrNull)
    {
      // Is built once: it is centered in the strip, padded 10dp on each side and stored in the
      // field so later calls reuse it.
      val rightBorderTextView = rightBorderTextView ?: CustomTextView(context).apply {
        setTextAppearance(R.style.TextStyle4_White_Medium_Center)
        setHorizontalPadding(resolveDimen(R.dimen.pixel_10dp))
        rightBorderLayout.addView(this)
        (this.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
        ::rightBorderTextView.set(this)
      }
      rightBorderTextView.visible()
      rightBorderTextView.text = rightBorderText
    }
    else
    {
      if (this.rightBorderTextView != null)
      {
        this.rightBorderTextView!!.gone()
      }
    }
  }

  fun setRightIcon(@DrawableRes icon: Int ?)
  {
    rightIconImageView.toggleVisibilityWithAction(icon.isValidResourceId) {
      rightIconImageView.setImageResource(icon!!)
    }
  }

  fun setRightIconClickListener(clickListener: OnClickListener ?)
  {
    rightIconImageView.setOnClickListener(clickListener)
  }

  fun setRightIconColorOverride(color: MNColor)
  {
    rightIconColorOverride = color
    setStyle(style)
  }

  fun setRightIconSizeOverride(rightIconSizeOverride: Int?): Unit
  {
    this.rightIconSizeOverride = if (IconSize.isValidSize(rightIconSizeOverride))
    {
      rightIconSizeOverride!!
    }
    else
    {
      0
    }
    setStyle(style)
  }

  // Applies all size-based layout, then ends in setStyle so text appearance and colors match the
  // new size.
  fun setSize(size: Int)
  {
    this.size = size
    val isIconOnly = isIconOnlyLayout()
    val horizontalPadding = if (isIconOnly) 0 else horizontalPaddings[size]
    // Requests a new layout because onMeasure takes its height from size.
    this.requestLayout()
    contentLayout.setHorizontalPadding(horizontalPadding)
    contentLayout.setVerticalPadding(0)

    avatarImageView.updateDimensions(avatarSize, avatarSize)

    val iconSize = if (IconSize.isValidSize(leftIconSizeOverride))
    {
      leftIconSizeOverride
    }
    else
    {
      iconSizes[size]
    }
    leftIconImageView.setIconSize(iconSize)

    titleTextView.setHorizontalPadding(horizontalPadding)
    titleTextView.setVerticalPadding(0)
    // Only size 1 shifts the title by borderOffsetRes; other sizes reset the top margin to 0dp.
    titleTextView.setMarginsRes(
        top = if (size == 1)
        {
          borderOffsetRes
        }
        else
        {
          R.dimen.pixel_0dp
        })

    val rightIconSizeOverride = if (IconSize.isValidSize(rightIconSizeOverride))
    {
      rightIconSizeOverride
    }
    else
    {
      iconSizes[size]
    }
    rightIconImageView.setIconSize(rightIconSizeOverride)

    // Replacing the strip's drawable drops the color painted earlier, so the stored
    // rightBorderColor is painted again below.
    rightBorderLayout.setBackgroundResource(rightBorderDrawableRes)
    rightBorderLayout.layoutParams.apply {
      // Uses the fixed per-size width when the text is missing or blank, for example size 4 gives
      // the 5dp dimension; otherwise the strip wraps its text.
      width = if (rightBorderTextView?.text.isNullOrBlank()) rightBorderWidths[size] else ViewGroup.LayoutParams.WRAP_CONTENT
    }
    setRightBorderColor(rightBorderColor)

    setStyle(style)
  }

  // Stores the style and recomputes everything that depends on it. Explicit colors win; otherwise
  // style 200 gets the grey-ish foreground on a transparent background, and any other style the
  // defaults.
  fun setStyle(style: Int)
  {
    this.style = style

    val fgColor: MNColor = when
    {
      foregroundColor.isNotEmpty() -> foregroundColor
      style == 200 -> filledForegroundColor
      else -> defaultForegroundColor
    }

    val bgColor: MNColor = when
    {
      backgroundColor.isNotEmpty() -> backgroundColor
      style == 200 -> transparentBackgroundColor
      else -> defaultBackgroundColor
    }

    // Sets the drawable first, so the stroke and fill below are applied to the shape picked for
    // the current size and style.
    setBackgroundResource(bgDrawableRes)

    // Only style 200 adds a 1dp stroke in the foreground color, giving the outlined look.
    if (style == 200)
    {
      ColorPainter.paintBackgroundStroke(this, R.dimen.pixel_1dp, fgColor)
      ColorPainter.paintBackground(this, bgColor)
    }
    else
    {
      ColorPainter.paintBackground(this, bgColor)
    }

    avatarImageView.updateDimensions(avatarSize, avatarSize)
    ColorPainter.paintColor(leftIconImageView, if (leftIconColorOverride.isNotEmpty()) leftIconColorOverride else fgColor)
    val leftIconSize = if (IconSize.isValidSize(leftIconSizeOverride))
    {
      leftIconSizeOverride
    }
    else
    {
      iconSizes[size]
    }
    leftIconImageView.setIconSize(leftIconSize)
    // Applies the appearance before the color, because a text appearance can carry its own color,
    // which would otherwise override fgColor.
    titleTextView.setTextAppearance(textStyle)
    titleTextView.setTextColor(fgColor)
    ColorPainter.paintColor(rightIconImageView, if (rightIconColorOverride.isNotEmpty()) rightIconColorOverride else fgColor)
    val rightIconSize =  if(IconSize.isValidSize(rightIconSizeOverride))
    {
      rightIconSizeOverride
    }
    else
    {
      iconSizes[size]
    }
    rightIconImageView.setIconSize(rightIconSize)
  }

  // Blank or null titles hide the title view; the padding is then recomputed, because hiding the
  // title can switch the badge into the icon-only layout.
  fun setTitle(title: String ?)
  {
    titleTextView.toggleVisibilityWithAction(title.isNotBlankOrNull) {
      text = title
    }

    // Reads size, so setSize must have set a valid index first; in the constructor it is still 0
    // at this point.
    val horizontalPadding = if (isIconOnlyLayout()) 0 else horizontalPaddings[size]
    contentLayout.setHorizontalPadding(horizontalPadding)
    contentLayout.setVerticalPadding(0)
  }
}
