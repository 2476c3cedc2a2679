/*
 * Adapts six success and click callbacks to one serializable consumer. The case number picks a
 * body that casts p0 and the two captured values, updates feed indicators, questions or UI state,
 * and then starts or continues the next step. Several bodies ignore p0 and act only on captured
 * values, so the incoming value matters only for cases 0 and 3.
 */
package app.dispatch3

import app.dispatch11.CallbackDispatchAction
import app.listeners.CallbackDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.features.FlexSpaceFeedImpl
import com.syrino.android.data.json.finance.RequestAccessQuestionData
import com.syrino.android.features.chat.fragments.MultiTargetAction
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.shared.FeedComposite
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.onboarding.internal.models.InternalRequestAccess
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessStatusData
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.settings.adapters.SettingsPurchaseListItemAdapter
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.ViewComponentModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.views.IconWithTextView
import java.io.Serializable
import timber.log.Timber

class SuccessDispatcher(
  // selects which callback body runs
  val caseIndex: Int,
  // values captured by the selected body
  val firstArg: Any?,
  val secondArg: Any?,
) : MNConsumer<Any?>, Serializable {
  /**
   * This constructor fixes the case to 4, storing the button as firstArg and the callback as
   * secondArg.
   */
  constructor(callback: MNConsumer<Any?>, data: LegacyButtonComponent) : this(4, data, callback)

  override fun acceptThrows(p0: Any?) {
    fun captureBox0() {
      val list = p0 as List<FeedCard>
      val feed = firstArg as FlexSpaceFeedImpl
      val subscriber = secondArg as MNConsumer<Any?>
      // Only the first getLastSeenFeedIdsCap() card ids are recorded. With a cap of 20, 5 cards
      // give all 5 ids, while 50 cards give only the first 20. The full list still reaches the
      // subscriber.
      IndicatorsRepository.updateFeedIndicator(
        feed.parentId,
        lastSeenFeedIds = list.take(AppConfig.getLastSeenFeedIdsCap()).map { it.id })
      subscriber.accept(list)
    }
    fun captureBox1() {
      val view = p0 as ViewComponentModel
      val composite = firstArg as EventInfoComposite
      val component = secondArg as ViewComponent<IconWithTextView>
      // In detail mode nothing happens. Otherwise the spinner shows before the primary action is
      // built and run at once.
      if (!composite.model.isDetailMode) {
        component.wrappedView.showSpinner()
        composite.createPrimaryAction(CallbackDispatchAction(component, 0x5))
              .action.run()
      }
    }
    fun captureBox2() {
      val model = p0 as RecyclerModel
      val recycler = firstArg as RecyclerComponent
      val composite = secondArg as FeedComposite
      // Refreshing is switched on only when the recycler is not already refreshing, but the forced
      // refresh runs in both cases.
      if (recycler.isRecyclerRefreshing().not()) {
        composite.recyclerComponent.toggleRecyclerRefreshing(true)
      }
      composite.componentAdapter.forceRefresh(
        MultiTargetAction(composite, 0x5),
        CallbackDispatcher(composite, 0xa),
      )
    }
    fun captureBox3() {
      val status = p0 as RequestAccessStatusData
      val access = firstArg as InternalRequestAccess
      val nextAction = secondArg as MNAction
      Timber.d("Mapping Questions and Answers...")
      // Rebuilds the questions map keyed by question id. An answer is filled from qq.text only
      // where none is stored or the stored one is blank, so an existing non-blank answer is kept.
      // A duplicate question id overwrites the earlier map entry, and nextAction runs only after
      // the mapping finishes.
      access.questions = status.questionsAndAnswers.fold(mutableMapOf<Long, RequestAccessQuestionData>()) { acc, qq ->
          acc[qq.question.id] = qq.question
          if (access.answersById[qq.question.id]?.isBlank() != false) {
              access.answersById[qq.question.id] = qq.text
          }
          acc
      }
      nextAction.run()
    }
    fun captureBox4() {
      val clicked = p0 as LegacyButtonComponent
      val button = firstArg as LegacyButtonComponent
      val action = secondArg as MNConsumer<Any?>
      // The clicked value p0 is not used, and the callback receives the captured button instead.
      MNCallback.safeInvoke(action, button)
    }
    fun captureBox5() {
      val action = p0 as NavigationButtonModel
      val current = firstArg as SettingsPurchaseListItemAdapter.BodyAdapter.BodyViewHolder
      val plan = secondArg as SettingsPurchase
      // The row is marked busy before plan info is launched for the purchase's bundle id.
      current.component.model.markBusy()
      PaymentController.launchPlanInfo(
        plan.bundleId,
        MultiTargetAction(current, 9)
      )
    }
    when(caseIndex){
      0x0 -> captureBox0()
      0x1 -> captureBox1()
      0x2 -> captureBox2()
      0x3 -> captureBox3()
      0x4 -> captureBox4()
      else -> captureBox5()
    }
  }
}
