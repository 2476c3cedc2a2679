/*
 * Shows a price as stacked texts inflated into this LinearLayout: an optional starting-at line,
 * the amount, a bottom label built from a currency code and plan interval, and a token-required
 * text. Styled XML attributes seed size, color, currency and interval in init. populateFromModel
 * later pushes a whole PriceTileModel through the same public setters. Size sets max bounds for
 * the amount text, and color is applied to three of the texts at once.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.annotation.Dimension
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.data.constants.PlanInterval
import com.syrino.android.databinding.PriceViewLayoutBinding
import com.syrino.android.extensions.enableAutosizing
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.resolveString
import com.syrino.android.extensions.setLayoutParamsGravity
import com.syrino.android.extensions.visible
import com.syrino.android.features.payments.data.PriceTileModel
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class PriceView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet?,
  defStyleAttr: Int = 0,
  defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes)
{
  /**
   * Inflates the layout with this view as parent and binds to it; declared before init, so the
   * setters called there can already reach the child views.
   */
  private val binding = PriceViewLayoutBinding.bind(inflate(context, R.layout.price_view_layout, this))

  /**
   * The initializer stores SMALL without running the setter; init then assigns through it, so max
   * bounds are applied at least once.
   */
  @Size
  var size = Size.SMALL
    set(size) = with(binding.priceAmount)
    {
      field = size
      // For BUNDLE_CUSTOM and TOKEN_GATED_CUSTOM the width becomes Integer.MAX_VALUE, leaving
      // width uncapped while height still comes from a dimen.
      maxWidth = Size.getMaxWidth(context, size)
      maxHeight = Size.getMaxHeight(context, size)
      requestLayout()
      invalidate()
    }

  /**
   * Same default as the fallback in init; the initializer bypasses the setter, so child text
   * colors are set only once init assigns color.
   */
  var color: MNColor = ifDarkLight(MNColor.black, MNColor.semantic_placeholder)
    set(color)
    {
      with(binding)
      {
        startingAtText.setTextColor(color)
        priceAmount.setTextColor(color)
        bottomLabel.setTextColor(color)
      }
      field = color
    }

  /**
   * Declared before init, so init's attribute values are not overwritten by these initializers,
   * which run first in textual order.
   */
  private var currencyCode = ""

  @PlanInterval
  private var interval = ""

  fun setStartingAtTextAlignment(alignmentStyle: Int)
  {
    val gravity = HorizontalAlignmentStyle.mapStyleToGravity(alignmentStyle)
    binding.startingAtText.setGravity(gravity)
    binding.startingAtText.setLayoutParamsGravity(gravity)
  }

  fun setPriceAmountAlignment(alignmentStyle: Int)
  {
    val gravity = HorizontalAlignmentStyle.mapStyleToGravity(alignmentStyle)
    binding.priceAmount.setGravity(gravity)
    binding.priceAmount.setLayoutParamsGravity(gravity)
  }

  fun setBottomLabelAlignment(alignmentStyle: Int)
  {
    val gravity = HorizontalAlignmentStyle.mapStyleToGravity(alignmentStyle)
    binding.bottomLabel.setGravity(gravity)
    binding.bottomLabel.setLayoutParamsGravity(gravity)
  }

  fun setAmount(amount: MNString) = setAmount(amount.get(context))

  fun setAmount(amount: String) = with(binding)
  {
    priceAmount.text = amount
  }

  fun setAmountColor(color: MNColor) = with(binding)
  {
    priceAmount.setTextColor(color)
  }

  fun setAmountFontWeight(weight: FontWeights) = with(binding)
  {
    priceAmount.setFont(weight)
  }

  fun setAmountFree()
  {
    // Clearing currency and interval hides the bottom label, so only the free text remains.
    setCurrencyAndInterval("", "")
    setAmount(resolveString(R.string.free))
  }

  fun setCurrencyAndInterval(currency: String, interval: String) = with(binding)
  {
    // Stored uppercased, so "usd" is shown as "USD".
    currencyCode = currency.uppercase()
    this@PriceView.interval = interval

    val hasCurrency = !currencyCode.isBlank()
    // Any other interval, including empty, counts as absent and adds no text.
    val hasInterval = interval.isEqualAny("month", "year")

    if (!hasCurrency && !hasInterval)
    {
      bottomLabel.gone()
      return@with
    }

    bottomLabel.visible()

    // Example: "usd" with "month" gives "USD/" plus the month text; "usd" with "week" gives just
    // "USD"; empty currency with "year" gives only the year text.
    val text = StringBuilder()

    if (hasCurrency)
      text.append(currencyCode)

    if (hasCurrency && hasInterval)
      text.append("/")

    if (hasInterval)
      text.append(PlanInterval.getIntervalTextForPriceTile(this@PriceView.interval).get(context))

    bottomLabel.text = text.toString()
  }

  fun setTokenRequiredTextAlignment(alignmentStyle: Int) = with(binding)
  {
    val gravity = HorizontalAlignmentStyle.mapStyleToGravity(alignmentStyle)
    tokenRequiredText.setGravity(gravity)
    tokenRequiredText.setLayoutParamsGravity(gravity)
  }

  fun showStartingAtText(show: Boolean) = binding.startingAtText.visible(show)

  fun showTokenRequiredText(show: Boolean) = binding.tokenRequiredText.visible(show)

  init
  {
    val attributes = context.obtainStyledAttributes(attrs, R.styleable.PriceView, defStyleAttr, defStyleRes)

    // The setter runs here, and its default is LARGE, unlike the SMALL initializer.
    size = attributes.getInt(3, Size.LARGE)
    color = MNColor.fromColor(attributes.getColor(5, ifDarkLight(MNColor.black, MNColor.semantic_placeholder).get(this)))

    attributes.getString(4)
    attributes.getString(0)
    // These write the backing fields directly and neither rebuild nor show the bottom label; that
    // only happens once setCurrencyAndInterval is called.
    attributes.getString(1)?.also { currencyCode = it } ?: ""
    attributes.getString(2)?.also { interval = it } ?: ""

    attributes.recycle()

    binding.startingAtText.enableAutosizing()
    binding.priceAmount.enableAutosizing()
    binding.bottomLabel.enableAutosizing()
  }

  fun populateFromModel(model: PriceTileModel) = with(binding)
  {
    // Goes through the color setter, recoloring the starting-at, amount and bottom label texts but
    // not the token-required text.
    color = model.textColor

    showStartingAtText(model.showStartingAtText)
    showTokenRequiredText(model.showTokenRequired)
    setTokenRequiredTextAlignment(model.tokenRequiredTextHorizontalAlignment)
    setStartingAtTextAlignment(model.startingAtTextHorizontalAlignment)
    setPriceAmountAlignment(model.startingAtTextHorizontalAlignment)
    setCurrencyAndInterval(model.currencyCode, model.planInterval)
    setBottomLabelAlignment(model.bottomLabelHorizontalAlignment)
    setAmount(model.amount)
    // Assigned through the setter, which updates the amount's max bounds and requests layout.
    size = model.textSize
  }

  /**
   * Source-only marker for int size values; its companion holds the allowed constants and maps
   * each to the amount text's max bounds.
   */
  @Retention(AnnotationRetention.SOURCE)
  annotation class Size
  {
    companion object
    {
      const val SMALL = 0
      const val LARGE = 1
      const val BUNDLE_CUSTOM = 2
      const val TOKEN_GATED_CUSTOM = 3

      @Dimension
      fun getMaxWidth(context: Context, @Size size: Int): Int
      {
        return when (size)
        {
          // Unknown values fall back to the SMALL dimensions, here and in getMaxHeight.
          SMALL -> context.resolveDimen(R.dimen.price_view_small_max_width)
          LARGE -> context.resolveDimen(R.dimen.price_view_large_max_width)
          BUNDLE_CUSTOM, TOKEN_GATED_CUSTOM -> Integer.MAX_VALUE
          else -> context.resolveDimen(R.dimen.price_view_small_max_width)
        }
      }

      @Dimension
      fun getMaxHeight(context: Context, @Size size: Int): Int
      {
        return when (size)
        {
          SMALL -> context.resolveDimen(R.dimen.price_view_small_max_height)
          LARGE -> context.resolveDimen(R.dimen.price_view_large_max_height)
          BUNDLE_CUSTOM -> context.resolveDimen(R.dimen.price_view_bundle_custom_max_height)
          TOKEN_GATED_CUSTOM -> context.resolveDimen(R.dimen.price_view_token_gated_max_height)
          else -> context.resolveDimen(R.dimen.price_view_small_max_height)
        }
      }
    }
  }
}
