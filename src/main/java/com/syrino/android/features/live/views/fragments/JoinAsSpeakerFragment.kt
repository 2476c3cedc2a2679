/*
 * Shows a pre-join screen where a speaker previews their camera, picks a camera and mirroring, and
 * then joins a live broadcast. The broadcast, the dismiss action and the success and error
 * callbacks travel through the argument bundle built by create, and lazy properties read them back
 * under the same keys. One camera capture source feeds a render view inside the preview, and the
 * media setup composite changes that source's device and the preview's mirroring directly. Setup
 * runs header, preview, media setup, then footer; onDestroy stops capture and releases the render
 * view.
 */
package com.syrino.android.features.live.views.fragments

import android.os.Bundle
import android.widget.FrameLayout
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.DefaultVideoRenderView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.DefaultCameraCaptureSource
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.DefaultSurfaceTextureCaptureSourceFactory
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.DefaultEglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.amazonaws.services.chime.sdk.meetings.utils.logger.ConsoleLogger
import com.amazonaws.services.chime.sdk.meetings.utils.logger.LogLevel
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.theme.AppContrastMode
import com.syrino.android.app.theme.LocalContrastMode
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.extensions.frontOrAny
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupModel
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.ui.LiveSpeakerView
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable

@LocalContrastMode(AppContrastMode.LIGHT)
class JoinAsSpeakerFragment : FullComponentFragment(), DisableSpaceContext {
    // Swipe-to-dismiss is always disabled; writes are ignored.
    override var canSwipeToDismiss: Boolean
        get() = false
        set(value) {}

    /**
     * Reports this screen as popup navigation.
     */
    override fun isPopupNavigation(): Boolean = true

    /**
     * Read on first access from the arguments, falling back to LiveBroadcast.empty() when the key
     * is missing.
     */
    internal val broadcast: LiveBroadcast by lazy {
        getArgumentSafe("live_broadcast", LiveBroadcast.empty())
    }

    /**
     * Each callback falls back to a no-op when create did not supply it, so calling it is never
     * skipped for lack of an argument.
     */
    private val dismiss: MNAction by lazy {
        getArgumentSafe("dismiss", MNAction { })
    }
    internal val onSuccess: MNConsumer<ChimeMeetingData> by lazy {
        getArgumentSafe("success", MNConsumer<ChimeMeetingData> { })
    }
    internal val onError: MNConsumer<CommandError> by lazy {
        getArgumentSafe("error", MNConsumer<CommandError> { })
    }

    /**
     * LogLevel.OFF keeps capture and rendering from writing to the console.
     */
    private val logger: ConsoleLogger = ConsoleLogger(LogLevel.OFF)
    /**
     * One factory is shared by the capture source's texture factory and the render view's init, so
     * both sides draw from the same EGL setup.
     */
    private val eglCoreFactory = DefaultEglCoreFactory()
    /**
     * Built eagerly with the application context, so the source exists before any view is created;
     * it is started only in setupCameraPreviewComponent.
     */
    internal val cameraCaptureSource = DefaultCameraCaptureSource(
        MBApplication.context,
        logger,
        DefaultSurfaceTextureCaptureSourceFactory(logger, eglCoreFactory)
    )
    /**
     * Assigned in setupCameraPreviewComponent; onDestroy and the mirror handler read it, so both
     * rely on setup having run first.
     */
    internal lateinit var cameraPreviewComponent: ViewComponent<LiveSpeakerView>
    internal lateinit var mediaSetupComposite: LiveBroadcastMediaSetupComposite
    /**
     * Created empty at construction; its model is filled in by setupJoinButton.
     */
    private val joinButton = LegacyButtonComponent(LegacyButtonModel())

    override fun onDestroy() {
        // Capture is stopped before its sink is removed and the render view released, so no frame
        // reaches a released view.
        cameraPreviewComponent.wrappedView
            .run {
                video.apply {
                    this@JoinAsSpeakerFragment.cameraCaptureSource.stop()
                    this@JoinAsSpeakerFragment.cameraCaptureSource.removeVideoSink(this)
                    release()
                }
            }
        super.onDestroy()
    }

    override fun onSetupComponents() {
        setupHeader()
        // The same camera list feeds both the preview and the picker, so both start from the same
        // frontOrAny choice.
        val cameras = AppUtil.getCameraDevices()
        // Body components stack in insertion order, so the preview sits above the media setup
        // controls.
        setupCameraPreviewComponent(cameras)
        setupMediaSetupComposite(cameras)
        setupFooter()
    }

    private fun setupHeader() {
        TitleModel().apply {
            setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
            // Returning true marks the tap as handled after calling the dismiss callback.
            setPrimaryLeftAsDismiss { dismiss(); true }
            toggleBottomDivider(false)
            setTitle(R.string.ready_to_go)
        }
            .let(::TitleComponent)
            .attachToFragment(this)
    }

