/*
 * Packs many small deferred callbacks into one serializable MNAction. kind picks a branch, and
 * target is cast to the type that branch needs, so a mismatched pair throws ClassCastException
 * when runThrows is called, not when the action is built. The branches signal deep links, mark
 * models dirty, move onboarding strategies back or forward, and refresh components.
 */
package app.dispatch11

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.social.google.ExternalGoogleAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalScreeningQuestionsFragmentModel
import com.syrino.android.features.profile.screens.PersonalLinksEditFragment
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.utils.ViewHelper
import java.io.Serializable

// Serializable action whose behaviour is selected by [kind], acting on [target].
class MultiCaseAction(val target: Any, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        // Any kind outside 0 to 10 falls to the else branch, which treats target as a consumer of
        // MoreMenuResult.
        when (kind) {
            0 -> {
                (target as DeepLinkContext).signalSuccess()
            }
            1 -> {
                (target as NavigationCommand).onError.accept(CommandError.genericError())
            }
            2 -> {
                (target as AvatarBarModel).markDirty()
            }
            3 -> {
                (target as ComposerComponent).toggleCroppedImage()
            }
            4 -> {
                with(target as MemberListComponent) {
                    renderAndPopulate()
                    // The pending-change flag is cleared only after rendering, so the list stays
                    // marked as changed if renderAndPopulate throws.
                    hasPendingChange = false
                }
            }
            5 -> {
                with(target as FaceExplorerComponent) {
                    showAllAvatars()
                    // selectedAvatar is read after showAllAvatars has run. An avatar whose tag
                    // marks an invite placeholder or an empty member is removed from its view,
                    // while a null selection is left alone.
                    val selectedAvatar = selectedAvatar
                    if (selectedAvatar != null) {
                        val data = selectedAvatar.tag as MemberData
                        if (data.isInvitePlaceholder || data.isEmpty()) {
                            ViewHelper.removeViews(this.selectedAvatar)
                        }
                    }
                }
            }
            6 -> {
                with(target as ExternalGoogleAuthFragmentModel) {
                    authorizationPending = false
                    strategy.goBack()
                }
            }
            7 -> {
                (target as ExternalMembershipStatusFragmentModel).beginStrategy(ExternalOnboardingStrategy.QUESTIONS_GATE)
            }
            8 -> {
                (target as ExternalProfilePhotoFragmentModel).strategy.goForward()
            }
            9 -> {
                with(target as InternalScreeningQuestionsFragmentModel) {
                    // The model refreshes before it recomputes the submit state, so
                    // updateSubmitEnabled sees the refreshed questions.
                    refresh()
                    updateSubmitEnabled()
                }
            }
            10 -> {
                with(target as PersonalLinksEditFragment) {
                    // The keyboard is dismissed first, then saveLinks runs on the same fragment;
                    // case 9 of MultiCaseConsumer also calls saveLinks.
                    AppUtil.hideKeyboard(rootView)
                    saveLinks()
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                (target as MNConsumer<MoreMenuResult>).accept(MoreMenuResult.create(12))
            }
        }
    }
}
