/*
 * Draws a hot-to-cold poll that switches between two states: a chart of everyone's votes once the
 * current user has answered, or a gradient bar with a balloon marker that follows touches before
 * they vote. The companion maps a value on the 0..9 scale to a color by blending between fixed
 * color stops, and it builds the same stops as a horizontal shader. Visibility and balloon
 * position changes are written into one cached ConstraintSet and then applied to the root layout.
 * The vote listener is attached from outside through setOnVoteListener.
 */
package com.syrino.android.features.feed.components.polls

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.view.View

import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ComponentPollHotColdBinding
import com.syrino.android.extensions.PLACEHOLDER_COLOR
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.toggleShowGone
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.utils.ViewHelper

import app.callbacks9.MarkerRenderListener
import app.feed.polls.PollHotColdTouchListener

class PollHotColdComponent(model: PollHotColdModel) :
    BasePollComponent<PollHotColdComponent, PollHotColdModel>(model) {

    companion object {
        const val DISCRETE_POINT_COUNT = 10
        /**
         * Top of the value scale; getColorFromGradient and updateBalloon both divide or multiply
         * by it, so 9 maps to the right end of the gradient.
         */
        const val MAXIMUM_VALUE = 9

        @JvmStatic
        fun getHotColdGradient (context: Context, width: Int): LinearGradient {
            // The gradient runs from x=0 to the given width, with each color placed at the
            // matching entry of hotColdStops; hotColdColors and hotColdStops must therefore stay
            // the same length.
            return LinearGradient(0f, 0f, width.toFloat(), 0f, hotColdColors.map { ContextCompat.getColor(context, it) }.toIntArray(),
                hotColdStops,
                Shader.TileMode.REPEAT)
        }

        @JvmStatic
        fun getColorFromGradient (context: Context, value: Float): Int{
            // Normalize the value to 0..1 and blend the two colors around the first stop it falls under
            val percent = value.coerceIn(0f, MAXIMUM_VALUE.toFloat()) / MAXIMUM_VALUE
            // Example: value 4.5 gives percent 0.5; stops 0.25 and 0.45 are passed, and 0.5 <= 0.5
            // matches at index 3, so the ratio is (0.5-0.45)/(0.5-0.45)=1 between colors 3 and 4.
            for (stopIndex in 1..hotColdStops.size){
                if(percent <=  hotColdStops[stopIndex]) {
                    val percentageBetweenStops =
                        (percent - hotColdStops[stopIndex - 1]) / (hotColdStops[stopIndex] - hotColdStops[stopIndex - 1])
                    return ViewHelper.blendColors(ContextCompat.getColor(context, hotColdColors[stopIndex - 1]),
                        ContextCompat.getColor(context, hotColdColors[stopIndex]),
                        percentageBetweenStops)
                }
            }

            // Fallback returned only when the loop finds no stop at or above percent.
            return PLACEHOLDER_COLOR()
        }

        @ColorRes
        private val hotColdColors = intArrayOf(
            R.color.hotcold_color_1,
            R.color.hotcold_color_2,
            R.color.hotcold_color_3,
            R.color.hotcold_color_4,
            R.color.hotcold_color_5,
            R.color.hotcold_color_6,
            R.color.hotcold_color_7
        )


        /**
         * Stop positions in 0..1, ascending, with 0 first and 1 last; the loop above relies on the
         * last stop being 1 to match every clamped percent.
         */
        private val hotColdStops = floatArrayOf(0f, 0.25f, .45f, 0.5f, 0.55f, 0.75f, 1f)
    }

    internal val binding by AutoComponentViewBinding(this) { ComponentPollHotColdBinding.bind(rootView) }

    var bounds = Rect()
    var hasPendingVote: Boolean = false

    internal var lastUpdateTime: Long = 0

    internal var voteListener: MNBiConsumer<PollHotColdComponent, ChoiceBodyData>? = null

    override fun getLayoutResource(): Int = R.layout.component_poll_hot_cold

    /**
     * Cloned lazily on first use, so the root view must already exist; later visibility and bias
     * changes are recorded on this copy and only take effect through applyTo.
     */
    internal val constraintSet: ConstraintSet by lazy { ConstraintSet().apply { clone(rootView as ConstraintLayout) } }

    override fun onInitializeLayout(view: View) {
        binding.balloonImageview.apply {
            this.elevation = resolveDimen(R.dimen.pixel_3dp).toFloat()
            this.setColorFilter(resolveColor(ifDarkLight(R.color.hotcold_color_4, R.color.semantic_placeholder)))
        }
    }

    override fun onRenderLayout() = Unit

    /**
     * A recorded answer shows the chart of (value, tally) points with the user's value and avatar;
     * otherwise the gradient bar is shown and takes touches.
     */
    override fun onPopulateView() {
        binding.negativeTextview.setTextColor(model.foregroundColor)
        binding.positiveTextview.setTextColor(model.foregroundColor)
        if (model.shouldShowDetail()) {
            setDetailVisible(true)
            binding.chartView.apply {
                this.initialize(model.choicesList.map {
                    Point(it.value, it.tally)
                }, model.userChoiceValue, model.maxValue)
                setMarkerRenderEventListener(MarkerRenderListener(this@PollHotColdComponent))
            }

            binding.markerAvatar.load( User.current().avatarUrl)
        } else {
            setDetailVisible(false)
            // Removes the chart's marker callback so it stops reporting back while the chart is
            // hidden.
            binding.chartView.setMarkerRenderEventListener(null)
            binding.noVoteView.apply {
                this.background = PaintDrawable().also {
                    it.setShape(RectShape())
                    // A shader factory rebuilds the gradient whenever the drawable is resized, so
                    // it always spans the bar's real width.
                    it.setShaderFactory (object : ShapeDrawable.ShaderFactory(){
                        override fun resize(width: Int, height: Int): Shader {
                            return getHotColdGradient(viewContext, width)
                        }
                    })
                }
                setOnTouchListener(PollHotColdTouchListener(this@PollHotColdComponent, this))
            }
        }
    }

    /**
     * The chart, marker line and avatar move together and the no-vote bar always takes the
     * opposite state; both go into constraintSet before a single applyTo.
     */
    fun setDetailVisible(visible: Boolean) {
        binding.chartView.toggleShowGone(visible, constraintSet)
        binding.markerLine.toggleShowGone(visible, constraintSet)
        binding.markerAvatar.toggleShowGone(visible, constraintSet)
        binding.noVoteView.toggleShowGone(!visible, constraintSet)

        constraintSet.applyTo(binding.root)
    }

    /**
     * Example: x=150 on a 300px bar gives percent 0.5, a color for value 4.5 and a horizontal bias
     * of 0.5, centering the balloon.
     */
    fun updateBalloon(x: Float) {
        val percent = (x / binding.noVoteView.width).coerceIn(0f, 1f)
        binding.balloonImageview.apply {
            this.toggleShowGone(true, constraintSet)
            this.setColorFilter(getColorFromGradient(context,  MAXIMUM_VALUE * percent))
        }

        constraintSet.setHorizontalBias(R.id.balloon_position_view, percent)
        constraintSet.applyTo(binding.root)
    }

    /**
     * Returns this so the call can be chained after creating the component.
     */
    fun setOnVoteListener(voteListener: MNBiConsumer<PollHotColdComponent, ChoiceBodyData>): PollHotColdComponent {
        this.voteListener = voteListener
        return this
    }
}
