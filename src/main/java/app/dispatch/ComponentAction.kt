/*
 * Holds a target object and an integer selector, and when run executes one of eight bodies picked
 * by that selector. Each body casts `target` to the type it expects, so a target that does not
 * match its index throws ClassCastException out of `runThrows`. Any index outside 0 to 6 falls to
 * the last branch, which treats the target as a `SettingsBillingFragment`. Because the class is
 * Serializable and keeps `target` as a field, serializing an action whose target is not itself
 * serializable fails with NotSerializableException.
 */
package app.dispatch

import android.view.ViewGroup
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent
import com.syrino.android.features.feed.components.CourseProgressCardComponent
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.facebook.ExternalFacebookAuthFragmentModel
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import com.syrino.android.features.settings.fragments.billing.UpdateCardFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.utils.ViewHelper
import timber.log.Timber

/**
 * Serializable action; [caseIndex] selects which callback body runs against [target].
 */
class ComponentAction(
    val target: Any,
    val caseIndex: Int
) : MNAction, java.io.Serializable {
    override fun runThrows() {
        when (caseIndex) {
            // --- #0: App ---
            0 -> {
                Timber.d("Initial Fetch Complete!")
                // The target is treated as a consumer and handed `true` through
                // `MNCallback.safeInvoke`, not through a direct `accept`.
                MNCallback.safeInvoke(target as MNConsumer<Any?>, true)
            }
            // --- #1: FaceExplorerComponent ---
            1 -> {
                val component = target as FaceExplorerComponent
                // Starts from the title's bottom edge plus its bottom margin; the cast throws if
                // the title's layout params are not MarginLayoutParams.
                var boundaryPixel = component.binding.faceTitleTextview.bottom + (component.binding.faceTitleTextview.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
                val avatars = component.avatarViews
                // Takes the smallest top of the first three avatars, with a null avatar counting
                // as 0, and subtracts the title boundary. For example, a title bottom of 100 plus
                // a margin of 8 gives 108, and avatar tops of 120, 130 and 115 give a gap of 115 -
                // 108 = 7. Fewer than three avatars throws an index error.
                boundaryPixel = minOf(minOf(avatars[0]?.top?.toFloat() ?: 0f, avatars[1]?.top?.toFloat() ?: 0f), avatars[2]?.top?.toFloat() ?: 0f).toInt() - boundaryPixel
                // A negative gap means the avatars start above the title's boundary, so every
                // visible avatar gets the overlap's magnitude added through the third margin
                // argument; with tops of 100, that is 8.
                if (boundaryPixel < 0) {
                    for (avatar in avatars) {
                        if (ViewHelper.isViewVisible(avatar)) {
                            avatar?.let { ViewHelper.incrementMargins(it, null, null, kotlin.math.abs(boundaryPixel), null) }
                            // `requestLayout` is needed so the changed margin takes effect on the
                            // next layout pass.
                            avatar?.requestLayout()
                        }
                    }
                } else {
                    // When the gap is zero or positive, it is added through the same third margin
                    // argument on the title instead, and the avatars stay as they are.
                    ViewHelper.incrementMargins(component.binding.faceTitleTextview, null, null, boundaryPixel, null)
                    component.binding.faceTitleTextview.requestLayout()
                }
            }
            // --- #2: LargeLocationPromptCard ---
            2 -> {
                // This branch ignores `target` entirely.
                ProfileEditFragment.create(31).show()
            }
            // --- #3: CourseProgressCardComponent ---
            3 -> {
                (target as CourseProgressCardComponent).applyExpandedState(false)
            }
            // --- #4: LiveBroadcastFragment ---
            4 -> {
                val fragment = target as LiveBroadcastFragment
                fragment.showReadyToGoDialog()
            }
            // --- #5: InternalLinkAttachmentDefaultComponent ---
            5 -> {
                val component = target as InternalLinkAttachmentDefaultComponent
                val model = component.model as InternalLinkAttachmentModel
                // A registered click handler takes precedence. Only without one is a read event
                // sent for the embedded link, and that happens before its URL is handled.
                if (model.hasClickHandler()) {
                    model.signalClick()
                } else {
                    model.internalLinkAttachment.sendReadEventForEmbeddedLink()
                    UrlUtil.handleUrl(model.internalLinkAttachment.url)
                }
            }
            // --- #6: ExternalFacebookAuthFragmentModel ---
            6 -> {
                val model = target as ExternalFacebookAuthFragmentModel
                // The flag is cleared first, so it is already false when `goBack` runs.
                model.authorizationPending = false
                model.strategy.goBack()
            }
            // --- default: SettingsBillingFragment ---
            else -> {
                val fragment = target as SettingsBillingFragment
                // Stores the id returned by `showFragmentForResult` on the billing fragment, which
                // also supplies the countries for the new-card screen.
                fragment.pendingRequestId = FragmentNavigator.showFragmentForResult(
                    UpdateCardFragment.createForNewCard(fragment.billingCountries)
                )
            }
        }
    }
}
