/*
 * Renders a header bar whose items sit in three groups: left, center and right. `onRenderLayout`
 * rebuilds each group from the model's gutter models. It creates one sub-component per model by
 * type, then sets the corner shape, background colour and bottom divider from the model. The
 * `attachToFragment` variants choose whether the bar lives in the fragment's own header or in the
 * full-screen dialog, and render only after that choice. The fade and wobble helpers find
 * sub-components by id across the three groups and do nothing until the layout is initialized.
 */
package com.syrino.android.ui.components.headers

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.setMargins
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.subcomponent.BaseSubComponent
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterItem
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterItem
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterModel
import com.syrino.android.ui.components.subcomponent.title.BaseGutterModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterItem
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterItem
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.PersonGutterItem
import com.syrino.android.ui.components.subcomponent.title.PersonGutterModel
import com.syrino.android.ui.components.subcomponent.title.SpacerGutterItem
import com.syrino.android.ui.components.subcomponent.title.SpacerGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterItem
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.components.subcomponent.title.ToggleGutterItem
import com.syrino.android.ui.components.subcomponent.title.ToggleGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.ComponentGroup
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.DynamicComponentFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.views.SelfBalancingTitleLayout
import timber.log.Timber

class TitleComponent(model: TitleModel) : BaseComponent<TitleComponent, TitleModel>(model) {

  override fun getLayoutResource(): Int = R.layout.component_title

  /**
   * The cast assumes `component_title` has a `SelfBalancingTitleLayout` as its root; the three
   * gutter containers come from it.
   */
  val layout: SelfBalancingTitleLayout get() = rootView as SelfBalancingTitleLayout

  /**
   * Each group tracks the sub-components whose views sit in the matching layout container, and is
   * cleared and refilled on every render.
   */
  private val leftComponents = ComponentGroup()
  private val centerComponents = ComponentGroup()
  private val rightComponents = ComponentGroup()

  /*****************************************
   * Custom Implementations
   */
  fun attachToFragment(fragment: FullComponentFragment): TitleComponent {
    // In a popup with the dialog showing, the title leaves the fragment's header and is handed to
    // the dialog; otherwise the fragment hosts it.
    if (fragment.isPopupNavigation() && FullScreenContainerDialog.isShowing()) {
      fragment.removeHeaderComponent(this)
      FullScreenContainerDialog.attachTitleComponent(this, fragment)
    } else {
      fragment.addHeaderComponent(this)
    }

    this.renderAndPopulate()
    return this
  }

  fun attachToFragment(fragment: DynamicComponentFragment): TitleComponent {
    // Any title the dialog still holds is dropped for popup navigation; `getInstance` may return
    // null, hence the safe call. The fragment always hosts this title.
    if (fragment.isPopupNavigation()) {
      FullScreenContainerDialog.getInstance()?.removeTitleComponent()
    }

    fragment.addHeaderComponent(this)

    this.renderAndPopulate()
    return this
  }

  fun attachToFragment(fragment: MBFragment, containerView: View): TitleComponent {
    // When the dialog takes the title, the container is hidden; otherwise the root view is
    // inflated into the container with the fragment's inflater.
    if (fragment.isPopupNavigation() && FullScreenContainerDialog.isShowing()) {
      containerView.gone()
      FullScreenContainerDialog.attachTitleComponent(this, fragment)
    } else {
      containerView.visible()
      this.attachRootView(containerView, fragment.layoutInflater)
    }

    this.renderAndPopulate()
    return this
  }

  private fun addGutterView(
      component: BaseSubComponent<*, *>,
      model: BaseGutterModel<*>,
      layout: LinearLayout) {
    val view = component.createView(inflater, layout, mSavedInstanceState)
    // A view that already has a parent must be detached first, because Android's `addView` throws
    // for a child that already has one.
    if (view.parent != null) {
      (view.parent as ViewGroup).removeView(view)
    }

    layout.addView(view)
    component.renderAndPopulate()
    // Only the horizontal margins come from the model's dimension resources; top and bottom are
    // always zero.
    view.setMargins(
        resolveDimen(model.getLeftMarginRes()),
        0,
        resolveDimen(model.getRightMarginRes()),
        0
    )
  }

