/*
 * Routes one received value to one of fifteen numbered branches or a fallback, chosen by tag, and
 * each branch casts target and the value to the types it expects before calling into them. Tags 0
 * through 14 each have their own branch, and any other tag falls through to page handling for a
 * LegacyComponentAdapter. The casts are the only type check, so a tag paired with the wrong target
 * or value can throw ClassCastException. No state is kept between calls apart from the target and
 * tag given at construction.
 */
package app.callbacks

import app.dispatch11.BoundConsumer
import app.dispatch11.MultiCaseConsumer
import app.dispatch11.SwitchedAction
import app.compose.MiscUtils as MessageFormatter
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.ScrollDirection
import com.syrino.android.data.json.ListData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeData
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.feed.cards.prompt.advertisement.AdvertisementPromptComponent
import com.syrino.android.features.feed.cards.prompt.advertisement.AdvertisementPromptModel
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.features.payments.screens.ExternalPlanAboutFragment
import com.syrino.android.features.payments.screens.ProductListPopup
import com.syrino.android.features.profile.screens.AddMiniBioFragment
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import com.syrino.android.features.web3.components.WalletListItemComposite
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.PaginationResult
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber

/**
 * A [MNConsumer] that runs one of several callbacks against [target].
 *
 * [tag] selects which branch executes and implicitly identifies the target's concrete type.
 */
class TaggedConsumer(
    val target: Any,
    val tag: Int,
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(t: Any?) {
        // Branches 3, 9, 10, 11, 12 and 14 never read t and act on the target alone, while branch
        // 12 also ignores the target.
        when (tag) {

            /** Tag 0 - completes the deferred with the received About Me data */
            0 -> {
                // If the deferred is already completed, complete returns false and keeps the
                // earlier result, so a repeat call changes nothing. A value that is not
                // AboutMeData throws at the cast before anything is completed.
                @Suppress("UNCHECKED_CAST")
                (target as CompletableDeferred<SimpleResult<Any?, Any?>>).complete(
                    SimpleResult.Success<Any?, Any?>(t as AboutMeData)
                )
            }

            /** Tag 1 - BaseConversationDetailFragment::onHandleUserProfileClick */
            1 -> {
                (target as BaseConversationDetailFragment).onHandleUserProfileClick(t as Long)
            }

            /** Tag 2 - asset attachment upload failure */
            2 -> {
                val component = target as ComposerBarComponent
                val error = t as CommandError
                Timber.e(MessageFormatter.concat("Failed to upload Asset Attachment: ", error.message))
                DialogUtil.showBoostContextualError(error)
                // The uploading flag is reset only after the error has been logged and the dialog
                // requested, so the composer leaves its uploading state on every failure that
                // reaches this branch.
                component.uploading = false
            }

            /** Tag 3 - reply icon click on a comment */
            3 -> {
                ((target as CommentComponent).model as CommentModel).signalReplyIconClick()
            }

            /** Tag 4 - releases the feed's scroll intercept on horizontal scrolling */
            4 -> {
                val component = target as AdvertisementPromptComponent
                // Only horizontal directions release the intercept, and any other direction leaves
                // it as it was. This branch never switches the intercept back on.
                if (ScrollDirection.isHorizontal(t as Int)) {
                    (component.model as AdvertisementPromptModel).feedHost.toggleHostScrollIntercept(false)
                }
            }

            /** Tag 5 - coursework navigation failure */
            5 -> {
                val composite = target as CourseworkComposite
                val error = t as CommandError
                Timber.e("Failed to navigate to Coursework: %s", error.message)
                DialogUtil.showError(error)
                // On every failure the action bar model is first marked idle and then flagged
                // dirty, both after the error dialog is requested.
                composite.actionBarComponent.model.markIdle()
                composite.actionBarComponent.model.markDirty()
            }

            /** Tag 6 - joins the received live space as an attendee */
            6 -> {
                val fragment = target as LiveBroadcastFragment
                val space = t as LiveSpace
                // joinAsAttendee is given no space argument, so the received space is stored on
                // the broadcast before the join starts.
                fragment.broadcast.liveSpace = space
                fragment.broadcast.joinAsAttendee(
                    fragment,
                    onSuccess = BoundConsumer(fragment, 8),
                    onError = MultiCaseConsumer(fragment, 4)
                )
            }

            /** Tag 7 - GeneralMembersListFragment.RecyclerViewAdapter::onFetchSuccess */
            7 -> {
                // Only the items list of the received ListData is passed on, and its other fields
                // are dropped.
                @Suppress("UNCHECKED_CAST")
                (target as GeneralMembersListFragment.RecyclerViewAdapter)
                    .onFetchSuccess((t as ListData<Nothing>).items)
            }

            /** Tag 8 - account deletion failure */
            8 -> {
                val model = target as ButtonModel
                val error = t as CommandError
                // The button leaves its busy state first, before the failure is logged and the
                // error dialog is requested.
                model.markBusy(false)
                Timber.e(MessageFormatter.concat("Failed to delete account: ", error.message))
                DialogUtil.showError(error)
            }

            /** Tag 9 - forwards a button click to the composite's listener */
            9 -> {
                val composite = target as PriceBreakdownComposite
                // When no listener is set, the click is silently dropped. Otherwise the listener
                // receives the composite itself, not the received value.
                composite.buttonClickListener?.accept(composite)
            }

            /** Tag 10 - shows the product list popup for the selected plan */
            10 -> {
                val fragment = target as ExternalPlanAboutFragment
                // The popup is built from the fragment's bundle and selectedPlan as they are at
                // the moment of the call.
                ProductListPopup.forBundle(fragment.bundle, fragment.selectedPlan).show()
            }

            /** Tag 11 - AddMiniBioFragment::save */
            11 -> {
                (target as AddMiniBioFragment).save()
            }

            /** Tag 12 - badge click on the profile edit screen */
            12 -> {
                // This is a static call, and neither the target nor t is read here.
                ProfileEditFragment.launchSegmentEditor()
            }

            /** Tag 13 - billing button click */
            13 -> {
                val fragment = target as SettingsBillingFragment
                // t is the clicked legacy button model, and it is handed to ensureCountriesLoaded
                // together with a SwitchedAction bound to this fragment.
                fragment.ensureCountriesLoaded(t as LegacyButtonModel, SwitchedAction(fragment, 8))
            }

            /** Tag 14 - WalletListItemComposite::onClick */
            14 -> {
                (target as WalletListItemComposite).onClick()
            }

            /** Other tags - forward page result for LegacyComponentAdapter */
            else -> {
                val adapter = target as LegacyComponentAdapter<*>
                // The received Int becomes the last argument of a forward PaginationResult whose
                // first argument is false.
                val result = PaginationResult(false, ComponentAdapter.PaginationDirection.FORWARD, t as Int)
                // handler.accept may return true, false or null, and only true skips the refresh.
                // A missing handler, or an answer of false or null, leads to notifyDataSetChanged.
                val handler = adapter.ConditionalSuccessHandler
                // Refresh unless the handler reports that it took care of the result
                if (handler == null || handler.accept(result) != true) {
                    adapter.notifyDataSetChanged()
                }
                // This is cleared on both paths, whether or not the list was refreshed, so the
                // adapter is never left marked as fetching after a result arrives.
                adapter.isFetchingNext = false
            }
        }
    }
}
