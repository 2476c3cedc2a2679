/*
 * Runs one of seven UI actions chosen by `index`, casting the two stored arguments to the types
 * that branch expects. `runThrows` is the only entry point. A wrong index–argument pairing is not
 * caught when the object is built. It fails with a ClassCastException only when the action runs.
 * The class is Serializable, so both arguments must also be serializable for the object to
 * serialize.
 */
package app.actions3

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalScreeningQuestionsFragmentModel
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.AccordionHostComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.fragments.MBFragment
import media.upload.VideoStatusResultConsumer
import java.io.Serializable

class CapturedAction(
    @JvmField val index: Int,
    @JvmField val firstArg: Any?,
    @JvmField val secondArg: Any?
) : MNAction, Serializable {

    /**
     * The index comes last and the consumer becomes `firstArg`, so `CapturedAction(space,
     * consumer, 0)` is the same as `CapturedAction(0, consumer, space)`, which matches the cast
     * order of branch 0.
     */
    constructor(serializable: Serializable, consumer: MNConsumer<Any?>, i: Int) : this(i, consumer, serializable)

    override fun runThrows() {
        // Any index outside 0–5 falls through to the blocked-member branch, so both 6 and -1 end
        // up there.
        when (index) {
            0 -> {
                val preAction = firstArg as MNConsumer<Any?>
                val liveSpace = secondArg as OwnableSpace
                preAction.accept(liveSpace)
            }
            1 -> {
                val fromSpace = firstArg as LiveSpace
                val toSpace = secondArg as OwnableSpace
                LiveBroadcastActivity.startForCaster(fromSpace, toSpace)
            }
            2 -> {
                val onVideoCreated = firstArg as MNConsumer<Any?>
                val video = secondArg as VideoSource
                AppUtil.startActivityForResult(
                    VideoManager.buildIntent(video, VideoManager.prepareTarget(video)),
                    VideoStatusResultConsumer(onVideoCreated)
                )
            }
            3 -> {
                val onSubmit = firstArg as MNAction
                // The argument is cast to the screening-questions model but used only through the
                // base model's `goForward`.
                val dateOfBirthPickerModel: BaseInternalOnboardingFragmentModel =
                    secondArg as InternalScreeningQuestionsFragmentModel
                // The keyboard is hidden and `onSubmit` runs before `goForward`, so the submission
                // happens before navigation moves on.
                AppUtil.hideKeyboard()
                onSubmit.run()
                dateOfBirthPickerModel.goForward()
            }
            4 -> {
                val accordionHostComponent = firstArg as AccordionHostComponent<AccordionHostComponent<*, *>, *>
                val closeAction = secondArg as MNAction
                // `open` is set before the listener is invoked, so the listener sees the opened
                // state; `closeAction` runs last.
                accordionHostComponent.open = true
                MNCallback.safeInvoke(
                    accordionHostComponent.openedListener,
                    accordionHostComponent
                )
                MNCallback.safeInvoke(closeAction)
            }
            5 -> {
                val dialog = firstArg as MBDialog
                val targetFragment = secondArg as MBFragment
                dialog.popToFragment(targetFragment.parentTag)
            }
            else -> {
                val onUpdate = firstArg as MNConsumer<Any?>
                val card = secondArg as PostCard
                // Feeds are marked stale before the loading dialog closes and the toast names the
                // card creator's first name; `onUpdate` then receives `MoreMenuResult.create(10)`.
                Feed.markAllStale()
                LoadingDialog.close()
                ToastUtil.showNeutral(
                    MNString.fromStringRes(
                        R.string.you_have_blocked_member_template,
                        card.creator.firstName
                    )
                )
                MNCallback.safeInvoke(onUpdate, MoreMenuResult.create(10))
            }
        }

    }
}
