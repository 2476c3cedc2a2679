/*
 * A dialog base class that places a subclass's layout inside a CutoutLayout container and lets
 * only one overlay be shown at a time through a static slot shared by all instances. onCreateView
 * inflates the container, inflates the subclass layout, binds ButterKnife against the container,
 * attaches the inner view and then passes it to onInitializeLayout. show() claims the slot before
 * showing, and dismiss() releases it. The styling and positioning helpers act on the views built
 * in onCreateView, so they belong after it has run.
 */
package com.syrino.android.ui.overlays

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentActivity
import butterknife.ButterKnife
import com.syrino.android.R
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.isNotNull
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.overlays.tips.TipTarget
import com.syrino.android.ui.views.CutoutLayout

@StabilityInferred(parameters = 0)
abstract class BaseOverlay: MBDialog() {
    var overlayView: View? = null
        private set
    lateinit var overlayContainer: CutoutLayout
        private set

    override fun isViewAvailable(): Boolean = overlayView != null

    companion object {
        /**
         * Process-wide slot: show() shows nothing while it is non-null, and dismiss() clears it.
         */
        private var activeOverlay: MBDialog? = null
        var activeInstance: MBDialog?
            get() = activeOverlay
            set(value) {
                activeOverlay = value
            }

        @JvmStatic
        fun isShowing(): Boolean {
            return activeInstance.isNotNull()
        }
    }

    abstract fun getLayoutResource(): Int

    abstract fun onInitializeLayout(view: View)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DimlessDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        overlayContainer = inflater.inflate(R.layout.overlay_container, container, false) as CutoutLayout
        // Inflated against overlayContainer so layout params resolve, but not attached here; it is
        // added to the container explicitly below.
        overlayView = inflater.inflate(getLayoutResource(), overlayContainer, false)
        mUnbinder = ButterKnife.bind(this, overlayContainer)

        (overlayView?.parent as? ViewGroup)?.removeView(overlayView)
        overlayContainer.addView(overlayView)

        // The non-null assertion holds because overlayView was assigned a few lines above in this
        // same call.
        onInitializeLayout(overlayView!!)
        return overlayContainer
    }

    override fun onBackPressed() {
        dismiss()
    }

    /**
     * Throws UninitializedPropertyAccessException if called before onCreateView, since
     * overlayContainer is lateinit; the same applies to setCutoutTarget.
     */
    fun setBackgroundColor(@ColorInt color: Int) {
        overlayContainer.setBackgroundColor(color)
    }

    fun setCutoutTarget(target: TipTarget) {
        overlayContainer.setCutout(target)
    }

    /**
     * Unlike the container helpers, these position setters quietly do nothing while overlayView is
     * still null.
     */
    fun setOverlayX(xPosition: Float) {
        overlayView?.x = xPosition
    }

    fun setOverlayY(yPosition: Float) {
        overlayView?.y = yPosition
    }

    override fun dismiss() {
        super<MBDialog>.dismiss()
        // Cleared after the superclass dismiss, so a later show() on any overlay can claim the
        // slot again.
        activeInstance = null
    }

    override fun show() {
        // A second overlay requested while one is active is silently dropped.
        // MBApplication.mainActivity must be a non-null FragmentActivity here, otherwise the cast
        // throws.
        if (activeOverlay == null) {
            activeInstance = this
            show((MBApplication.mainActivity as FragmentActivity).getSupportFragmentManager())
        }
    }
}
