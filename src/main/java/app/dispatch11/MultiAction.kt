/*
 * Runs one of several unrelated UI follow-up steps on a stored target, and caseId picks both the
 * step and the type the target is cast to. A mismatched target type throws ClassCastException when
 * runThrows is called, not when the instance is built. Each step acts at once on the target or on
 * shared singletons such as LoadingDialog and InternalOnboarding. The instance holds only the
 * target and the case, so no state is kept between runs.
 */
package app.dispatch11

import app.callbacks.DispatchConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.InternalPaymentFragment
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel
import com.syrino.android.features.payments.data.StripePayload
import com.syrino.android.features.profile.screens.CoverPhotoDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class MultiAction (val target: Any, val caseId: Int) : MNAction, Serializable {
  override fun runThrows() {
    when (caseId) {
      0 -> dispatch0(target as DeepLinkContext)
      1 -> dispatch1(target as DiscoveryCardAdapter.BundleViewHolder)
      2 -> dispatch2(target as ComposerToolbarComponent)
      3 -> dispatch3(target as NavigationDrawerViewModel)
      4 -> dispatch4(target as SmallIndividualPromptCard)
      5 -> dispatch5(target as Function0<*>)
      6 -> dispatch6(target as CourseworkComposite)
      7 -> dispatch7(target as InternalPaymentFragment)
      8 -> dispatch8(target as InternalMembershipStatusFragmentModel)
      9 -> dispatch9(target as StripePayload)
      else -> dispatch10(target as CoverPhotoDialog)
    }
  }

  companion object {
    @JvmStatic
    private fun dispatch0(target: DeepLinkContext) {
      // The space is looked up by the id that the deep link carries, and success is signalled only
      // after the caster screen has been started.
      LiveBroadcastActivity.startForCaster(OwnableSpace.get(target.spaceId))
      target.signalSuccess()
    }

    @JvmStatic
    private fun dispatch1(target: DiscoveryCardAdapter.BundleViewHolder) {
      LoadingDialog.close()
    }

    @JvmStatic
    private fun dispatch2(target: ComposerToolbarComponent) {
      // The optional removal callback runs first, so any current attachment is dropped before a
      // new one is picked. A null callback is skipped.
      target.model.onRemoveAttachment?.run()
      // The picked media is delivered to a DispatchConsumer built on this same component with case
      // 3.
      DialogUtil.showMediaChooserDialog(arrayOf<String>("*/*"), DispatchConsumer(target, 3))
      AppUtil.hideKeyboard()
    }

    @JvmStatic
    private fun dispatch3(target: NavigationDrawerViewModel) {
      target.setSideEffect(null)
    }

    @JvmStatic
    private fun dispatch4(target: SmallIndividualPromptCard) {
      // The card asks its own prompt set to remove it.
      target.promptSet.dynamicRemovePrompt(target)
    }

    @JvmStatic
    private fun dispatch5(target: Function0<*>) {
      target.invoke()
    }

    @JvmStatic
    private fun dispatch6(target: CourseworkComposite) {
      target.model.shouldFetchNextLesson = true
      // The flag is set before the model is marked dirty, so the change being signalled already
      // includes the request for the next lesson.
      target.model.markDirty()
    }

    @JvmStatic
    private fun dispatch7(target: InternalPaymentFragment) {
      // Throws NullPointerException if priceBreakdownDriver is null. Otherwise it leaves the busy
      // state, and the next line makes the card form editable again.
      target.priceBreakdownDriver!!.toggleBusy(false)
      target.paymentSelector.setCardFormReadOnly(false)
    }

    @JvmStatic
    private fun dispatch8(target: InternalMembershipStatusFragmentModel) {
      with(InternalOnboarding) {
        // Token-gated plan goes through wallet confirmation
        when {
          // Every branch starts the plan-modification strategy and only the first screen differs.
          // A plan that is both token-gated and free gets the wallet screen, because that check
          // comes first.
          membershipStatus.isFirstPlanTokenGated ->
            target.beginStrategy(InternalOnboardingStrategy.PLAN_MODIFICATION, InternalOnboardingScreen.WALLET_CONFIRMATION)

          // Free Plan Selected
          membershipStatus.isFirstPlanFree ->
            target.beginStrategy(InternalOnboardingStrategy.PLAN_MODIFICATION, InternalOnboardingScreen.PAYMENT_CONFIRMATION)

          // Regular payment
          else ->
            target.beginStrategy(InternalOnboardingStrategy.PLAN_MODIFICATION, InternalOnboardingScreen.PAYMENT_CONFIRMATION)
        }
      }
    }

    @JvmStatic
    private fun dispatch9(target: StripePayload) {
      target.onPaymentSuccess.run()
    }

    @JvmStatic
    private fun dispatch10(target: CoverPhotoDialog) {
      target.dismiss()
      LoadingDialog.close()
    }
  }
}
