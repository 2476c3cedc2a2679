/*
 * Shows a square tile with a short month name above the day of the month, colored by a style, a
 * color key and a theme. The style, color and size setters each store their value and rerun
 * refreshColors, which reads all three plus the theme. Because of that, the tile ends up correct
 * whatever order they are set in. The style setter also swaps between a filled and a bordered
 * background drawable. Size changes the text appearances and forces a new layout, and onMeasure
 * makes the view exactly that many pixels on both sides.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.Dimension
import androidx.annotation.IntDef
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.time.DateTimeFormat
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.resolveDrawable
import com.syrino.android.extensions.setMarginsRes
import java.time.ZonedDateTime
import kotlin.annotation.AnnotationRetention.SOURCE

class DateTileView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

  //region | Remote model class
  //===============================================================================================

  data class DateTileModel(
    val style: Int,
    val date: ZonedDateTime,
    val themeContext: ThemeData = Network.current().theme,
    val color: Int = Color.SPACE,
  )

  //endregion

  //region | Setup
  //===============================================================================================

  private var theme: ThemeData = Network.current().theme

  /**
   * Pixel sizes are resolved once at construction, and onMeasure picks one of them from size.
   */
  @Dimension
  private val bigSizePx = resolveDimen(R.dimen.pixel_50dp)

  @Dimension
  private val regularSizePx = resolveDimen(R.dimen.pixel_44dp)

  @Dimension
  private val smallSizePx = resolveDimen(R.dimen.pixel_32dp)

  private val monthView = CustomTextView(context)
  private val dayView = CustomTextView(context)

  var style = Style.FILLED
    set(value) {
      field = value

      background = if (value.isEqualAny(Style.FILLED, Style.DARK)) {
        // mutate() gives this view its own drawable state, so later tinting through ColorPainter
        // does not change the shared resource for other views; DARK uses the same filled shape as
        // FILLED.
        resolveDrawable(R.drawable.rounded_rectangle_2dp_fill).mutate()
      } else {
        resolveDrawable(R.drawable.rounded_rectangle_2dp_border).mutate()
      }
      refreshColors()
    }

  var color = Color.SPACE
    set(value) {
      field = value
      refreshColors()
    }

  var size = Size.REGULAR
    set(value) {
      field = value
      // Only SMALL gets its own text styles and a -6dp day margin; REGULAR and BIG share the else
      // branch and differ only in measured size.
      when (value) {
        Size.SMALL -> {
          monthView.setTextAppearance(R.style.TextStyle6_White_Regular_Center)
          dayView.setTextAppearance(R.style.TextStyle3_White_Regular_Center)
          dayView.setMarginsRes(top = R.dimen.pixel_neg_6dp)
        }
        else -> {
          monthView.setTextAppearance(R.style.TextStyle5_Grey1_ExtraBold_Center)
          dayView.setTextAppearance(R.style.TextStyle2_Grey1_Medium_Center)
          dayView.setMarginsRes(top = R.dimen.pixel_neg_8dp)
        }
      }
      // Text appearances can carry their own text color, so the colors are reapplied after them.
      refreshColors()
      // The square size changes with this value, so the view must be measured again.
      requestLayout()
    }

  private fun setThemeContext(value: ThemeData) {
    theme = value
    refreshColors()
  }

  init {
    orientation = VERTICAL
    gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
    setPadding(0, 0, 0, 0)

    addView(monthView)
    addView(dayView)

    // Both texts are shown upper-cased, whatever case the formatters return.
    monthView.isAllCaps = true
    monthView.setPadding(0, 0, 0, 0)
    dayView.isAllCaps = true
    dayView.setPadding(0, 0, 0, 0)

    // Assigning style in either branch runs its setter, which installs the background drawable and
    // paints the first colors.
    if (attrs != null) {
      val attributes = context.obtainStyledAttributes(attrs, R.styleable.DateTileView)
      // Styleable indexes: 1 is the style attribute, 0 is the size attribute
      style = attributes.getInt(1, Style.FILLED)
      size = attributes.getInt(0, Size.REGULAR)
      // The TypedArray must be recycled once it has been read so the system can reuse it.
      attributes.recycle()
    } else {
      style = Style.FILLED
    }
  }

  //endregion

  //region | Helpers
  //===============================================================================================

  private fun refreshColors() {
    // DARK ignores both color and theme and uses the fixed resource ids from the companion. FILLED
    // and BORDER map the color key, and any value other than SPACE or GREY_3 falls back to the
    // placeholder color.
    when (style) {
      Style.DARK -> {
        ColorPainter.paintBackground(this, backgroundOnDark)

        monthView.setTextColorRes(textColorOnDark)
        dayView.setTextColorRes(textColorOnDark)
      }
      Style.FILLED -> {
        val mainColor = when (color) {
          Color.GREY_3 -> ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder)
          Color.SPACE -> theme.buttonColor
          else -> MNColor.placeholder
        }
        // Only SPACE uses the theme's text-on-button color; GREY_3 and unknown keys share the same
        // white or placeholder choice.
        val textColor = if (color == Color.SPACE) {
          theme.textOnButtonColor
        } else {
          ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
        }

        ColorPainter.paintBackground(this, mainColor)

        monthView.setTextColor(textColor)
        dayView.setTextColor(textColor)
      }
      Style.BORDER -> {
        val borderColor = when (color) {
          Color.GREY_3 -> ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder)
          Color.SPACE -> theme.buttonColor
          else -> MNColor.placeholder
        }
        val textColor = when (color) {
          Color.GREY_3 -> ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder)
          // SPACE text here uses the theme's on-white button text color, unlike FILLED, which uses
          // the text-on-button color.
          Color.SPACE -> theme.buttonTextOnWhiteBackground
          else -> MNColor.placeholder
        }

        // Paints the background as a 1dp stroke in borderColor instead of a fill.
        ColorPainter.paintBackgroundStroke(this, R.dimen.pixel_1dp, borderColor)

        monthView.setTextColor(textColor)
        dayView.setTextColor(textColor)
      }
    }
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // Both measure specs are forced to EXACTLY the same pixel value, so the parent's constraints
    // are ignored and the tile is always square; for example SMALL measures at the resolved 32dp
    // size on both sides.
    val size = when (size) {
      Size.SMALL -> smallSizePx
      Size.BIG -> bigSizePx
      else -> regularSizePx
    }
    super.onMeasure(
      MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
      MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
    )
    setMeasuredDimension(measuredWidth, measuredHeight)
  }

  /**
   * The color is taken from the model along with the style, theme and date.
   */
  fun populateFromModel(model: DateTileModel) {
    // Each assignment below refreshes the colors again; only after setThemeContext are color,
    // style and theme all current, so that repaint is the one that counts.
    color = model.color
    style = model.style
    setThemeContext(model.themeContext)
    setDate(model.date)
  }

  //endregion

  //region | Public Interface
  //===============================================================================================

  fun setDate(date: ZonedDateTime) {
    // Month and day come from two separate formats applied to the same date, so the
    // ZonedDateTime's own zone decides both values.
    val month = date.format(DateTimeFormat.MONTH_SHORT.getNewFormat(context))
    monthView.text = month

    val day = date.format(DateTimeFormat.DAY_OF_MONTH.getNewFormat(context))
    dayView.text = day
  }

  /**
   * You still need to set [color] and [style]. This will update the theme context and refresh
   * the colors of the date tile for you.
   */
  fun setThemeContext(space: OwnableSpace) = setThemeContext(space.theme)

  //endregion

  //region | Companion
  //===============================================================================================

  @Retention(SOURCE)
  @IntDef(value = [
    Style.FILLED,
    Style.BORDER,
    Style.DARK,
  ])
  /**
   * Int constants for the style property; the ints read from XML in init are compared against
   * these same values.
   */
  annotation class Style {
    companion object {
      const val FILLED = 0
      const val BORDER = 1
      const val DARK = 2
    }
  }

  @Retention(SOURCE)
  @IntDef(value = [
    Color.SPACE,
    Color.GREY_3,
  ])
  /**
   * Any other int makes refreshColors fall back to the placeholder color in the FILLED and BORDER
   * styles.
   */
  annotation class Color {
    companion object {
      const val SPACE = 0
      const val GREY_3 = 1
    }
  }

  @Retention(SOURCE)
  @IntDef(value = [
    Size.REGULAR,
    Size.SMALL,
    Size.BIG,
  ])
  /**
   * Selects the pixel size in onMeasure: REGULAR uses the 44dp resource, SMALL the 32dp one and
   * BIG the 50dp one.
   */
  annotation class Size {
    companion object {
      const val REGULAR = 0
      const val SMALL = 1
      const val BIG = 2
    }
  }

  /**
   * Resource ids used only by the DARK style; they are computed once, when the companion is first
   * used.
   */
  companion object {
    @ColorRes
    private val backgroundOnDark = ifDarkLight(R.color.white_alpha20, R.color.semantic_placeholder)

    @ColorRes
    private val textColorOnDark = ifDarkLight(R.color.white, R.color.semantic_placeholder)
  }

  //endregion
}
