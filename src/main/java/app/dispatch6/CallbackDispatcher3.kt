/*
 * Routes one incoming value to one of twenty-five numbered branches, or to a default branch,
 * chosen by the caseId fixed at construction. Each branch casts the stored target and the incoming
 * object to the concrete types it expects, then drives that target. The branches cover command
 * error handling, button busy and idle states, sign-in results, poll and feed filter edits, and
 * building the plan details screen from a purchased bundle. Both the receiver and the argument are
 * untyped, so a caller must pair each caseId with a target and value of the matching types, or the
 * cast throws ClassCastException.
 */
package app.dispatch6

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.constants.SubscriptionStatus
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.json.finance.TaxData
import com.syrino.android.extensions.iff
import com.syrino.android.features.ai.screens.AiChatCompletionYesNoFragment
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.chat.fragments.FragmentEventConsumer
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.polls.components.PollChoiceComponent
import com.syrino.android.features.content.polls.components.PollChoiceModel
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.feed.screens.FeedQueryFragment
import com.syrino.android.features.feed.screens.ErrorHandlingConsumer
import com.syrino.android.features.live.components.PermissionsRequestComposite
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalChooserFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.BaseExternalSocialAuthFragmentModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalQuestionsOnlyFragmentModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.profile.screens.MemberEventsListFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.profile.screens.SearchLocationFragment
import com.syrino.android.features.settings.components.SettingsSwitchModel
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.webui.WebChrome
import com.syrino.android.ui.adapters.MNAdapter
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.DividerModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.headers.AvatarHeaderModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import app.dispatch.TaggedPairConsumer
import app.callbacks7.ConsumerDispatcher
import app.dispatch11.FacebookAuthSuccessCallback
import callbacks.settings.MarkIdleAction
import app.actions5.ActionConsumer
import java.io.Serializable
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Consumer that routes the received value to one of several handlers, chosen by [caseId].
 */
