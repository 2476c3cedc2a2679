/*
 * Adapts one consumer type to six unrelated failure or result callbacks. The constructor stores a
 * case number and two captured values. acceptThrows casts the incoming value and both captured
 * values to the types the chosen body expects, then runs that body. Bodies 0, 1 and 4 receive a
 * CommandError, and the others receive a bitmap, a list page or a button model. The caller must
 * pair caseIndex with matching captured values, because a mismatch throws at the first cast.
 */
package app.dispatch3

import android.graphics.Bitmap
import app.dispatch7.SwitchAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.FlexSpaceEventImpl
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.fragments.BaseAboutFragment
import java.io.Serializable
import timber.log.Timber

/**
 * Serializing an instance also writes firstArg and secondArg, so it fails with
 * NotSerializableException if either captured value is not Serializable.
 */
class FailureDispatcher(
    // selects which callback body runs
    val caseIndex: Int,
    // values captured by the selected body
    val firstArg: Any?,
    val secondArg: Any?,
): MNConsumer<Any?>, Serializable {
    /**
     * The nested functions only declare the bodies, and the when at the end runs exactly one of
     * them. Every index outside 0 to 4, negatives included, falls to the request-access branch.
     */
    override fun acceptThrows(p0: Any?) {
        fun captureBox0() {
            val callback = secondArg as MNConsumer<Any?>
            val e = p0 as CommandError
            val eventImpl = firstArg as FlexSpaceEventImpl
            Timber.w("Failed to fetch upcoming Event for Space " + eventImpl.parentId)
            callback.accept(e)
        }
        fun captureBox1() {
            val error = p0 as CommandError
            val fragment = firstArg as MainContainerFragment
            val handler = secondArg as SubscriptionHandler
            // The error itself is not used, so any failure just returns the container to its
            // sticky destination with the flag false.
            fragment.restoreStickyDestination(handler, false, SwitchAction(0))
        }
        fun captureBox2() {
            val bitmap = p0 as Bitmap
            val person = firstArg as Person
            val onComplete = secondArg as MNAction
            person.handleBackgroundImageLoaded(onComplete, bitmap)
        }
        fun captureBox3() {
            val listData = p0 as ListData<*>
            val memberPresence = firstArg as MemberPresence
            val people = secondArg as MNConsumer<Any?>
            @Suppress("UNCHECKED_CAST") memberPresence.handleFetchedMembers(people, listData as ListData<com.syrino.android.data.json.MemberData>)
        }
        fun captureBox4() {
            val error = p0 as CommandError
            val draftQuickPost = firstArg as DraftQuickPost
            val action = secondArg as MNConsumer<Any?>
            Timber.w("Failed to upload pending asset!")
            // When the draft still has content, the failure only warns, picking the image or file
            // message by the pending asset type, and the action is not called. Only an empty draft
            // passes the error on to the action.
            if (draftQuickPost.hasContent) {
                Timber.w("Continuing commit without asset...")
                if (draftQuickPost.hasPendingImageAsset) {
                    ToastUtil.showWarning(R.string.error_comment_image)
                } else {
                    ToastUtil.showWarning(R.string.error_comment_file)
                }
            } else {
                Timber.e("Aborting commit. Without the attachment, there is nothing to actually post!")
                action.accept(error)
            }
        }
        when(caseIndex){
            0x0 -> captureBox0()
            0x1 -> captureBox1()
            0x2 -> captureBox2()
            0x3 -> captureBox3()
            0x4 -> captureBox4()
            else -> {
                // Here p0 is the clicked button model, and the request-access click for the
                // captured space runs only through the fragment's busy guard.
                val fragment = firstArg as BaseAboutFragment<*>
                val space = secondArg as OwnableSpace
                val model = p0 as LegacyButtonModel
                fragment.runIfNotBusy(model, BaseAboutFragment.RequestAccessClickAction(space, model, fragment))
            }
        }
    }
}
