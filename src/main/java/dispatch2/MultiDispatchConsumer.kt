/*
 * Applies one of nineteen UI reactions, chosen by the case index, to a target held as Any and
 * often to the received value. Each branch casts target or value to the type it needs, so the
 * index, target and value have to match when the consumer is built and when values are passed.
 * Several branches keep a set order: a busy flag or spinner is cleared around a refresh or an
 * error dialog, and camera video is started and stopped in mirrored order. Case 12 chains further
 * work by passing an IndexedCallback, built with the footer model and index 8, to the answer
 * submission.
 */
package dispatch2

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.jira.JiraProjectListData
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import com.syrino.android.features.events.screens.EventsList
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.invite.screens.InviteContactsFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.members.screens.SpaceMembersListFragment
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalQuestionsOnlyFragmentModel
import com.syrino.android.features.payments.components.BillingSelectorModel
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import app.dispatch11.DispatchAction as IndexedCallback
import com.syrino.android.data.json.body.ContactBody

import timber.log.Timber

@Suppress("unused")
class MultiDispatchConsumer(val target: Any, val caseIndex: Int) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(value: Any?) {
        when (caseIndex) {
            // The value is ignored, and the fragment's camera component is triggered.
            0-> { (target as CameraFragment).cameraComponent.trigger() }
            1-> {
                val component = target as ComposerBarComponent
                // The input change is recorded in the draft, then the send button follows it.
                component.saveDraftContent()
                component.refreshCommitState()
            }
            2-> {
                val component = target as PromoCardComponent
                // The left button's spinner stops before the error dialog shows, so the button is
                // not left busy after a failure.
                component.binding.leftButton.showSpinner(false)
                DialogUtil.showError(value as CommandError)
            }
            3-> {
                val fragment = target as BugReporterFragment
                val data = value as JiraProjectListData
                // The fragment stores the project list and closes the loading dialog.
                fragment.onProjectListLoaded(data)
            }
            4-> {
                val cheerBar = (target as LegacyCheerBarComponent.FeedCheerAdapter).cheerBar
                // The adapter is notified first, and cheerInProgress is cleared only after that
                // refresh has been requested.
                cheerBar.cheerAdapter.notifyDataSetChanged()
                cheerBar.cheerInProgress = false
            }
            5-> {
                val list = target as EventsList
                // refreshPending stays set while refreshList runs and is cleared only after it
                // returns.
                list.refreshList()
                list.refreshPending = false
            }
            6-> { LoadingDialog.close() }
            7-> {
                val composite = target as CourseworkComposite
                // The quiz opens for the course item card held by the composite's model, which is
                // cast to CourseworkCompositeModel; the value is ignored.
                QuizFragment.create((composite.model as CourseworkCompositeModel).courseItemCard).show()
            }
            8-> { (target as PostNavigationBuilder).onFailure(value as CommandError) }
            9-> {
                val fragment = target as InviteFragment
                // The value is cast unchecked to a list of ContactBody. An empty list shows the
                // no-contacts message; otherwise the invite contacts screen opens with the
                // fragment's space id and referral link.
                val list = value as ArrayList<ContactBody>
                if (list.isEmpty()) {
                    DialogUtil.showInfo(MNString.fromStringRes(R.string.no_contacts_on_device_error))
                } else {
                    InviteContactsFragment.show(fragment.spaceId, fragment.referralLink, list)
                }
            }
            10-> {
                val fragment = target as LiveBroadcastFragment
                // On true the capture source starts before it is handed to startLocalVideo; on
                // false local video stops before the source does. The safe calls do nothing
                // without a meeting session or audioVideo, but the capture source is still started
                // or stopped. Either way the camera toggle is refreshed afterwards.
                if (value as Boolean) {
                    fragment.cameraCaptureSource.start()
                    fragment.meetingSession?.audioVideo?.startLocalVideo(fragment.cameraCaptureSource)
                } else {
                    fragment.meetingSession?.audioVideo?.stopLocalVideo()
                    fragment.cameraCaptureSource.stop()
                }
                fragment.updateCameraToggle()
            }
            11-> {
                val adapter = target as SpaceMembersListFragment.RecyclerViewAdapter
                // Same as the members fetch case in DispatchConsumer: the value is cast unchecked
                // and only its items are passed on.
                adapter.onFetchSuccess((value as ListData<Nothing>).items)
            }
            12-> {
                val model = target as ExternalQuestionsOnlyFragmentModel
                val footerModel = value as ExternalOnboardingFooterModel
                // The next button is marked busy before the answers are submitted. The footer
                // model travels with the callback, given index 8, that performSubmitAnswers
                // receives.
                footerModel.markNextButtonBusy()
                model.performSubmitAnswers(IndexedCallback(footerModel, 8))
            }
            // The value is ignored; only the billing selector's next button click is signalled.
            13-> { (target as BillingSelectorModel).signalNextButtonClick() }
            14-> {
                val buttonModel = target as LegacyButtonModel
                val error = value as CommandError
                // The button leaves its busy state, and the failure is logged, before the error
                // dialog shows.
                buttonModel.markBusy(false)
                Timber.e("Failed to delete account: " + error.message)
                DialogUtil.showError(error)
            }
            15-> {
                val fragment = target as WebFragment
                // The received string and the payload's target URL go through fillPlaceholderMuat,
                // and the resulting URL is loaded.
                fragment.loadUrl(UrlUtil.fillPlaceholderMuat(fragment.payload.targetUrl, value as String))
            }
            16-> {
                val component = target as BaseComponent<*, *>
                // Alpha changes are dropped while the component has no root view; the value must
                // be a Float.
                if (component.hasRootView()) {
                    component.onAlphaChanged(value as Float)
                }
            }
            17-> {
                val fragment = target as BaseAboutFragment<*>
                // The same header video is both logged and turned into the VideoSource that is
                // launched.
                Timber.d("Video Link Clicked: %s", fragment.space.headerVideo.url)
                VideoManager.launch(fragment, VideoSource.createFromHeader(fragment.space.headerVideo))
            }
            else -> {
                // Any other index expects a Boolean. Only true casts the target to SmallDialog and
                // dismisses it, while false leaves the target untouched.
                if (value as Boolean) {
                    (target as SmallDialog).dismiss()
                }
            }
        }
    }
}
