/*
 * Single-argument callback that picks one of six branches by caseIndex, using the captured first
 * and second values as context. The branches cover a payment failure, a failed command, mention
 * search results, feed fetch results, a camera choice and received grant data. Any index other
 * than 0 to 4 is the grant branch. All values are cast unchecked, so the captured pair and the
 * received value must match the index.
 */
package app.dispatch

import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.KalturaGrantData
import com.syrino.android.features.content.composer.adapters.MentionMemberAdapter
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupModel
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.DropdownModel

import java.io.Serializable

import kotlin.jvm.internal.Ref

import timber.log.Timber

/**
 * Single-argument callback whose behaviour is chosen by [caseIndex], working on
 * the two captured values [first] and [second].
 */
@Suppress("UNCHECKED_CAST")
class ValueRouter(
    @JvmField val caseIndex: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : MNConsumer<Any?>, Serializable {
    /**
     * Takes the callback before the other captured value and stores it as first; for example,
     * ValueRouter(cmd, cb, 1) builds the same router as ValueRouter(1, cb, cmd).
     */
    constructor(second: Any?, callback: MNConsumer<Any?>?, caseIndex: Int) : this(caseIndex, callback, second)

    @Throws(Exception::class)
    override fun acceptThrows(o: Any?) {
        when (caseIndex) {
            // The error captured at construction is forwarded; the received one is only logged.
            0 -> { val callback = first as MNConsumer<Any?>; val error = second as CommandError; val it = o as CommandError; Timber.w("Payment Resolution Failed: User Fetch Failed: " + it.message); MNCallback.safeInvoke(callback, error) }
            1 -> run {
        val error = o as CommandError
        val command = second as Command<*>
        val callback = (first) as MNConsumer<Any?>
        // The command is marked inactive and its disposable cleared before the error is delivered,
        // so the callback sees a command that has already been released.
        command.active = false
        command.disposable = null
        callback.accept(error)
            }
            2 -> run {
        val items = o as List<Nothing>?
        val text = second as String?
        val adapter = (first) as MentionMemberAdapter
        MentionMemberAdapter.handleSearchResult(adapter, (text), (items))
            }
            3 -> run {
        val items = o as List<Nothing>?
        val callback = first
        val instance = (second) as FeedInstance
        // The callback may be null; the items are then stored with a consumer that does nothing.
        with(FeedInstance) { instance.onFetchSuccess((callback) as MNConsumer<Any?>? ?: MNConsumer {}, (items)!!) }
            }
            4 -> run {
        val cameraDevice: MediaDevice = o as MediaDevice
        val component = first as LiveBroadcastMediaSetupComposite
        val previewComponent = second as DropdownModel<*>
        // The received device is not read; the model and the mirror flag both follow the
        // dropdown's current selection. For example, a front camera turns mirroring on, and any
        // other type or no selection turns it off.
        component.model.selectedCamera = previewComponent.selectedItem as MediaDevice?
        val setupModel: LiveBroadcastMediaSetupModel = component.model
        val selectedItem = previewComponent.selectedItem as MediaDevice?
        // Front camera previews are mirrored by default
        setupModel.isCameraMirrored = selectedItem?.type == MediaDeviceType.VIDEO_FRONT_CAMERA
        val checkBoxModel: CheckBoxModel = component.mirrorVideoCheckBox.model
        checkBoxModel.toggleChecked(component.model.isCameraMirrored)
        checkBoxModel.markDirty()
            }
            else -> run {
        val grantData = o as KalturaGrantData
        val consumer = first
        val callback = (second) as MNAction
        (consumer as Ref.ObjectRef<KalturaGrantData?>).element = grantData
        callback.run()
            }
        }
    }

}
