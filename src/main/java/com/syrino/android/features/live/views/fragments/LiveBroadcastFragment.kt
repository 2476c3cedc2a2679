/*
 * Runs a live-space screen that joins a meeting session as viewer or speaker, shows the speaker
 * video tiles behind a live chat, and tears everything down when the space ends or the screen is
 * destroyed. Setup branches on the broadcast role: viewers fetch the space and join directly,
 * while creators and speakers pass a permission screen, a loading countdown and a ready-to-go
 * dialog before joining. joinMeeting waits for the chat conversation, then builds the speaker list
 * and starts the session, and the fragment itself receives every session callback. Shared flags
 * (joined, demoting, audioStarted, sessionEnded, chatVisible) carry state between lifecycle, event
 * bus and session callbacks. Demotion stops the speaker session and restarts as viewer only after
 * both the audio and the video stop callbacks have arrived.
 */
package com.syrino.android.features.live.views.fragments

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.annotation.ColorInt
import androidx.databinding.Observable
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.amazonaws.services.chime.sdk.meetings.audiovideo.AttendeeInfo
import com.amazonaws.services.chime.sdk.meetings.audiovideo.AudioVideoConfiguration
import com.amazonaws.services.chime.sdk.meetings.audiovideo.AudioVideoObserver
import com.amazonaws.services.chime.sdk.meetings.audiovideo.SignalUpdate
import com.amazonaws.services.chime.sdk.meetings.audiovideo.VolumeUpdate
import com.amazonaws.services.chime.sdk.meetings.audiovideo.audio.AudioMode
import com.amazonaws.services.chime.sdk.meetings.audiovideo.audio.AudioStreamType
import com.amazonaws.services.chime.sdk.meetings.audiovideo.audio.activespeakerdetector.ActiveSpeakerObserver
import com.amazonaws.services.chime.sdk.meetings.audiovideo.audio.activespeakerpolicy.DefaultActiveSpeakerPolicy
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.RemoteVideoSource
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileObserver
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileState
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.DefaultCameraCaptureSource
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.DefaultSurfaceTextureCaptureSourceFactory
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.DefaultEglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.device.DeviceChangeObserver
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.amazonaws.services.chime.sdk.meetings.realtime.RealtimeObserver
import com.amazonaws.services.chime.sdk.meetings.session.DefaultMeetingSession
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionConfiguration
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionStatus
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionStatusCode
import com.amazonaws.services.chime.sdk.meetings.utils.logger.ConsoleLogger
import com.amazonaws.services.chime.sdk.meetings.utils.logger.LogLevel
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.toggle.ToggleableButtonComponent
import com.syrino.android.app.component.button.toggle.ToggleableButtonModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.theme.AppContrastMode
import com.syrino.android.app.theme.LocalContrastMode
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.constants.ColumnWidth
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.data.constants.ToastStyle
import com.syrino.android.data.constants.VerticalAlignmentStyle
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.extensions.eventBus
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.decorations.ChatDecoration
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.live.api.LiveSpaceAttendeeDemotedEvent
import com.syrino.android.features.live.api.LiveSpaceAttendeeJoinedEvent
import com.syrino.android.features.live.api.LiveSpaceAttendeeLeftEvent
import com.syrino.android.features.live.api.LiveSpaceAttendeePromotedEvent
import com.syrino.android.features.live.api.LiveSpaceAttendeeSelfDemotedEvent
import com.syrino.android.features.live.components.LiveBroadcastLoadingComponent
import com.syrino.android.features.live.components.LiveBroadcastLoadingModel
import com.syrino.android.features.live.components.PermissionsRequestComposite
import com.syrino.android.features.live.components.PermissionsRequestCompositeModel
import com.syrino.android.features.live.components.button.style.DefaultLivestreamButtonStyle
import com.syrino.android.features.live.components.button.style.DisabledLivestreamButtonStyle
import com.syrino.android.features.live.components.button.style.ExitLivestreamButtonStyle
import com.syrino.android.features.live.components.button.style.ExitSpeakingButtonStyle
import com.syrino.android.features.live.components.button.style.LeaveLivestreamButtonStyle
import com.syrino.android.features.live.components.button.style.LiveRecordingButtonStyle
import com.syrino.android.features.live.constants.LiveBroadcastEvent
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.models.LiveSpeakerTile
import com.syrino.android.features.live.views.adapters.LiveSpeakerAdapter
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.EmptyComponent
import com.syrino.android.ui.components.EmptyModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.ToastComponent
import com.syrino.android.ui.components.ToastModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.IconWithTextView
import java.io.Serializable
import java.lang.ref.WeakReference

/**
 * Chat fragment that also acts as video tile, audio/video, device, realtime and active speaker
 * observer of the meeting session it owns; the dark contrast mode annotation applies to the whole
 * screen.
 */
