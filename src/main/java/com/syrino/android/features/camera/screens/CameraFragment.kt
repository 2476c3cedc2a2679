/*
 * Runs a capture screen that stacks a title, the camera, a hidden preview and the shutter
 * controls, and switches between capturing and confirming. A capture reaches showCapturedBitmap
 * through the camera's media result handler. That method swaps the camera for the preview and
 * turns the title into Okay/Cancel. The first Cancel restores the capture layout; a second Cancel,
 * once confirmPending is set, leaves the screen.
 */
package com.syrino.android.features.camera.screens

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import app.dispatch3.TaggedCallback
import app.network.consumers.ViewCallbackConsumer
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.camera.components.CameraComponent
import com.syrino.android.features.camera.components.CameraControlComponent
import com.syrino.android.features.camera.components.CameraControlModel
import com.syrino.android.features.camera.components.CameraModel
import com.syrino.android.features.camera.components.CameraPreviewComponent
import com.syrino.android.features.camera.components.CameraPreviewModel
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import timber.log.Timber

class CameraFragment : FullComponentFragment(), DisableSpaceContext {
    private val titleModel = TitleModel.createFor(this)
            .setColorStyle(TitleColorStyle.DEFAULT_DARK)

    /**
     * onViewCreated calls initialize on this, so onSetupComponents must have assigned it by then.
     */
    internal lateinit var cameraComponent: CameraComponent
    private lateinit var previewComponent: CameraPreviewComponent
    private lateinit var controlComponent: CameraControlComponent
    /**
     * Set to false after each capture and to true after a Cancel restores capture mode. It decides
     * whether the next left press leaves the screen.
     */
    private var confirmPending = false

    override fun onSetupComponents() {
        //
        // Title
        //
        TitleComponent(titleModel).attachToFragment(this)
        addBodyComponent(DividerComponent.spaceDivider(R.dimen.pixel_80dp))

        //
        // Camera
        //
        cameraComponent = CameraComponent(CameraModel().setResultMode(0)
                .setCameraMode(0))
                .setMediaResultHandler { camera -> camera.model.bitmap?.let { bitmap -> showCapturedBitmap(bitmap) } }
        addBodyComponent(cameraComponent)

        //
        // Camera Preview (hidden)
        //
        previewComponent = CameraPreviewComponent(CameraPreviewModel())
        addBodyComponent(previewComponent)
        // The preview is added before it is hidden, so it keeps its slot between the camera and
        // the controls.
        previewComponent.model.gone()

        //
        // Controls
        //
        addBodyComponent(DividerComponent.spaceDivider40dp())
        // The flip button is offered only when the device has both a front and a rear camera.
        controlComponent = CameraControlComponent(CameraControlModel()
                .setShowFlip(AppUtil.hasCameraFront() && AppUtil.hasCameraRear()))
                .setFlipClickedHandler { onFlipClicked() }
                .setPickerClickedHandler { onPickerClicked(it.rootView) }
                .setShutterClickedHandler { onShutterClicked(it) }
        addBodyComponent(controlComponent)

        //
        // Formatting
        //
        withBodyBackgroundColorRes(ifDarkLight(R.color.grey_1, R.color.semantic_placeholder))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // viewLifecycleOwner only exists once the view is created, which is why initialization
        // happens here rather than during component setup.
        cameraComponent.initialize(viewLifecycleOwner)
    }

    private fun onFlipClicked() {
        // The new facing is applied when the camera component populates again.
        cameraComponent.model.flipCamera().markDirty()
    }

    private fun onPickerClicked(view: View) {
        Timber.i("Picker Clicked")
        ViewCallbackConsumer(this, 1).accept(view)
    }

    private fun onShutterClicked(control: CameraControlComponent) {
        Timber.i("Shutter Clicked: ${control.model.shutterState}")

        // The camera is kept in picture mode, so the shutter always snaps a picture; video
        // recording is not supported by the camera component.
        cameraComponent.trigger()
    }

    /**
     * The controls are made invisible rather than gone, so they keep their space while the preview
     * replaces the camera.
     */
    internal fun showCapturedBitmap(bitmap: Bitmap) {
        // Configure the components for preview and confirmation
        cameraComponent.model.gone()
        controlComponent.model.invisible()
        previewComponent.model.show()
        cameraComponent.model.setBitmap(bitmap)
        // Only the preview is marked dirty here, so it re-populates with the new bitmap.
        previewComponent.model.setBitmap(bitmap).markDirty()

        // Update the title bar for Okay/Cancel
        titleModel
                .setPrimaryRightTextButton(R.string.okay) { onRightButtonClicked() }
                .setPrimaryLeftTextButton(R.string.cancel) { onLeftButtonClicked() }
                .markDirty()

        // Resetting this means the first Cancel after a capture returns to capturing instead of
        // closing the screen.
        confirmPending = false
    }

    private fun onRightButtonClicked() {
        Timber.i("Submit")
        // Fires the tagged callback with no payload.
        TaggedCallback(this, 2).accept(null)
    }

    internal fun onLeftButtonClicked() {
        Timber.d("Left Button Clicked")
        // Trace: capture sets the flag to false; Cancel restores capture mode and sets it to true;
        // Cancel again hides the keyboard and navigates back.
        if (confirmPending) {
            AppUtil.hideKeyboard()
            FragmentNavigator.handleBackPressed()
        } else {
            // Restore the title bar for back/dismiss
            confirmPending = true
            titleModel
                    .setPrimaryLeftAsBackOrDismiss(this) { onLeftButtonClicked(); true }
                    .clearRight()
                    .markDirty()

            // Configure the components for capturing
            cameraComponent.model.show().clearBitmap()
            controlComponent.model.show()
            previewComponent.model.gone()
            previewComponent.model.clearBitmap().markDirty()
        }
    }

    override fun isPopupNavigation() = true

    companion object {
        @JvmStatic
        @JvmOverloads
        fun createForExistingUser(saveOnBack: Boolean = false): CameraFragment {
            val fragment = CameraFragment()
            val args = mapOf(
                    "onboarding_network_creation" to false,
                    "auto_save" to saveOnBack
            )
            HackUtil.attachFragmentArgs(fragment, args)
            return fragment
        }

        @JvmStatic
        fun createForNetworkCreation(): CameraFragment {
            val fragment = CameraFragment()
            val args = mapOf(
                    "onboarding_network_creation" to true,
                    "auto_save" to false
            )
            HackUtil.attachFragmentArgs(fragment, args)
            return fragment
        }
    }
}
