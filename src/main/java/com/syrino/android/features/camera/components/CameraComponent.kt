/*
 * Wraps a camera preview in a component that stores each captured picture on its CameraModel and
 * then notifies one consumer. initialize(owner) binds the preview to a lifecycle and must run
 * first, because onPopulateView does nothing until then. Population matches the model's front or
 * rear choice to what the device reports, then pushes facing and picture or video mode to the
 * preview. onRenderLayout sizes the preview for the avatar style. trigger() starts a capture, and
 * the listener set up in onInitializeLayout routes the picture by result mode to a bitmap, a file
 * at model.filePath or raw bytes before it calls mediaResultHandler.
 */
package com.syrino.android.features.camera.components

import android.view.Gravity
import android.view.SoundEffectConstants
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.IntDef
import androidx.lifecycle.LifecycleOwner
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.databinding.ComponentCameraBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.visible
import com.syrino.android.features.camera.components.CameraModel.CameraMode
import com.syrino.android.features.camera.components.CameraModel.ResultMode
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.VideoResult
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Mode
import java.io.File
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import timber.log.Timber

class CameraComponent(model: CameraModel) : BaseComponent<CameraComponent, CameraModel>(model)
{
    /**
     * Binds against rootView through the delegate, so the component's view must exist before the
     * first access.
     */
    private val binding: ComponentCameraBinding by AutoComponentViewBinding(this) { ComponentCameraBinding.bind(rootView) }

    /**
     * Fired once per captured picture, after the result is stored on the model, in every result
     * mode; it may stay null and is passed as is to safeInvoke.
     */
    internal var mediaResultHandler: MNConsumer<CameraComponent>? = null
    /**
     * Gate for onPopulateView; it stays false until initialize() has attached the lifecycle owner.
     */
    private var initialized = false

    /**
     * AVATAR is the only defined value and the default; any other value takes the non-avatar
     * branches in onRenderLayout (cutout hidden) and trigger (full takePicture).
     */
    @Style
    private var style: Int = Style.AVATAR

    override fun getLayoutResource(): Int = R.layout.component_camera

    /**
     * Call once the lifecycle owner is available; camera settings made on the model earlier are
     * applied here.
     */
    fun initialize(owner: LifecycleOwner)
    {
        binding.cameraPreview.setLifecycleOwner(owner)
        initialized = true

        // Runs after initialized is set; otherwise onPopulateView would return early and the
        // preview would keep its own defaults.
        renderAndPopulate()
    }

    override fun onInitializeLayout(view: View)
    {
        // Registered once at layout setup; model.resultMode is read at capture time, so a result
        // mode changed later applies to the next picture.
        binding.cameraPreview.addCameraListener(object : CameraListener()
        {
            override fun onPictureTaken(result: PictureResult)
            {
                Timber.d("Picture Taken!")

                // Bitmap and file results arrive through asynchronous callbacks
                when (model.resultMode)
                {
                    // If decoding yields null, the model keeps its previous bitmap and the handler
                    // still fires, so consumers should check hasBitmap().
                    ResultMode.BITMAP ->
                    {
                        Timber.d("Capturing to Bitmap...")
                        result.toBitmap { bitmap ->
                            if (bitmap != null)
                                model.setBitmap(bitmap)
                            MNCallback.safeInvoke(mediaResultHandler, this@CameraComponent)
                        }
                    }

                    // model.filePath must be set, for example by generateFilePath(), before the
                    // capture; the handler fires in the write-completion callback.
                    ResultMode.FILE ->
                    {
                        Timber.d("Capturing to File...")
                        result.toFile(File(model.filePath)) {
                            MNCallback.safeInvoke(mediaResultHandler, this@CameraComponent)
                        }
                    }

                    // The bytes are stored synchronously, so in this mode the handler fires within
                    // onPictureTaken itself.
                    ResultMode.RAW ->
                    {
                        Timber.d("Capturing to Byte Array (${result.data.size} Bytes)...")
                        model.setRawData(result.data)
                        MNCallback.safeInvoke(mediaResultHandler, this@CameraComponent)
                    }
                }
            }

            override fun onVideoTaken(result: VideoResult)
            {
                super.onVideoTaken(result)

                TODO("Video Mode Not Supported")
            }

            override fun onVideoRecordingStart()
            {
                super.onVideoRecordingStart()

                TODO("Video Mode Not Supported")
            }

            override fun onVideoRecordingEnd()
            {
                super.onVideoRecordingEnd()

                TODO("Video Mode Not Supported")
            }
        })
    }

