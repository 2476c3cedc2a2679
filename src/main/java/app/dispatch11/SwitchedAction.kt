/*
 * Serializable MNAction whose runThrows switches on caseIndex, casts the single stored target to
 * the type that case needs, and runs a short UI step on it. The steps close loading dialogs, open
 * screens and popups, handle an external link click, start an onboarding strategy, reset a button,
 * or show a report-sent dialog. Because target is typed Any, a target that does not match its case
 * throws ClassCastException only when the action runs. Any caseIndex above 9, or below 0, falls to
 * the final PostCard branch.
 */
package app.dispatch11

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.events.screens.EventDeletePopup
import com.syrino.android.features.feed.cards.prompt.profile.introduction.SmallIntroPromptCard
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentSmallComponent
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.features.payments.data.BillingAddress
import com.syrino.android.features.profile.screens.AddIntroFragment
import com.syrino.android.features.profile.screens.SearchLocationFragment
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import com.syrino.android.features.settings.fragments.billing.UpdateAddressFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import timber.log.Timber
import java.io.Serializable

// Runs the action picked by caseIndex on the given target.
class SwitchedAction(
    val target: Any,
    val caseIndex: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        when (caseIndex) {
            0 -> (target as DeepLinkContext).signalSuccess()
            // In case 1 the view holder is only cast. The step itself closes the global loading
            // dialog.
            1 -> (target as DiscoveryCardAdapter.BundleViewHolder).let { LoadingDialog.close() }
            2 -> (target as SmallIntroPromptCard).let { card ->
                card.launchPromptFragment(AddIntroFragment())
            }
            3 -> (target as EventCard).let { eventCard ->
                Timber.d("Delete All Events Selected")
                EventDeletePopup
                    .create(eventCard)
                    .show()
            }
            4 -> (target as ExternalLinkAttachmentSmallComponent).run {
                // A model with its own click handler takes the click itself. Otherwise a read
                // event is sent for the embedded link first, and then its url is handed to
                // UrlUtil.handleUrl.
                if ((this.model as ExternalLinkAttachmentModel).hasClickHandler()) {
                    (this.model as ExternalLinkAttachmentModel).signalClick()
                } else {
                    (this.model as ExternalLinkAttachmentModel)
                        .getExternalLinkAttachment()
                        .sendReadEventForEmbeddedLink()
                    UrlUtil.handleUrl(
                        (this.model as ExternalLinkAttachmentModel)
                            .getExternalLinkAttachment()
                            .url,
                    )
                }
            }
            // Case 5 starts onboarding with the private-questions-and-approval strategy on the
            // fragment model.
            5 -> (target as ExternalMembershipStatusFragmentModel).run {
                beginStrategy(ExternalOnboardingStrategy.PRIVATE_QUESTIONS_AND_APPROVAL)
            }
            6 -> (target as ButtonModel).run {
                markIdle()
            }
            7 -> (target as SearchLocationFragment).let { searchLocationFragment ->
                SearchLocationFragment.Companion.let {
                    // The loading dialog is closed and the fragment's isSaving flag is cleared
                    // before the back navigation runs. The Companion block only scopes these
                    // calls.
                    LoadingDialog.close()
                    searchLocationFragment.isSaving = false
                    FragmentNavigator.handleBackPressed()
                }
            }
            8 -> (target as SettingsBillingFragment).let { settingsBillingFragment ->
                SettingsBillingFragment.Companion.let {
                    // The id returned by showFragmentForResult is kept in pendingRequestId on the
                    // billing fragment. The address screen is built from the customer's card id, a
                    // BillingAddress derived from customerData, and the fragment's
                    // billingCountries.
                    settingsBillingFragment.pendingRequestId =
                        FragmentNavigator.showFragmentForResult(
                            UpdateAddressFragment.Companion.createForUpdate(
                                settingsBillingFragment.customerData.card.id,
                                BillingAddress.Companion.createFromCustomer(
                                    settingsBillingFragment.customerData,
                                ),
                                settingsBillingFragment.billingCountries,
                            ),
                        )
                }
            }
            // Case 9 treats target as a consumer and passes it Boolean.TRUE through
            // MNCallback.safeInvoke rather than calling accept on it directly.
            9 -> MNCallback.safeInvoke(target as MNConsumer<Any?>, java.lang.Boolean.TRUE)
            else -> (target as PostCard).let { postCard ->
                SmallDialog.SmallDialogBuilder().run {
                    // The subtitle fills the report template with the card's postTypeFriendly
                    // text, and the only gutter action is an okay button. show is called last,
                    // after every builder setting is applied.
                    withTitle(R.string.report_sent)
                    withSubtitle(
                        MNString.fromStringRes(
                            R.string.no_longer_see_post_report_template,
                            postCard.postTypeFriendly,
                        ),
                    )
                    withGutter(ActionWithTitle(R.string.okay))
                    show()
                }
            }
        }
    }
}
