/*
 * Routes each accepted value to one of eighteen branches: selectors 0 through 16, plus a fallback
 * for any other number. The target and selector are fixed when the object is built, and only the
 * value changes from call to call. Each branch casts the target and the value to the types it
 * expects, so a mismatched pair fails with a ClassCastException when the value is accepted.
 * Several branches start network calls or dialogs and pass on nested consumers or actions, which
 * run their own follow-up work later.
 */
package app.dispatch9

import android.content.Context
import android.view.View
import app.consumers2.TaggedAction
import app.consumers2.PostResultConsumer as SignOutCallback
import app.actions5.ErrorConsumer as ErrorHandler
import app.actions5.ActionConsumer as PayloadConsumer
import app.actions5.DialogActionRunnable as ResultHandler
import app.dispatch.MembershipResultConsumer
import app.dispatch.SwitchActionConsumer
import app.dispatch.TaggedActionConsumer
import app.dispatch11.SwitchedAction as CardAction
import app.dispatch6.UiAction as OnboardingCallback
import app.dispatch.ConsumerSwitch
import app.dispatch12.ClickAction
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.CardUpdateData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.feed.components.ActionBarComponent
import com.syrino.android.features.feed.components.ActionBarModel
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.live.components.GlobalLiveGalleryModel
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signup.strategy.ExternalPrivateNetworkSignUpFragmentModel
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.screens.InternalPaymentFragment
import com.syrino.android.features.onboarding.internal.screens.InternalPaymentFragmentModel
import com.syrino.android.features.payments.components.CreditCardModel
import com.syrino.android.features.payments.components.PaymentSelectorComposite
import com.syrino.android.features.payments.data.StripePayload
import com.syrino.android.features.payments.screens.ExternalPlanAboutFragment
import com.syrino.android.features.profile.screens.CoverPhotoDialog
import com.syrino.android.features.profile.screens.CoverPhotoFileHandler
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.features.web3.components.WalletListItemComposite
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.screens.internal.InternalSelectWalletFragment
import com.syrino.android.features.web3.screens.internal.InternalWalletConfirmationFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.dialogs.BaseContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Consumer that routes the accepted value to one of several handlers, chosen by [selector],
 * acting on the captured [target].
 */
