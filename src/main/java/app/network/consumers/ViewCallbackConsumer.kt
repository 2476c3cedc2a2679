/*
 * Routes a received value to one of seventeen screen or component handlers (kinds 0 to 15 plus a
 * fallback), chosen by the integer kind given at construction. Each branch casts target to the
 * type that kind expects and, where it reads one, casts value to its payload type, so a mismatch
 * surfaces as a ClassCastException inside acceptThrows. Several branches start further work by
 * building other dispatch objects keyed by their own integers, such as ConsumerDispatch,
 * MultiActionConsumer2, DispatchingConsumer, DispatchConsumer, SwitchAction and ForwardingAction.
 * Picker, player and sign-in results are routed back into the same target through these objects.
 */
package app.network.consumers

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.webui.JSVideoSourceData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.chat.fragments.FragmentStateAction
import com.syrino.android.features.course.data.CourseProgressAndContent
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.feed.cards.prompt.profile.notification.LargeNotificationPromptCard
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.members.screens.SpaceMembersListFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragmentModel
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalAlertPasswordSentFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.utils.DialogUtil
import app.dispatch.MultiActionConsumer2
import app.dispatch11.ConsumerDispatch
import app.listeners.DispatchingConsumer
import app.dispatch13.ForwardingAction
import app.dispatch7.SwitchAction
import dispatch2.DispatchConsumer
import java.io.Serializable
import timber.log.Timber

/**
 * Consumer that dispatches on [kind] to one of several screen and component
 * callbacks, using [target] as the object the callback acts on.
 */
