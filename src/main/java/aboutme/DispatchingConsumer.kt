/*
 * Runs one of many unrelated screen actions through a single consumer type, choosing the action by
 * an integer tag and applying it to a captured target object. Tags 0 through 20 each select their
 * own branch. Any other tag falls through to the signed-out button handler. Each branch casts the
 * captured target, and usually the delivered value, to the types it expects. It then mutates that
 * screen's state, shows dialogs or starts requests. Several branches pass on follow-up work by
 * building further tagged consumers and actions, such as BoundCallback, ItemClickHandler,
 * ModelConsumer and the view-more handlers. The two fields are fixed at construction, so whoever
 * creates an instance must pair each tag with a matching target type.
 */
package aboutme

import androidx.lifecycle.lifecycleScope

import app.callbacks5.ActionConsumer as ViewMoreButtonHandler

import app.callbacks.dispatch.DispatchConsumer as ViewMoreClickHandler

import app.consumers.SettingsErrorConsumer as ViewMoreAction
import app.consumers.NotificationsConsumer as ViewMoreCallback
import app.consumers.FollowErrorConsumer as ViewMoreRunnable

import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.PaymentsSummaryData
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.feed.components.ActionBarComponent
import com.syrino.android.features.feed.components.ActionBarModel
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.features.live.components.GlobalLiveItemComponent
import com.syrino.android.features.live.components.GlobalLiveItemModel
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signup.strategy.ExternalPrivateNetworkSignUpFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalPaymentFragment
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.payments.components.PriceBreakdownModel
import com.syrino.android.features.profile.screens.AddIntroFragment
import com.syrino.android.features.profile.screens.CoverPhotoDialog
import com.syrino.android.features.profile.screens.ProfileEditDismissListener
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesFragment
import com.syrino.android.features.web3.components.WalletListItemComposite
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.screens.internal.InternalSelectWalletFragment
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.HtmlModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.SimpleMemberListItemModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.screens.SignedOutFragment
import com.syrino.android.ui.utils.DialogUtil

import consumers.ModelConsumer

import app.dispatch.SwitchActionConsumer as ViewMoreHandler

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import app.dispatch6.ScreenAction as BoundCallback
import app.dispatch6.MultiConsumer as ItemClickHandler

import app.actions3.MultiConsumer as ViewMoreListener

import java.io.Serializable

import timber.log.Timber

/**
 * Serializable consumer that runs one of several screen callbacks, chosen by [`$tag`],
 * against the captured object [`$id`].
 */