class ActionConsumer(
	val target: Any,
	val selector: Int,
) : MNConsumer<Any?>, Serializable {

	/**
	 * The suppression is needed because selector 12 casts to MNConsumer<Any?> and selector 13
	 * casts to MNOptional<LocalFileInfo?>; their type arguments are erased, so neither cast is
	 * checked at runtime.
	 */
	@Suppress("UNCHECKED_CAST")
	override fun acceptThrows(obj: Any?) {
		// Any selector outside 0–16 goes to the else branch, which treats the target as a
		// BaseContainerDialog and the value as a Boolean.
		when (selector) {
			0 -> (target as SpaceAboutNavigationBuilder).onFailure(obj as CommandError)
			1 -> (target as DiscoveryCardAdapter.BundleViewHolder).showPlanAbout(obj as BundleData)
			2 -> {
				val conversation = target as Conversation
				val payload = obj as ChatMessagePayload
				// Both paths end at this consumer; with overflow it is reached only through the
				// wrapper passed to the network call.
				val consumer = PayloadConsumer(conversation, 0)
				// Messages with overflow are fetched in full before being delivered
				if (payload.message.hasOverflow) {
					// The fetched message is handled by TaggedActionConsumer(2, consumer,
					// payload), which also holds the original payload, and failures go to
					// ErrorHandler(0).
					NetworkPresenter.getMessage(
						FragmentNavigator.getCurrentFragment(), conversation.id,
						payload.message.id, TaggedActionConsumer(2, consumer, payload), ErrorHandler(0)
					)
				} else {
					consumer.accept(payload)
				}
			}
			3 -> {
				val component = target as ComposerBarComponent
				val info = obj as LocalFileInfo
				// An empty file info is dropped, so no upload starts.
				if (!info.isEmpty) {
					component.uploadAttachment(info)
				}
			}
			4 -> {
				val component = target as CommentComponent
				// The value is only type-checked; the image URL comes from the comment model, not
				// from the attachment.
				obj as MediaAttachmentModel
				ViewImageDialog.createUsingUrl((component.model as CommentModel).comment.fullSizeImageUrl).show()
			}
			5 -> {
				val component = target as ActionBarComponent
				val result = obj as MoreMenuResult
				// Only menu actions 6, 7, 11 and 12 are handled; any other value does nothing,
				// because this when has no else.
				when (result.menuAction) {
					// Article cards open the web editor; every other card type opens PostFragment.
					6 -> if ((component.model as ActionBarModel).postCardModel is ArticleCard) {
						val navigator: WebUiNavigator = WebUiNavigator.inNetwork()
						val postCardModel: PostCard = (component.model as ActionBarModel).postCardModel
						navigator.editArticle(postCardModel as ArticleCard).show()
					} else {
						PostFragment.fromPostCard((component.model as ActionBarModel).postCardModel).show()
					}
					7 -> {
						// The action is built before the type check so both paths share it; for
						// event cards it is handed to the dialog instead of being run right away.
						val action: MNAction = ClickAction(component, 1)
						if ((component.model as ActionBarModel).postCardModel is EventCard) {
							val postCardModel: PostCard = (component.model as ActionBarModel).postCardModel
							val card = postCardModel as EventCard
							DialogUtil.showSingleVsAllInstanceDialog(
								3, false, TaggedAction(1, card, action),
								CardAction(card, 3)
							)
						} else {
							action.run()
						}
					}
					11 -> {
						// The loading dialog is shown before the draft move starts; the move's
						// outcomes go to ResultHandler(3) and SwitchActionConsumer(3).
						LoadingDialog.showDark()
						(component.model as ActionBarModel).postCardModel
							.moveToDraft(component, ResultHandler(3), SwitchActionConsumer(3))
					}
					12 -> AppUtil.launchBrowser(AppConfig.getNativeVideoFaqLink())
				}
			}
			6 -> {
				val fragment = target as FlexSpaceFragment
				obj as TextGutterModel
				// The viewer opens only when a background image exists and the title has already
				// faded out.
				if (fragment.primarySpaceContext.hasBackgroundImage && fragment.titleComponent.isTitleFadedOut()) {
					ViewImageDialog.createUsingUrl(fragment.primarySpaceContext.backgroundImageUrl).show()
				}
			}
			7 -> {
				val component = target as GlobalLiveGalleryComponent
				val collapsed = obj as Boolean
				val model: GlobalLiveGalleryModel = component.model
				// The range starts at 0 and spans itemCount, so every item is refreshed; with 5
				// items that is positions 0–4.
				component.componentAdapter.notifyItemRangeChanged(0, component.componentAdapter.itemCount)
				model.toggleCollapsed(collapsed)
				val rootView: View = component.recyclerComponent.rootView
				val height: MNDimen = model.height
				val viewContext: Context = component.viewContext
				// The height is read after toggleCollapsed, so the root view takes the new
				// collapsed or expanded height, resolved against the view context.
				rootView.setLayoutParamsHeight(height.get(viewContext))
			}
			8 -> {
				val model = target as ExternalPrivateNetworkSignUpFragmentModel
				obj as ExternalSocialSignInButtonModel
				// The clicked button model is ignored; the strategy passed here is fixed.
				model.beginBypassStrategyWithCallback(ExternalOnboardingStrategy.GOOGLE_AUTH, OnboardingCallback(model, 12))
			}
			9 -> {
				val fragment = target as InternalPaymentFragment
				val selectedPlan = obj as PlanData
				// The fragment's bundle and the chosen plan are stored together in the shared
				// onboarding payment info.
				InternalOnboarding.paymentInfo
					.setBundleAndPlan((fragment.viewModel as InternalPaymentFragmentModel).bundle, selectedPlan)
			}
			// Only the card from the update data is forwarded to the success consumer.
			10 -> (target as StripePayload).onCardSuccess.accept((obj as CardUpdateData).card)
			11 -> {
				val composite = target as PaymentSelectorComposite
				obj as CheckboxGroup
				// If the first option is chosen, the card form is hidden and Next is enabled;
				// otherwise the form is shown and Next is enabled only once every mandatory field
				// is filled.
				val firstSelected = composite.checkboxGroup.isFirstSelected()
				val nextButton = composite.nextButton
				val creditCardComponent = composite.creditCardComposite
				if (firstSelected) {
					(creditCardComponent.model as CreditCardModel).gone()
					nextButton.model.markEnabled()
				} else {
					(creditCardComponent.model as CreditCardModel).show()
					(nextButton.model as LegacyButtonModel)
						.markEnabled((creditCardComponent.model as CreditCardModel).areAllMandatoryFieldsCompleted())
				}
			}
			12 -> {
				val fragment = target as ExternalPlanAboutFragment
				val callback = obj as MNConsumer<Any?>
				val id = fragment.bundle.id
				val options = MemberQueryOptions.create("hosts_moderators")
				// The same callback is wrapped for both the result consumer and the error
				// consumer, with fixed arguments 1 and 10 and a filter on hosts and moderators.
				NetworkPresenter.getBundlesMembers(
					fragment, id, 1, 10, options, ConsumerSwitch(1, callback),
					MembershipResultConsumer(5, callback)
				)
			}
			13 -> {
				// Nothing is handled when the optional holds no file.
				val dialog = target as CoverPhotoDialog
				(obj as MNOptional<LocalFileInfo?>).whenPresent(CoverPhotoFileHandler(dialog)::handleFile)
			}
			14 -> {
				val popup = target as StrictPrivacyPopup
				val model = obj as LegacyButtonModel
				// Only start signing out once
				if (!popup.isBusy) {
					// The busy mark and the flag are set before signOut, so a second tap during
					// the call skips this block; neither is cleared here.
					model.markBusy()
					popup.isBusy = true
					App.signOut(popup, SignOutCallback(2, model, popup))
				}
			}
			15 -> {
				// The text model is only type-checked; the composite does the work.
				obj as TextModel
				(target as WalletListItemComposite).actionPerformed()
			}
			16 -> {
				val fragment = target as InternalSelectWalletFragment
				obj as ButtonModel
				// The event is sent on every click, even when no wallet is selected.
				LegacyAnalytics.sendEvent(
					"clicked member_funnel", "click", "member_funnel",
					"bundle_buy_crypto_wallet_form_internal_go_to_confirmation_screen"
				)
				val wallet: Wallet? = fragment.selectedWallet
				// With no selected wallet, no confirmation screen opens.
				if (wallet != null) {
					InternalWalletConfirmationFragment.create(
						fragment.planData, fragment.bundleData, wallet, fragment.dismissHandler
					).show()
				}
			}
			else -> {
				val dialog = target as BaseContainerDialog
				val enabled = obj as Boolean
				// The dialog closes only when the value is false and it allows outside dismissal;
				// after it closes, further dismissal is turned off.
				if (!enabled && dialog.dismissOnOutsideClick()) {
					dialog.dismiss()
					dialog.enableDismiss(false)
				}
			}
		}
	}

}
