/*
 * Runs one of several callbacks on a bound target when a value is accepted, with the integer kind
 * choosing the branch and the casts for both target and item. Branches cover uploads, error
 * dialogs, coursework navigation, sign-in and sign-up flows, the purchase flow, and busy or idle
 * states on buttons and cards. The class is Serializable, so the bound target must be serializable
 * too for the whole consumer to serialize. Any kind with no branch of its own, such as 4, falls
 * through to the last branch, which treats target as ErrorFragment.
 */
package app.dispatch13

import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.detail.components.PostNavigationCardModel
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signup.strategy.ExternalPaidNetworkSignUpFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalPaymentFragment
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.components.PaymentSelectorComposite
import com.syrino.android.features.profile.screens.AddIntroFragment
import com.syrino.android.features.web3.components.WalletListItemComposite
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.HtmlBlocksComponent
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.screens.ErrorFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/** Consumer that runs one of several bound callbacks on [target], chosen by [kind]. */
class MultiActionConsumer(val target: Any?, val kind: Int) : MNConsumer<Any?>, Serializable {
    /**
     * Casts item to the type each branch expects, so an item of another type throws
     * ClassCastException even where the branch never reads it.
     */
    override fun acceptThrows(item: Any?) {
        when (kind) {
            // An empty file info is dropped, so no upload starts for it.
            0 -> (target as ComposerBarComponent).let { comp -> val arg = item as LocalFileInfo; if (!arg.isEmpty) comp.uploadAttachment(arg) }
            // Runs the bound action before showing the error dialog.
            1 -> (target as MNAction).let { comp -> val arg = item as CommandError; comp.run(); DialogUtil.showError(arg) }
            // Marks the navigation card busy before navigating to the next post of the course,
            // using its id and prompt type.
            2 -> (target as CourseworkComposite).let { comp -> val arg = item as PostNavigationCardModel; comp.postNavigationCard.model.markBusy(); comp.model.getCourse().handleCourseworkNavigation(comp.model.nextPost.id, comp.model.nextPost.promptType, {
                // Both callbacks passed to the navigation mark the card idle again, so it leaves
                // the busy state whichever one runs.
                comp.postNavigationCard.model.markIdle()
            }, {
                comp.postNavigationCard.model.markIdle()
            }) }
            // Asks the fragment to update its view with an intent whose update_view extra is true;
            // the space passed in is not read.
            3 -> (target as PostDetailFragment).let { comp -> val arg = item as FlexSpace; Intent().putExtra("Key::update_view", true).let { comp.updateViewIfReady(it) } }
            5 -> (target as LiveBroadcastFragment).let { comp -> val arg = item as RecyclerModel; comp.toggleChat() }
            // True hides the terms component and false shows it; a missing component or model
            // means no change.
            6 -> (target as ExternalSignInFragment).apply { val arg = item as Boolean; termsComponent?.model?.apply { if (arg) gone() else show() } }
            // Starts the bypass flow with LinkedIn auth as the strategy, no screen, and external
            // gates as the next strategy.
            7 -> (target as ExternalPaidNetworkSignUpFragmentModel).apply { val arg = item as ExternalSocialSignInButtonModel; beginBypassStrategy(ExternalOnboardingStrategy.LINKEDIN_AUTH, ExternalOnboardingScreen.NONE, ExternalOnboardingStrategy.EXTERNAL_GATES) }
            // Hides the keyboard, locks the card form for paid plans and turns busy on. A free
            // plan or a saved card buys with no card; otherwise a card is built and validated, and
            // if none results, busy turns off and the form is unlocked so the user can correct it.
            // Each purchase call clears busy through its callback.
            8 -> (target as InternalPaymentFragment).let { comp -> val purchaseClick = item as PlanData; AppUtil.hideKeyboard(); AppUtil.clearCurrentFocus(); if (comp.viewModel.plan.isPaid) { comp.paymentSelector.setCardFormReadOnly(true); }; Timber.d("Beginning Purchase Process...", *arrayOfNulls<Any>(0)); comp.priceBreakdownDriver!!.toggleBusy(true); when { comp.viewModel.plan.isFree || comp.paymentSelector.model.savedCardSelected() -> { Timber.d("Payment method already saved or not required. Executing purchase...", *arrayOfNulls<Any>(0)); comp.viewModel.executePurchaseAndContinue(comp, null, { comp.priceBreakdownDriver?.toggleBusy(false) }) }; else -> { val card = PaymentController.buildAndValidateCard(comp.paymentSelector, comp); if (card.isNotNull()) comp.viewModel.executePurchaseAndContinue(comp, card, { comp.priceBreakdownDriver?.toggleBusy(false) }) else { comp.priceBreakdownDriver!!.toggleBusy(false); comp.paymentSelector.setCardFormReadOnly(false) } } } }
            9 -> (target as PaymentSelectorComposite).let { comp -> val arg = item as LegacyButtonModel; comp.model.signalNextButtonClick() }
            // The item is cast only to check its type before the intro is saved.
            10 -> { item as TextGutterModel; (target as AddIntroFragment).saveIntroduction() }
            11 -> (target as WalletListItemComposite).let { comp -> val arg = item as ContainerModel; comp.actionPerformed() }
            12 -> (target as HtmlBlocksComponent).let { comp -> val arg = item as ImageComponent; comp.adjustImageScale(arg) }
            // Returns the button to idle before showing the error, so it is usable again once the
            // dialog appears.
            13 -> (target as LegacyButtonModel).let { comp -> val arg = item as CommandError; comp.markIdle(); DialogUtil.showError(arg) }
            else -> (target as ErrorFragment).let { comp -> val arg = item as Boolean; comp.resetSpinner() }
        }
    }
}