class DispatchingConsumer(@JvmField val `$id`: Any, @JvmField val `$tag`: Int) : MNConsumer<Any?>, Serializable {
    /**
     * The casts inside the branches throw ClassCastException when the captured object or the
     * delivered value does not match the tag, and that exception reaches the caller of
     * acceptThrows. The declared Throwable also lets Java callers see that the method can fail.
     */
    @Throws(Throwable::class)
    override fun acceptThrows(value: Any?) {
        when (this.`$tag`) {
            // The isSuggesting flag is set before any work and is only read here. A second click
            // while it is still true does nothing, so the answers are not collected twice.
            0 -> {
                val fragment = this.`$id` as AboutMeSuggestionFragment
                val model = value as ButtonModel
                if (!fragment.isSuggesting) {
                    fragment.isSuggesting = true
                    model.markBusy()
                    AppUtil.hideKeyboard(fragment.rootView)
                    // This tag-1 callback is bound to the same fragment and button model and is
                    // handed to submitAboutMe, so completion handling stays with that pair.
                    val onFinished = BoundCallback(1, fragment, model)
                    // Every answer is cleared first, so a question with no matching edit component
                    // is submitted as null instead of keeping an earlier answer.
                    fragment.questions.questions.forEach { it.answer = null }
                    // Each edit component is matched to a question by comparing its dataTag with
                    // questionId. A component whose tag matches no question is skipped, and when
                    // several questions share an id only the first one gets the text.
                    for (component in fragment.questionComponents) {
                        fragment.questions.questions.firstOrNull {
                            it.questionId == (component.model as EditModel).dataTag as String
                        }?.answer = (component.model as EditModel).inputText.get(fragment)
                    }
                    // The request coroutine runs in the fragment's lifecycle scope
                    val block: suspend CoroutineScope.() -> Unit = { fragment.submitAboutMe(onFinished) }
                    // Because the coroutine runs in lifecycleScope, it is cancelled when the
                    // fragment's lifecycle is destroyed.
                    fragment.lifecycleScope.launch(block = block)
                }
            }
            1 -> LoadingDialog.close()
            // The adapter is told that all of its data may have changed, so every visible row is
            // rebound.
            2 -> (this.`$id` as BaseConversationDetailFragment).adapter.notifyDataSetChanged()
            3 -> {
                val model = this.`$id` as SimpleMemberListItemModel
                ProfileFragment.createForUser(model.memberData.id).show()
            }
            4 -> {
                // Menu action 1 re-renders this action bar, and action 6 opens the post behind the
                // bar's card. Any other menu action has no effect here.
                val component = this.`$id` as ActionBarComponent
                val result = value as MoreMenuResult
                when (result.menuAction) {
                    1 -> component.renderAndPopulate()
                    6 -> PostFragment.fromPostCard((component.model as ActionBarModel).postCardModel).show()
                }
            }
            5 -> {
                val fragment = this.`$id` as PostFragment
                // The dark loading dialog is opened before the draft call. The second action
                // passed to handlePostMoved is the one that closes it again.
                LoadingDialog.showDark()
                val action = MNAction { fragment.submitPost() }
                fragment.currentDraft.handlePostMoved(action, MNAction { LoadingDialog.close() })
            }
            6 -> {
                val fragment = this.`$id` as FlexSpaceFragment
                DialogUtil.showSpaceMoreMenu(fragment.primarySpaceContext)
            }
            7 -> {
                val component = this.`$id` as GlobalLiveItemComponent
                LiveBroadcastActivity.start((component.model as GlobalLiveItemModel).liveSpace)
            }
            8 -> {
                val fragment = this.`$id` as LiveBroadcastFragment
                // The delivered meeting data goes to the local speaker tile first, when a speaker
                // adapter exists, and then to joinMeeting.
                val data = value as ChimeMeetingData
                fragment.speakerAdapter?.updateLocalSpeakerTile(data)
                fragment.joinMeeting(data, false)
                // The loading informer is added and rendered only while the live space is not
                // transmitting.
                if (!fragment.broadcast.liveSpace.isTransmitting) {
                    fragment.addInformerComponent(fragment.loadingComponent)
                    fragment.loadingComponent.renderAndPopulate()
                }
            }
            9 -> {
                val adapter = this.`$id` as GeneralMembersListFragment.RecyclerViewAdapter
                @Suppress("UNCHECKED_CAST")
                val data = value as ListData<Nothing>
                // The cast to ListData<Nothing> is unchecked, so the items are handed to
                // onFetchSuccess without checking their element type.
                adapter.onFetchSuccess(data.items)
            }
            10 -> {
                val handler = this.`$id` as SubscriptionHandler
                val model = value as ButtonModel
                // The button is marked busy before the request starts. The account to delete is
                // identified by the id of the current network.
                model.markBusy(true)
                // The tag-5 callback and the tag-8 ModelConsumer both receive the same button
                // model, so either outcome can reach it.
                NetworkPresenter.deleteAccount(
                    handler,
                    Network.current().id,
                    BoundCallback(5, handler, model),
                    ModelConsumer(model, 8)
                )
            }
            11 -> {
                val model = this.`$id` as ExternalPrivateNetworkSignUpFragmentModel
                // The lambda passed in runs afterSocialSignUp on the same model once the Facebook
                // bypass strategy calls it back.
                model.beginBypassStrategyWithCallback(ExternalOnboardingStrategy.FACEBOOK_AUTH, { model.afterSocialSignUp() })
            }
            12 -> {
                val fragment = this.`$id` as InternalPaymentFragment
                // The tax-id error is shown when the delivered Boolean is false and hidden when it
                // is true.
                val isValid = value as Boolean
                fragment.paymentSelector.toggleTaxIdError(!isValid)
            }
            13 -> {
                val entry = this.`$id` as PriceBreakdownModel.PriceEntry
                // The safe call means a price entry with no title click listener ignores the
                // click.
                entry.titleClickListener?.run()
            }
            14 -> {
                val fragment = this.`$id` as AddIntroFragment
                val error = value as CommandError
                // saveInProgress is cleared before the error is shown. The loading dialog is
                // closed as well, so the user is not left behind it.
                fragment.saveInProgress = false
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
            15 -> {
                val fragment = this.`$id` as ProfileEditFragment
                Timber.d("Launching Cover Photo Editor...")
                val dialog: MBDialog = CoverPhotoDialog()
                // The dismiss listener is attached before the dialog is shown, so closing the
                // cover photo editor always reports back to this edit fragment.
                dialog.addOnDismissListener(ProfileEditDismissListener(fragment))
                FragmentNavigator.showDialog(dialog)
            }
            16 -> {
                val model = this.`$id` as NavigationButtonModel
                val result = value as AppSessionResult
                // The button goes back to idle before either outcome, so it stops showing progress
                // whether syncing succeeded or failed.
                model.markIdle()
                if (result.isSuccess()) {
                    ToastUtil.showSuccess(R.string.synced)
                } else {
                    DialogUtil.showError(result.originalError)
                }
            }
            17 -> {
                val fragment = this.`$id` as SettingsPurchasesFragment
                // The purchases list is rebuilt from scratch on every delivery. The order of
                // sections here is the order they appear on screen.
                val summary = value as PaymentsSummaryData
                // reset runs first so that a second delivery of the summary does not stack a
                // duplicate list under the old rows.
                fragment.reset()
                // items.first() below throws NoSuchElementException on an empty list. This branch
                // therefore assumes items holds at least one entry whenever totalCount is
                // positive.
                val hasUpcomingCharges = summary.upcomingCharges.totalCount > 0
                if (hasUpcomingCharges) {
                    fragment.setPriceSummary(summary.upcomingCharges.items.first())
                }
                // The past-due danger box, when one is added, gets a 20dp top margin only when no
                // price summary sits above it. With upcoming charges present its margin is 0.
                fragment.addPastDueSubscriptionDangerBoxIfNecessary(fragment)
                    ?.withTopMargin(if (!hasUpcomingCharges) fragment.resolveDimen(R.dimen.pixel_20dp) else 0)
                if (hasUpcomingCharges) {
                    fragment.addSection(R.string.upcoming_charges)
                    for (item in summary.upcomingCharges.items) {
                        val eventModel = ClickAnalyticsEventModel.createEventModelWithCurrentSession(
                            ClickEvent.UPCOMING_CHARGES_YOUR_PURCHASE_ITEM,
                            ObjectType.BUTTON
                        )
                        val title = PaymentUtils.getSubscriptionSettingsTitle(item)
                        val badge = if (item.isPastDue()) BadgeModel.createSettingsPastDueBadge() else null
                        // Each upcoming charge becomes its own button. The button gets a past-due
                        // badge only when the charge is past due, and its click goes to an
                        // ItemClickHandler with tag 13 bound to that charge.
                        val button = fragment.addButton(title.get(fragment), badge, ItemClickHandler(item, 13))
                        (button.model as NavigationButtonModel).clickAnalyticsEventModel = eventModel
                        (button.model as NavigationButtonModel).titleMaxLines = 2
                        // The model is flagged dirty after its analytics event and two-line title
                        // limit are set, so those changes apply to the rendered button.
                        button.model.markDirty()
                    }
                    // A view-more button is added only when the server reports more entries than
                    // it sent. For example, totalCount 12 with 10 items adds the button, while 10
                    // with 10 does not. The same test closes each of the later sections.
                    if (summary.upcomingCharges.totalCount > summary.upcomingCharges.items.size) {
                        fragment.addButton(R.string.view_more, ViewMoreAction(5)).model.clickAnalyticsEventModel =
                            ClickAnalyticsEventModel.createEventModelWithCurrentSession(
                                ClickEvent.UPCOMING_CHARGES_VIEW_MORE_BUTTON,
                                ObjectType.BUTTON
                            )
                    }
                }
                // The subscriptions, one-time purchases, free and token-gated sections below share
                // one pattern: a header, one purchased-bundle button per item with its own click
                // event, then an optional view-more button. A section whose totalCount is zero
                // adds nothing at all.
                if (summary.subscriptions.totalCount > 0) {
                    fragment.addSection(R.string.active_subscriptions)
                    for (item in summary.subscriptions.items) {
                        fragment.addPurchasedBundleButton(
                            item,
                            ClickAnalyticsEventModel.createEventModelWithCurrentSession(
                                ClickEvent.ACTIVE_SUBSCRIPTIONS_YOUR_PURCHASE_ITEM,
                                ObjectType.BUTTON
                            )
                        )
                    }
                    if (summary.subscriptions.totalCount > summary.subscriptions.items.size) {
                        fragment.addButton(R.string.view_more, ViewMoreCallback(6)).model.clickAnalyticsEventModel =
                            ClickAnalyticsEventModel.createEventModelWithCurrentSession(
                                ClickEvent.ACTIVE_SUBSCRIPTIONS_VIEW_MORE_BUTTON,
                                ObjectType.BUTTON
                            )
                    }
                }
                if (summary.purchases.totalCount > 0) {
                    fragment.addSection(R.string.one_time_purchases)
                    for (item in summary.purchases.items) {
                        fragment.addPurchasedBundleButton(
                            item,
                            ClickAnalyticsEventModel.createEventModelWithCurrentSession(
                                ClickEvent.ONE_TIME_YOUR_PURCHASE_ITEM,
                                ObjectType.BUTTON
                            )
                        )
                    }
                    if (summary.purchases.totalCount > summary.purchases.items.size) {
                        fragment.addButton(R.string.view_more, ViewMoreRunnable(7)).model.clickAnalyticsEventModel =
                            ClickAnalyticsEventModel.createEventModelWithCurrentSession(
                                ClickEvent.ONE_TIME_VIEW_MORE_BUTTON,
                                ObjectType.BUTTON
                            )
                    }
                }
                if (summary.free.totalCount > 0) {
                    fragment.addSection(R.string.free)
                    for (item in summary.free.items) {
                        fragment.addPurchasedBundleButton(
                            item,
                            ClickAnalyticsEventModel.createEventModelWithCurrentSession(
                                ClickEvent.FREE_YOUR_PURCHASE_ITEM,
                                ObjectType.BUTTON
                            )
                        )
                    }
                    if (summary.free.totalCount > summary.free.items.size) {
                        // This view-more button uses a different handler type and tag from the
                        // other sections, so its click follows its own path.
                        fragment.addButton(R.string.view_more, ViewMoreHandler(6)).model.clickAnalyticsEventModel =
                            ClickAnalyticsEventModel.createEventModelWithCurrentSession(
                                ClickEvent.FREE_VIEW_MORE_BUTTON,
                                ObjectType.BUTTON
                            )
                    }
                }
                if (summary.tokenGated.totalCount > 0) {
                    fragment.addSection(R.string.token_gated)
                    for (purchaseData in summary.tokenGated.items) {
                        fragment.addPurchasedBundleButton(
                            purchaseData,
                            ClickAnalyticsEventModel.createEventModelWithCurrentSession(
                                ClickEvent.TOKEN_GATED_YOUR_PURCHASE_ITEM,
                                ObjectType.BUTTON
                            )
                        )
                    }
                    if (summary.tokenGated.totalCount > summary.tokenGated.items.size) {
                        fragment.addButton(R.string.view_more, ViewMoreListener(5)).model.clickAnalyticsEventModel =
                            ClickAnalyticsEventModel.createEventModelWithCurrentSession(
                                ClickEvent.TOKEN_GATED_VIEW_MORE_BUTTON,
                                ObjectType.BUTTON
                            )
                    }
                }
                // The feature flag is checked first, and the && skips reading the pending counts
                // when the flag is off. With the flag off, pending plans are never listed even
                // when some exist.
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.INTERNAL_PAID_PLAN_GATES)
                    && summary.pending.totalCount > 0
                ) {
                    fragment.addSection(R.string.pending_plans)
                    for (pendingBundleData in summary.pending.items) {
                        fragment.addPurchasedBundleButton(
                            pendingBundleData,
                            ClickAnalyticsEventModel.createEventModelWithCurrentSession(
                                ClickEvent.PENDING_YOUR_PURCHASE_ITEM,
                                ObjectType.BUTTON
                            )
                        )
                    }
                    if (summary.pending.totalCount > summary.pending.items.size) {
                        fragment.addButton(R.string.view_more, ViewMoreClickHandler(5)).model.clickAnalyticsEventModel =
                            ClickAnalyticsEventModel.createEventModelWithCurrentSession(
                                ClickEvent.PENDING_VIEW_MORE_BUTTON,
                                ObjectType.BUTTON
                            )
                    }
                }
                // The past subscriptions section is gated the same way, by the PLANS_HISTORY flag
                // for the current network.
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PLANS_HISTORY)
                    && summary.pastSubscriptions.totalCount > 0
                ) {
                    fragment.addSection(R.string.past_subscription)
                    for (item in summary.pastSubscriptions.items) {
                        fragment.addPurchasedBundleButton(
                            item,
                            ClickAnalyticsEventModel.createEventModelWithCurrentSession(
                                ClickEvent.PAST_SUBSCRIPTIONS_YOUR_PURCHASE_ITEM,
                                ObjectType.BUTTON
                            )
                        )
                    }
                    if (summary.pastSubscriptions.totalCount > summary.pastSubscriptions.items.size) {
                        fragment.addButton(R.string.view_more, ViewMoreButtonHandler(7)).model.clickAnalyticsEventModel =
                            ClickAnalyticsEventModel.createEventModelWithCurrentSession(
                                ClickEvent.PAST_SUBSCRIPTIONS_VIEW_MORE_BUTTON,
                                ObjectType.BUTTON
                            )
                    }
                }
                // A spacer closes the list before the whole fragment is rendered once, after every
                // row has been added.
                fragment.addSpacer()
                fragment.renderAndPopulate()
            }
            18 -> (this.`$id` as WalletListItemComposite).actionPerformed()
            19 -> {
                val fragment = this.`$id` as InternalSelectWalletFragment
                val wallet = value as Wallet
                // The chosen wallet is stored before the next button is enabled, so the next step
                // always has a selection to read.
                fragment.selectedWallet = wallet
                val model = fragment.nextButton.model
                model.markEnabled()
                // The button model is flagged dirty after markEnabled, so the changed enabled
                // state is picked up.
                model.markDirty()
            }
            20 -> {
                val model = this.`$id` as HtmlModel
                // The URL may be null and is passed on as it is. Links in a disabled HTML model
                // are ignored.
                val url = value as String?
                if (model.isEnabled) {
                    UrlUtil.handleUrl(url)
                }
            }
            else -> SignedOutFragment.onButtonClicked(this.`$id` as SignedOutFragment)
        }
    }
}
