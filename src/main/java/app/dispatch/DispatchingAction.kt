/*
 * Runs one of several fixed actions chosen by caseIndex, each treating target as a different type
 * and calling into it. The target and caseIndex pair set at construction is the whole state, so
 * one class covers many small callbacks that can be stored and later run through runThrows. Index
 * 0 defers to another MNAction, index 1 to a plain function, and any index outside 0 to 9 falls
 * through to feeding false to a consumer.
 */
package app.dispatch

import android.os.Bundle
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.extensions.withSpaceId
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.invite.screens.AmbassadorFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalAlertPendingApprovalOnlyFragmentModel
import com.syrino.android.features.profile.screens.SSOProfileDialog
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber
import java.io.Serializable

class DispatchingAction(
    val target    : Any,
    val caseIndex : Int
) : MNAction, Serializable {
    /**
     * The suppression covers the MNConsumer<Any?> cast in the else branch, whose type argument
     * cannot be checked at run time because of erasure.
     */
    @Suppress("UNCHECKED_CAST")
    override fun runThrows() { when (caseIndex) {
        0 -> { val delegate = target as MNAction
            Timber.d("User is now fully restored!")
            MNCallback.safeInvoke(delegate)
        }
        // The function's return value is discarded, so only its side effect matters here.
        1 -> { val dataFetcher = target as Function0<*>
            dataFetcher.invoke()
        }
        2 -> LoadingDialog.close()
        3 -> { val component = target as ComposerComponent
            component.removeAttachment()
        }
        4 -> { val fragment = target as TableOfContentsFragment
            fragment.getCourse().clearHasNewCourseworkFlag()
            // The coursework flag is cleared before the broadcast goes out, and the bundle carries
            // the fragment's space id.
            BroadcastUtil.sendLocalBroadcast("event:data:coursework_activity",
                Bundle().withSpaceId(fragment.space.id))
        }
        5 -> {
            AppUtil.launchBrowser((target as EventInfoComposite).event.externalEventLink)
        }
        6 -> { val fragment = target as AmbassadorFragment
            fragment.populateViews()
        }
        7 -> { val fragment = target as LiveBroadcastFragment
            fragment.onDismiss.run()
        }
        8 -> { val alertFragmentModel = target as InternalAlertPendingApprovalOnlyFragmentModel
            alertFragmentModel.invokeSuperStartInviteRequestUpdateMonitoring()
        }
        9 -> { val fragment = target as SSOProfileDialog
            SSOProfileDialog.prepareInviteDispatcher(fragment) }
        else -> { val callback = target as MNConsumer<Any?>
            MNCallback.safeInvoke(callback, false)
        }
    }}
}
