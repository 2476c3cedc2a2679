/*
 * Renders a progress-style button from a ProgressButtonModel, with the current style deciding what
 * is shown. onPopulateView fills the image area, title, subtitle, progress bar, right icon and the
 * overflow actions. onRenderLayout applies the background, text appearances and spacing for that
 * style. setStyle stores one of the Style constants and takes effect on the next render and
 * populate, or at once when rerender is true. onShowSpinner swaps the spinner and the right icon
 * in their shared area, and the public actions list built during population is what
 * ShowActionsDialogAction lists.
 */
package com.syrino.android.ui.components

import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.databinding.ComponentProgressButtonBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.addRelativeLayoutRule
import com.syrino.android.extensions.alterPadding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.removePadding
import com.syrino.android.extensions.setHorizontalMarginRes
import com.syrino.android.extensions.setHorizontalPaddingRes
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.setVerticalMarginRes
import com.syrino.android.extensions.setVerticalPaddingRes
import com.syrino.android.extensions.visible
import com.syrino.android.features.chat.fragments.FragmentStateAction
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

import app.dispatch13.ProgressButtonClickListener

class ProgressButtonComponent constructor(
  model: ProgressButtonModel
) : BaseComponent<ProgressButtonComponent, ProgressButtonModel>(model) {

  private val viewBinding = AutoComponentViewBinding(this) { ComponentProgressButtonBinding.bind(rootView) }
  private val binding by viewBinding

  /**
   * Lazy, so these dimensions are resolved on first use rather than at construction.
   */
  private val cornerRadius by lazy { resolveDimen(R.dimen.component_progress_button_image_corner_radius).toFloat() }
  private val defaultPadding by lazy { resolveDimen(R.dimen.pixel_32dp) }

  companion object {
    /**
     *  Display styles accepted by [setStyle].
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Style {
      companion object {
        const val REGULAR = 0
        const val COMPLETE = 1
        const val NO_CONTENT = 2
      }
    }
  }

  override fun getLayoutResource(): Int = R.layout.component_progress_button
  /**
   * Starts at 0, which is Style.REGULAR.
   */
  private var style = 0
  /**
   * Rebuilt on every onPopulateView and stays empty until the first population.
   */
  var actions = listOf<ActionWithTitle>()

  override fun onInitializeLayout(view: View) {
    binding.moreMenuButton.setOnClickListener(ProgressButtonClickListener(this, 2))
  }

  override fun onPopulateView() {
    // COMPLETE shows the image area even when the model has no image, to hold the check icon;
    // NO_CONTENT never shows it.
    if (style != Style.NO_CONTENT && (model.hasImage() || style == Style.COMPLETE)) {
      binding.imageLayout.visible()
      binding.playIcon.gone()
      binding.progressButtonImage.visible()

      if (style == Style.COMPLETE) {
        binding.imageLayout.setBackgroundResource(R.drawable.component_progress_button_background_fill)
        binding.progressButtonImage.setImageResource(R.drawable.check_breakout_circle_16)

        // Center the check icon inside the image area
        val imageWidth = resolveDimen(R.dimen.component_progress_button_image_width)
        // With an image width of 64 and defaultPadding of 32, the padding is (64 - 32) / 2 = 16 on
        // each side; integer division drops an odd remainder.
        val horizontalPadding = (imageWidth - defaultPadding) / 2

        val imageHeight = resolveDimen(R.dimen.component_progress_button_image_height)
        val verticalPadding = (imageHeight - defaultPadding) / 2

        binding.progressButtonImage.alterPadding(
          horizontalPadding,
          verticalPadding,
          horizontalPadding,
          verticalPadding
        )

        ColorPainter.paint(
          binding.progressButtonImage,
          ifDarkLight(R.color.white, R.color.semantic_placeholder)
        )
      } else if (model.hasImage()) {
        // Clears the background, tint and padding the COMPLETE branch may have set, so the view
        // looks right if the style changed since the last population.
        binding.imageLayout.background = null
        ColorPainter.removePaint(binding.progressButtonImage)
        binding.progressButtonImage.removePadding()

        binding.progressButtonImage.load(model.imageUrl)
        binding.playIcon.visible(model.hasVideoIcon)
      }

      // Only REGULAR or COMPLETE reach this point, so the third corner is squared exactly when the
      // REGULAR progress bar is also shown, and rounded otherwise.
      binding.progressButtonImage.setCornerRadius(
        cornerRadius,
        0f,
        if (model.hasProgress() && style != Style.COMPLETE) 0f else cornerRadius,
        0f
      )
    } else {
      // Also reached in REGULAR when the model has no image.
      binding.imageLayout.visible(false)
    }

    binding.titleTextview.setText(model.title)

    // COMPLETE never shows a subtitle, even if the model has one.
    if (model.hasSubTitle() && style != Style.COMPLETE) {
      binding.subtitleTextview.visible()
      binding.subtitleTextview.setText(model.subTitle)
    } else {
      binding.subtitleTextview.visible(false)
    }

    // The progress bar appears only in REGULAR.
    if (model.hasProgress() && style == Style.REGULAR) {
      binding.progressBar.visible()
      binding.progressBar.progress = model.progress
    } else {
      binding.progressBar.visible(false)
    }

    if (model.hasRightIcon() && style != Style.NO_CONTENT) {
      binding.iconSpinnerLayout.visible()
      binding.rightIconImageview.visible()
      binding.rightIconImageview.setImageResource(model.rightIconResId)
    } else {
      // Without a right icon the icon area stays visible only while busy, so the spinner has room
      // to show.
      binding.iconSpinnerLayout.visible(model.isBusy)
      binding.rightIconImageview.visible(false)
    }

    val resetProgressAction = ActionWithTitle(
      MNString.fromStringRes(R.string.reset_progress_option),
      FragmentStateAction(this, 10),
      model.hasProgress()
    )

    // The overflow menu only offers resetting progress when the model allows it
    actions = listOfNotNull(
      if (model.shouldShowProgressBar && model.isResetProgressOn()) resetProgressAction else null
    )

    // With no actions the overflow button is hidden, so it disappears whenever resetting progress
    // is not offered.
    binding.moreMenuButton.visible(actions.isNotEmpty())
  }

  override fun onRenderLayout() {
    // Reset to LEFT first because NO_CONTENT switches both texts to CENTER, and a later style
    // would otherwise inherit that.
    binding.titleTextview.gravity = Gravity.LEFT
    binding.subtitleTextview.gravity = Gravity.LEFT
    // A style value outside the three constants leaves only the gravity reset applied.
    when (style) {
      Style.REGULAR -> {
        ColorPainter.paintBackground(
          rootView,
          ifDarkLight(R.color.white, R.color.semantic_placeholder)
        )

        with(binding.titleTextview) {
          setTextAppearance(R.style.TextStyle5_Grey4_Bold)
          isAllCaps = true
        }

        with(binding.subtitleTextview) {
          setTextAppearance(R.style.TextStyle4_Grey1_Bold)
          isAllCaps = false
        }
      }
      Style.COMPLETE -> {
        ColorPainter.paintBackground(
          rootView,
          ifDarkLight(R.color.white, R.color.semantic_placeholder)
        )

        with(binding.titleTextview) {
          setTextAppearance(R.style.TextStyle3_Grey1_Bold)
          isAllCaps = false
        }
        with(binding.subtitleTextview) {
          setTextAppearance(R.style.TextStyle4_Grey4_Bold)
          isAllCaps = false
        }
      }
      Style.NO_CONTENT -> {
        ColorPainter.paintBackground(
          rootView,
          ifDarkLight(R.color.white, R.color.semantic_placeholder)
        )

        // Centers the text block in its parent, which suits NO_CONTENT hiding the image area.
        binding.textLayout.run {
          addRelativeLayoutRule(RelativeLayout.CENTER_IN_PARENT)
        }

        binding.progressButtonComponent.run {
          setHorizontalPaddingRes(R.dimen.component_progress_button_padding_horizontal)
          setHorizontalMarginRes(R.dimen.component_progress_button_margin_horizontal)
          setVerticalPaddingRes(R.dimen.component_progress_button_padding_vertical)
          setVerticalMarginRes(R.dimen.component_progress_button_margin_vertical)
        }

        with(binding.titleTextview) {
          setTextAppearance(R.style.TextStyle3_Grey1_Bold)
          setMarginsRes(
            bottom = R.dimen.pixel_8dp
          )
          isAllCaps = false
          gravity = Gravity.CENTER
        }

        with(binding.subtitleTextview) {
          setTextAppearance(R.style.TextStyle4_Grey2_Regular)
          isAllCaps = false
          gravity = Gravity.CENTER
        }
      }
    }
  }

  /**
   * Showing busy forces the icon area visible, but clearing busy does not hide it again here; the
   * right icon returns only under the same conditions onPopulateView uses.
   */
  override fun onShowSpinner(isBusy: Boolean) {
    super.onShowSpinner(isBusy)

    if (isBusy) binding.iconSpinnerLayout.visible()
    binding.spinner.visible(isBusy)
    binding.rightIconImageview.visible(!isBusy && model.hasRightIcon() && style != Style.NO_CONTENT)
  }

  /**
   * Gives Java callers a setStyle(int) overload that does not re-render.
   */
  @JvmOverloads
  fun setStyle(style: Int, rerender: Boolean = false): ProgressButtonComponent {
    this.style = style

    if (rerender) {
      // Repopulates right away, since otherwise the stored style would only apply on the next
      // render.
      renderAndPopulate()
    }

    return this
  }
}
