/*
 * Holds the screen rectangle a tip should highlight, optionally tied to the view it came from so
 * that view can be lifted above the overlay and later restored. Instances come only from the
 * factory methods: fromView reads the view's global visible rectangle and raises its top, then
 * fromRect pads it by 8dp on each side and clamps it. bringTargetViewFront has to run before
 * resetTargetViewBack, because it saves the original translationZ that the reset puts back.
 */
package com.syrino.android.ui.overlays.tips

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.ViewCompat
import com.syrino.android.R
import com.syrino.android.app.managers.Config
import com.syrino.android.extensions.resolveDimen
import java.io.Serializable

@StabilityInferred(parameters = 0)
class TipTarget private constructor() : Serializable {
    var width: Int = 0
        get() = field
    private set

    var height: Int = 0
        get() = field
    private set

    var x: Int = 0
        get() = field
    private set

    var y: Int = 0
        get() = field
    private set

    private var targetZOrder = 0f
    /**
     * Being transient, the reference is null after deserialization, and then both z-order methods
     * do nothing.
     */
    @Transient private var targetView: View? =
        null // Used as a reference only, DO NOT hold onto this View directly since this entire class is Serializable

        fun getTargetView(): View? = targetView

    /**
     * Integer division, so x 100 with width 51 gives 125.
     */
    val targetCenterX: Int get() = x + (width / 2)

    val targetCenterY: Int get() = y + (height / 2)

    fun bringTargetViewFront() {
        targetView?.let {
            targetZOrder = ViewCompat.getTranslationZ(it)
            ViewCompat.setTranslationZ(it, HIGH_Z_ORDER)
        }
    }

    fun resetTargetViewBack() {
        targetView?.let {
            ViewCompat.setTranslationZ(it, targetZOrder)
        }
    }

    companion object {
        private const val HIGH_Z_ORDER = 9999f

        @JvmStatic
        fun empty(): TipTarget {
            return TipTarget()
        }

        @JvmStatic
        fun fromRect(context: Context, rect: Rect): TipTarget {
            val target = TipTarget()
            val padding = context.resolveDimen(R.dimen.pixel_8dp)
            // Example: left 10 with 24 px of padding gives max(-14, 0) = 0. Only the size is
            // capped below, so x + width can still exceed the screen width.
            target.x = maxOf((rect.left - padding), 0)
            target.y = maxOf(rect.top - padding, 0)
            target.width = minOf((rect.width() + padding * 2), Config.getScreenWidth())
            target.height = minOf((rect.height() + padding * 2), Config.getScreenHeight())

            return target
        }

        @JvmStatic
        fun fromView(view: View): TipTarget {
            val targetRect = Rect()
            view.getGlobalVisibleRect(targetRect)
            // This happens before fromRect adds its padding, so the final top lies 24dp plus 8dp
            // above the visible top, then clamped at 0.
            targetRect.top -= view.resolveDimen(R.dimen.pixel_24dp)
            // Forces a subtraction on the top by 24 dp.

            val tipTarget = fromRect(view.context, targetRect)
            tipTarget.targetView = view

            return tipTarget
        }
    }
}
