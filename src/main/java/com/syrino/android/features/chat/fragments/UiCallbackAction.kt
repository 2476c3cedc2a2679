/*
 * Runs one of fourteen UI callbacks selected by caseIndex, each casting the one stored target to
 * its own type. The branches refresh components, open screens, step through onboarding and confirm
 * a comment delete. Indices 0 to 12 each pick their own branch, and every other index goes to the
 * delete confirmation. Case 5 alone reschedules itself: it builds a fresh instance with the same
 * meter, forming a polling loop that ends once recording stops.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.R
import app.actions10.ConfirmOrDeleteAction
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.detail.components.MemberAttributionCardComponent
import com.syrino.android.features.feed.cards.prompt.profile.segment.LargeSegmentPromptCard
import com.syrino.android.features.feed.screens.BaseFeedFragment
import com.syrino.android.features.live.models.MicrophoneMeter
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordSendingFragment
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel
import com.syrino.android.features.profile.screens.MemberEventsListFragment
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.welcomechecklist.components.WelcomeChecklistComposite
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

class UiCallbackAction(
    @JvmField val target: Any,
    @JvmField val caseIndex: Int
) : MNAction, Serializable {


    @Throws(Exception::class)
    override fun runThrows() {
        when (caseIndex) {
            0 -> {
                val avatarBarModel = target as AvatarBarModel
                avatarBarModel.markDirty()
            }
            1 -> {
                val composerBar = target as ComposerBarComponent
                // Reserves room on the right of the input so text does not run under the commit
                // button. When the button is hidden, the input's padding is left as it was.
                if (composerBar.b.commitTextButton.isShown) {
                    // For example, a 96 px wide button with 12 px right padding gives the input
                    // 108 px of right padding, and left, top and bottom are reset to 0.
                    val padding: Int = composerBar.b.commitTextButton.width + composerBar.b.commitTextButton.paddingRight
                    composerBar.b.inputEdit.setPadding(0, 0, padding, 0)
                }
            }
            2 -> {
                (target as MemberAttributionCardComponent).refreshFollowState()
            }
            3 -> {
                val firstCard = target as LargeSegmentPromptCard
                // The suggested members are cleared before the profile edit screen opens.
                firstCard.completeSuggestedMembersModel.clear()
                ProfileEditFragment.create(2).show()
            }
            4 -> {
                val fragment = target as BaseFeedFragment
                fragment.onAfterDynamicRemove()
            }
            5 -> {
                val meter = target as MicrophoneMeter
                // When recording is false nothing is rescheduled, which ends the loop.
                if (meter.recording) {
                    val recorder = meter.recorder
                    // A null recorder skips the reading, but the check still reschedules while
                    // recording.
                    if (recorder != null) {
                        val amplitude = recorder.maxAmplitude.toDouble()
                        // Non-positive readings are skipped, since log10 of 0 is negative
                        // infinity.
                        if (amplitude > 0) {
                            // Converts amplitude to decibels. An amplitude of 100 gives 20 × 2 =
                            // 40, and 1000 gives 60.
                            val db = 20 * Math.log10(amplitude)
                            meter.handler.accept(db)
                        }
                    }

                    // Poll the recorder again after 200 ms while recording
                    AppUtil.runAfterDelay(200, UiCallbackAction(meter, 5))
                }
            }
            6 -> {
                val fragment = target as LiveBroadcastFragment
                // Portrait is locked before the speaker dialog is shown.
                fragment.lockPortraitMode()
                fragment.showJoinAsSpeakerDialog()
            }
            7 -> {
                val component = target as VideoAttachmentComponent
                // A click handler on the model takes priority. Otherwise playback opens only for a
                // non-editable attachment whose videoId is 0 or more and whose assetStatus is not
                // "processing"; for example, an id of -1 does nothing.
                if (component.model.hasClickHandler()) {
                    component.model.signalClick()
                } else if (!component.model.allowEdit &&
                        component.model.videoAttachment.videoId > -1) {
                    if (component.model.videoAttachment.assetStatus != "processing") {
                        // The player launches from the application's main activity, with a source
                        // built from the video id.
                        VideoManager.launch(MBApplication.mainActivity, VideoSource.createSimpleMighty(component.model.videoAttachment.videoId))
                    }
                }
            }
            8 -> {
                val fragment = target as ExternalForgotPasswordSendingFragment
                fragment.strategy.goBack()
            }
            9 -> {
                val membershipModel = target as InternalMembershipStatusFragmentModel
                membershipModel.beginStrategy(InternalOnboardingStrategy.QUESTIONS_GATE)
            }
            10 -> {
                val fragment = target as ProfileFragment
                // The events list is built for the member the profile fragment currently holds.
                val member = fragment.person
                FragmentNavigator.showFragment(MemberEventsListFragment.create(member))
            }
            11 -> {
                val fragment = target as SettingsPlanFragment
                // The plan components are rebuilt before the loading dialog closes and the
                // confirmation toast appears.
                fragment.onSetupComponents()
                LoadingDialog.close()
                ToastUtil.showDefault(R.string.subscription_now_active)
            }
            12 -> {
                val composite = target as WelcomeChecklistComposite
                // The completion signal fires before the composite is removed.
                composite.model.signalOnChecklistComplete()
                composite.removeComponent(composite)
            }
            else -> {
                // Any index outside 0 to 12 lands here. The target must be an MNAction, which is
                // wrapped in ConfirmOrDeleteAction and handed to the confirmation dialog.
                val onDelete = target as MNAction
                Timber.d("Delete Comment Selected...")
                // The tap is logged and sent to analytics before the dialog opens, so it is
                // counted even if the delete is then cancelled.
                LegacyAnalytics.sendGAEvent("user_gesture_interaction", "button_pressed", "comment_delete")
                DialogUtil.showCommentDeleteConfirm(ConfirmOrDeleteAction(1, onDelete))
            }
        }
    }
}
