/*
 * Runs one of seventeen fixed handlers, or a fallback, on a stored target object, choosing the
 * handler by the integer selector given at construction. Callers build an instance with a receiver
 * and selector and hand it on as an MNConsumer. When acceptThrows runs, the target and the value
 * are cast to the types that selector expects, so a mismatched pair fails with a
 * ClassCastException. Some branches pass control on by building further dispatchers
 * (ResultConsumer, CallbackDispatcher, SessionCallbackDispatcher) that carry a receiver and their
 * own selector number. Because the class is Serializable and target is an ordinary field,
 * serializing an instance also requires target to be serializable.
 */
package app.dispatch9

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.chat.ChatRemovedData
import com.syrino.android.data.models.User
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.feed.screens.ContextualFeedFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.features.media.data.ExternalFileInfo
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.notifications.screens.NotificationFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signup.strategy.ExternalPrivateNetworkSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.start.splash.ExternalSplashFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragmentModel
import com.syrino.android.features.payments.components.PriceBreakdownModel
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.web3.components.WalletListItemComposite
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.PaginationResult
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.ui.utils.DialogUtil
import app.dispatch.SessionCallbackDispatcher
import app.dispatch6.CallbackDispatcher
import app.dispatch11.ResultConsumer
import java.io.Serializable
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber

/**
 * Consumer that runs one of several callbacks on [target], chosen by [selector].
 */