  fun findComponentById(id: String): BaseSubComponent<*, *>? {
    // The search goes left, then center, then right, so with duplicate ids the first match in that
    // order wins.
    var component = leftComponents.toList().find { it.model.id == id }
    if (component == null) {
      component = centerComponents.toList().find { it.model.id == id }
    }
    if (component == null) {
      component = rightComponents.toList().find { it.model.id == id }
    }
    return component as BaseSubComponent<*, *>?
  }

  private fun addGutterItem(
      layout: LinearLayout,
      group: ComponentGroup,
      model: BaseGutterModel<*>) {
    // With `MANUAL`, each gutter model keeps its own colours; every other style recolours the
    // model to the title's style and theme before its view is made.
    if (this.model.colorStyle != TitleColorStyle.MANUAL) {
      model.alignColors(this.model.colorStyle, this.model.themeContext)
    }

    // An `IllegalArgumentException` is logged and the item skipped, whether it comes from an
    // unknown model type or from adding the view. The component joins the group only after its
    // view is added.
    try {
      val component = createGutterItem(model)
      addGutterView(component, model, layout)
      group += component
    } catch (e: IllegalArgumentException) {
      Timber.w(e)
    }
  }

  private fun createGutterItem(model: BaseGutterModel<*>): BaseSubComponent<*, *> {
    val subComponent: BaseSubComponent<*, *> =
      when (model) {
        is AvatarGutterModel -> AvatarGutterItem(model)
        is BadgeGutterModel -> BadgeGutterItem(model)
        is ButtonGutterModel -> ButtonGutterItem(model)
        is IconGutterModel -> IconGutterItem(model)
        is TextGutterModel -> TextGutterItem(model)
        is SpacerGutterModel -> SpacerGutterItem(model)
        is ToggleGutterModel -> ToggleGutterItem(model)
        is PersonGutterModel -> PersonGutterItem(model)
        else -> throw IllegalArgumentException(
            "Unknown Gutter Model Type: " + model.javaClass.simpleName)
      }

    return subComponent
  }

  private fun applyBackgroundColor(color: MNColor) {
    // Corner style 0 is square, 1 is rounded top
    when (model.cornerStyle) {
      // Any other corner value leaves the background as it is.
      0 -> rootView.setBackgroundColor(color)
      1 -> ColorPainter.paintBackground(rootView, color)
    }
  }

  fun fadeItemIn(itemId: String): TitleComponent = apply {
    // Before layout initialization, or for an unknown id, this does nothing; the other item
    // helpers behave the same way.
    if (isLayoutInitialized) {
      findComponentById(itemId)?.fadeItemIn()
    }
  }

  fun fadeItemInSetup(itemId: String): TitleComponent = apply {
    if (isLayoutInitialized) {
      AnimationHelper.fadeInSetup(findComponentById(itemId)?.rootView)
    }
  }

  fun fadeItemOut(itemId: String): TitleComponent = apply {
    if (isLayoutInitialized) {
      findComponentById(itemId)?.fadeItemOut()
    }
  }

  /**
   * Returns false when the layout isn't ready or no item has that id.
   */
  fun isItemFadedOut(itemId: String) =
    isLayoutInitialized && findComponentById(itemId)?.model?.isFadedOut() == true

  /**
   * This is only true when a gutter item with the id `ID:Title` exists and is faded out.
   */
  fun isTitleFadedOut() = isItemFadedOut("ID:Title")

  /*****************************************
   * Base Component Method Implementations
   */
  public override fun onInitializeLayout(view: View) {
    // Empty
  }

  public override fun onPopulateView() {
    leftComponents.renderAndPopulate()
    centerComponents.renderAndPopulate()
    rightComponents.renderAndPopulate()
  }