class ViewCallbackConsumer(
    val target: Any,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    /**
     * The unchecked warning comes from casting target to MNBiConsumer<Any?, Any?> in kind 0, whose
     * type arguments cannot be checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(value: Any?) {
        // Any kind outside 0 to 15, including negative ones, falls to the else branch, which
        // expects a BaseComponent target and a Boolean value.
        when (kind) {
            // Course data — forward progress and content to the bi-consumer.
            0 -> {
                // Both fields of the one payload go to the bi-consumer in a single call, progress
                // first and content second.
                val courseProgressAndContent = value as CourseProgressAndContent
                (target as MNBiConsumer<Any?, Any?>).accept(
                    courseProgressAndContent.courseProgressData,
                    courseProgressAndContent.courseContent
                )
            }

            // CameraFragment — open the photo gallery with a square aspect ratio.
            1 -> {
                val fragment = target as CameraFragment
                // The value is ignored here; the gallery result is routed back to the same
                // fragment through ConsumerDispatch with kind 1.
                ExternalServiceHelper.openPhotoGallery(
                    fragment,
                    AspectRatio.SQUARE,
                    ConsumerDispatch(fragment, 1)
                )
            }

            // ConversationMemberFragment — kick off member conversation fetch.
            2 -> {
                val fragment = target as ConversationMemberFragment
                val model = value as ButtonGutterModel
                val members = fragment.selectedPresence.memberList
                // With no selected members nothing happens: the button is not marked busy and no
                // request is sent.
                if (members.isNotEmpty()) {
                    // Busy is set before the request starts, and the same model is handed to
                    // DispatchingConsumer with kind 3, so that consumer acts on this button.
                    model.markBusy(true)
                    // Member ids are sent in the selection's order, and the full member list also
                    // goes to MultiActionConsumer2 with kind 2.
                    NetworkPresenter.getMemberConversation(
                        fragment,
                        members.map { it.id }.toList(),
                        MultiActionConsumer2(2, fragment, members),
                        DispatchingConsumer(model, 3)
                    )
                }
            }

            // CourseContentFragment — launch video player from card model.
            3 -> {
                val fragment = target as CourseContentFragment
                val videoSourceData = value as JSVideoSourceData
                // The video source combines the fragment's space and card with the received
                // JSVideoSourceData; the player's result returns to this fragment via
                // ConsumerDispatch with kind 4.
                VideoManager.launchForFragmentResult(
                    fragment,
                    VideoSource.createFromCard(
                        fragment.space,
                        fragment.card,
                        videoSourceData
                    ),
                    ConsumerDispatch(fragment, 4)
                )
            }

            // LargeNotificationPromptCard — show the error and clear the
            // card's transition state.
            4 -> {
                val card = target as LargeNotificationPromptCard
                // A value that is not a CommandError throws before either step, so the transition
                // state is then left as it was.
                DialogUtil.showError(value as CommandError)
                card.clearTransitionState()
            }

            // ArticleComposite — mark the coursework as completed when its
            // video reports completion.
            5 -> {
                val article = target as ArticleComposite
                // The value must be an MNOptional; an empty optional gives a null status, which
                // fails the check below, so nothing changes.
                val status = (value as MNOptional<*>).value as VideoStatus?
                if (status?.isComplete == true) {
                    article.courseworkComposite.model.isVideoCompleted = true
                    // Both steps run only on completion; any other status leaves the flag and the
                    // model's dirty state alone.
                    article.courseworkComposite.model.markDirty()
                }
            }

            // EventInfoComposite — open add-to-calendar (only when not in detail mode).
            6 -> {
                val composite = target as EventInfoComposite
                // The value is ignored; in detail mode the call does nothing at all.
                if (!composite.getModel().isDetailMode) {
                    composite.event.addToCalendar(composite)
                }
            }

            // LiveBroadcastFragment — toggle chat.
            7 -> {
                val liveBroadcastFragment = target as LiveBroadcastFragment
                // The value is ignored; each delivery calls toggleChat exactly once.
                liveBroadcastFragment.toggleChat()
            }

            // SpaceMembersListFragment — pass the fetch error to the adapter.
            8 -> {
                // Here target is the fragment's nested RecyclerViewAdapter, not the fragment
                // itself.
                val adapter = target as SpaceMembersListFragment.RecyclerViewAdapter
                adapter.onFetchFail(value as CommandError)
            }

            // ExternalNetworkNameFragment — retry button shows after fetch fail.
            9 -> {
                val fragment = target as ExternalNetworkNameFragment
                val commandError = value as CommandError
                val viewModel = fragment.viewModel as ExternalNetworkNameFragmentModel
                // If footerModel is null the retry flag is skipped, but the error is still logged
                // below.
                viewModel.footerModel?.isActionButtonShowingRetry = true
                Timber.w(commandError)
            }

            // ExternalAlertPasswordSentFragmentModel — sign in again with the
            // stored onboarding credentials.
            10 -> {
                val viewModel = target as ExternalAlertPasswordSentFragmentModel
                // The value is ignored; credentials come from the ExternalOnboarding holder, and
                // the sign-in result returns to the view model through DispatchConsumer with kind
                // 8.
                AppSession.intermediateSignIn(
                    viewModel.handler,
                    ExternalOnboarding.userCredentials,
                    DispatchConsumer(viewModel, 8)
                )
            }

            // InternalMembershipStatusFragmentModel — begin the cancel-progress
            // onboarding strategy.
            11 -> {
                val model = target as InternalMembershipStatusFragmentModel
                // The value is ignored; only the target's strategy changes.
                model.beginStrategy(InternalOnboardingStrategy.CANCEL_PROGRESS)
            }

            // BaseAboutPlanFragment — store the selected plan.
            12 -> {
                val fragment = target as BaseAboutPlanFragment<*>
                // This overwrites any earlier selected plan; a null or non-PlanData value throws
                // here.
                fragment.selectedPlan = value as PlanData
            }

            // ProfileEditFragment — log the failed current-user refresh and
            // show the error.
            13 -> {
                // The cast only checks the target type; the fragment is not used further.
                target as ProfileEditFragment
                val commandError = value as CommandError
                Timber.e("Failed to refresh current user: ${commandError.message}")
                // The dialog gets SwitchAction with kind 4 along with the error.
                DialogUtil.showError(commandError, SwitchAction(4))
            }

            // QuizFragment — answer submit; either advance to next page or
            // submit if last.
            14 -> {
                val quizFragment = target as QuizFragment
                quizFragment.isLastQuestion().let { isLast ->
                    if (isLast) {
                        val siloName = quizFragment.viewModel.siloName
                        // FragmentStateAction with kind 8 is built up front but is attached only
                        // to the Yes gutter, wrapped in ForwardingAction with kind 2; No gets
                        // SwitchAction with kind 5.
                        val action = FragmentStateAction(quizFragment, 8)
                        // The title template is filled with the quiz view model's silo name.
                        SmallDialog.SmallDialogBuilder(SmallDialog())
                            .withTitle(MNString.fromStringRes(R.string.submit_quiz_alert_title_template, siloName))
                            .withGutters(
                                ActionWithTitle(R.string.no, SwitchAction(5)),
                                ActionWithTitle(
                                    R.string.yes,
                                    ForwardingAction(2, action)
                                )
                            )
                            .show()
                    } else {
                        quizFragment.viewPagerComponent.viewPagerLayout?.let {
                            // currentPage is incremented before it is passed, for example from 2
                            // to 3, and the pager scrolls with animation; if viewPagerLayout is
                            // null the increment is skipped too.
                            it.setCurrentItem(++quizFragment.currentPage, true)
                        }
                        // Navigation buttons are refreshed even when the pager layout was null and
                        // the page did not move.
                        quizFragment.updateNavigationButtons()
                    }
                }
            }

            // WebFragment — back press navigation handler.
            15 -> {
                val webFragment = target as WebFragment
                val handled: Boolean = value as Boolean
                // A true value means the back press was already handled, so nothing happens;
                // otherwise web history is tried before app navigation.
                if (!handled) {
                    // Going back inside the web view takes priority, so app-level back only runs
                    // once the web view has no history left.
                    if (webFragment.webView.canGoBack()) {
                        Timber.d("Going back to previous WebUI screen")
                        webFragment.webView.goBack()
                    } else {
                        Timber.d("No WebUI screen to go back too, invoking handleBackPressed()")
                        FragmentNavigator.handleBackPressed()
                    }
                }
            }

            // Final else branch — generic component enable surface.
            else -> {
                // The cast smart-casts target, so hasRootView and onEnableChanged below are called
                // on it as a BaseComponent.
                target as BaseComponent<*, *>
                // Without a root view the enable change is dropped here and not applied later by
                // this code.
                if (target.hasRootView()) {
                    target.onEnableChanged(value as Boolean)
                }
            }
        }
    }
}
