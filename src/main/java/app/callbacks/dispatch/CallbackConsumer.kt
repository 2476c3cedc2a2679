/*
 * Routes one callback to one of thirteen behaviours chosen by the integer kind, so one
 * serializable class can stand in for many different lambdas. acceptThrows casts receiver,
 * captured and the incoming value to the types the selected branch expects, so whoever builds an
 * instance must pair each kind with matching objects or the cast fails when the callback fires.
 * Branches cover click debouncing, committing a comment, table-of-contents navigation, RSVP
 * avatars, error toasts, feed refresh, joining as speaker, membership checks, billing address
 * results, binding recreation and dialog actions. Several branches hand control on by building
 * further index-selected callbacks such as DeferredAction or IndexedConsumer around the same
 * receiver.
 */
package app.callbacks.dispatch

import androidx.viewbinding.ViewBinding
import app.analytics2.ResultConsumer
import app.dispatch11.DeferredAction
import app.dispatch3.FragmentCallbackConsumer
import app.dispatch7.IndexedConsumer
import app.dispatch7.SwitchedEventConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToTableOfContents
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.TableOfContentsViewingMode
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.generic.LegacySimpleIndexablePageableModel
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.empty
import com.syrino.android.features.about.screens.FullTableOfContentsPopup
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.course.components.TableOfContentItemModel
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.fragments.JoinAsSpeakerFragment
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatus
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipProblem
import com.syrino.android.features.onboarding.internal.models.rest.response.InternalMembershipStatusData
import com.syrino.android.features.payments.screens.PastDuePopup
import com.syrino.android.features.profile.screens.SearchSegmentFragment
import com.syrino.android.features.settings.fragments.billing.UpdateAddressFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogFragment
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.screens.PlaceholderFragment
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable
import timber.log.Timber

/**
 * Serializable consumer whose behaviour is selected by [kind]; [receiver] and [captured]
 * hold the two values the selected behaviour works on.
 */