  public override fun onRenderLayout() {

    // The group list and its views are both emptied, so a re-render doesn't duplicate items.
    leftComponents.clear()
    layout.leftGroup.removeAllViews()
    for (item in model.getLeftItems()) {
      addGutterItem(layout.leftGroup, leftComponents, item)
    }

    centerComponents.clear()
    layout.middleGroup.removeAllViews()
    for (item in model.getCenterItems()) {
      addGutterItem(layout.middleGroup, centerComponents, item)
    }

    rightComponents.clear()
    layout.rightGroup.removeAllViews()
    for (item in model.getRightItems()) {
      addGutterItem(layout.rightGroup, rightComponents, item)
    }

    // The shape is set before the colour, so with rounded corners the `title_bar_rounded_top`
    // drawable set here is what `ColorPainter` then paints.
    when (model.cornerStyle) {
      0 -> rootView.setBackground(null)
      1 -> rootView.setBackgroundResource(R.drawable.title_bar_rounded_top)
      else -> Timber.w("Unrecognized Corner Style: " + model.cornerStyle)
    }

    // Each `DEFAULT_*` style uses its own colour in one theme mode and `semantic_placeholder` in
    // the other. `THEME` and `MANUAL` share the theme's header colour.
    when (model.colorStyle) {
      TitleColorStyle.DEFAULT_LIGHT ->
        applyBackgroundColor(ifDarkLight(MNColor.white, MNColor.semantic_placeholder))
      TitleColorStyle.DEFAULT_DARK ->
        applyBackgroundColor(ifDarkLight(MNColor.grey_2, MNColor.semantic_placeholder))
      TitleColorStyle.DEFAULT_TRANSPARENT ->
        applyBackgroundColor(ifDarkLight(MNColor.grey_1_alpha50, MNColor.semantic_placeholder))
      TitleColorStyle.DEFAULT_DEBUG ->
        applyBackgroundColor(ifDarkLight(MNColor.color_19, MNColor.semantic_placeholder))
      TitleColorStyle.DEFAULT ->
        applyBackgroundColor(MNColor.surfaceColor)
      TitleColorStyle.THEME,
      TitleColorStyle.MANUAL ->
        applyBackgroundColor(model.themeContext.headerColor)
      TitleColorStyle.THEME_BUTTON ->
        applyBackgroundColor(model.themeContext.buttonColor)
      TitleColorStyle.CUSTOM_LIGHT,
      TitleColorStyle.CUSTOM_DARK ->
        applyBackgroundColor(model.customBackgroundColor)
      else ->
        Timber.w("Unrecognized Color Style: " + model.colorStyle)
    }

    if (model.getHasBottomDivider()) {
      layout.showBottomLine = true
      // Light and theme styles get `grey_6`, dark styles `grey_4`, and `DEFAULT` the border
      // colour. Any other style shows the line without setting its colour.
      when (model.colorStyle) {
        TitleColorStyle.DEFAULT_LIGHT,
        TitleColorStyle.DEFAULT_TRANSPARENT,
        TitleColorStyle.DEFAULT_DEBUG,
        TitleColorStyle.THEME,
        TitleColorStyle.MANUAL,
        TitleColorStyle.THEME_BUTTON,
        TitleColorStyle.CUSTOM_LIGHT ->
          layout.setBottomLineColor(resolveColor(ifDarkLight(R.color.grey_6, R.color.placeholder)))
        TitleColorStyle.DEFAULT_DARK,
        TitleColorStyle.CUSTOM_DARK ->
          layout.setBottomLineColor(resolveColor(ifDarkLight(R.color.grey_4, R.color.placeholder)))
        TitleColorStyle.DEFAULT ->
          layout.setBottomLineColor(resolveColor(R.color.border))
        else -> {}
      }
    } else {
      layout.showBottomLine = false
    }
  }

  /**
   * Animates the item's root view; it does nothing if the layout isn't ready or the id isn't
   * found.
   */
  fun wobbleItem(itemId: String) = apply {
    if (isLayoutInitialized) {
      findComponentById(itemId)?.rootView?.let { AnimationHelper.zoomWobbleView(it) }
    }
  }
}
