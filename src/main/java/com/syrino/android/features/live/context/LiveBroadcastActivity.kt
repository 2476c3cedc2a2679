/*
 * Hosts a live broadcast screen in an activity that supports picture-in-picture. The static start
 * helpers build an Intent with parent_space, live_space and role extras, and launch it only when
 * AppUtil reports Chime available; otherwise they show an unsupported-livestream dialog.
 * onCreateImplementation reads those extras back, creates the LiveBroadcast, fixes the orientation
 * and adds a LiveBroadcastFragment whose callback finishes the activity. The fragment is held
 * weakly so picture-in-picture changes can be forwarded to it, while the shared liveSpace records
 * the current PiP state.
 */
package com.syrino.android.features.live.context

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.os.Bundle
import android.view.KeyEvent
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.BasePipActivity
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.fragments.constants.ScreenContext
import java.lang.ref.WeakReference

class LiveBroadcastActivity : BasePipActivity() {
    /**
     * Assigned in onCreateImplementation; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var liveBroadcast: LiveBroadcast

    /**
     * Held weakly so this activity does not keep the fragment alive after the fragment manager
     * drops it; a cleared reference simply skips the forwarding of PiP changes.
     */
    private var fragmentRef: WeakReference<LiveBroadcastFragment>? = null

    override val screenContext get() = ScreenContext.LIVE

    override val hasRealtime: Boolean
        get() = false

    override fun enterPipMode(onNext: MNConsumer<Boolean>) {
        // Only viewers may shrink into picture-in-picture; any other role reports false to the
        // caller and never reaches the base implementation.
        if (liveBroadcast.isViewer()) {
            super.enterPipMode(onNext)
        } else {
            onNext.accept(false)
        }
    }

    override fun isViewAvailable(): Boolean = true