@LocalContrastMode(AppContrastMode.DARK)
class LiveBroadcastFragment : BaseConversationDetailFragment(),
    VideoTileObserver,
    AudioVideoObserver,
    DeviceChangeObserver,
    RealtimeObserver,
    ActiveSpeakerObserver {
    companion object {
        @JvmStatic
        fun create(liveBroadcast: LiveBroadcast,
                   onDismiss: MNAction): LiveBroadcastFragment {
            // Both values go into the arguments bundle through putSerializable, so each must be
            // Serializable at runtime; the cast throws ClassCastException for any value that is
            // not.
            val fragment = LiveBroadcastFragment()
            // A new fragment normally has null arguments, so a fresh Bundle is used; any existing
            // bundle is extended instead of replaced.
            val arguments = fragment.arguments ?: Bundle()
            linkedMapOf<String, Any>(
                "live_broadcast" to liveBroadcast,
                "on_dismiss" to onDismiss
            ).forEach { (key, value) ->
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    @ColorInt
    override fun getBackgroundColor() = resolveColor(R.color.black_alpha0)
    /**
     * Interval in milliseconds requested for onActiveSpeakerScoreChanged callbacks, here one per
     * second.
     */
    override val scoreCallbackIntervalMs: Int = 1_000

    /**
     * Falls back to LiveBroadcast.empty() when the argument is missing, so every role check below
     * runs against an empty broadcast rather than failing.
     */
    internal val broadcast: LiveBroadcast by lazy {
        getArgumentSafe("live_broadcast", LiveBroadcast.empty())
    }
    /**
     * A missing dismiss callback becomes a no-op action, so the many onDismiss.run() calls never
     * need a null check.
     */
    internal val onDismiss: MNAction by lazy { getArgumentSafe("on_dismiss", MNAction { }) }
    internal var meetingSession: DefaultMeetingSession? = null
    /**
     * Set only by joinMeeting; event bus handling and the viewer branch of onDestroy both wait for
     * it.
     */
    private var joined = false
    /**
     * Becomes true only once the chat conversation is ready; until then toggleChat does nothing
     * and shouldUpdateResume reports false.
     */
    internal var resumeEnabled = false
    /**
     * True after audio or video started for a speaker; showEndedState reads it to choose between
     * the reconnect dialog and the plain ended dialog.
     */
    private var audioStarted = false
    /**
     * One-shot guard so the ended dialog and component teardown run once, even when several stop
     * callbacks report the end.
     */
    private var sessionEnded = false
    /**
     * True from demoteSpeaker until restartAsViewer, during which the stop callbacks record
     * arrival flags instead of showing the ended state.
     */
    internal var demoting = false
    /**
     * Together with videoStoppedPending, records which stop callback has arrived during demotion;
     * the restart waits until both are set.
     */
    private var audioStoppedPending = false
    private var videoStoppedPending = false
    /**
     * The last floating badge request from the base class; it is shown only while the chat is also
     * visible.
     */
    private var shouldShowBadge = false

    internal var speakerAdapter: LiveSpeakerAdapter? = null

    /**
     * Falls back to portrait when the fragment has no activity, so portrait-only logic runs by
     * default when detached.
     */
    private val orientation: Int
        get() = activity?.resources?.configuration?.orientation ?: Configuration.ORIENTATION_PORTRAIT

    /**
     * Weak reference to the one small dialog currently shown, so a new one can dismiss it and PiP
     * can close it without keeping it alive.
     */
    private var dialogRef: WeakReference<SmallDialog>? = null

    // region CHIME

    private val logger = ConsoleLogger(LogLevel.OFF)
    /**
     * One EGL core factory is shared by the capture source, the speaker adapter and the meeting
     * session so their video uses the same factory.
     */
    private val eglCoreFactory = DefaultEglCoreFactory()
    /**
     * Created with the application context when the fragment is built, so the camera source exists
     * before any view or session; the toggle, flip and flash buttons and the local video all drive
     * this one instance.
     */
    internal val cameraCaptureSource: DefaultCameraCaptureSource = DefaultCameraCaptureSource(
        context = MBApplication.getContext(),
        logger = logger,
        surfaceTextureCaptureSourceFactory = DefaultSurfaceTextureCaptureSourceFactory(
            logger,
            eglCoreFactory
        )
    )

    // endregion CHIME

    // region COMPONENTS

    private val headerComponent = HorizontalSplitContainerComponent(
        HorizontalSplitContainerModel().also {
            // Tapping the header hides or shows the chat, like tapping the chat itself.
            it.setColumnWidth(ColumnWidth.FILL_CENTER)
            it.setOnClickHandler { toggleChat() }
        }
    )
    private val cameraToggleButton = ToggleableButtonComponent(
        ToggleableButtonModel().also {
            // Camera toggle for speakers: on starts capture, off turns the torch off and stops
            // capture, and both paths refresh the flip and flash buttons since those depend on the
            // camera state.
            it.componentStyle = DefaultLivestreamButtonStyle()
            it.toggleOffResId = R.drawable.camera_off_24
            it.toggleOnResId = R.drawable.camera_on_24
            it.setWrapContentWidth()
            it.setOnToggleHandler { toggled ->
                if (toggled) {
                    cameraCaptureSource.start()
                } else {
                    // Torch is cleared before stopping so torchEnabled, which updateCameraToggle
                    // copies into the flash button, reads false while the camera is off.
                    cameraCaptureSource.torchEnabled = false
                    cameraCaptureSource.stop()
                }
                updateFlipCameraButton()
                updateCameraToggle()
            }
        }
    ).withHorizontalPaddingRes(R.dimen.pixel_6dp)
    private val flipCameraButton = ButtonComponent(
        ButtonModel().also {
            it.iconResId = R.drawable.repeat_24
            it.setWrapContentWidth()
            // After switching cameras the flash button is re-evaluated, because it is disabled
            // whenever the selected device is a front camera.
            it.setOnClickHandler {
                cameraCaptureSource.switchCamera()
                updateCameraToggle()
            }
        }
    ).withTopMarginRes(R.dimen.pixel_8dp)
        .withHorizontalPaddingRes(R.dimen.pixel_6dp)
    /**
     * Flash toggle writes straight to the capture source torch; its enabled state is controlled
     * from updateCameraToggle, not here.
     */
    private val flashToggleButton = ToggleableButtonComponent(
        ToggleableButtonModel().also {
            it.toggleOffResId = R.drawable.camera_flash_off_24
            it.toggleOnResId = R.drawable.camera_flash_24
            it.toggleDisabledResId = R.drawable.camera_flash_24
            it.setWrapContentWidth()
            it.setOnToggleHandler { toggled ->
                cameraCaptureSource.torchEnabled = toggled
            }
        }
    ).withTopMarginRes(R.dimen.pixel_8dp)
        .withHorizontalPaddingRes(R.dimen.pixel_6dp)
    /**
     * Body holder whose children change with the flow: permission request, loading screen, then
     * chat container and chat recycler, with the speaker grid as its background.
     */
    internal val bodyContainer =
        ContainerComponent(ContainerModel().also { it.setMatchParentHeight(true) })

    /**
     * The user's chat preference; landscape and PiP hide the chat without changing it, so it
     * returns as before.
     */
    internal var chatVisible = true
    /**
     * Messages are marked read only when the user can see the chat: fragment resumed, chat shown
     * and portrait orientation.
     */
    override fun shouldMarkMessagesRead(): Boolean {
        return isResumed &&
                chatVisible &&
                orientation == Configuration.ORIENTATION_PORTRAIT
    }

    override fun shouldHeaderOverlayBody(): Boolean = true
    override fun shouldShowElevation(): Boolean = true
    override fun shouldShowTimestamps(): Boolean = false
    override fun shouldShowTypingIndicator(): Boolean = false
    override fun shouldUpdateResume(): Boolean = resumeEnabled

    private val chatContainer =
        ContainerComponent(ContainerModel().also {
            it.setOnClickHandler { toggleChat() }
        })
    /**
     * Lazy because it resolves string resources, which needs an attached context; it is first used
     * from the creator/speaker setup path.
     */
    internal val loadingComponent by lazy {
        LiveBroadcastLoadingComponent(
            LiveBroadcastLoadingModel().also { component ->
                component.messagesList =
                    resolveStringArray(R.array.live_loading_messages).toList()
                component.endMessage = resolveString(R.string.take_breath_loading_message)
                // How long the end message stays before onLoadingFinishes opens the ready-to-go
                // dialog, in milliseconds.
                component.endMessageMillis = 2000L
                component.onLoadingFinishes = MNAction {
                    showReadyToGoDialog()
                }
                component.onMessagesRoundComplete = MNAction { }
            }
        )
    }
    private val toastComponent = ToastComponent(ToastModel())
    private val footerComponent = HorizontalSplitContainerComponent(
        HorizontalSplitContainerModel()
    )
    private val participantButton =
        LegacyButtonComponent(LegacyButtonModel())

    /**
     * Lazy because the wrapped view is built from viewContext, which only exists once the view is
     * set up.
     */
    private val unreadBadge: ViewComponent<IconWithTextView> by lazy {
        ViewComponent(IconWithTextView(viewContext))
    }

    private val speakerRecycler = RecyclerComponent(RecyclerModel())

    // endregion COMPONENT

    // region OBSERVERS

    internal val broadcastObserver = object : Observable.OnPropertyChangedCallback() {
        // Switches on propertyId matched against LiveBroadcastEvent ordinals and always runs on
        // the UI thread; it is registered only after the ready-to-go dialog confirms and removed
        // on demotion or destroy.
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            AppUtil.runOnUiThread {
                when (propertyId) {
                    LiveBroadcastEvent.CAMERA_CHANGED.ordinal -> {
                        // Moves the capture source to the camera chosen on the broadcast.
                        cameraCaptureSource.device = broadcast.selectedCamera
                    }

                    LiveBroadcastEvent.MIRROR_CHANGED.ordinal -> {
                        // Mirroring applies to the local preview view only; nothing happens if the
                        // adapter or local view is not built yet.
                        speakerAdapter?.localSpeakerView?.video?.mirror =
                            broadcast.isCameraMirrored
                    }
                }
            }
        }
    }

    private val spaceObserver = object : Observable.OnPropertyChangedCallback() {
        // Registered in joinMeeting and removed in onDestroy; the branches refresh the participant
        // count, end the screen, or switch the loading screen to countdown.
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            AppUtil.runOnUiThread {
                when (propertyId) {
                    0 -> {
                        updateParticipantCount()
                    }

                    1 -> {
                        // In picture-in-picture the end cannot show dialogs, so the fragment is
                        // dismissed directly instead of showing the ended state.
                        if (isInPictureInPictureMode()) {
                            onDismiss.run()
                        } else {
                            showEndedState()
                        }
                    }

                    2 -> {
                        loadingComponent.setLoadingMode(LiveBroadcastLoadingModel.LoadingMode.COUNTDOWN)
                    }
                }
            }
        }
    }

    // endregion OBSERVERS

    // region ERROR HANDLERS

    private val fetchErrorHandler = MNConsumer<CommandError> {
        // A failed space fetch leaves the screen: the loading dialog opened before the fetch is
        // closed, then the fragment dismissed.
        LoadingDialog.close()
        onDismiss.run()
    }

    internal val joinErrorHandler = MNConsumer<CommandError> {
        LoadingDialog.close()
        onDismiss.run()
    }

    /**
     * Declining the ready-to-go dialog dismisses the whole screen.
     */
    internal val readyToGoCancelHandler = MNConsumer<CommandError> {
        onDismiss.run()
    }

    // endregion ERROR HANDLERS

    // region LIFECYCLE

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Collects event bus events while at least CREATED; every event is ignored until
        // joinMeeting has set joined.
        collectOnLifecycle(eventBus.subscribe(), Lifecycle.State.CREATED) { event ->
            if (!joined) return@collectOnLifecycle
            when (event) {
                is LiveSpaceAttendeePromotedEvent -> {
                    // Only invites for this user count, and none are shown in picture-in-picture.
                    if (event.attendeeId == broadcast.attendeeId && !isInPictureInPictureMode()) {
                        showSpeakerInviteReceivedDialog(event.promoter)
                    }
                }

                is LiveSpaceAttendeeDemotedEvent -> {
                    // A demoted speaker gets a dialog and is switched to viewer; a viewer whose
                    // pending invite was withdrawn only sees a notice, and only outside PiP.
                    if (event.attendeeId == broadcast.attendeeId) {
                        if (broadcast.isSpeaker()) {
                            showSpeakerDemotedDialog(event.demoter)
                            demoteSpeaker()
                        } else if (!isInPictureInPictureMode()) {
                            showSpeakerInviteRemovedDialog()
                        }
                    }
                }

                is LiveSpaceAttendeeSelfDemotedEvent -> {
                    // Self demotion carries no attendee check here; any such event switches this
                    // screen to viewer.
                    demoteSpeaker()
                }

                is LiveSpaceAttendeeJoinedEvent -> {
                    // Joined events for other spaces are skipped; for this space a speaker gains a
                    // tile and a non-speaker loses any tile under that attendee id, which also
                    // covers role changes.
                    if (event.attendee.liveSpaceId == broadcast.liveSpace.id) {
                        speakerAdapter?.let { adapter ->
                            if (event.attendee.isSpeaker()) {
                                adapter.addSpeakerTile(LiveSpeakerTile.create(event.attendee))
                            } else {
                                adapter.removeSpeakerTile(event.attendee.attendeeId)
                            }
                        }
                    }
                }

                is LiveSpaceAttendeeLeftEvent -> {
                    val attendee = event.attendee
                    // Only speakers in this space have tiles, so other left events change nothing.
                    if (attendee.isSpeaker() && attendee.liveSpaceId == broadcast.liveSpace.id) {
                        speakerAdapter?.removeSpeakerTile(attendee.attendeeId)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Speakers undo everything they set up: observers, realtime registration, speaker
        // membership, session, camera capture and the local video sink, which is detached from the
        // camera before release.
        if (broadcast.isSpeaker()) {
            broadcast.removeOnPropertyChangedCallback(broadcastObserver)
            broadcast.liveSpace.removeOnPropertyChangedCallback(spaceObserver)
            broadcast.liveSpace.unregisterRealtimeEvent(broadcast.liveSpace.promotionAttendeeEvent)
            broadcast.leaveAsSpeaker()
            stopMeetingSession()
            cameraCaptureSource.stop()
            speakerAdapter?.localSpeakerView
                ?.video
                ?.also { cameraCaptureSource.removeVideoSink(it) }
                ?.release()
        } else if (joined) {
            // Viewers who joined undo the space observer, realtime registration, viewer membership
            // and session; a screen that never joined has nothing to undo.
            broadcast.liveSpace.removeOnPropertyChangedCallback(spaceObserver)
            broadcast.liveSpace.unregisterRealtimeEvent(broadcast.liveSpace.promotionAttendeeEvent)
            broadcast.leaveAsViewer()
            stopMeetingSession()
        }
        super.onDestroy()
    }

    /**
     * Rotation is handled in place: the speaker grid re-lays out, landscape hides the footer and
     * the chat, and the saved chat preference returns on portrait.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        speakerAdapter?.toggleOrientation(newConfig.orientation)
        footerComponent.model?.toggleGone(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        setChatVisibility(chatVisible && newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE)
    }

    // endregion LIFECYCLE

    // region SETUP

    override fun onSetupTitle() {
        // Builds the header from scratch each call, so it can be rebuilt after demotion to match
        // the new role.
        clearHeaderComponent()
        headerComponent.withHorizontalMarginsRes(R.dimen.pixel_16dp)
            .withTopMarginRes(R.dimen.pixel_24dp)
        addHeaderComponent(headerComponent)
        headerComponent.renderAndPopulate()

        val rightComponent = ContainerComponent(ContainerModel())
        headerComponent.setRightComponent(rightComponent)
        rightComponent.renderAndPopulate()

        // The REC badge appears only when the space is both recording and transmitting.
        if (broadcast.liveSpace.isRecording && broadcast.liveSpace.isTransmitting) {
            val recordingComponent = ButtonComponent(
                ButtonModel().also {
                    it.componentStyle = LiveRecordingButtonStyle()
                    it.iconResId = R.drawable.live_indicator_dot
                    it.buttonText = MNString.fromStringRes(R.string.rec)
                    it.setWrapContentWidth()
                }
            ).withLeftMarginRes(R.dimen.pixel_20dp)
            headerComponent.setCenterComponent(recordingComponent)
            recordingComponent.renderAndPopulate()
        }

        // Left button by role: the creator of a transmitting space gets an end button, a speaker
        // gets a speaking button with close icon, speakers or creators of a space not yet
        // transmitting get only a close icon, and viewers get a leave button with back arrow.
        val headerLeftComponentModelBuilder = ButtonModel()
        if (broadcast.isSpeaker() || broadcast.isCreator()) {
            if (broadcast.liveSpace.isTransmitting) {
                headerLeftComponentModelBuilder.componentStyle =
                    if (broadcast.isCreator()) ExitLivestreamButtonStyle() else ExitSpeakingButtonStyle()
                headerLeftComponentModelBuilder.buttonText =
                    MNString.fromStringRes(if (broadcast.isCreator()) R.string.end_livestream else R.string.speaking)
                if (!broadcast.isCreator()) {
                    headerLeftComponentModelBuilder.iconResId = R.drawable.close_24
                }
            } else {
                headerLeftComponentModelBuilder.componentStyle = DefaultLivestreamButtonStyle()
                headerLeftComponentModelBuilder.iconResId = R.drawable.close_24
            }
        } else {
            headerLeftComponentModelBuilder.componentStyle = LeaveLivestreamButtonStyle()
            headerLeftComponentModelBuilder.buttonText =
                MNString.fromStringRes(R.string.leave)
            headerLeftComponentModelBuilder.iconResId = R.drawable.arrow_back_24
        }
        headerLeftComponentModelBuilder.setWrapContentWidth()
        headerLeftComponentModelBuilder.setOnClickHandler {
            // Speakers go back to viewing, everyone else leaves the livestream
            if (broadcast.isSpeaker() && !broadcast.isCreator() && broadcast.liveSpace.isTransmitting) {
                showReturnViewerConfirmationDialog()
            } else {
                onDismiss.run()
            }
        }

        val leftComponent = ButtonComponent(headerLeftComponentModelBuilder)
            .withHorizontalPaddingRes(
                if ((broadcast.isSpeaker() || broadcast.isCreator()) && broadcast.liveSpace.isTransmitting && broadcast.isCreator()) {
                    R.dimen.pixel_16dp
                } else {
                    R.dimen.pixel_6dp
                }
            )
        headerComponent.setLeftComponent(leftComponent)
        leftComponent.renderAndPopulate()

        // Media controls are added only for speakers or creators of a transmitting space; they are
        // camera, microphone, flip, flash and more, in that order.
        if ((broadcast.isSpeaker() || broadcast.isCreator()) && broadcast.liveSpace.isTransmitting) {
            rightComponent.addChild(cameraToggleButton)
            cameraToggleButton.renderAndPopulate()

            val microphoneToggleButton = ToggleableButtonComponent(
                ToggleableButtonModel().also {
                    it.componentStyle = DefaultLivestreamButtonStyle()
                    it.toggleOffResId = R.drawable.microphone_off_24
                    it.toggleOnResId = R.drawable.microphone_on_24
                    it.setWrapContentWidth()
                    // Mute and unmute go through the session's realtime controller; before a
                    // session exists the toggle changes only its own icon.
                    it.setOnToggleHandler { toggled ->
                        meetingSession?.audioVideo?.also { audioVideo ->
                            if (toggled) {
                                audioVideo.realtimeLocalUnmute()
                            } else {
                                audioVideo.realtimeLocalMute()
                            }
                        }
                    }
                }
            ).withTopMarginRes(R.dimen.pixel_8dp)
                .withHorizontalPaddingRes(R.dimen.pixel_6dp)
            rightComponent.addChild(microphoneToggleButton)
            microphoneToggleButton.renderAndPopulate()

            // Flip and flash states are computed before rendering so they match the camera toggle
            // from the start.
            updateFlipCameraButton()
            rightComponent.addChild(flipCameraButton)
            flipCameraButton.renderAndPopulate()

            updateCameraToggle()
            rightComponent.addChild(flashToggleButton)
            flashToggleButton.renderAndPopulate()

            val moreButton = ButtonComponent(
                ButtonModel().also {
                    it.componentStyle = DefaultLivestreamButtonStyle()
                    it.iconResId = R.drawable.more_24
                    it.setWrapContentWidth()
                    it.setOnClickHandler { }
                }
            ).withTopMarginRes(R.dimen.pixel_8dp)
                .withHorizontalPaddingRes(R.dimen.pixel_6dp)
            rightComponent.addChild(moreButton)
            moreButton.renderAndPopulate()
        }
    }

    override fun onSetupHeader() {
        //No-op, we have custom header in onSetupTitle()
    }

    override fun onSetupBody() {
        // The base adapter setup runs first because the chat recycler below is bound to that
        // adapter and conversation.
        super.onSetupAdapter()

        chatContainer.setAsFullWidth()
        // The chat takes a fixed third of the screen height, for example 800 px on a 2400 px tall
        // screen, leaving the rest for the speaker grid.
        chatContainer.model.setFixedHeight(Config.getScreenHeight() / 3)
        bodyContainer.addChild(chatContainer)

        val layoutManager = LinearLayoutManager(context)
        // Stacking from the end keeps the newest messages at the bottom above the composer.
        layoutManager.stackFromEnd = true
        this.layoutManager = layoutManager

        recycler.model.apply {
            adapter = this@LiveBroadcastFragment.adapter
            backgroundResourceId = R.drawable.live_chat_brackground
            setMatchParentHeight()
            alignEmptyStateComponentToParentTop()
            isSwipeToRefreshEnabled = false
            this.layoutManager = this@LiveBroadcastFragment.layoutManager
            itemDecorator = ChatDecoration(this@LiveBroadcastFragment.adapter, conversation)

            fadingEdgeStyle = 1

            isBottomEdgeEnabled = false
            fadingEdgeLength = R.dimen.pixel_60dp
            overScrollMode = View.OVER_SCROLL_NEVER
            enableNestedScrolling = true
        }

        // Tapping the empty chat or the list toggles the chat, so the user can reveal the full
        // video at any time.
        recycler.model.emptyStateComponent =
            EmptyComponent(EmptyModel().also {
                it.setOnClickHandler { toggleChat() }
            })

        recycler.model.setOnClickHandler {
            toggleChat()
        }

        recycler
            .withHorizontalPaddingRes(R.dimen.pixel_16dp)
            .also { bodyContainer.addChild(it) }

        toastComponent.withHorizontalPaddingRes(R.dimen.pixel_16dp)
            .withVerticalPaddingRes(R.dimen.pixel_20dp)
            .withHorizontalMarginsRes(R.dimen.pixel_16dp)
            .withBottomMarginRes(R.dimen.pixel_16dp)
        withInformerHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
        addInformerComponent(toastComponent)

        // The toast starts hidden; it is shown only for a speaker's lost connection.
        toastComponent.model.toggleGone(true)
    }

    override fun onSetupFooter() {
        footerComponent.also {
            it.model?.backgroundColor = ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder)
            it.model?.setColumnWidth(ColumnWidth.FILL_CENTER)
            // The footer is hidden from the start in landscape, as onConfigurationChanged does
            // later.
            it.model?.toggleGone(orientation == Configuration.ORIENTATION_LANDSCAPE)
            it.setVerticalAlignment(VerticalAlignmentStyle.CENTER)
            addFooterComponent(it)
        }

        participantButton.also {
            it.model?.iconSize = 16
            it.model?.setIconRes(R.drawable.participants_icon_16)
            // Shows the space's abbreviated attendee count; updateParticipantCount refreshes it
            // when the space reports changes.
            it.model?.setTitle(broadcast.liveSpace.abbreviatedCount)
            it.model?.setOnClickHandler(app.listeners.ConsumerDispatcher(this, 6))
            it.style = ButtonStyle.PARTICIPANT_BUTTON
            it.withLeftPaddingRes(R.dimen.pixel_8dp)
                .withRightPaddingRes(R.dimen.pixel_8dp)
                .withLeftMarginRes(R.dimen.pixel_8dp)
            footerComponent.setLeftComponent(it)
        }

        onSetupComposerBar()
        footerComponent.setCenterComponent(composer)

        // The unread badge is configured once here; updateUnreadBadge later decides whether it is
        // visible and with which count.
        unreadBadge.wrappedView.apply {
            setCount(conversation.unreadCount)
            setIcon(R.drawable.unread_chat_16)
            setIconColor(MNColor.white)
            setIconSize(16)
            textPosition = IconWithTextView.TextPosition.RIGHT
            setTextStyle(R.style.TextStyle3_White_Medium)
        }
        // Margins start at 0dp so the hidden badge takes no space; they widen to 8dp when it is
        // shown.
        unreadBadge.setHorizontalAlignment(HorizontalAlignmentStyle.RIGHT)
        unreadBadge.withHorizontalMarginsRes(R.dimen.pixel_0dp)

        footerComponent.setRightComponent(unreadBadge)
    }

    override fun onSetupComponents() {
        // The same background is reapplied by showEndedState after the custom background is
        // cleared.
        setBackgroundColorRes(ifDarkLight(R.color.grey_1, R.color.semantic_placeholder))
        addBodyComponent(bodyContainer)

        // A speaker whose live space already transmits joins it again. Other creators and speakers
        // need camera and microphone permission first, and are then locked to portrait with the
        // loading screen; meeting join happens later from the ready-to-go dialog. Viewers fetch
        // the space and join directly. Anyone else is offered to join as a speaker.
        if (broadcast.isSpeaker() && broadcast.liveSpace.isTransmitting) {
            // A speaker of a transmitting space skips permissions and loading and is passed to the
            // space handler at once.
            app.callbacks.TaggedConsumer(this, 6).accept(broadcast.liveSpace)
        } else if (broadcast.isCreator() || broadcast.isSpeaker()) {
            // The loading screen is added only after both permissions exist, in portrait; its end
            // opens the ready-to-go dialog, which joins the meeting.
            requireDevicePermissions {
                lockPortraitMode()
                bodyContainer.clearChildren()
                bodyContainer.addChild(loadingComponent)
            }
        } else if (broadcast.isViewer()) {
            // Viewers load the space, join as viewer, then enter the meeting without a camera; a
            // failure at either step closes the loading dialog and dismisses.
            LoadingDialog.showDark()
            LiveSpace.getOrFetch(this,
                broadcast.liveSpace.id,
                {
                    LoadingDialog.close()
                    broadcast.joinAsViewer(this,
                        {
                            // Without chime meeting data after joining, no meeting is started and
                            // the screen stays on its current content.
                            broadcast.chimeMeetingData?.let { data -> joinMeeting(data, false) }
                        },
                        joinErrorHandler
                    )
                },
                fetchErrorHandler
            )
        } else {
            // Someone with no role yet sees the space load and is then offered to join as a
            // speaker.
            LoadingDialog.showDark()
            LiveSpace.getOrFetch(this,
                broadcast.liveSpace.id,
                {
                    LoadingDialog.close()
                    showJoinAsSpeakerDialog()
                },
                fetchErrorHandler
            )
        }
    }

    override fun onSetupComposerBar() {
        super.onSetupComposerBar()
        composer.model.also {
            it.supportAtMentions = false
            it.supportAttachments = false
            // Touching the input while the chat is hidden brings the chat back first.
            it.onInputFieldTouch = MNResult {
                if (!chatVisible) {
                    toggleChat()
                }
                false
            }
            it.setHintTextRes(R.string.add_comment)
        }

        // Chat visibility is reapplied after the composer is rebuilt, honouring landscape.
        setChatVisibility(chatVisible && orientation != Configuration.ORIENTATION_LANDSCAPE)
    }

    override fun onSetupConversationModel() {
        //No-op, we're using Conversations for Live
    }

    internal fun requireDevicePermissions(onGranted: MNAction) {
        val camera = DevicePermissionHandler.Permission.CAMERA
        val recordAudio = DevicePermissionHandler.Permission.RECORD_AUDIO
        // Camera and record-audio permission are both required; with both granted, onGranted runs
        // at once with no UI change.
        if (!DevicePermissionHandler.hasPermissions(camera, recordAudio)) {
            // Ask for the missing permissions inside the body before continuing
            val model = PermissionsRequestCompositeModel().also {
                it.permissionList =
                    linkedMapOf(
                        camera to Pair(R.string.permission_camera_title, R.string.permission_camera_description),
                        recordAudio to Pair(R.string.permission_rec_audio_title, R.string.permission_rec_audio_description)
                    )
                it.onDismiss = onDismiss
                // On grant the permission screen is removed before the callback adds its own
                // content, so the two never share the body.
                it.onPermissionsGranted = MNAction {
                    bodyContainer.clearChildren()
                    onGranted.run()
                }
            }
            bodyContainer.clearChildren()
            bodyContainer.addChild(PermissionsRequestComposite(model))
        } else {
            onGranted.run()
        }
    }

    internal fun joinMeeting(chimeData: ChimeMeetingData, npuSupported: Boolean) {
        // Marked joined before the chat fetch so event bus events are handled from here on, even
        // before the session starts.
        joined = true
        broadcast.liveSpace.also {
            it.addOnPropertyChangedCallback(spaceObserver)
            it.registerRealtimeEvent(it.promotionAttendeeEvent)
        }
        // Start the meeting once the live chat conversation is available
        val onChatReady = MNAction {
            resumeEnabled = true
            setupSpeakerList(npuSupported)
            refreshComponents()
            startMeetingSession(chimeData)
        }
        // If the chat conversation cannot be loaded, the screen is dismissed without starting the
        // meeting.
        Conversations.getOrFetch(this,
            broadcast.liveSpace.id,
            { onChatReady.run() },
            { onDismiss.run() }
        )
    }

    internal fun setupSpeakerList(npuSupported: Boolean) {
        // The adapter gets the broadcast, camera source and EGL factory so it can show the local
        // preview and render remote tiles; orientation sets its initial layout.
        speakerAdapter = LiveSpeakerAdapter.create(
            broadcast,
            logger,
            eglCoreFactory,
            cameraCaptureSource,
            orientation,
            npuSupported
        )
        speakerRecycler
            .also {
                it.model.also { recycler ->
                    recycler.adapter = speakerAdapter
                    // Flexbox rows that wrap and centre tiles both ways, so a few speakers sit in
                    // the middle and more flow onto new rows.
                    val layoutManager = FlexboxLayoutManager(requireContext())
                    layoutManager.flexWrap = FlexWrap.WRAP
                    layoutManager.flexDirection = FlexDirection.ROW
                    layoutManager.alignItems = AlignItems.CENTER
                    layoutManager.justifyContent = JustifyContent.CENTER
                    recycler.layoutManager = layoutManager
                    recycler.isSwipeToRefreshEnabled = false
                    recycler.enableNestedScrolling = false
                }
            }
            .withMarginsRes(R.dimen.pixel_2dp)

        // Added as a background component so the chat overlays the video grid.
        bodyContainer.addBackgroundComponent(speakerRecycler)
    }

    internal fun startMeetingSession(data: ChimeMeetingData) {
        val configuration = MeetingSessionConfiguration(data.meetingResponse, data.attendeeResponse)
        val session = DefaultMeetingSession(
            configuration = configuration,
            logger = logger,
            context = requireContext(),
            eglCoreFactory = eglCoreFactory
        )
        // The adapter receives the session before observers are added and before start, so it can
        // bind tiles from the first callback.
        speakerAdapter?.updateMeetingSession(session)
        session.audioVideo.also { controller ->
            controller.addVideoTileObserver(this)
            controller.addAudioVideoObserver(this)
            controller.addDeviceChangeObserver(this)
            controller.addRealtimeObserver(this)
            controller.addActiveSpeakerObserver(
                DefaultActiveSpeakerPolicy(0.4),
                this
            )

            // Speakers send stereo 48 kHz audio; everyone else joins with no microphone.
            val audioMode = if (broadcast.isSpeaker()) AudioMode.Stereo48K else AudioMode.NoMic
            val audioConfig = AudioVideoConfiguration(audioMode, AudioStreamType.Music)

            controller.start(audioConfig)

            // Speakers send their camera through the shared capture source; only non-speakers
            // start receiving remote video here.
            if (broadcast.isSpeaker()) {
                controller.startLocalVideo(cameraCaptureSource)
            }
            if (!broadcast.isSpeaker()) {
                controller.startRemoteVideo()
            }
        }
        // Stored after start, so mute toggles and device choice act on the running session.
        meetingSession = session
    }

    private fun stopMeetingSession(switchToViewer: Boolean = false) {
        // Teardown order: reset tiles, stop remote and local video, stop the session, then remove
        // observers; a null session does nothing.
        meetingSession?.audioVideo?.let { controller ->
            speakerAdapter?.resetAllVideoTiles()
            controller.stopRemoteVideo()
            controller.stopLocalVideo()
            controller.stop()
            controller.removeActiveSpeakerObserver(this)
            controller.removeRealtimeObserver(this)
            controller.removeDeviceChangeObserver(this)
            // When switching to viewer the audio/video observer stays registered so the audio and
            // video stop callbacks still reach this fragment and complete the demotion.
            if (!switchToViewer) {
                controller.removeAudioVideoObserver(this)
            }
            controller.removeVideoTileObserver(this)
        }
    }

    private fun restartAsViewer() {
        // Clears the demotion flags before restarting, so later stop callbacks go back to normal
        // handling.
        demoting = false
        audioStoppedPending = false
        videoStoppedPending = false
        // Starts a fresh session with the broadcast's current chimeMeetingData; role-based choices
        // in startMeetingSession follow broadcast.isSpeaker() at this moment.
        broadcast.chimeMeetingData?.let { startMeetingSession(it) }
    }

    // endregion SETUP

    // region CHIME OBSERVERS

    override fun onVideoTileAdded(tileState: VideoTileState) {
        // The local tile is rebuilt with chimeMeetingData.externalId as attendee id, falling back
        // to the tile's own id without meeting data; remote tiles pass through unchanged.
        val modifiedTileState = if (tileState.isLocalTile) {
            VideoTileState(
                tileId = tileState.tileId,
                attendeeId = broadcast.chimeMeetingData?.externalId
                    ?: tileState.attendeeId,
                videoStreamContentWidth = tileState.videoStreamContentWidth,
                videoStreamContentHeight = tileState.videoStreamContentHeight,
                pauseState = tileState.pauseState,
                isLocalTile = true
            )
        } else {
            tileState
        }
        speakerAdapter?.addVideoTile(modifiedTileState)
    }

    override fun onVideoTileRemoved(tileState: VideoTileState) {
        speakerAdapter?.removeVideoTile(tileState)
    }

    override fun onVideoTilePaused(tileState: VideoTileState) {}

    override fun onVideoTileResumed(tileState: VideoTileState) {}

    override fun onVideoTileSizeChanged(tileState: VideoTileState) {}

    override fun onVideoSessionStartedConnecting() {}

    override fun onVideoSessionStarted(sessionStatus: MeetingSessionStatus) {
        // The first started video session closes any loading dialog; for speakers it also hides a
        // lost-connection toast and counts as started.
        LoadingDialog.close()
        if (broadcast.isSpeaker()) {
            toastComponent.model.gone()
            audioStarted = true
        }
    }

    override fun onVideoSessionStopped(sessionStatus: MeetingSessionStatus) {
        // During demotion this only records that video stopped; when audio has stopped too, the
        // observer is removed and the viewer session starts after 500 ms.
        if (demoting) {
            videoStoppedPending = true
            if (audioStoppedPending) {
                meetingSession?.audioVideo?.removeAudioVideoObserver(this@LiveBroadcastFragment)
                AppUtil.runAfterDelay(500L) {
                    restartAsViewer()
                }
            }
            return
        }

        // Poor network warns speakers and clears audioStarted; an ended audio call shows the ended
        // state, and other status codes change nothing here.
        if (sessionStatus.statusCode == MeetingSessionStatusCode.NetworkBecamePoor) {
            if (broadcast.isSpeaker()) {
                showSpeakerLostConnectionToast()
            }
            audioStarted = false
        } else if (sessionStatus.statusCode == MeetingSessionStatusCode.AudioCallEnded) {
            audioStarted = false
            showEndedState()
        }
    }

    override fun onConnectionRecovered() {
        if (broadcast.isSpeaker()) {
            toastComponent.model.gone()
        }
    }

    override fun onConnectionBecamePoor() {
        if (broadcast.isSpeaker()) {
            showSpeakerLostConnectionToast()
        }
    }

    /**
     * Volume, signal and attendee presence updates are not used; speaker tiles come from event bus
     * events instead.
     */
    override fun onVolumeChanged(volumeUpdates: Array<VolumeUpdate>) {}

    override fun onSignalStrengthChanged(signalUpdates: Array<SignalUpdate>) {}

    override fun onAttendeesJoined(attendeeInfo: Array<AttendeeInfo>) {}

    override fun onAttendeesLeft(attendeeInfo: Array<AttendeeInfo>) {}

    override fun onAttendeesDropped(attendeeInfo: Array<AttendeeInfo>) {}

    /**
     * Forwards mute changes per attendee id so each tile can show its microphone state.
     */
    override fun onAttendeesMuted(attendeeInfo: Array<AttendeeInfo>) {
        attendeeInfo.forEach {
            speakerAdapter?.updateMuteState(it.attendeeId, true)
        }
    }

    override fun onAttendeesUnmuted(attendeeInfo: Array<AttendeeInfo>) {
        attendeeInfo.forEach {
            speakerAdapter?.updateMuteState(it.attendeeId, false)
        }
    }

    override fun onAudioSessionCancelledReconnect() {}

    override fun onAudioSessionDropped() {}

    /**
     * Speakers mark audio as started; viewers are muted locally whenever audio starts, including
     * after reconnects.
     */
    override fun onAudioSessionStarted(reconnecting: Boolean) {
        if (broadcast.isSpeaker()) {
            toastComponent.model.gone()
            audioStarted = true
        } else {
            // Force mute viewer.
            meetingSession?.audioVideo?.realtimeLocalMute()
        }
    }

    override fun onAudioSessionStartedConnecting(reconnecting: Boolean) {}

    override fun onAudioSessionStopped(sessionStatus: MeetingSessionStatus) {
        // Mirror of the video stop handling: the restart runs only once both stop callbacks have
        // arrived, whichever comes first.
        if (demoting) {
            audioStoppedPending = true
            if (videoStoppedPending) {
                meetingSession?.audioVideo?.removeAudioVideoObserver(this@LiveBroadcastFragment)
                AppUtil.runAfterDelay(500L) {
                    restartAsViewer()
                }
            }
            return
        }
        // Any other audio stop ends the screen; a speaker stopped by poor network has audioStarted
        // cleared so showEndedState offers reconnect instead of the plain ended notice.
        if (broadcast.isSpeaker() &&
            sessionStatus.statusCode == MeetingSessionStatusCode.NetworkBecamePoor
        ) {
            audioStarted = false
        }
        showEndedState()
    }

    override fun onRemoteVideoSourceAvailable(sources: List<RemoteVideoSource>) {}

    override fun onRemoteVideoSourceUnavailable(sources: List<RemoteVideoSource>) {}

    override fun onAudioDeviceChanged(freshAudioDeviceList: List<MediaDevice>) {
        // Picks an output by priority: Bluetooth, then wired headset, then USB headset, then
        // built-in speaker, taking the last match of each type; for example a list with a wired
        // headset and a Bluetooth device selects Bluetooth.
        val newAudioDevice: MediaDevice? = freshAudioDeviceList.findLast {
            it.type == MediaDeviceType.AUDIO_BLUETOOTH
        } ?: freshAudioDeviceList.findLast {
            it.type == MediaDeviceType.AUDIO_WIRED_HEADSET
        } ?: freshAudioDeviceList.findLast {
            it.type == MediaDeviceType.AUDIO_USB_HEADSET
        } ?: freshAudioDeviceList.findLast {
            it.type == MediaDeviceType.AUDIO_BUILTIN_SPEAKER
        }

        // If no device matches or no session exists, the audio route is left unchanged.
        newAudioDevice?.let {
            meetingSession?.audioVideo?.chooseAudioDevice(it)
        }
    }

    override fun onCameraSendAvailabilityUpdated(available: Boolean) {}

    override fun onActiveSpeakerDetected(attendeeInfo: Array<AttendeeInfo>) {
        // Only the first attendee in the detection is highlighted; the adapter update is posted to
        // the UI thread.
        attendeeInfo
            .firstOrNull()
            ?.also {
                AppUtil.runOnUiThread {
                    speakerAdapter?.setActiveSpeaker(it.attendeeId)
                }
            }
    }

    override fun onActiveSpeakerScoreChanged(scores: Map<AttendeeInfo, Double>) {
        // When no score is above zero (also for an empty map) the highlight is cleared; positive
        // scores leave it to onActiveSpeakerDetected.
        if (scores.values.none { it > 0 }) {
            AppUtil.runOnUiThread {
                speakerAdapter?.resetActiveSpeaker()
            }
        }
    }

    // endregion CHIME OBSERVERS

    // region HANDLERS

    override fun onHandleUserProfileClick(id: Long) {
        // No-op
        // @mention is disabled for LiveBroadcast
    }

    override fun onItemChatClickHandler() {
        toggleChat()
    }

    override fun onMessage(messagePayload: ChatMessagePayload) {
        super.onMessage(messagePayload)
        // The badge is refreshed after the base class handled the message, so it reads the updated
        // unread count.
        updateUnreadBadge(conversation.unreadCount)
    }

    override fun onMessageSent() {
        // Sending a message while the chat is hidden brings the chat back before the base class
        // runs.
        if (!chatVisible) {
            toggleChat()
        }
        super.onMessageSent()
    }

    override fun onSetupLinkClickHandler(): MNConsumer<String> {
        // Link clicks in live chat messages do nothing.
        return MNConsumer { }
    }

    // endregion HANDLERS

    // region MISC

    override fun setShouldShowFloatingBadge(shouldShowFloatingBadge: Boolean) {
        // The request is kept so setChatVisibility can reapply it; the badge shows only while the
        // chat is visible too.
        shouldShowBadge = shouldShowFloatingBadge
        super.setShouldShowFloatingBadge(shouldShowBadge && chatVisible)
    }

    fun onPipModeChanged(isInPictureInPictureMode: Boolean) {
        // Entering PiP closes full-screen and small dialogs, since they cannot be used in the
        // small window.
        if (isInPictureInPictureMode) {
            FullScreenContainerDialog.dismissIfShowing()
            dialogRef?.get()?.dismiss()
        }
        // PiP hides chat, header and footer and removes grid margins; leaving PiP restores them by
        // chat preference and orientation.
        setChatVisibility(
            !isInPictureInPictureMode && chatVisible && orientation != Configuration.ORIENTATION_LANDSCAPE
        )
        headerComponent.model?.toggleVisible(!isInPictureInPictureMode && chatVisible)
        speakerAdapter?.togglePipMode(isInPictureInPictureMode)
        speakerRecycler
            .withMarginsRes(
                if (isInPictureInPictureMode) R.dimen.pixel_0dp else R.dimen.pixel_2dp
            )
            .also {
                // The new margins take effect only once the recycler model is marked dirty.
                it.model.markDirty()
            }
        footerComponent.model?.toggleVisible(
            !(isInPictureInPictureMode || orientation == Configuration.ORIENTATION_LANDSCAPE)
        )
    }

    internal fun unlockOrientation() {
        // Re-unlock the screen
        activity?.also {
            // Unspecified orientation lets the system rotate again after portrait was locked for
            // speakers.
            it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    internal fun lockPortraitMode() {
        activity?.also {
            it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    fun refreshComponents() {
        // Calls the base setup, not this class's override, so the role-based join flow is not run
        // again; skipped when the view is gone.
        if (isViewAvailable()) {
            super.onSetupComponents()
            recycler.model.markDirty()
            updateParticipantCount()
        }
    }

    internal fun showReadyToGoDialog() {
        // Confirming observes broadcast camera and mirror changes and then joins; cancel dismisses
        // through readyToGoCancelHandler.
        ReadyToGoFragment.create(
            broadcast,
            onDismiss,
            {
                broadcast.addOnPropertyChangedCallback(broadcastObserver)
                broadcast.chimeMeetingData?.let { joinMeeting(it, false) }
            },
            readyToGoCancelHandler
        ).show()
    }

    private fun showEndedState() {
        // Every ending path funnels here, and only the first call has any effect.
        if (sessionEnded) {
            return
        }
        sessionEnded = true
        FullScreenContainerDialog.dismissIfShowing()
        // A speaker with no started audio may retry, which reruns onSetupComponents; everyone else
        // sees the ended notice and is dismissed when it closes.
        if (!audioStarted && broadcast.isSpeaker()) {
            // A speaker whose audio never (re)started may retry the connection
            DialogUtil.showFailedReconnectLivestream({
                onSetupComponents()
            }, { onDismiss.run() })
        } else {
            DialogUtil.showInfo(R.string.livestream_ended, onDismissed = { onDismiss.run() })
        }
        // All header, body and footer components are removed so only the dialog remains over the
        // plain background.
        clearCustomBackground()
        setBackgroundColorRes(ifDarkLight(R.color.grey_1, R.color.semantic_placeholder))
        clearHeaderComponent()
        clearBodyComponents()
        clearFooterComponents()
    }

    internal fun showSmallDialog(function: SmallDialog.SmallDialogBuilder.() -> Unit) {
        // Only one small dialog at a time: any earlier one is dismissed before the new one is
        // built.
        dialogRef?.get()?.dismiss()
        val dialog = SmallDialog()
        dialogRef = WeakReference(dialog)

        SmallDialog.SmallDialogBuilder(dialog)
            .apply { function.invoke(this) }
            .show()
    }

    /**
     * The warning toast is shown until a later session or connection callback hides it.
     */
    private fun showSpeakerLostConnectionToast() {
        toastComponent.model.also {
            it.text = MNString.fromStringRes(R.string.speaker_lost_connection)
            it.textColor = ToastStyle.getTextColor("warning")
            it.backgroundColor = ToastStyle.getBackgroundColor("warning")
            it.markDirty()
            it.show()
        }
    }

    internal fun updateCameraToggle() {
        val cameraOn = (cameraToggleButton.model as ToggleableButtonModel).isToggleOn
        // Flash is usable only with the camera on, a flash-capable device, and a selected camera
        // that is not front-facing; a null device counts as not front-facing. For example camera
        // on plus back camera enables it, while switching to front disables it.
        val shouldEnableFlashButton = cameraOn &&
                AppUtil.hasFlashCameraAvailable() &&
                cameraCaptureSource.device?.type != MediaDeviceType.VIDEO_FRONT_CAMERA
        (flashToggleButton.model as ToggleableButtonModel).also { model ->
            model.componentStyle = if (shouldEnableFlashButton) {
                DefaultLivestreamButtonStyle()
            } else {
                DisabledLivestreamButtonStyle()
            }
            // The toggle mirrors the torch's real state, so it reads off once the camera toggle
            // cleared the torch.
            model.isToggleOn = cameraCaptureSource.torchEnabled
            model.markEnabled(shouldEnableFlashButton)
            model.markDirty()
        }
    }

    private fun updateFlipCameraButton() {
        // The flip button is enabled and styled as active only while the camera toggle is on.
        val isCameraOn = (cameraToggleButton.model as ToggleableButtonModel).isToggleOn
        flipCameraButton.model.also { model ->
            model.componentStyle = if (isCameraOn) {
                DefaultLivestreamButtonStyle()
            } else {
                DisabledLivestreamButtonStyle()
            }
            model.markEnabled(isCameraOn)
            model.markDirty()
        }
    }

    private fun updateParticipantCount() {
        participantButton.also {
            it.model.setTitle(broadcast.liveSpace.abbreviatedCount)
            it.model.markDirty()
        }
    }

    internal fun toggleChat() {
        // Ignored until the chat conversation is ready; in landscape only the preference flips,
        // and it applies on return to portrait.
        if (resumeEnabled) {
            chatVisible = !chatVisible
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                setChatVisibility(chatVisible)
            }
            headerComponent.model?.toggleVisible(chatVisible)
        }
    }

    override fun updateTitle() {
        // No-op
    }

    private fun updateUnreadBadge(unreadCount: Int) {
        // Shown only while the chat is hidden and there are unread messages, with 8dp margins;
        // otherwise hidden with 0dp margins so it takes no footer space.
        unreadBadge.wrappedView.toggleVisibilityWithAction(
            !chatVisible && unreadCount > 0,
            {
                unreadBadge.wrappedView.setCount(unreadCount)
                unreadBadge.withHorizontalMarginsRes(R.dimen.pixel_8dp)
                unreadBadge.model.markDirty()
            },
            {
                unreadBadge.withHorizontalMarginsRes(R.dimen.pixel_0dp)
                unreadBadge.model.markDirty()
            })
    }

    private fun isInPictureInPictureMode(): Boolean {
        // Reports false when the fragment has no activity.
        activity?.let {
            if (it.isInPictureInPictureMode) return true
        }
        return false
    }

    internal fun demoteSpeaker() {
        // Order: unlock rotation, mark demoting so the stop callbacks restart as viewer, stop the
        // session while keeping the audio/video observer, stop camera and mirror updates, join as
        // viewer, then rebuild the header for the viewer role.
        unlockOrientation()
        demoting = true
        stopMeetingSession(switchToViewer = true)
        broadcast.removeOnPropertyChangedCallback(broadcastObserver)
        broadcast.joinAsViewer(this, RxUtil.getEmptyConsumer(), joinErrorHandler)
        onSetupTitle()
    }

    internal fun requestSpeakerPermissions(onGranted: MNAction, onDenied: MNAction) {
        // Asks for camera and record-audio together and reports a single granted or denied result.
        DevicePermissionHandler.handlePermission(
            false,
            { granted ->
                if (granted) {
                    onGranted.run()
                } else {
                    onDenied.run()
                }
            },
            DevicePermissionHandler.Permission.CAMERA,
            DevicePermissionHandler.Permission.RECORD_AUDIO
        )
    }

    /**
     * Granting permissions here only locks portrait; once joined as a speaker, the meeting goes on
     * with the speaker's session.
     */
    internal fun showJoinAsSpeakerDialog() {
        JoinAsSpeakerFragment.create(
            broadcast,
            {
                requestSpeakerPermissions(
                    { lockPortraitMode() },
                    { showPermissionsDeniedDialog() }
                )
            },
            { data -> app.live.callbacks2.ChimeJoinAction(this, data, true).run() },
            { }
        ).show()
    }

    internal fun showPermissionsDeniedDialog() {
        showSmallDialog {
            withTitle(R.string.permission_camera_description)
            // OK only closes the dialog; the screen stays as it was after the denial.
            addAction(ActionWithTitle(R.string.ok, MNAction {
                mDialog.dismiss()
            }))
        }
    }

    internal fun showReturnViewerConfirmationDialog() {
        showSmallDialog {
            withTitle(R.string.speaking)
            // Confirming leaves the speaker role; this dialog does not demote locally, the
            // demotion events that follow do.
            addAction(ActionWithTitle(R.string.leave, MNAction {
                mDialog.dismiss()
                broadcast.leaveAsSpeaker()
            }))
        }
    }

    private fun showSpeakerDemotedDialog(demoter: String) {
        showSmallDialog {
            withTitle(R.string.speaker_demoted)
            withSubtitle(demoter)

            addAction(ActionWithTitle(R.string.ok, MNAction {
                mDialog.dismiss()
            }))
        }

        // Also closes any open join-as-speaker screen, since that offer no longer applies.
        FullScreenContainerDialog.dismissIfShowing(JoinAsSpeakerFragment::class.java)
    }

    private fun showSpeakerInviteReceivedDialog(promoter: String) {
        showSmallDialog {
            withTitle(R.string.speaker_invite_received)
            withSubtitle(promoter)

            addAction(ActionWithTitle(R.string.done, MNAction {
                mDialog.dismiss()
            }))

            // Join opens the same join-as-speaker flow offered to users with no role.
            addAction(ActionWithTitle(R.string.join, MNAction {
                mDialog.dismiss()
                showJoinAsSpeakerDialog()
            }))
        }
    }

    private fun showSpeakerInviteRemovedDialog() {
        showSmallDialog {
            withTitle(R.string.speaker_invite_removed)
            addAction(ActionWithTitle(R.string.done, MNAction {
                mDialog.dismiss()
            }))
        }

        // A withdrawn invite also closes the join-as-speaker screen if it is open.
        FullScreenContainerDialog.dismissIfShowing(JoinAsSpeakerFragment::class.java)
    }

    private fun setChatVisibility(visible: Boolean) {
        // Hides or shows the chat list, and shows the floating badge only if the base class also
        // requested it.
        recycler.model.toggleVisible(visible)
        super.setShouldShowFloatingBadge(visible && shouldShowBadge)
        chatContainer.model.also {
            if (visible) {
                // Visible chat takes a third of the screen; hidden, the container fills its
                // parent.
                it.setFixedHeight(Config.getScreenHeight()/3)
            } else {
                it.setMatchParentHeight(true) //MATCH_PARENT
            }
            it.markDirty()
        }
        // Focus is cleared so a hidden chat does not keep the keyboard on the composer.
        composer.clearFocus()
        updateUnreadBadge(conversation.unreadCount)

        // Showing the chat marks the conversation read, matching shouldMarkMessagesRead.
        if (visible) {
            conversation.markRead(this)
        }
    }

    // endregion MISC
}