    override fun onPopulateView()
    {
        // Before initialize() the preview has no lifecycle owner, so no settings are pushed yet.
        if (!initialized) return

        // Captured before the swaps so the second check sees the original choice. Example: the
        // model says FRONT and supportedFacing is {BACK}, so the model becomes REAR, and the REAR
        // check is skipped because camera is still FRONT. Without the local, a device reporting
        // neither side would be swapped twice and end back on FRONT.
        val camera = model.camera
        // A null cameraOptions (camera not yet opened) is not treated as unsupported and does not
        // trigger the swap.
        if (camera == CameraModel.Camera.FRONT && binding.cameraPreview.cameraOptions?.supportedFacing?.contains(Facing.FRONT) == false)
            model.setCamera(CameraModel.Camera.REAR)
        if (camera == CameraModel.Camera.REAR && binding.cameraPreview.cameraOptions?.supportedFacing?.contains(Facing.BACK) == false)
            model.setCamera(CameraModel.Camera.FRONT)

        // Facing is set only when the chosen side is confirmed supported; with null cameraOptions,
        // or a camera value that is neither FRONT nor REAR, the preview keeps its current facing.
        if (model.isFrontCamera && binding.cameraPreview.cameraOptions?.supportedFacing?.contains(Facing.FRONT) == true)
            binding.cameraPreview.facing = Facing.FRONT
        else if (model.isRearCamera && binding.cameraPreview.cameraOptions?.supportedFacing?.contains(Facing.BACK) == true)
            binding.cameraPreview.facing = Facing.BACK

        when (model.cameraMode)
        {
            CameraMode.PICTURE -> binding.cameraPreview.mode = Mode.PICTURE
            CameraMode.VIDEO -> binding.cameraPreview.mode = Mode.VIDEO
        }
    }

    override fun onRenderLayout()
    {
        // Avatar style gives a fixed square preview centered horizontally, with the cutout overlay
        // shown and its mask tinted through ifDarkLight.
        if (style == Style.AVATAR)
        {
            with(binding.cameraPreview) {
                val size = resolveDimen(R.dimen.pixel_250dp)
                // LinearLayout params: this branch expects the preview's parent to be a
                // LinearLayout.
                val params = LinearLayout.LayoutParams(size, size)
                params.gravity = Gravity.CENTER_HORIZONTAL
                layoutParams = params
            }

            binding.avatarCutout.maskColorRes = ifDarkLight(R.color.grey_1, R.color.semantic_placeholder)
            binding.avatarCutout.visible()
        }
        else
        {
            binding.avatarCutout.visible(false)
        }
    }

    //-------------------------------------------------------------------------
    // Build Methods
    //-------------------------------------------------------------------------

    fun setMediaResultHandler(handler: MNConsumer<CameraComponent>): CameraComponent
    {
        this.mediaResultHandler = handler
        return this
    }

    /**
     * Style is read in onRenderLayout and trigger, so a change takes effect at the next render and
     * the next capture.
     */
    fun setStyle(@Style style: Int): CameraComponent
    {
        this.style = style
        return this
    }

    //-------------------------------------------------------------------------
    // Public Methods
    //-------------------------------------------------------------------------

    fun stopVideo()
    {
        binding.cameraPreview.stopVideo()
    }

    /**
     * The capture result does not come back from this call; it arrives later in the listener's
     * onPictureTaken.
     */
    fun trigger()
    {
        when (model.cameraMode)
        {
            CameraMode.PICTURE ->
            {
                // Avatar style takes a snapshot of the preview and plays a view click sound; other
                // styles take a full picture.
                if (style == Style.AVATAR)
                {
                    binding.cameraPreview.takePictureSnapshot()
                    binding.cameraPreview.playSoundEffect(SoundEffectConstants.CLICK)
                }
                else
                {
                    binding.cameraPreview.takePicture()
                }
            }

            CameraMode.VIDEO -> TODO("Video Mode Not Supported")
        }
    }

    //-------------------------------------------------------------------------
    // Annotations
    //-------------------------------------------------------------------------

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(Style.AVATAR)
    annotation class Style
    {
        // Source-retained IntDef, so only lint checks it and values are plain Ints at runtime.
        companion object
        {
            const val AVATAR = 0
        }
    }
}