    override fun onCreateImplementation(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_live_broadcast)
        MBApplication.mainActivity = this
        window.decorView.setBackgroundColor(ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder).get(viewContext))

        initializeGoogleApiClient()

        // A missing extra gives -1. For example, startForCaster(parentSpace) sets no live_space,
        // so the broadcast is created with liveSpaceId -1.
        val liveSpaceId = intent.extras?.getLong("live_space", -1L) ?: -1L
        val parentSpaceId = intent.extras?.getLong("parent_space") ?: -1L
        // Intents without a role extra, such as the one built by start(liveSpace, parentSpace),
        // fall back to VIEWER.
        val role = intent.extras?.getSerializable("role") as LiveBroadcastRole? ?: LiveBroadcastRole.VIEWER

        liveBroadcast = LiveBroadcast.create(liveSpaceId, parentSpaceId, role)

        // Only viewers of a running broadcast may rotate freely
        requestedOrientation = if (liveBroadcast.liveSpace.isTransmitting) {
            if (liveBroadcast.isViewer()) {
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // The trailing lambda handed to the fragment finishes this activity whenever the fragment
        // invokes it.
        LiveBroadcastFragment
            .create(liveBroadcast) { finish() }
            .also { fragment ->
                supportFragmentManager.beginTransaction()
                    .add(
                        R.id.activity_fragment_container,
                        fragment,
                    )
                    .commit()

                fragmentRef = WeakReference(fragment)
            }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Volume keys adjust STREAM_MUSIC with flags 0, so no system volume UI is requested. The
        // key event still goes on to super, and its result is returned.
        val am = getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> am?.adjustStreamVolume(
                AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_RAISE,
                0,
            )
            KeyEvent.KEYCODE_VOLUME_DOWN -> am?.adjustStreamVolume(
                AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_LOWER,
                0,
            )
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Stores the state on the shared liveSpace first, then forwards it to the fragment if the
     * fragment is still alive.
     */
    override fun onPipModeChanged(isInPictureInPictureMode: Boolean) {
        liveBroadcast.liveSpace.isInPipMode = isInPictureInPictureMode
        fragmentRef?.get()?.onPipModeChanged(isInPictureInPictureMode)
    }

    /**
     * Closing the PiP window clears the flag and removes the whole task, not only this activity.
     */
    override fun onPipClosed() {
        liveBroadcast.liveSpace.isInPipMode = false
        finishAndRemoveTask()
    }

    companion object {

        /**
         * Sets no role extra, so onCreateImplementation treats the user as VIEWER.
         */
        @JvmStatic
        fun start(liveSpace: LiveSpace, parentSpace: OwnableSpace) {
            val intent = Intent(MBApplication.context, LiveBroadcastActivity::class.java)
                .putExtra("parent_space", parentSpace.id)
                .putExtra("live_space", liveSpace.id)

            startIfChimeAvailable(intent)
        }

        @JvmStatic
        fun start(liveSpace: LiveSpace) {
            // The creator is offered to rejoin as speaker or viewer; other members start watching.
            val onParentSpace = app.dispatch11.MultiCaseConsumer(liveSpace, 3)
            // When the result of OwnableSpace.get is valid, it is passed straight to
            // onParentSpace. Otherwise a dark loading dialog is shown while the space is refreshed
            // from the current fragment: success hands the fetched space to the same consumer, and
            // the failure callback closes the loading dialog.
            val parentSpace = OwnableSpace.get(liveSpace.parentTag.id)
            if (parentSpace.isValid) {
                onParentSpace.accept(parentSpace)
            } else {
                LoadingDialog.showDark()
                OwnableSpace.refresh(
                    FragmentNavigator.getCurrentFragment(),
                    liveSpace.parentTag.id,
                    { space -> onParentSpace.accept(space) },
                    { _ -> LoadingDialog.close() },
                )
            }
        }

        @JvmStatic
        fun startForCaster(parentSpace: OwnableSpace) {
            val intent = Intent(MBApplication.context, LiveBroadcastActivity::class.java)
                .putExtra("parent_space", parentSpace.id)
                .putExtra("role", LiveBroadcastRole.SPEAKER)

            startIfChimeAvailable(intent)
        }

        @JvmStatic
        fun startForCaster(liveSpace: LiveSpace, parentSpace: OwnableSpace) {
            val intent = Intent(MBApplication.context, LiveBroadcastActivity::class.java)
                .putExtra("parent_space", parentSpace.id)
                .putExtra("live_space", liveSpace.id)
                .putExtra("role", LiveBroadcastRole.SPEAKER)

            startIfChimeAvailable(intent)
        }

        @JvmStatic
        fun startForViewer(liveSpace: LiveSpace, parentSpace: OwnableSpace) {
            val intent = Intent(MBApplication.context, LiveBroadcastActivity::class.java)
                .putExtra("parent_space", parentSpace.id)
                .putExtra("live_space", liveSpace.id)
                .putExtra("role", LiveBroadcastRole.VIEWER)

            startIfChimeAvailable(intent)
        }

        /**
         * Every public starter passes through this gate. hasChimeAvailable is called with false,
         * and when it fails only a dialog with a title is shown and no activity is started.
         */
        private fun startIfChimeAvailable(intent: Intent) {
            if (AppUtil.hasChimeAvailable(false)) {
                AppUtil.startActivity(intent)
            } else {
                SmallDialog.SmallDialogBuilder(SmallDialog())
                    .apply {
                        withTitle(R.string.unsupported_livestream)
                        show()
                    }
            }
        }

        @JvmStatic
        internal fun showTakeoverRejoinLivestreamDialog(liveSpace: LiveSpace, parentSpace: OwnableSpace) {
            SmallDialog.SmallDialogBuilder(SmallDialog())
                .apply {
                    withCancelIfGutterEmpty(false)
                    withTitle(R.string.multi_speaker_takeover_rejoin_live_title)
                    withSubtitle(R.string.multi_speaker_takeover_rejoin_live_message)
                    addAction(
                        ActionWithTitle(
                            MNString.fromStringRes(R.string.join_speaker).withUpperCase(),
                            { startForCaster(liveSpace, parentSpace) },
                            id = ButtonStyle.ACTION_SINGLE_GREY_1,
                        ),
                    )
                    addAction(
                        ActionWithTitle(
                            MNString.fromStringRes(R.string.join_viewer).withUpperCase(),
                            { startForViewer(liveSpace, parentSpace) },
                            id = ButtonStyle.ACTION_SINGLE_GREY_3,
                        ),
                    )
                    show()
                }
        }
    }
}
