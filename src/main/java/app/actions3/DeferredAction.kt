/*
 * Runs one of seven deferred steps picked by kind, casting target and argument to the types that
 * kind expects, so one Serializable MNAction class can carry many small callbacks. MultiConsumer2
 * builds kind 0 to finish caching a Space after the Space's after-fetch hook. A target or argument
 * of the wrong type is not caught when the object is built; it fails with ClassCastException only
 * when runThrows runs.
 */
package app.actions3

import app.actions5.ActionConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.query.SavedPostQuery
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.profile.screens.PersonalLinksEditFragment
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import kotlin.jvm.internal.Ref
import timber.log.Timber
import java.io.Serializable

class DeferredAction(val kind: Int, val target: Any?, val argument: Any?) : MNAction,
    Serializable {
    @Throws(Exception::class)
    override fun runThrows() {
        // Kinds 0 to 5 each have their own branch, and any other value, negative ones included,
        // falls to the search-sort branch.
        when (kind) {
            0 -> {
                val space = target as Space
                val onSuccess = argument as MNConsumer<Any?>
                // Caching comes before onSuccess, the same order as the path in MultiConsumer2
                // that skips the after-fetch hook.
                Spaces.cache(space)
                onSuccess.accept(space)
            }

            1 -> {
                val target = target as FaceExplorerComponent
                val memberData = argument as MemberData
                val avatar = target.selectedAvatar
                // With no selected avatar, the follow button is left unchanged.
                if (avatar != null) {
                    target.updateFollowButton(memberData, avatar)
                }
            }

            2 ->{
                val component = target as PostCard
                val onSuccess = argument as MNAction

                Timber.d("Saved Post")

                // The post is added to the saved-post feed, keyed by SavedPostQuery, before
                // onSuccess is invoked.
                Feed.signalAddPostToInstance(
                    SavedPostQuery.generateFeedKey(),
                    component.postId
                )

                MNCallback.safeInvoke(onSuccess)
            }

            3 -> {
                val composerComponentModel = target as ComposerComponentModel
                // argument must be a PostFragment, which is then used only as a ContextResolver to
                // load the toast text.
                val resolver: ContextResolver = argument as PostFragment
                if (composerComponentModel.draftPost.hasUploadedVideoAsset) {
                    ToastUtil.showDefault(resolver.resolveString(R.string.video_processing_toast_message))
                }

                // markDirty runs whether or not the toast was shown.
                composerComponentModel.markDirty()
            }

            4 -> {
                val externalOnboardingFooterModel = target as ExternalOnboardingFooterModel
                val onSuccess = argument as MNAction
                // The next button is made idle before onSuccess runs.
                externalOnboardingFooterModel.markNextButtonIdle()
                onSuccess.run()
            }

            5 -> {
                val fragment = target as PersonalLinksEditFragment
                val onSuccess = argument as () -> Unit
                // The loading dialog closes on both outcomes. checker starts false and is handed
                // to ActionConsumer with 8 for each list item. If it ends true, the save stops
                // with an error toast and onSuccess is not called.
                LoadingDialog.close()
                val checker = Ref.BooleanRef()
                fragment.listCreator.iterateOnItems(ActionConsumer(checker, 8))
                if (checker.element) {
                    ToastUtil.showNeutral(R.string.error_fix_before_saving)
                } else {
                    onSuccess.invoke()
                }
            }
            else -> {
                val search = this.target as SearchFragmentModel
                val sortType = argument as SearchFragmentModel.SearchSort

                // Only the sort type is stored here; nothing else is triggered in this branch.
                search.currentSearchSortType = sortType

            }
        }
    }
}