class TaggedConsumer(
    val target: Any,
    val selector: Int
) : MNConsumer<Any?>, Serializable {
    /**
     * The value's type depends on the selector: CommandError for 0 and 9, ChatRemovedData for 1,
     * ListData for 2 and 8, ExternalFileInfo for 3, Boolean for 11, String for 15 and Int for the
     * fallback. All other branches ignore the value.
     */
    override fun acceptThrows(value: Any?) {
        when (selector) {
            0 -> (target as SpaceAboutNavigationBuilder).onFailure(value as CommandError)
            1 -> {
                val conversation = target as Conversation
                val data = value as ChatRemovedData
                // The removal is not applied directly; it is handed to AppUtil.runOnUiThread,
                // which runs it.
                AppUtil.runOnUiThread { conversation.messageRemoved(data) }
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val deferred = target as CompletableDeferred<Any?>
                // The items are copied into a new List with toList before being wrapped in a
                // Success. If the deferred has already been completed, complete returns false and
                // this result is dropped.
                deferred.complete(SimpleResult.Success<Any?, Any?>((value as ListData<*>).items.toList()))
            }
            3 -> {
                val info = value as ExternalFileInfo
                // An empty file info is ignored, so no upload is started.
                if (!info.isEmpty) {
                    (target as ComposerBarComponent).uploadAttachment(info)
                }
            }
            4 ->
                ((target as CommentComponent).model as CommentModel).signalAttributionClick()
            5 -> {
                val fragment = target as ContextualFeedFragment
                // A direction of -1 asks whether the view can still scroll upward. An already-top
                // feed is left alone.
                if (fragment.feedComponent.canScrollVertically(-1)) {
                    fragment.feedComponent.scrollToTop()
                }
            }
            6 -> {
                val fragment = target as PostFragment
                // The menu's outcome comes back through a ResultConsumer on the same fragment,
                // with its selector set to 3.
                DialogUtil.showCreatePostMenuDialog(fragment.currentDraft, ResultConsumer(fragment, 3))
            }
            7 -> {
                val fragment = target as FlexSpaceFragment
                // The image dialog opens only when the space context reports a background image.
                if (fragment.primarySpaceContext.hasBackgroundImage) {
                    ViewImageDialog.createUsingUrl(fragment.primarySpaceContext.backgroundImageUrl).show()
                }
            }
            8 ->
                (target as GeneralMembersListFragment.RecyclerViewAdapter).onFetchSuccess((value as ListData<*>).items)
            9 -> {
                val fragment = target as NotificationFragment
                // The error is only logged. The view is refreshed in either case.
                Timber.w("Fetch Failed: %s", (value as CommandError).message)
                fragment.updateView()
            }
            10 -> {
                val model = target as ExternalPrivateNetworkSignUpFragmentModel
                // The callback routes the strategy's result back to this same model under that
                // dispatcher's selector 10.
                model.beginBypassStrategyWithCallback(
                    ExternalOnboardingStrategy.LINKEDIN_AUTH,
                    CallbackDispatcher(model, 10)
                )
            }
            11 -> {
                val model = target as ExternalSplashFragmentModel
                Timber.d("Continue Boot Completed...")
                // The fade starts before the Boolean is checked, so it runs on both paths.
                model.splashModel.beginFade()
                // True means the boot flow was rerouted elsewhere, and only a log line follows.
                // False finishes the boot with a session dispatcher on this model, selector 13.
                if (value as Boolean) {
                    Timber.d("Boot Flow Rerouted by Application Manager. Handing off Control...")
                } else {
                    Timber.d("Boot Flow Continuing to Finish Boot...")
                    App.finishBoot(model.handler, SessionCallbackDispatcher(model, 13))
                }
            }
            12 ->
                (target as ExternalAccountManagementFragmentModel).beginStrategy(ExternalOnboardingStrategy.DELETE_ACCOUNT)
            13 ->
                (target as PriceBreakdownModel.PriceEntry).priceClickHandler?.run()
            14 ->
                ProfileEditFragment.launchAvatarPhotoEditor()
            15 -> {
                val fragment = target as ProfileFragment
                // Any value other than "FOLLOW" does nothing. The direction of the change is taken
                // from the current user's follow state, read after the action, and is not taken
                // from the value.
                if (value as String == "FOLLOW") {
                    if (User.current().hasFollowedMember(fragment.person.id)) {
                        val followButton = fragment.followButton
                        if (followButton != null) {
                            followButton.model.setTitle(R.string.following)
                            followButton.setStyle(124)
                            followButton.renderAndPopulate()
                        }
                        val countButton = fragment.followerCountButton
                        if (countButton != null) {
                            // The count is read back from the button title. A title of "12"
                            // becomes "13". A title that is not a plain decimal integer makes
                            // parseInt throw a NumberFormatException.
                            val count = Integer.parseInt((countButton.model as LegacyButtonModel).title.get(countButton))
                            (countButton.model as LegacyButtonModel).setTitle((count + 1).toString())
                            // The count button is only marked dirty, while the follow button is
                            // re-rendered directly.
                            countButton.model.markDirty()
                        }
                    } else {
                        val followButton = fragment.followButton
                        if (followButton != null) {
                            followButton.model.setTitle(R.string.follow)
                            followButton.setStyle(220)
                            followButton.renderAndPopulate()
                        }
                        val countButton = fragment.followerCountButton
                        if (countButton != null) {
                            // This branch mirrors the one above, but decrements the count, so a
                            // title of "12" becomes "11".
                            val count = Integer.parseInt((countButton.model as LegacyButtonModel).title.get(countButton))
                            (countButton.model as LegacyButtonModel).setTitle((count - 1).toString())
                            countButton.model.markDirty()
                        }
                    }
                }
            }
            16 ->
                (target as WalletListItemComposite).actionPerformed()
            else -> {
                // This branch handles every selector outside 0 to 16, negatives included.
                val adapter = target as LegacyComponentAdapter<*>
                // The Int value is wrapped as a backward pagination result, with its first flag
                // false.
                val result = PaginationResult(false, ComponentAdapter.PaginationDirection.BACKWARDS, value as Int)
                val listener = adapter.ConditionalSuccessHandler
                // Refresh the list unless the listener reports that it handled the result
                if (listener == null || listener.accept(result) != true) {
                    adapter.notifyDataSetChanged()
                }
                // The flag is cleared on every path, after the listener has run and whether or not
                // it handled the result.
                adapter.isFetchingPrevious = false
            }
        }
    }
}
