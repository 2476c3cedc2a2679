/*
 * Serializable consumer whose input, onSuccess and owner are read as different types for each
 * kind. Kind 0 takes a Boolean and passes the invite fragment to the contacts fetch. The fetched
 * result goes through a result-mapping consumer before it reaches the given consumer, and failures
 * go to onError. Other kinds take a list and hand it, with the meeting data and onError, to the
 * broadcast's speaker tile method.
 */
package app.live.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.presenters.utils.PhoneContactsHandler
import app.network.consumers.ResultMappingConsumer
import java.io.Serializable

class ContactsFetchConsumer(
    val kind: Int,
    val onError: MNConsumer<Any?>,
    val onSuccess: Serializable,
    val owner: Any,
) : MNConsumer<Any?>,
    Serializable {
    override fun acceptThrows(obj: Any?) {
        // Kind 0 fetches phone contacts once permission is granted; any other kind forwards to the live broadcast
        when (kind) {
            0 -> {
                val fragment = owner as InviteFragment
                val consumer = onSuccess as MNConsumer<Any?>
                // A false result does nothing at all; neither onError nor the consumer is called.
                if (obj as Boolean) {
                    PhoneContactsHandler.fetchContactPhoneList(
                        fragment,
                        ResultMappingConsumer(1, consumer),
                        onError,
                    )
                }
            }
            else -> {
                // Here onSuccess holds meeting data, not a callback, and the input must be a list
                // or the cast throws.
                LiveBroadcast.addSpeakerTiles(
                    owner as LiveBroadcast,
                    onError,
                    onSuccess as ChimeMeetingData,
                    obj as List<*>,
                )
            }
        }
    }
}
