/*
 * A header component that fills a collapsing app bar from its model and animates the header's
 * parts as the bar scrolls. onInitializeLayout wires clicks to replaceable listener fields and,
 * after layout, attaches a ScrollOffsetListener. onPopulateView sets icons, badges, images, titles
 * and colors from the model, and onRenderLayout applies the stored background and corner styles.
 * The chainable setters only store values: the styles take effect in onRenderLayout, and the
 * scroll listener also reads cornerStyle on each offset change. The listener turns the scroll
 * offset into a ratio from 0 (collapsed) to 1 (expanded) that drives the alpha, height and margin
 * values.
 */
package com.syrino.android.ui.components.headers

import android.view.View
import android.view.ViewGroup
import com.google.android.material.appbar.AppBarLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.databinding.ComponentDynamicTitleHeaderBinding
import com.syrino.android.extensions.alterPadding
import com.syrino.android.extensions.alterPaddingRes
import com.syrino.android.extensions.invisible
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.presenters.utils.MathUtil
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import kotlin.math.abs

class DynamicTitleHeaderComponent(model: DynamicTitleHeaderModel)
    : BaseComponent<DynamicTitleHeaderComponent, DynamicTitleHeaderModel>(model)
{
    /**
     * Applied to the app bar in onRenderLayout: TRANSPARENT clears its background and WHITE paints
     * it with the white color resource.
     */
    enum class BackgroundStyle
    {
        /** Fully Transparent */
        TRANSPARENT,
        /** Solid White */
        WHITE
    }

    companion object

    val binding: ComponentDynamicTitleHeaderBinding by AutoComponentViewBinding(this) {
        ComponentDynamicTitleHeaderBinding.bind(rootView)
    }

    /**
     * Read only in onRenderLayout, so a change made through setBackgroundStyle appears the next
     * time that method runs.
     */
    private var backgroundStyle: BackgroundStyle = BackgroundStyle.TRANSPARENT

    // 0 = plain gradient bar, 1 = gradient bar with rounded top corners
    private var cornerStyle = 0

    /**
     * The click lambdas set in onInitializeLayout read these fields at click time, so a setter
     * called after initialization still takes effect. The left and right defaults forward to the
     * model, while the tag and image listeners stay null and their clicks do nothing until they
     * are set.
     */
    internal var leftButtonClickListener: MNConsumer<DynamicTitleHeaderComponent> = MNConsumer { model.onLeftButtonClicked() };
    private var rightButtonClickListener: MNConsumer<DynamicTitleHeaderComponent> = MNConsumer { model.onRightButtonClicked() };
    private var tagClickListener: MNConsumer<DynamicTitleHeaderComponent>? = null;
    internal var imageClickListener: MNConsumer<DynamicTitleHeaderComponent>? = null;

    override fun getLayoutResource(): Int = R.layout.component_dynamic_title_header;

    override fun onInitializeLayout(view: View)
    {
        detachRootViewClickListener();
        binding.leftButton.setOnClickListener { leftButtonClickListener.accept(this) }
        binding.rightButton.setOnClickListener { rightButtonClickListener.accept(this) }
        binding.backgroundImage.setOnClickListener { imageClickListener?.accept(this) }
        binding.bottomBadge.setOnClickListener { tagClickListener?.accept(this) }

        // The listener reads view heights, so it is created once layout is complete.
        val appBarLayout = binding.appBarLayout;
        appBarLayout.post {
            val listener = ScrollOffsetListener();
            appBarLayout.addOnOffsetChangedListener(listener);
            // With offset 0 the ratio is 1, which equals the listener's starting lastOffsetRatio.
            // This first call therefore takes the early return and only sets the small title's
            // alpha to 1 - 10 = -9, which hides it.
            listener.onOffsetChanged(appBarLayout, 0)
        }

        // Matches the 0.99 upper bound that the scroll listener clamps the avatar alpha to.
        binding.avatar.alpha = 0.99f
    }

    override fun onPopulateView()
    {
        val leftIcon = binding.leftButton;
        if (model.hasLeftIcon())
        {
            leftIcon.visible();
            leftIcon.setImageResource(model.leftIconResId)
            leftIcon.paintColor(themeContext.textOnHeaderColor);
        }
        else
        {
            leftIcon.invisible();
        }

        binding.bottomBadge.toggleVisibilityWithAction(model.hasBottomBadge()) {
            setBadgeModel(model.bottomBadge)
        }

        // The top badge is shown only when there is no right icon, even if the model has a top
        // badge.
        binding.topBadge.toggleVisibilityWithAction(model.hasTopBadge() && !model.hasRightIcon()) {
            setBadgeModel(model.topBadge)
        }

        val rightIcon = binding.rightButton;
        if (model.hasRightIcon())
        {
            rightIcon.visible();
            rightIcon.setImageResource(model.rightIconResId);
            rightIcon.paintColor(themeContext.textOnHeaderColor);
        }
        else
        {
            rightIcon.invisible();
        }

        // There is no else branch, so a previously loaded image stays when the model no longer has
        // a URL.
        if (model.hasImageUrl())
        {
            binding.backgroundImage.load(model.imageUrl);
        }

        val playIcon = binding.playButton;
        playIcon.visible(model.hasPlayIcon())

        binding.avatar.toggleVisibilityWithAction(model.hasAvatarUrl()) {
            load(model.avatarUrl);
            elevation = resolveDimen(R.dimen.pixel_3dp).toFloat();
        }

        val divider = binding.divider;
        divider.setBackgroundColor(themeContext.headerColor)
        binding.collapsingToolbarLayout.setContentScrimColor(themeContext.headerColor.get(this))

        // The small title starts fully transparent, and the scroll listener fades it in near full
        // collapse.
        binding.title.toggleVisibilityWithAction(model.hasTitle()) {
            setText(model.title);
            setTextColor(themeContext.textOnHeaderColor);
            alpha = 0f
        }
        binding.expandedTitle.toggleVisibilityWithAction(model.hasTitle()) {
            setText(model.title);
            // The expanded title loses its top padding when a context line is shown, and gets 10dp
            // of top padding otherwise.
            if (model.hasContext())
            {
                alterPadding(top = 0)
            }
            else
            {
                alterPaddingRes(top = R.dimen.pixel_10dp)
            }
        }

        binding.expandedContext.toggleVisibilityWithAction(model.hasContext()) { setText(model.context.withUpperCase()) }
    }

    override fun onRenderLayout()
    {
        with(binding.barLayout)
        {
            // Any cornerStyle other than 0 or 1 leaves the bar's current background in place.
            when (cornerStyle)
            {
                0 -> setBackgroundResource(R.drawable.gradient_title_bar_overlay)
                1 -> setBackgroundResource(R.drawable.gradient_title_bar_overlay_rounded_top)
            }
        }
        with(binding.appBarLayout)
        {
            when (backgroundStyle)
            {
                BackgroundStyle.TRANSPARENT -> background = null;
                BackgroundStyle.WHITE       -> setBackgroundColor(resolveColor(R.color.white))
            }
        }
    }

    fun setBackgroundStyle(style: BackgroundStyle): DynamicTitleHeaderComponent
    {
        this.backgroundStyle = style
        return this;
    }

    /**
     * Only the values 0 and 1 are handled by onRenderLayout and the scroll listener.
     */
    fun setCornerStyle(style: Int): DynamicTitleHeaderComponent
    {
        this.cornerStyle = style
        return this;
    }

    fun setImageClickListener(listener: MNConsumer<DynamicTitleHeaderComponent>): DynamicTitleHeaderComponent
    {
        this.imageClickListener = listener;
        return this;
    }

    fun setLeftButtonOnClickListener(listener: MNConsumer<DynamicTitleHeaderComponent>): DynamicTitleHeaderComponent
    {
        this.leftButtonClickListener = listener;
        return this;
    }

    fun setRightButtonOnClickListener(listener: MNConsumer<DynamicTitleHeaderComponent>): DynamicTitleHeaderComponent
    {
        this.rightButtonClickListener = listener;
        return this;
    }

    fun setTagClickListener(listener: MNConsumer<DynamicTitleHeaderComponent>): DynamicTitleHeaderComponent
    {
        this.tagClickListener = listener;
        return this;
    }

    /**
     * Created after layout so that the heights it captures are measured values.
     */
    inner class ScrollOffsetListener : AppBarLayout.OnOffsetChangedListener
    {
        private val dividerMaxHeight: Int = rootView.resolveDimen(R.dimen.pixel_5dp)
        private val avatarOffset: Int = rootView.resolveDimen(R.dimen.pixel_40dp)
        // The ratio below which the bar switches to its collapsed background.
        private val collapseThreshold: Float = 0.33f;
        // These heights are captured once, so a later change in text height does not change the
        // height range used in the animation.
        private val expandedContextHeight: Float = binding.expandedContext.height.toFloat();
        private val expandedTitleHeight: Float = binding.expandedTitle.height.toFloat();

        // Starts at 1, the fully expanded ratio.
        private var lastOffsetRatio: Float = 1f;

        override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int)
        {
            val totalScrollRange = appBarLayout.totalScrollRange.toFloat()
            // Example: with totalScrollRange 300, offset 0 gives 1 (expanded), offset -100 gives
            // 200/300 ≈ 0.67, and offset -300 gives 0 (collapsed).
            val offsetRatio = abs(offset + totalScrollRange) / totalScrollRange
            // When the ratio has not changed, only the small title's alpha is reapplied and the
            // layout param writes are skipped.
            if (offsetRatio == lastOffsetRatio) {
                binding.title.alpha = (1 - offsetRatio * 10) ;
                return
            }

            with(binding.barLayout)
            {
                when (cornerStyle)
                {
                    0 -> {
                        // Below 0.33, meaning more than two thirds collapsed, the gradient overlay
                        // is removed or swapped for the plain rounded background.
                        if (offsetRatio < collapseThreshold)
                        {
                            background = null;
                        }
                        else
                        {
                            setBackgroundResource(R.drawable.gradient_title_bar_overlay)
                        }
                    }
                    1 -> {
                        if (offsetRatio < collapseThreshold)
                        {
                            setBackgroundResource(R.drawable.title_bar_rounded_top)
                            paintBackground(R.color.black_alpha0);
                        }
                        else
                        {
                            setBackgroundResource(R.drawable.gradient_title_bar_overlay_rounded_top)
                        }
                    }
                }
            }

            // The badges fade linearly and reach full transparency when the bar is fully
            // collapsed.
            binding.topBadge.alpha = offsetRatio;
            binding.bottomBadge.alpha = offsetRatio;

            // Scales the divider height with the scroll ratio [0, dividerMaxHeight]
            val divider = binding.divider;
            val dividerLayoutParams = divider.layoutParams;
            // Example: with a 5dp maximum and a ratio of 0.5, the height is 2.5dp worth of pixels,
            // truncated toward zero by toInt.
            dividerLayoutParams.height = (dividerMaxHeight * offsetRatio).toInt();
            divider.layoutParams = dividerLayoutParams;

            // Fades the avatar and shifts the avatar and tag layout up as the header collapses
            binding.avatar.alpha = MathUtil.clamp(offsetRatio, 0f, 0.99f)
            val avatarAndTagLayoutParams = binding.avatarAndTagLayout.layoutParams as ViewGroup.MarginLayoutParams;
            // The base offset is half the layout's height, computed with integer division, and the
            // bar adds up to avatarOffset more as it collapses. Example: height 80px, avatarOffset
            // 120px and ratio 0.5 give -40 - 60 = -100.
            val parallaxMargin = (-binding.avatarAndTagLayout.height / 2) - ((1 - offsetRatio) * avatarOffset)
            avatarAndTagLayoutParams.topMargin = parallaxMargin.toInt();
            binding.avatarAndTagLayout.layoutParams = avatarAndTagLayoutParams;

            // Manages animating the expanded title
            binding.expandedTitle.alpha = offsetRatio;
            val expandedTitleLayoutParams = binding.expandedTitle.layoutParams;
            // At ratio 0 the height becomes 0, so the expanded title takes no space when
            // collapsed.
            expandedTitleLayoutParams.height = (expandedTitleHeight * offsetRatio).toInt();
            binding.expandedTitle.layoutParams = expandedTitleLayoutParams;

            // Manages animating the smaller title
            binding.title.alpha = (1 - offsetRatio * 10);

            // Manages animating the expanded context
            binding.expandedContext.alpha = offsetRatio;
            val expandedContextLayoutParams = binding.expandedContext.layoutParams;
            expandedContextLayoutParams.height = (expandedContextHeight * offsetRatio).toInt();
            binding.expandedContext.layoutParams = expandedContextLayoutParams;

            // Stored for the equality check at the start of the next call.
            lastOffsetRatio = offsetRatio
        }
    }
}
