/*
 * Shows the capture controls (shutter, media picker and camera flip buttons) and forwards each tap
 * to a settable consumer, so the owner decides what a tap does. Button visibility and the
 * processing spinner come from CameraControlModel when the view is populated, and onShowSpinner
 * can also toggle the spinner directly. Handlers are read at click time, so they may be set before
 * or after layout setup.
 */
package com.syrino.android.features.camera.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.databinding.ComponentCameraControlBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.hidden
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.visible
import com.syrino.android.features.camera.components.CameraControlModel.ShutterState
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class CameraControlComponent(model: CameraControlModel) : BaseComponent<CameraControlComponent, CameraControlModel>(model)
{
    internal val binding: ComponentCameraControlBinding by AutoComponentViewBinding(this) { ComponentCameraControlBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_camera_control

    /**
     * Each handler may stay null; click listeners pass it as is to safeInvoke.
     */
    internal var shutterClickedHandler: MNConsumer<CameraControlComponent>? = null
    internal var pickerClickedHandler: MNConsumer<CameraControlComponent>? = null
    internal var flipClickedHandler: MNConsumer<CameraControlComponent>? = null

    override fun onInitializeLayout(view: View)
    {
        binding.shutterButton.setOnClickListener { MNCallback.safeInvoke(shutterClickedHandler, this@CameraControlComponent) }
        // Returning false leaves the touch unconsumed, so the click listener still receives the
        // tap.
        binding.shutterButton.setOnTouchListener { _, _ -> false }
        // Backgrounds are tinted through ifDarkLight once, at layout setup; they are not repainted
        // when the model changes.
        ColorPainter.paintBackground(binding.shutterCircle, ifDarkLight(R.color.grey_6, R.color.semantic_placeholder))

        binding.pickerButton.setOnClickListener { MNCallback.safeInvoke(pickerClickedHandler, this@CameraControlComponent) }

        binding.flipButton.setOnClickListener { MNCallback.safeInvoke(flipClickedHandler, this@CameraControlComponent) }

        ColorPainter.paintBackground(binding.shutterCircle, ifDarkLight(R.color.grey_6, R.color.semantic_placeholder))
        ColorPainter.paintBackground(binding.shutterButton, ifDarkLight(R.color.white_alpha20, R.color.semantic_placeholder))
    }

    override fun onPopulateView()
    {
        // Both buttons default to shown; each is hidden when its model flag is false.
        binding.pickerButton.hidden(!model.showPicker)
        binding.flipButton.hidden(!model.showFlip)

        // Only PROCESSING shows the spinner; the other three states render the same way here. A
        // value outside the four constants matches no branch and leaves the spinner as it was.
        when (model.shutterState)
        {
            ShutterState.PICTURE ->
            {
                binding.processingSpinner.visible(false)
            }

            ShutterState.VIDEO ->
            {
                binding.processingSpinner.visible(false)
            }

            ShutterState.RECORDING ->
            {
                binding.processingSpinner.visible(false)
            }

            ShutterState.PROCESSING  ->
            {
                binding.processingSpinner.visible(true)
            }
        }
    }

    override fun onRenderLayout()
    {

    }

    //-------------------------------------------------------------------------
    // Build Methods
    //-------------------------------------------------------------------------

    fun setShutterClickedHandler(handler: MNConsumer<CameraControlComponent>): CameraControlComponent
    {
        this.shutterClickedHandler = handler
        return this
    }

    fun setPickerClickedHandler(handler: MNConsumer<CameraControlComponent>): CameraControlComponent
    {
        this.pickerClickedHandler = handler
        return this
    }

    fun setFlipClickedHandler(handler: MNConsumer<CameraControlComponent>): CameraControlComponent
    {
        this.flipClickedHandler = handler
        return this
    }

    //-------------------------------------------------------------------------
    // Misc Public Methods
    //-------------------------------------------------------------------------

    override fun onShowSpinner(busy: Boolean)
    {
        // Changes the spinner directly without touching the model, so the next populate sets it
        // again from shutterState.
        binding.processingSpinner.visible(busy)
    }
}
