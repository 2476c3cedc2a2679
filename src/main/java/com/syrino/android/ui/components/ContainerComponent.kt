/*
 * Hosts child components in an inner LinearLayout and styles the surrounding container from a
 * ContainerModel. Each render maps the integer style to a corner radius, background color and
 * stroke, then builds and paints the background drawable. It then sets the height, shows or hides
 * the background image overlay, reapplies width and gravity, and sets clipping. The width and
 * alignment setters store their values and apply them at once only when a root view exists; render
 * applies them again, so values set before view creation still take effect. Background components
 * are inserted at index 0 of the root, tagged, and later removed by that tag.
 */
package com.syrino.android.ui.components

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import androidx.annotation.IntDef
import androidx.core.view.children
import com.google.android.material.shape.MaterialShapeDrawable
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.data.models.Stroke
import com.syrino.android.data.models.isNotEmpty
import com.syrino.android.databinding.ComponentContainerBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.setLayoutParamsGravity
import com.syrino.android.extensions.updateDimensions
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BackgroundModifierComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.DynamicWidthComponent
import timber.log.Timber

/**
 * A container for children components.
 */
class ContainerComponent(model: ContainerModel) :
    ChildrenHostComponent<ContainerComponent, ContainerModel>(model),
    DynamicWidthComponent<ContainerComponent>,
    BackgroundModifierComponent {

    val binding by AutoComponentViewBinding(this) { ComponentContainerBinding.bind(rootView) }

    /**
     * Selects which background attributes onRenderLayout fills; NONE leaves all three cleared and
     * also hides the background image even when the model has one.
     */
    @Style internal var style = Style.NONE
    internal var horizontalAlignment = HorizontalAlignmentStyle.LEFT
    /**
     * Kept as an MNDimen and resolved against the root view's context only inside
     * applyDynamicWidthProperties.
     */
    private var width = MNDimen.MATCH_PARENT

    /**
     * These three are cleared and refilled on every render, so values assigned directly are
     * overwritten by the next onRenderLayout.
     */
    override var backgroundColor: MNColor = MNColor.EMPTY
    override var cornerRadius: CornerRadius? = null
    override var stroke: Stroke? = null

    /**
     * Matches only the string tag that addBackgroundComponent sets; any other child of the root
     * carrying the same tag would be removed too.
     */
    private object BackgroundTagFilter : (View) -> Boolean {
        override fun invoke(view: View): Boolean = view.tag == "background"
    }

    override fun onPopulateView() {
        // no-op
    }

    override fun onInitializeLayout(view: View) {
        // Children go into the inner componentContainer, while background components are added to
        // the root at index 0.
        attachChildContainer(binding.componentContainer)
    }

    override fun onRenderLayout() {
        // Clear the background attributes. We'll set them each exclusively below.
        cornerRadius = null
        backgroundColor = MNColor.EMPTY
        stroke = null

        // A style value outside the five cases matches no branch and leaves all background
        // attributes cleared.
        when (style) {
            Style.BACKGROUND_COLOR -> {
                backgroundColor = model.backgroundColor
            }
            Style.BOX -> {
                backgroundColor = model.backgroundColor
                stroke = Stroke.createDefaultWidth(model.borderColor)
            }
            Style.CARD -> {
                cornerRadius = CornerRadius.singleRes(R.dimen.pixel_4dp)
                backgroundColor = model.backgroundColor
                stroke = Stroke.createDefaultWidth(model.borderColor)
            }
            Style.CUSTOM -> {
                cornerRadius = CornerRadius.singleRes(model.cornersRadius)
                backgroundColor = model.backgroundColor
                // For example, a borderWidth of 2.0 gives Stroke.create(2, borderColor); if that
                // returns null, or borderWidth is null, a default-width stroke in borderColor is
                // used instead.
                stroke = model.borderWidth
                    ?.let { borderWidth -> Stroke.create(borderWidth.toInt(), model.borderColor) ?: Stroke.createDefaultWidth(model.borderColor) }
                    ?: Stroke.createDefaultWidth(model.borderColor)
            }
        }

        applyBackgroundModifiers()

        // Reset to 0 otherwise, because the same view is reused across renders and an earlier
        // minimum would persist.
        if (model.hasMinimumHeight()) {
            binding.container.minimumHeight = model.minimumHeight!!.get(rootView.context)
        } else {
            binding.container.minimumHeight = 0
        }

        // matchParentHeight is checked first, so a model with both it and a fixed height gets
        // MATCH_PARENT.
        val height = when {
            model.matchParentHeight -> ViewGroup.LayoutParams.MATCH_PARENT
            model.hasFixedHeight() -> model.fixedHeight!!.get(rootView.context)
            else -> ViewGroup.LayoutParams.WRAP_CONTENT
        }

        binding.container.updateDimensions(newHeight = height, newWidth = ViewGroup.LayoutParams.MATCH_PARENT)

        // The image overlay needs both an image source flag in the model and a style other than
        // NONE.
        if (model.hasBackgroundImage() && style != Style.NONE) {

            binding.containerImage.apply {
                visible()

                val backgroundImageTintMNColor = model.backgroundImageTint

                // The tint is applied as a color filter, so a fully opaque tint covers the image;
                // this only logs and rendering continues.
                if (!backgroundImageTintMNColor.hasTransparency(context)) {
                    Timber.w("Background image tint has absolutely no transparency. Image will not show up.")
                }

                setColorFilter(backgroundImageTintMNColor.get(this))

                if (model.hasBackgroundImageUrl()) {
                    // The URL load is posted to the container's queue, so it runs after this
                    // render returns rather than inside it.
                    binding.container.post {
                        setImage(model.backgroundImageUrl)
                    }
                } else if (model.hasBackgroundImageColor()) {
                    setImageBackgroundColor(model.backgroundImageColor)
                } else {
                    // Clears any image left from a previous render when the model has neither a
                    // URL nor a color.
                    setImageResource(0)
                }

                toggleIcon(model.hasIconOverlay())

                if (model.hasIconOverlay()) {
                    setIconSize(model.iconSize)
                    model.iconResId?.let { setCustomIcon(it) }
                }
            }

        } else {
            binding.containerImage.apply {
                gone()
                setImageResource(0)
            }
        }

        // Reapplied here because setters called before the root view existed only stored their
        // values.
        applyDynamicWidthProperties()

        // The outer container never clips to padding, while the inner host uses clipComponents for
        // both child and padding clipping.
        val clipsChildren = model.clipComponents
        binding.container.apply {
            clipChildren = clipsChildren
            clipToPadding = false
        }

        binding.componentContainer.apply {
            clipChildren = clipsChildren
            clipToPadding = clipsChildren
        }
    }

    /**
     * Applies background modifiers such as corner radius, color and stroke
     * to the container's background.
     */
    override fun applyBackgroundModifiers() {
        // Apply background radius
        binding.apply {
            // A corner radius takes priority and gets a MaterialShapeDrawable; the same rounding
            // goes to the image so it matches. Without a radius, a plain GradientDrawable is
            // created only if a color or stroke needs painting; otherwise null drops any previous
            // background.
            if (cornerRadius.isNotEmpty()) {
                cornerRadius?.let { containerImage.setRounding(it) }
                container.background = MaterialShapeDrawable(
                    cornerRadius!!.buildShapeAppearanceModel(this@ContainerComponent)
                )
            } else if (backgroundColor.isNotEmpty() || stroke.isNotEmpty()) {
                container.background = GradientDrawable()
            } else {
                container.background = null
            }
        }

        // Apply background
        val bg = binding.container.background
        // Color and stroke are painted onto whichever drawable was installed; with a radius but no
        // color or stroke, the shape drawable stays unpainted.
        if (bg != null) {
            if (backgroundColor.isNotEmpty()) {
                ColorPainter.paintColor(bg, viewContext, backgroundColor)
            }
            stroke?.let {
                if (it.isNotEmpty()) {
                    ColorPainter.paintStroke(bg, viewContext, it)
                }
            }
        }
    }

    /**
     * The hasRootView guard makes this a no-op before view creation, so width and gravity then
     * wait for onRenderLayout.
     */
    fun applyDynamicWidthProperties() {
        // View must be rendered before applying dynamic width
        if (hasRootView()) {
            // Apply width
            rootView.updateDimensions(newHeight = null, newWidth = width.get(rootView.context))

            // Apply gravity
            rootView.setLayoutParamsGravity(
                HorizontalAlignmentStyle.mapStyleToGravity(horizontalAlignment)
            )
        }
    }

    // region INTEGER FIELDS
    fun setStyle(@Style style: Int): ContainerComponent {
        // Does not re-render; the new style takes effect on the next onRenderLayout.
        this.style = style
        return this
    }
    // endregion

    override fun setAsFullWidth(): ContainerComponent {
        width = MNDimen.MATCH_PARENT
        applyDynamicWidthProperties()
        return this
    }

    override fun setAsFixedWidth(@Dimension width: Int): ContainerComponent {
        this.width = MNDimen.fromDimension(width)
        applyDynamicWidthProperties()
        return this
    }

    override fun setAsFixedWidthRes(@DimenRes widthRes: Int): ContainerComponent {
        this.width = MNDimen.fromDimensionRes(widthRes)
        applyDynamicWidthProperties()
        return this
    }

    override fun setAsWrapContent(): ContainerComponent {
        width = MNDimen.WRAP_CONTENT
        applyDynamicWidthProperties()
        return this
    }

    override fun setHorizontalAnchor(anchor: Int): ContainerComponent {
        // The anchor is a HorizontalAlignmentStyle value, mapped to a gravity when applied.
        horizontalAlignment = anchor
        applyDynamicWidthProperties()
        return this
    }

    fun getContainer(): LinearLayout = binding.componentContainer

    /**
     * Matching children are copied into a list before removal, so the root is not modified while
     * its children are being iterated; the container is then re-rendered.
     */
    fun clearBackgroundComponents() {
        binding.root
            .children
            .filter(BackgroundTagFilter)
            .toList()
            .forEach { binding.root.removeView(it) }

        renderAndPopulate()
    }

    fun addBackgroundComponent(component: BaseComponent<*, *>) {
        // Reuses the component's existing view or inflates one into the root.
        val view = if (component.hasRootView()) {
            component.rootView
        } else {
            component.createView(mInflater, binding.root, mSavedInstanceState)
        }

        // Detaches the view from any current parent first, since Android's addView throws for a
        // view that already has a parent.
        view.parent?.let {
            (it as ViewGroup).removeView(view)
        }

        // Tag the view so that clearBackgroundComponents can find it
        view.tag = "background"

        // Index 0 places it first among the root's children, ahead of the container views from the
        // layout.
        binding.root.addView(view, 0)
        // Only the added component is rendered here, not this container.
        component.renderAndPopulate()
    }

    override fun getLayoutResource(): Int = R.layout.component_container

    companion object {
        @JvmStatic
        fun create() = ContainerComponent(ContainerModel())

        @JvmStatic
        fun createBox() =
            ContainerComponent(ContainerModel()).setStyle(Style.BOX)

        fun createCard() =
            ContainerComponent(ContainerModel()).setStyle(Style.CARD)

        /**
         * Produces a white, borderless card rounded by roundingRes. CUSTOM still builds a
         * default-width stroke from whatever border color clearBorderColor leaves.
         */
        fun createWhiteCard(@DimenRes roundingRes: Int = R.dimen.pixel_8dp) =
            ContainerComponent(ContainerModel())
                .apply {
                    model.setWhiteColor(true)
                    model.clearBorderColor()
                    model.setCornerRadius(roundingRes)
                }.setStyle(Style.CUSTOM)
    }

    @IntDef(
        Style.NONE,
        Style.BACKGROUND_COLOR,
        Style.BOX,
        Style.CARD,
        Style.CUSTOM,
    )
    /**
     * SOURCE retention means the IntDef is checked only by lint at compile time, so any Int can
     * still reach setStyle at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Style {
        companion object {
            /**
             * The values are not contiguous (0, 1, 10, 20, 30), so code must compare against these
             * constants rather than assume a range.
             */
            const val NONE = 0
            const val BACKGROUND_COLOR = 1
            const val BOX = 10
            const val CARD = 20
            const val CUSTOM = 30
        }
    }
}