class CallbackDispatcher3(@JvmField val target: Any?, @JvmField val caseId: Int)
    : MNConsumer<Any?>, Serializable
{
    // Only caseId selects the branch; the incoming value never does. Each branch casts target and
    // object first, so a type mismatch fails before that branch has any side effect. Any caseId
    // outside 0 to 24, negative values included, falls through to the adapter branch at the end.
    override fun acceptThrows(`object`: Any?) {
        when (caseId) {
            0 -> {
                val fragment = target as MainFragment
                val bundle = `object` as Bundle
                // Resumes the main fragment with saved set to false each time this branch fires.
                fragment.onResume(saved = false)
            }

            1 -> {
                val command = target as Command<*>
                val error = `object` as CommandError
                // The loading dialog is closed before the command's own error handler is invoked,
                // so the handler runs with the dialog already gone.
                LoadingDialog.close()
                MNCallback.safeInvoke(command.onError, error)
            }

            2 -> {
                val onSuccess = target as MNAction
                // Runs the stored action whatever value arrives.
                onSuccess.run()
            }

            3 -> {
                val fragment = target as AiChatCompletionYesNoFragment
                val model = `object` as LegacyButtonModel
                // Both prompts are read on the calling thread before the coroutine starts, so the
                // request uses the text present at click time even if the inputs change while it
                // runs.
                val systemPrompt = fragment.systemPromptInput.inputText.get(fragment)
                val userPrompt = fragment.userInputInput.inputText.get(fragment)
                fragment.scope.launch {
                    fragment.generateAiResponse(
                        systemPrompt = systemPrompt,
                        userPrompt = userPrompt,
                    )
                }
            }

            4 -> {
                val fragment = target as BaseConversationDetailFragment
                val model = `object` as AvatarHeaderModel
                // The profile opens only when the conversation has a paired member; with none, the
                // header tap does nothing.
                val pairedMember: PersonThinData? = fragment.conversation.pairedMember
                if (pairedMember != null) {
                    ProfileFragment.createForUser(pairedMember.id).show()
                }
            }

            5 -> {
                val fragment = target as ConversationListFragment
                val error = `object` as CommandError
                // The refresh indicator is stopped before the error dialog is requested, so the
                // list no longer shows as refreshing while the error is visible.
                fragment.recyclerComponent.toggleRecyclerRefreshing(false)
                DialogUtil.showError(error, NavigationAction(2))
            }

            6 -> {
                val composerComponent = target as ComposerComponent
                val component = `object` as BaseComponent<*, *>
                // Only a poll choice component with a non-null model is handled; any other
                // component, or a null model, leaves the draft unchanged.
                val pollChoiceComponent = component as? PollChoiceComponent
                if (pollChoiceComponent != null) {
                    val model = pollChoiceComponent.model as PollChoiceModel?
                    if (model != null) {
                        val choice = ChoiceData()
                        // A fresh choice takes its id from its own hashCode written as decimal
                        // text; for example, a hashCode of 48213 gives the id "48213". The same
                        // object is then stored on the model and appended to the draft.
                        choice.id = choice.hashCode().toString()
                        model.choice = choice
                        // The choice is appended only when the composer's draft is a poll, and
                        // refreshDirtyState runs after the add so the draft accounts for the new
                        // entry.
                        val poll = (composerComponent.model as ComposerComponentModel).draftPost as? DraftPoll
                        if (poll != null) {
                            poll.choicesList.add(model.choice)
                            poll.refreshDirtyState()
                        }
                    }
                }
            }

            7 -> {
                val fragment = target as FeedQueryFragment
                val checkboxGroup = `object` as CheckboxGroup
                // Walks every checkbox in the group. Checked ones add their entry to the feed
                // filter and unchecked ones remove it by id, so the filter ends up mirroring the
                // whole group, not only the box that changed.
                for (checkbox: CheckBoxComponent in checkboxGroup.allCheckboxes) {
                    if (checkbox.model.isChecked) {
                        fragment.spaceFeedFilter.addFilter(FeedQueryFragment.getEntryFromCheckbox(checkbox))
                        continue
                    }
                    fragment.spaceFeedFilter.removeFilter(FeedQueryFragment.getEntryFromCheckbox(checkbox).id)
                }
                // The badge is refreshed once, after all checkboxes have been applied.
                fragment.updateFloatingBadge()
                // hasChangedFilters only moves from false to true here; nothing in this branch
                // resets it.
                if (!fragment.hasChangedFilters) {
                    fragment.hasChangedFilters = true
                }
            }

            8 -> {
                val composite = target as PermissionsRequestComposite
                val model = `object` as LegacyButtonModel
                // permissionsChecked is cleared before the app's system settings page opens, where
                // permissions can be changed outside the app.
                composite.permissionsChecked = false
                AppUtil.launchAppSettings()
            }

            9 -> {
                val model = target as ButtonGutterModel
                val error = `object` as CommandError
                DialogUtil.showError(error)
                // The gutter model returns to idle after the error dialog is requested, taking it
                // out of its busy state.
                model.markIdle()
            }

            10 -> {
                val fragment = target as LiveBroadcastFragment
                val error = `object` as CommandError
                // Closes the loading dialog, then shows the error; the fragment itself is not
                // touched.
                LoadingDialog.close()
                DialogUtil.showError(error)
            }

            11 -> {
                val adapter = target as GeneralMembersListFragment.RecyclerViewAdapter
                val error = `object` as CommandError
                // Forwards the error unchanged to the adapter's onFetchFail.
                adapter.onFetchFail(error)
            }

            12 -> {
                val externalChooserFragmentModel = target as ExternalChooserFragmentModel
                val model = `object` as ButtonModel
                Timber.d("Find Network Clicked")
                // Advances the onboarding strategy one step.
                externalChooserFragmentModel.strategy.goForward()
            }

            13 -> {
                val model = target as ExternalOnboardingFooterModel
                val error = `object` as CommandError
                // The footer's busy flag is cleared before the error is shown, so the action
                // button is no longer busy once the dialog is dismissed.
                model.isActionButtonBusy = false
                DialogUtil.showError(error)
            }

            14 -> {
                val model = target as ExternalSignInFragmentModel
                val result = `object` as AppSessionResult
                // The sign-in button is set idle before the result is inspected, so it leaves the
                // busy state on both success and failure.
                model.signInButtonModel.markIdle()
                if (result.isSuccess()) {
                    Timber.d("Sign In Success!")
                    model.goForward()
                } else {
                    Timber.w("Sign In Failed. Routing Error...")
                    // On failure, both the external credentials and the password held by the
                    // shared onboarding credentials object are cleared before the error is
                    // displayed.
                    val userCredentials: ExternalUserCredentials = ExternalOnboarding.userCredentials
                    userCredentials.clearExternalCredentials()
                    userCredentials.clearPassword()
                    val message = result.originalError.message
                    // Picks the text shown under the password field. A null or blank message, such
                    // as "  ", gives the generic something_went_wrong string. A message such as
                    // "Invalid password" is used as is, and falls back to the generic string if
                    // fromString returns null.
                    val errorText = if (message != null && !message.isBlank()) {
                        MNString.fromString(message) ?: MNString.fromStringRes(R.string.something_went_wrong)
                    } else {
                        MNString.fromStringRes(R.string.something_went_wrong)
                    }
                    // The error goes onto the password input, and markDirty comes last so the
                    // field is refreshed with both the message and the error flag set.
                    val inputModel: EditModel = model.passwordModel
                    inputModel.leftMessageText = errorText
                    inputModel.hasError = true
                    inputModel.markDirty()
                }
            }

            15 -> {
                val model = target as BaseExternalSocialAuthFragmentModel
                val launchAuthFlow = `object` as Boolean
                // The completion strategy starts only when true arrives; false leaves the social
                // auth model untouched.
                if (launchAuthFlow) {
                    model.beginStrategy(ExternalOnboardingStrategy.COMPLETION)
                }
            }

            16 -> {
                val originModel = target as ButtonModel
                val err = `object` as CommandError
                // The originating button leaves its busy state before the error dialog appears.
                originModel.markIdle()
                DialogUtil.showError(err)
            }

            17 -> {
                val model = target as InternalQuestionsOnlyFragmentModel
                val onboardingFooterModel = `object` as InternalOnboardingFooterModel
                // The next button is marked busy before submission, and the same footer model is
                // wrapped into the callback passed to performSubmitAnswers.
                onboardingFooterModel.markNextButtonBusy()
                model.performSubmitAnswers(FacebookAuthSuccessCallback(onboardingFooterModel, 8))
            }

            18 -> {
                val priceBreakdownDriver = target as PriceBreakdownDriver
                val error = `object` as CommandError
                // On a failed tax lookup, the tax data is reset to TaxData.EMPTY and the
                // calculating flag is cleared, so the breakdown stops waiting and carries no
                // earlier tax value.
                priceBreakdownDriver.payload.taxData = TaxData.EMPTY
                priceBreakdownDriver.setIsTaxBeingCalculated(false)
            }

            19 -> {
                val memberEventsListCallback = target as MemberEventsListFragment.MemberEventsListCallback
                val error = `object` as CommandError
                // Forwards the fetch error unchanged to the events list callback.
                memberEventsListCallback.onFetchFail(error)
            }

            20 -> {
                val fragment = target as SearchLocationFragment
                val error = `object` as CommandError
                Timber.d("Failed to update Location: %s", error.message)
                LoadingDialog.close()
                // isSaving is cleared after the loading dialog closes and before the error is
                // displayed, so the fragment is no longer marked as saving while the error is on
                // screen.
                fragment.isSaving = false
                DialogUtil.showError(error)
            }

            21 -> {
                @Suppress("UNCHECKED_CAST")
                val originLambda = target as MNBiConsumer<SettingsSwitchModel, Boolean>
                val switchModel = `object` as SettingsSwitchModel
                Timber.d("Labeled Switch Toggled")
                // Invokes the stored two-argument lambda with the switch model and its toggled
                // value, read at dispatch time.
                MNCallback.safeInvoke(originLambda, switchModel, switchModel.toggled)
            }

            22 -> {
                // Builds the plan details screen once the purchased bundle arrives. The
                // placeholder is removed and the bundle is stored, then exactly one mode is
                // chosen, tested in this order: cancelled or archived, subscription, token gated,
                // one-time purchase, free. A plan matching none of these gets only the title,
                // price summary, optional danger box, spacer and final render.
                val _this = target as SettingsPlanFragment
                val data = `object` as PurchasedBundleData
                _this.removeBodyComponent(_this.loadingPlaceholder)
                // The bundle is stored before any row is added, because every later step reads
                // _this.bundle rather than data.
                _this.bundle = data
                _this.setTitle(_this.bundle.name)
                _this.setPriceSummary(_this.bundle)
                _this.addPastDueSubscriptionDangerBoxIfNecessary(_this, _this.bundle)
                val plan: PlanData = _this.bundle.plan
                val monthly = R.string.monthly
                val annual = R.string.annual
                // A cancelled or archived subscription is tested before the plan type, so even a
                // subscription plan lands here and is shown with a CANCELED status.
                if (_this.bundle.subscription.isCancelledOrArchived()) {
                    Timber.d("Entering Past Subscription Mode...")
                    _this.addSection(R.string.plan_details)
                    _this.addAccessInformation()
                    if (plan.isSubscription()) {
                        _this.addLabeledText(R.string.subscription_billing_cycle, iff(plan.isYearly(), annual, monthly))
                    }
                    // The cancellation date row appears only when canceledAt is non-blank.
                    if (!_this.bundle.subscription.canceledAt.isBlank()) {
                        val canceledAt = TimeKeeper.formatMonthDayYear(_this.bundle.subscription.canceledAt)
                        _this.addLabeledText(R.string.cancellation_date, canceledAt)
                    }
                    // Free plans show the free label. Other plans show their cost unless the
                    // bundle was paid through Apple, in which case no cost row is added.
                    if (plan.isFree()) {
                        _this.addLabeledText(R.string.purchase_cost, R.string.free)
                    } else if (!_this.bundle.isApplePayment()) {
                        _this.addLabeledText(
                            if (plan.isSubscription()) R.string.subscription_cost else R.string.purchase_cost,
                            plan.buildPriceAmountText().get(_this)
                        )
                    }
                    _this.addLabeledText(
                        MNString.fromStringRes(R.string.status),
                        SubscriptionStatus.getDisplayString(SubscriptionStatus.CANCELED),
                        _this.getStatusColor(SubscriptionStatus.CANCELED)
                    )
                    _this.addViewBundleButton()
                    _this.addInvoices()
                } else if (plan.isSubscription()) {
                    Timber.d("Entering Subscription Plan Mode...")
                    // In this mode the billing cycle and cost are read from
                    // pendingPlanIfAvailable, while the mode itself was chosen from plan.
                    _this.addSection(R.string.plan_details)
                    _this.addAccessInformation()
                    _this.addLabeledText(
                        R.string.subscription_billing_cycle,
                        iff(_this.bundle.pendingPlanIfAvailable.isYearly(), annual, monthly)
                    )
                    val startedAt = TimeKeeper.formatMonthDayYear(_this.bundle.subscription.startedAt)
                    _this.addLabeledText(R.string.start_date, startedAt)
                    // The next billing date shows unless the subscription cancels at period end
                    // with no pending plan. For example, cancelAtPeriodEnd true with
                    // hasPendingPlan false hides it, while flipping either flag shows it.
                    if (!_this.bundle.subscription.cancelAtPeriodEnd || _this.bundle.hasPendingPlan()) {
                        val nextBillingDate = TimeKeeper.formatMonthDayYear(_this.bundle.subscription.currentPeriodEnd)
                        _this.addLabeledText(R.string.next_billing_date, nextBillingDate)
                    }
                    if (!_this.bundle.isApplePayment()) {
                        _this.addLabeledText(
                            R.string.subscription_cost,
                            _this.bundle.pendingPlanIfAvailable.buildPriceAmountText().get(_this)
                        )
                    }
                    // This is the exact negation of the condition above, so a subscription shows
                    // either a next billing date or this cancelled-at-period-end block, never
                    // both.
                    if (_this.bundle.subscription.cancelAtPeriodEnd && !_this.bundle.hasPendingPlan()) {
                        _this.addLabeledText(
                            MNString.fromStringRes(R.string.status),
                            SubscriptionStatus.getDisplayString(SubscriptionStatus.CANCELED),
                            _this.getStatusColor(SubscriptionStatus.CANCELED)
                        )
                        // The resubscribe text and buttons appear only for non-Apple bundles whose
                        // canBuy is true.
                        if (!_this.bundle.isApplePayment() && _this.bundle.canBuy) {
                            val periodEnd = TimeKeeper.formatMonthDayYear(_this.bundle.subscription.currentPeriodEnd)
                            _this.addText(_this.resolveString(R.string.resubscribe_template, periodEnd))
                            val resubscribeButton = _this.addSimpleButton(
                                false, R.string.resubscribe, ConsumerDispatcher(2, _this, plan)
                            )
                            resubscribeButton.withTopMarginRes(R.dimen.pixel_16dp)
                            (resubscribeButton.model as LegacyButtonModel).clickAnalyticsEventModel = (
                                ClickAnalyticsEventModel.createEventModelWithCurrentSession(
                                    ClickEvent.RESUBSCRIBE_BUTTON, ObjectType.BUTTON
                                )
                            )
                            _this.addSimpleButton(false, R.string.contact_support, ErrorHandlingConsumer(1))
                                .withTopMarginRes(R.dimen.pixel_8dp)
                        }
                    } else {
                        // Internal paid plans also get a gates status row built from the
                        // subscription's own status.
                        if (_this.isInternalPaidPlan) {
                            _this.addGatesStatus(_this.bundle.subscription.status)
                        }
                        if (!_this.bundle.isApplePayment() && _this.bundle.canBuy) {
                            // Whether a "switch plan" button precedes the cancel button
                            var hasSwitchButton = true
                            // A switch button needs both an opposite plan and a subscription that
                            // is active, trialing or past due; in every other case hasSwitchButton
                            // becomes false.
                            val oppositePlan = _this.bundle.getOppositePlan(_this.bundle.pendingPlanIfAvailable)
                            if (oppositePlan != null) {
                                if (_this.bundle.subscription.isActiveOrTrialing() || _this.bundle.subscription.isPastDue()) {
                                    _this.addSimpleButton(
                                        false,
                                        MNString.fromStringRes(
                                            R.string.switch_to_subscription_template,
                                            oppositePlan.intervalText
                                        ).get(_this),
                                        TaggedPairConsumer(3, oppositePlan, _this)
                                    ).model.clickAnalyticsEventModel = (
                                        ClickAnalyticsEventModel.createEventModelWithCurrentSession(
                                            ClickEvent.CHANGE_SUBSCRIPTION_BUTTON, ObjectType.BUTTON
                                        )
                                    )
                                } else {
                                    hasSwitchButton = false
                                }
                            } else {
                                hasSwitchButton = false
                            }
                            val cancelButton = _this.addSimpleButton(
                                false, R.string.cancel_subscription, ActionConsumer(_this, 11)
                            )
                            // The cancel button's top margin depends on what precedes it: 8dp
                            // directly after a switch button, 24dp when no switch button was
                            // added.
                            cancelButton.withTopMarginRes(iff(hasSwitchButton, R.dimen.pixel_8dp, R.dimen.pixel_24dp))
                            (cancelButton.model as LegacyButtonModel).clickAnalyticsEventModel = (
                                ClickAnalyticsEventModel.createEventModelWithCurrentSession(
                                    ClickEvent.CANCEL_SUBSCRIPTIONS_BUTTON, ObjectType.BUTTON
                                )
                            )
                        }
                        val viewBundleButton = _this.addViewBundleButton()
                        // The view bundle button gets 24dp above it for Apple payments, where the
                        // buy buttons were skipped, and 8dp otherwise.
                        viewBundleButton.withTopMarginRes(
                            iff(_this.bundle.isApplePayment(), R.dimen.pixel_24dp, R.dimen.pixel_8dp)
                        )
                    }
                    // Billing information and invoices close every non-cancelled subscription
                    // view, whether or not it cancels at period end.
                    _this.addBillingInformation()
                    _this.addInvoices()
                } else if (plan.isTokenGated()) {
                    Timber.d("Entering Token Gate Mode...")
                    _this.addSection(R.string.plan_details)
                    _this.addAccessInformation()
                    // Token gated bundles show the purchase creation date, the token price with
                    // its interval and the short wallet address, and are always shown as ACTIVE.
                    val createdAt = TimeKeeper.formatMonthDayYear(_this.bundle.purchase.createdAt)
                    _this.addLabeledText(R.string.start_date, createdAt)
                    _this.addLabeledText(R.string.token, plan.buildPriceAmountWithIntervalText())
                    _this.addLabeledText(R.string.web3_wallet, _this.bundle.purchase.shortAddress)
                    // Internal paid plans use the gates status row and others use the ordinary
                    // status row; the same split recurs in the purchased and free modes.
                    if (_this.isInternalPaidPlan) {
                        _this.addGatesStatus(SubscriptionStatus.ACTIVE)
                    } else {
                        _this.addStatus(SubscriptionStatus.ACTIVE)
                    }
                    _this.addViewBundleButton()
                } else if (plan.isOneTimePurchase()) {
                    Timber.d("Entering Purchased Plan Mode...")
                    _this.addSection(R.string.plan_details)
                    _this.addAccessInformation()
                    val createdAt = TimeKeeper.formatMonthDayYear(_this.bundle.purchase.createdAt)
                    _this.addLabeledText(R.string.purchase_date, createdAt)
                    if (!_this.bundle.isApplePayment()) {
                        _this.addLabeledText(R.string.purchase_cost, plan.buildPriceAmountText().get(_this))
                    }
                    if (_this.isInternalPaidPlan) {
                        _this.addGatesStatus(SubscriptionStatus.PAID)
                    } else {
                        _this.addStatus(SubscriptionStatus.PAID)
                    }
                    _this.addViewBundleButton()
                    // Billing information is added only for Apple payments here, the reverse of
                    // the cost row condition above.
                    if (_this.bundle.isApplePayment()) {
                        _this.addBillingInformation()
                    }
                    _this.addInvoices()
                } else if (plan.isFree()) {
                    Timber.d("Entering Free Plan Mode...")
                    _this.addSection(R.string.plan_details)
                    _this.addAccessInformation()
                    // The purchase date is skipped only for an internal paid plan that already has
                    // a gates status.
                    if (!_this.isInternalPaidPlan || _this.bundle.gatesStatus == null) {
                        val createdAt = TimeKeeper.formatMonthDayYear(_this.bundle.subscription.createdAt)
                        _this.addLabeledText(R.string.purchase_date, createdAt)
                    }
                    _this.addLabeledText(R.string.purchase_cost, R.string.free)
                    if (_this.isInternalPaidPlan) {
                        _this.addGatesStatus(SubscriptionStatus.PAID)
                    } else {
                        _this.addStatus(SubscriptionStatus.PAID)
                    }
                    // A full-width divider with 25dp above and no margin below separates the
                    // details from the buttons. markDirty follows setWidth so the new width is
                    // picked up.
                    val divider = _this.addDivider()
                    divider.withTopMarginRes(R.dimen.pixel_25dp)
                    divider.withBottomMarginRes(R.dimen.pixel_0dp)
                    (divider.model as DividerModel).setWidth(MNDimen.MATCH_PARENT)
                    divider.model.markDirty()
                    // For internal paid plans, a non-null gatesStatus yields a cancel-progress
                    // button plus a contact-support text button, and a null one yields only the
                    // view bundle button. Other plans always get just the view bundle button.
                    if (_this.isInternalPaidPlan) {
                        if (_this.bundle.gatesStatus != null) {
                            _this.addSimpleButton(
                                false, R.string.cancel_progress_label, FragmentEventConsumer(_this, 14)
                            ).withTopMarginRes(R.dimen.pixel_20dp)
                        }
                        if (_this.bundle.gatesStatus != null) {
                            _this.addSimpleGrey3TextButton(R.string.contact_support, ErrorHandlingConsumer(1))
                                .model.clickAnalyticsEventModel = (
                                    ClickAnalyticsEventModel.createEventModelWithCurrentSession(
                                        ClickEvent.CONTACT_SUPPORT_BUTTON, ObjectType.BUTTON
                                    )
                                )
                        } else {
                            _this.addViewBundleButton().withTopMarginRes(R.dimen.pixel_20dp)
                        }
                    } else {
                        _this.addViewBundleButton().withTopMarginRes(R.dimen.pixel_20dp)
                    }
                }
                // Every mode, including a plan matching none, ends here with a spacer, and
                // renderAndPopulate runs once after all rows have been added.
                _this.addSpacer()
                _this.renderAndPopulate()
            }

            23 -> {
                val data = target as PurchasedBundleTinyData
                val onSuccess = `object` as NavigationButtonModel
                // The navigation button is marked busy before the plan info is launched with the
                // bundle id. The same button is wrapped into the callback handed to
                // launchPlanInfo.
                onSuccess.markBusy()
                PaymentController.launchPlanInfo(data.id, MarkIdleAction(onSuccess, 1))
            }

            24 -> {
                val webChrome = target as WebChrome
                val onResult = `object` as MNOptional<*>
                // The optional result is cast to carry LocalFileInfo without a runtime check, then
                // passed along with the chrome to handleFileChoiceByType.
                @Suppress("UNCHECKED_CAST") WebChrome.handleFileChoiceByType(webChrome, onResult as MNOptional<com.syrino.android.features.media.data.LocalFileInfo>)
            }

            else -> {
                val adapter = target as MNAdapter<Any?, Any?>
                // The loading-more flag is cleared before the provider is notified, and the
                // received object is passed through as the loaded result. If loadingProvider is
                // null, the !! operator throws NullPointerException.
                adapter.loadingMore = false
                adapter.loadingProvider!!.onLoadSuccess(`object`)
            }
        }
    }
}