class CallbackConsumer(
  @JvmField val kind: Int,
  @JvmField val receiver: Any?,
  @JvmField val captured: Any?,
) : MNConsumer<Any?>, Serializable {

  /**
   * Casts to function types and generic consumers are unchecked because of erasure, so a wrong
   * argument there surfaces only when it is invoked or fed.
   */
  override fun acceptThrows(value: Any?) {
    when (kind) {
      0 -> {
        val debouncer = receiver as MNDebouncer
        val onClick = captured as (Any?, Any?) -> Any?
        if (!debouncer.pending) {
          debouncer.pending = true

          onClick(value, SwitchRunnable(debouncer, 0))
        }
      }
      1 -> {
        val component = receiver as DraftComment
        val commentConsumer = captured as MNConsumer<CommentData>
        val data = value as CommentData
        Timber.d("New Root Comment Posted!")
        component.finishCommit(data, commentConsumer)
      }
      2 -> {
        val driver = receiver as TableOfContentsDriver
        val content = captured as CourseContentTinyData
        val model = value as TableOfContentItemModel
        // Partial mode opens the full table of contents, any preview mode opens the post or a
        // popup, and every other mode loads coursework; hasPendingState is set only on the paths
        // that start asynchronous work.
        if (TableOfContentsViewingMode.isPartial(driver.viewingMode)) {
          driver.hasPendingState = true
          sendNavigationCommand(
            NavigateToTableOfContents(
              driver.getFlexSpace().id,
              onSuccess = DeferredAction(driver, 3),
              onError = IndexedConsumer(driver, 4)
            )
          )
        } else if (TableOfContentsViewingMode.isAnyPreview(driver.viewingMode)) {
          // The preview check is made per content id, so one course can mix previewable and locked
          // items.
          if (driver.getCourse().isPreviewEnabled(content.id)) {
            driver.hasPendingState = true
            (ContentController.selectPostId(content.id)
              .withSpinner(true)
              .withSuccessHandler(OnboardingCallbackAction(driver, 4)) as PostNavigationBuilder)
              .withErrorHandler(FragmentCallbackConsumer(driver, 5))
              .go()
          } else if (TableOfContentsViewingMode.isPartialPreview(driver.viewingMode) &&
            driver.getCourseContent().shouldDisplaySeeMoreInPartialView()
          ) {
            // Reached only in partial preview when the preview check failed and the course content
            // asks for a see-more prompt; no pending state is set because only a popup opens.
            FullTableOfContentsPopup.createForCourse(driver.getCourse()).show()
          } else {
            DialogHelper.showCourseJoinPopup(driver.getFlexSpace())
          }
        } else {
          // The dark loading dialog is shown before the coursework request, which receives two
          // callbacks bound to the driver with indexes 2 and 3.
          driver.hasPendingState = true
          LoadingDialog.showDark()
          FlexSpace.get(driver.spaceID).courseFeature.handleCourseworkNavigation(
            content.id, content.promptType,
            DialogCallbackAction(driver, 2), SwitchedEventConsumer(driver, 3)
          )
        }
      }
      3 -> {
        val component = receiver as EventComposite
        val event = captured as Event
        val holders = value as List<MemberData>
        // An empty holder list falls back to a single avatar for the event creator; for example 0
        // holders gives 1 avatar, while 3 holders gives 3 avatars and the creator is not added.
        component.rsvpAvatars =
          if (holders.isEmpty()) {
            LegacySimpleIndexablePageableModel(
              listOf(Avatar.createForPerson(event.creator))
            )
          } else {
            LegacySimpleIndexablePageableModel<Avatar>(
              holders.map { Avatar.createForPerson(it) }
            )
          }
        // The instance index is recorded before onPopulateView so the redraw uses both the new
        // avatars and the current instance.
        component.rsvpInstanceIndex = event.currentInstance.index
        component.onPopulateView()
      }
      4 -> {
        val component = receiver as EventInfoComposite
        val model = captured as LinkModel
        val e = value as CommandError
        // A null error message falls back to the generic retry string, and the link goes back to
        // idle so it can be tapped again.
        ToastUtil.showError(e.message ?: component.resolveString(R.string.error_try_again))
        model.markIdle()
      }
      5 -> {
        val adapter = receiver as FlexSpaceFragment.TabPagerAdapter
        val fragment = captured as FlexSpaceFragment
        val placeholder = value as PlaceholderFragment
        // The event page feature id is passed with an empty string, plus a MultiCallbackConsumer
        // of kind 4 over the same adapter and fragment, a ResultConsumer of kind 1 and the
        // placeholder.
        Feed.refreshPostCard(adapter.eventPageFeature.value.id.value, String.empty(), MultiCallbackConsumer(4, adapter, fragment),
          ResultConsumer(1), placeholder)
      }
      6 -> {
        val fragment = receiver as JoinAsSpeakerFragment
        val model = captured as LegacyButtonModel
        val data = value as ChimeMeetingData
        // Camera list, selection and mirroring are copied from the media setup model into the
        // broadcast before onSuccess, so the receiver sees the chosen setup; the button then
        // returns to idle and the screen closes.
        fragment.broadcast.availableCameras =
          fragment.mediaSetupComposite.getModel().availableCameras
        fragment.broadcast.selectedCamera =
          fragment.mediaSetupComposite.getModel().selectedCamera
        fragment.broadcast.isCameraMirrored =
          fragment.mediaSetupComposite.getModel().isCameraMirrored
        fragment.onSuccess.accept(data)
        model.markIdle()
        FragmentNavigator.handleBackPressed()
      }
      7 -> {
        val status = receiver as InternalMembershipStatus
        val onProblem = captured as MNConsumer<InternalMembershipProblem>
        val data = value as InternalMembershipStatusData
        // The data is stored first, then the checks run in order; each path reports exactly one
        // problem through onProblem and stops.
        status.statusData = data
        // Empty data, or a plan id that differs from the plan in the onboarding payment info,
        // means a new onboarding session is started.
        if (status.statusData.isEmpty() ||
          status.statusData.planId != InternalOnboarding.paymentInfo.plan.id
        ) {
          status.problem = InternalMembershipProblem.STARTING_NEW_INTERNAL_ONBOARDING_SESSION
          onProblem.accept(status.problem)
          return
        }
        // Any non-blank archivedAt counts as archived.
        if (!status.statusData.bundle.archivedAt.isBlank()) {
          status.problem = InternalMembershipProblem.PAID_BUNDLE_ARCHIVED
          onProblem.accept(status.problem)
          return
        }
        // The stored plan id must match a plan in the bundle; if none matches the bundle is
        // treated as unavailable.
        val currentPlan = status.statusData.bundle.plans.firstOrNull {
          it.id == status.statusData.planId
        }
        if (currentPlan == null) {
          status.problem = InternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE
          onProblem.accept(status.problem)
          return
        }
        // Only when digital plans can be bought on the current network, or the plan is not paid,
        // is payment info updated and the problem computed from the data; otherwise the plan is
        // reported unavailable.
        if (Network.current().canPurchaseDigitalPlans() ||
          currentPlan.isNotPaid()
        ) {
          InternalMembershipStatus.updatePaymentInfo(status.statusData, currentPlan)
          status.computeProblem()
          onProblem.accept(status.problem)
        } else {
          status.problem = InternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE
          onProblem.accept(status.problem)
        }
      }
      8 -> {
        val recycleComposite = receiver as LegacyButtonComponent
        val popup = captured as PastDuePopup
        val model = value as LegacyButtonModel
        // The button is marked busy before the wrapped action runs synchronously through run().
        recycleComposite.model.markBusy()
        OnboardingCallbackAction(DispatchActionWithTarget(recycleComposite, 8), 10).run()
      }
      9 -> {
        (receiver as SearchSegmentFragment).onSegmentsError(
          captured as String,
          value as CommandError
        )
      }
      10 -> {
        val button = receiver as ButtonGutterModel
        val fragment = captured as UpdateAddressFragment
        val customer = value as CustomerData
        // The result is posted under the fragment's request id before navigating back, and the
        // button is reset before either step.
        button.markIdle()
        ToastUtil.showDefault(R.string.billing_address_updated_successfully)
        MBFragment.postResult(fragment.requestID, customer)
        FragmentNavigator.handleBackPressed()
      }
      11 -> {
        val composite = receiver as AutoComponentViewBinding<ViewBinding>
        val bindingSupplier = captured as () -> ViewBinding
        val requiresRecreate = value as Boolean
        // The binding is replaced only when the value is true; false keeps the existing binding.
        if (requiresRecreate) {
          composite.binding = bindingSupplier()
        }
      }
      else -> {
        // Every kind outside 0 to 11, negatives included, lands here; the action always runs, and
        // the dialog host is dismissed only when the action is marked auto-dismiss.
        val action = receiver as ActionWithTitle
        val fragment = captured as SmallDialogFragment
        val model = value as LegacyButtonModel
        action.action.run()
        if (action.isAutoDismiss()) fragment.containerHost.dismissHost()
      }
    }
  }
}
