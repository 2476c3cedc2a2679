/*
 * Packs several unrelated result consumers into one serializable MNConsumer whose kind selects how
 * target, extra and the accepted value are cast and used. Kind 0 swaps a post card's data and
 * refreshes it, kind 1 reports a finished upload, kind 2 refreshes membership status, and kind 3
 * handles a failed bundle purchase. Kind 4 fills in purchase options on a plan screen, and any
 * other kind cancels a purchased bundle through NetworkPresenter. Each branch casts all its inputs
 * up front, so a value of the wrong class throws ClassCastException before that branch has any
 * side effect.
 */
package app.feed.callbacks

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.KalturaUploadData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipProblem
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.InternalPaymentFragmentModel
import com.syrino.android.features.payments.screens.InternalPlanAboutFragment
import com.syrino.android.features.settings.fragments.SettingsCancelFragment
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil
import app.actions5.CompletionActionRunnable
import app.dispatch.SettingsDispatchConsumer
import app.dispatch11.MultiCaseAction
import app.dispatch11.SwitchAction
import app.network.consumers.ReadConversationConsumer
import callbacks.settings.CancelBundleAction
import java.io.Serializable
import timber.log.Timber

class SwitchingConsumer(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val extra: Any?) :
    MNConsumer<Any?>,
    Serializable {
    /**
     * The order is swapped on the way in: onNext is stored as target and onCleanup as extra,
     * matching how kind 1 casts them back.
     */
    constructor(onCleanup: CompletionActionRunnable, onNext: MNConsumer<KalturaUploadData?>) : this(
        1,
        onNext,
        onCleanup
    )

    @Throws(Throwable::class)
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> {
                val card: PostCard = target as PostCard
                val onSuccess: MNAction = extra as MNAction
                val post: PostData = value as PostData
                // The post is written into the card's feed data before onFeedDataUpdated and
                // notifyChange are called, and onSuccess runs only after both have returned.
                card.feedData.post = post
                card.onFeedDataUpdated()
                card.notifyChange()
                onSuccess.run()
            }

            1 -> {
                val onCleanup: MNAction = extra as MNAction
                val onNext: MNConsumer<KalturaUploadData> = target as MNConsumer<KalturaUploadData>
                val uploadData: KalturaUploadData = value as KalturaUploadData
                Timber.d("File Upload Success!")
                // Cleanup runs before the upload data is handed on, so onNext is reached only if
                // cleanup returns without throwing.
                onCleanup.run()
                onNext.accept(uploadData)
            }

            2 -> {
                val handler: SubscriptionHandler = target as SubscriptionHandler
                val model: ExternalProfilePhotoFragmentModel = extra as ExternalProfilePhotoFragmentModel
                val footerModel: ExternalOnboardingFooterModel = value as ExternalOnboardingFooterModel
                AppSession.membershipStatus.refreshMembershipStatus(
                    handler,
                    MultiCaseAction(model, 8),
                    SettingsDispatchConsumer(3)
                )
            }

            3 -> {
                val model: InternalPaymentFragmentModel = target as InternalPaymentFragmentModel
                val onProcessingComplete: MNAction = extra as MNAction
                val error: CommandError = value as CommandError
                // 410 means Gone
                if (error.status == 410) {
                    Timber.w("Selected Plan is no longer valid. Direct User to Membership Status...")
                    InternalOnboarding.membershipStatus.problem = InternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE
                    model.beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS)
                    MNCallback.safeInvoke(onProcessingComplete)
                } else {
                    Timber.w("Buy Bundle Failed with Error: %s", error.message)
                    MNCallback.safeInvoke(onProcessingComplete)
                    DialogUtil.showError(error)
                }
            }

            4 -> {
                val callback: MNConsumer<Any?> = target as MNConsumer<Any?>
                val fragment: InternalPlanAboutFragment = extra as InternalPlanAboutFragment
                val bundleList: ListData<*> = value as ListData<*>
                // The callback receives the items even when the list is empty. The secondary
                // button and the scroll flag change only when at least one item exists.
                callback.accept(bundleList.items)
                if (bundleList.items.isNotEmpty()) {
                    // An already purchased plan shows the already_purchased label. Otherwise the
                    // button offers more purchase options and scrolledToBottom is set to true.
                    if (fragment.isAlreadyPurchased) fragment.setSecondaryButton(R.string.already_purchased, 600)
                    else {
                        fragment.setSecondaryButton(R.string.more_purchase_options)
                        fragment.scrolledToBottom = true
                    }
                }
            }

            else -> {
                val fragment: SettingsCancelFragment = target as SettingsCancelFragment
                val bundle: PurchasedBundleData = extra as PurchasedBundleData
                val button: ButtonModel = value as ButtonModel
                // One SwitchAction over the button is shared by the CancelBundleAction and the
                // ReadConversationConsumer passed to cancelBundle, so both callbacks refer to the
                // same instance.
                val switchAction = SwitchAction(button, 4)
                NetworkPresenter.cancelBundle(fragment, bundle.getId(), CancelBundleAction(0, bundle, switchAction, fragment), ReadConversationConsumer(2, switchAction))
            }
        }
    }
}
