/*
 * Routes ten different completion callbacks through one serializable consumer. caseIndex picks a
 * body, which casts the incoming value p0 and the two captured values, then updates models, caches
 * or UI before handing off to a captured follow-up. Bodies 1, 2 and 6 receive a CommandError and
 * turn it into what their callback expects. The rest receive fetched data or a passed value, and
 * the last two start a new request or purchase step instead of calling back.
 */
package app.dispatch3

import app.actions.MultiAction
import app.dispatch.MiscEventConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.FlexSpaceEventImpl
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.extensions.firstOrElse
import com.syrino.android.features.content.polls.views.fragments.lists.PublicAnswerersFragment
import com.syrino.android.features.content.polls.views.fragments.lists.PublicAnswerersList
import com.syrino.android.features.events.screens.EventsList
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatus
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.features.onboarding.external.models.rest.response.ExternalMembershipStatusData
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.File
import java.io.Serializable
import timber.log.Timber

class ResultDispatcher(
    // selects which callback body runs
    val caseIndex: Int,
    // values captured by the selected body
    val firstArg: Any?,
    val secondArg: Any?,
): MNConsumer<Any?>, Serializable {
    /**
     * This constructor swaps the order, so the action becomes firstArg and target becomes
     * secondArg, matching bodies 0 and 3, which read the action from firstArg.
     */
    constructor(target: Any?, action: MNAction, caseIndex: Int) : this(caseIndex, action, target)

    override fun acceptThrows(p0: Any?) {
        fun captureBox0() {
            @Suppress("UNCHECKED_CAST")
            val listData = p0 as ListData<EventInstanceData>
            val action = firstArg as MNAction
            // firstOrElse with a fresh EventInstanceData as fallback supplies the instance given
            // to the indicator update, and action runs afterwards in every case.
            val data = listData.items.firstOrElse(EventInstanceData())
            val eventImpl = secondArg as FlexSpaceEventImpl
            if (data != null) {
                IndicatorsRepository.updateUpcomingEvent(eventImpl.parentId, Event(data.event))
            }
            action.run()
        }
        fun captureBox1() {
            val e = p0 as CommandError
            val user = firstArg as User
            val callback = secondArg as MNConsumer<Any?>
            // A failed request still marks the greeting opened and reports false, so the callback
            // gets a plain negative result instead of the error.
            user.markGreetingOpened()
            callback.accept(false)
        }
        fun captureBox2() {
            val e = p0 as CommandError
            val onError = firstArg as MNBiConsumer<String, CommandError>
            val link = secondArg as String
            onError.accept(link, e)
        }
        fun captureBox3() {
            val listData = p0 as ListData<*>
            val person = secondArg as Person
            val onComplete = firstArg as MNAction
            @Suppress("UNCHECKED_CAST") person.handleUpcomingEventsLoaded(onComplete, listData as ListData<com.syrino.android.data.json.EventInstanceData>)
        }
        fun captureBox4() {
            val space = p0 as OwnableSpace
            val onCompleteAction = firstArg as MNAction
            val fragment = secondArg as PublicAnswerersFragment
            // The loading dialog closes before tabs are built, and p0 is not used. One tab is
            // registered per raw choice, keyed by choice id and labelled with its short display
            // string, and the completion runs only after all tabs are registered.
            LoadingDialog.close()
            for (data in fragment.card.choices.rawDataList) {
                fragment.registerTab(
                    data.id,
                    fragment.card.choices.getShortDisplayString(data.id),
                    PublicAnswerersList.create(fragment.card, data)
                )
            }
            MNCallback.safeInvoke(onCompleteAction)
        }
        fun captureBox5() {
            val listData = p0 as ListData<*>
            val list = firstArg as EventsList
            val onSuccess = secondArg as MNConsumer<Any?>
            // An empty page clears hasMorePages, so a page of 0 items stops further paging while
            // any non-empty page keeps it true. The items are forwarded even when empty.
            list.hasMorePages = listData.isNotEmpty()
            MNCallback.safeInvoke(onSuccess, listData.items)
        }
        fun captureBox6() {
            val e: Throwable = p0 as CommandError
            val file = firstArg as File
            val failure = secondArg as MNConsumer<Any?>
            Timber.w("Multi-Part Image Upload Failure: %s", e.message)
            // The local file is deleted before the failure is reported, and the Boolean result of
            // delete is not checked.
            file.delete()
            MNCallback.safeInvoke(failure, e)
        }
        fun captureBox7() {
            val statusData = p0 as ExternalMembershipStatusData
            val status = firstArg as ExternalMembershipStatus
            val completion = secondArg as MNConsumer<Any?>
            // The checks run in a fixed order, and each path calls completion once with
            // status.problem. Empty data for a removed user gives PAID_PAYMENT_LAPSED, and a
            // non-blank archivedAt gives PAID_BUNDLE_ARCHIVED. After those, the bundle plan whose
            // id equals planId is looked up.
            status.membershipStatusData = statusData
            if (status.membershipStatusData.isEmpty() && User.current().isRemoved()) {
                status.problem = ExternalMembershipProblem.PAID_PAYMENT_LAPSED
                completion.accept(status.problem)
                return
            }
            if (!status.membershipStatusData.bundle.archivedAt.isBlank()) {
                status.problem = ExternalMembershipProblem.PAID_BUNDLE_ARCHIVED
                completion.accept(status.problem)
                return
            }
            val plan = status.membershipStatusData.bundle.plans
                .firstOrNull { it.id == status.membershipStatusData.planId }
            // For example, if planId is 7 and no bundle plan has id 7, the result is
            // PAID_BUNDLE_UNAVAILABLE. A found plan is cached and resolved when digital purchases
            // are allowed. It is also cached and resolved when they are not allowed but the plan
            // is not paid. A paid plan on a network without digital purchases is unavailable. Only
            // an explicit false from canPurchaseDigitalPlans takes the restricted branch.
            if (plan != null) {
                if (Network.current().canPurchaseDigitalPlans() == false) {
                    if (plan.isNotPaid()) {
                        ExternalMembershipStatus.cacheBundleForCredentials(status.membershipStatusData, plan)
                        status.resolvePaidProblem()
                        completion.accept(status.problem)
                    } else {
                        status.problem = ExternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE
                        completion.accept(status.problem)
                    }
                } else {
                    ExternalMembershipStatus.cacheBundleForCredentials(status.membershipStatusData, plan)
                    status.resolvePaidProblem()
                    completion.accept(status.problem)
                }
            } else {
                status.problem = ExternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE
                completion.accept(status.problem)
            }
        }
        fun captureBox8() {
            val strategy = p0 as InternalOnboardingStrategy
            val handler = firstArg as SubscriptionHandler
            val model = secondArg as InternalMembershipStatusFragmentModel
            // The refresh uses the current onboarding bundle id and hands the model and the
            // received strategy on to a MultiAction.
            InternalOnboarding.membershipStatus.refreshMembershipStatus(
                handler,
                InternalOnboarding.paymentInfo.bundle.id,
                MultiAction(3, model, strategy),
                MiscEventConsumer(4)
            )
        }
        fun captureBox9() {
            val data = p0 as PlanData
            val fragment = firstArg as BaseAboutPlanFragment<*>
            val buy = secondArg as PriceBreakdownComposite
            // When the buy button is disabled, the click does nothing. Otherwise the composite's
            // model and the received plan go to the purchase handler.
            if (fragment.shouldDisableBuy()) {
                return
            }
            fragment.onBuyButtonClicked(buy.model, data)
        }
        // Any index other than 0 to 8, negatives included, runs the buy body.
        when(caseIndex){
            0x0 -> captureBox0()
            0x1 -> captureBox1()
            0x2 -> captureBox2()
            0x3 -> captureBox3()
            0x4 -> captureBox4()
            0x5 -> captureBox5()
            0x6 -> captureBox6()
            0x7 -> captureBox7()
            0x8 -> captureBox8()
            else -> captureBox9()
        }
    }
}