    private fun setupCameraPreviewComponent(cameras: List<MediaDevice>) {
        val speakerView = LiveSpeakerView(requireContext())
        val componentWidth = resolveDimen(R.dimen.pixel_185dp)
        // Preview height follows the HD aspect ratio
        val componentHeight = (componentWidth / AspectRatio.HD.ratio).toInt()
        val renderView = DefaultVideoRenderView(requireContext()).apply {
            logger = this@JoinAsSpeakerFragment.logger
            init(eglCoreFactory)
        }
        // The sink is added and the device chosen before start, so the first frames already reach
        // the preview.
        cameraCaptureSource.apply {
            addVideoSink(renderView)
            device = cameras.frontOrAny()
            // Only a front camera is mirrored; a null device compares unequal and leaves mirroring
            // off.
            speakerView.video.mirror = device?.type == MediaDeviceType.VIDEO_FRONT_CAMERA
            start()
        }

        // The render view must be initialized here, before the view is wrapped and added to the
        // body.
        speakerView.initialize(renderView, componentHeight, componentWidth)

        speakerView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // Uses a black background in dark mode and the placeholder colour in light mode, so the
        // area is filled before video arrives.
        speakerView.setBackgroundColor(ifDarkLight(MNColor.black, MNColor.semantic_placeholder))

        ViewComponent(speakerView)
            .apply {
                withHorizontalMarginsRes(R.dimen.pixel_16dp)
                withTopMarginRes(R.dimen.pixel_24dp)
                withBottomMarginRes(R.dimen.pixel_16dp)
            }
            .also { addBodyComponent(it) }
            .also { cameraPreviewComponent = it }
    }

    private fun setupFooter() {
        setupDivider()
        setupJoinButton()
    }

    private fun setupDivider() {
        // A 2dp separator placed above the join button, since the footer adds it first.
        DividerComponent.separator(
            R.dimen.pixel_2dp,
            ifDarkLight(MNColor.grey_7, MNColor.borderColor)
        )
            .apply {
                withBottomMarginRes(R.dimen.pixel_16dp)
                withHorizontalMarginsRes(R.dimen.pixel_16dp)
            }
            .also { addFooterComponent(it) }
    }

    private fun setupJoinButton() {
        joinButton.also { button ->
            button.model.apply {
                // Uses the parent space's theme so the button matches the space it belongs to.
                setThemeContext(broadcast.parentSpace.theme)
                setTitle(R.string.join_speaker)
                // Joining reports its result through the callbacks supplied to create, and closes
                // this screen once joined.
                setOnClickHandler(app.dispatch.CaseDispatchConsumer(4, this, this@JoinAsSpeakerFragment))
            }
            button.setStyle(ButtonStyle.LIVE_BUTTON)
            button.withHorizontalMarginsRes(R.dimen.pixel_16dp)
            button.withBottomMarginRes(R.dimen.pixel_16dp)
            addFooterComponent(button)
        }
    }

    private fun setupMediaSetupComposite(cameras: List<MediaDevice>) {
        LiveBroadcastMediaSetupModel().apply {
            setThemeContext(broadcast.parentSpace)
            availableCameras = cameras
            // Repeats the preview's device and mirroring choice so the picker opens showing what
            // the preview uses.
            selectedCamera = cameras.frontOrAny()
            isCameraMirrored = selectedCamera?.type == MediaDeviceType.VIDEO_FRONT_CAMERA
            // Switches the running capture source to the picked camera without restarting the
            // preview.
            onCameraSelectedHandler = MNConsumer { cameraCaptureSource.device = it }
            // Changes only the preview view's mirroring; the capture source is left as it is.
            onCameraMirrorChangedHandler = MNConsumer { cameraPreviewComponent.wrappedView.video.mirror = it }
        }
            .let(::LiveBroadcastMediaSetupComposite)
            .apply {
                withHorizontalMarginsRes(R.dimen.pixel_16dp)
                withBottomMarginRes(R.dimen.pixel_16dp)
            }
            .also { addBodyComponent(it) }
            .also { mediaSetupComposite = it }
    }

    companion object {
        @JvmStatic
        fun create(
            liveBroadcast: LiveBroadcast,
            onDismiss: MNAction,
            onSuccess: MNConsumer<ChimeMeetingData> = MNConsumer { },
            onError: MNConsumer<CommandError> = MNConsumer { }
        ): JoinAsSpeakerFragment =
            JoinAsSpeakerFragment().apply {
                // A fresh fragment has no arguments, so a new Bundle is normally created here.
                val args = arguments ?: Bundle()
                // Keys must match those read by the lazy properties. Each value is cast to
                // Serializable, so a callback that is not Serializable fails here with a
                // ClassCastException.
                mapOf(
                    "live_broadcast" to liveBroadcast,
                    "dismiss" to onDismiss,
                    "success" to onSuccess,
                    "error" to onError
                ).forEach { (key, value) -> args.putSerializable(key, value as Serializable) }
                arguments = args
            }
    }
}
