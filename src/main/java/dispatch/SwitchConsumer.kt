/*
 * Routes one callback to one of sixteen handlers, chosen by kind, each acting on a receiver fixed
 * at construction. Each branch casts receiver, and obj if it reads it, to the types that branch
 * expects. The caller must pair a kind with a matching receiver and pass obj of the type that
 * branch reads. Some branches ignore obj (for example kinds 0, 3, 5, 6, 7 and 10), so the same
 * class also serves as a plain trigger. The branches refresh screens after results arrive, reset
 * busy buttons and show errors, and forward values to other callbacks or coroutines.
 */
package dispatch

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.MorePostsData
import com.syrino.android.data.json.jira.JiraObjectData
import com.syrino.android.data.models.User
import com.syrino.android.data.result.SimpleResult
import app.dispatch11.BoundAction
import com.syrino.android.features.content.posts.dialogs.NotifyAllDialog
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.features.detail.components.PostNavigationCardComponent
import com.syrino.android.features.detail.constants.PostNavigationCardStyle
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceCollectionFragment
import com.syrino.android.features.invite.screens.LevelDetailFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.features.payments.components.CreditCardComposite
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.textenhancement.json.response.TextEnhancementResponseData
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.ui.fragments.BaseAboutFragment.JoinFlexSpaceAction
import com.syrino.android.ui.utils.DialogUtil
import app.live.callbacks2.MirrorVideoDialogBuilder
import app.dispatch11.DeepLinkActionRunnable
import app.actions11.ActionConsumer
import app.compose.MiscUtils as MessageFormatter
import timber.log.Timber
import kotlinx.coroutines.CompletableDeferred
import java.io.Serializable

// Several small handlers share this class; kind picks the one that runs against the captured receiver.
class SwitchConsumer(
    val receiver: Any?, val kind: Int,
) : MNConsumer<Any?>, Serializable {
    /**
     * Nothing is checked before the casts, so a kind paired with the wrong receiver or argument
     * type fails at the first cast in its branch.
     */
    override fun acceptThrows(obj: Any?) {
        when (kind) {
            // The badge model is given an invalid count, then marked dirty and idle, in that
            // order; obj is not read.
            0 -> (receiver as NotifyAllDialog.NotifyAllFragment).badge.model.apply {
                setInvalidCount()
                markDirty()
                markIdle()
            }
            // Builds the course navigation card from the next post in obj; the local receiver
            // shadows the property with its typed form.
            1 -> run {
                val receiver = receiver as CourseContentFragment
                val result = obj as MorePostsData
                // A PostCard is built even when next is empty, but its id and title are read only
                // when hasNext is true.
                val postCard = PostCard.create(result.next)
                val hasNext = !result.next.isEmpty()
                val model = receiver.navigationCardModel
                when {
                    hasNext -> {
                        val postUnlockDate = receiver.space.courseFeature.getPostUnlockDate(postCard.postId)
                        model.setPostTitle(postCard.postTitle)
                        model.setTimeUnlockedAsSubtitle(postUnlockDate)
                        model.markDirty()
                    }
                    else -> {
                        receiver.space.courseFeature
                        model.message = MNString.fromStringRes(R.string.reached_last_coursework)
                    }
                }
                // The card is created only once per fragment, around navigationCardModel; later
                // calls reuse it.
                if (receiver.navigationCard == null) {
                    receiver.navigationCard = PostNavigationCardComponent(model)
                }
                // A click listener and a locked or unlocked style are set only when a next post
                // exists.
                if (hasNext) {
                    receiver.navigationCard.setOnClickListener(
                        ActionConsumer(
                            0, receiver, postCard
                            )
                        )
                    // Locking is checked against the next post's id, as is the unlock subtitle
                    // above.
                    if (receiver.space.courseFeature.isLocked(postCard.postId)) {
                        receiver.navigationCard.model.style = PostNavigationCardStyle.LOCKED
                    } else {
                        receiver.navigationCard.model.style = PostNavigationCardStyle.UNLOCKED
                    }
                } else {
                    // With no next post, the card shows the last-item style and the
                    // last-coursework message set above.
                    receiver.navigationCard.model.style = PostNavigationCardStyle.LAST
                }
                // The card takes the progress placeholder's place in the container, and the
                // fragment renders after the style is already set.
                receiver.memberContainer.replaceChild(receiver.progressPlaceholder, receiver.navigationCard)
                receiver.renderAndPopulate()
            }
            2 -> {
                // Bug report sent: the sending flag is cleared and the loading dialog closed
                // before the issue key is toasted and the parent dialog, if any, dismissed.
                val fragment = receiver as BugReporterFragment
                val data = obj as JiraObjectData
                fragment.isSending = false
                LoadingDialog.close()
                ToastUtil.showDebug(data.key)
                fragment.parentDialog?.dismiss()
            }
            // obj is not read; the quiz opens for the course item card held by the composite's
            // model.
            3 -> QuizFragment.create(((receiver as CourseworkComposite).model as CourseworkCompositeModel).courseItemCard).show()
            4 -> {
                val fragment = receiver as PostDetailFragment
                // Menu action codes: 1 refreshes the list, 2 scrolls to comments, 6 opens the post
                // screen, and 7 or 8 clear the draft comment and navigate back. Other codes do
                // nothing.
                when ((obj as MoreMenuResult).menuAction) {
                    1 -> fragment.recyclerAdapter.notifyDataSetChanged()
                    2 -> fragment.goScrollToComment()
                    6 -> PostFragment.fromPostCard(fragment.postCard).show()
                    7, 8 -> {
                        DraftComment.clear()
                        FragmentNavigator.handleBackPressed()
                    }
                }
            }
            // Stops the refresh indicator of the collection's recycler; obj is not read.
            5 -> (receiver as FlexSpaceCollectionFragment).recyclerComponent.toggleRecyclerRefreshing(false)
            // Opens a member list tied to the current user's id, with its title resolved from a
            // string resource using the fragment.
            6 -> GeneralMembersListFragment.forAssociation(
                User.current().id,
                MNString.fromStringRes(R.string.referred_members).get(receiver as LevelDetailFragment),
                3,
            ).show()
            7 -> {
                val fragment = receiver as LiveBroadcastFragment
                // Opens the mirror-video dialog as a small dialog on the broadcast fragment; obj
                // is not read.
                fragment.showSmallDialog(MirrorVideoDialogBuilder(fragment))
            }
            8 -> {
                val dialog = receiver as VideoDialog
                // Dismissing the error dialog also closes this dialog.
                DialogUtil.showError(obj as String, BoundAction(dialog, 5))
            }
            // SSO sign-in failure: the button returns to idle so it can be pressed again, then a
            // warning is logged and the error shown.
            9 -> {
                val model = receiver as ExternalSSOAuthFragmentModel
                val error = obj as CommandError
                model.ssoSignInButtonViewModel.markIdle()
                Timber.w(MessageFormatter.concat("SSO Sign In Failed: ", error.message))
                DialogUtil.showError(error)
            }
            10 -> {
                val model = receiver as ExternalSignUpFragmentModel
                // Validation runs and, if it goes ahead, submits with the runnable built from the
                // model.
                model.validateAndSubmit(DeepLinkActionRunnable(model, 5))
            }
            // Same recovery as kind 9 for the primary action button, without the log line.
            11 -> {
                val model = receiver as ExternalMembershipStatusFragmentModel
                val error = obj as CommandError
                model.primaryCallToActionModel.markIdle()
                DialogUtil.showError(error)
            }
            // obj must be a String; it replaces the card model's CVC directly.
            12 -> (receiver as CreditCardComposite).creditCardModel.cardCvc = obj as String
            // After the first cast, obj is smart-cast, so the selected checkbox and the string
            // form of its data tag are passed to the receiver callback.
            13 -> MNCallback.safeInvoke(receiver as MNBiConsumer<Any?, Any?>, (obj as CheckboxGroup).selectedCheckbox, obj.selectedCheckbox.model.dataTag.toString())
            // Completes the deferred with a success that wraps the enhanced text, resuming any
            // coroutine awaiting it.
            14 -> (receiver as CompletableDeferred<Any?>).complete(SimpleResult.Success<Any?, Any?>((obj as TextEnhancementResponseData).text))
            else -> {
                // Every kind outside 0 to 14 lands here, so an unknown kind is treated as the
                // about-screen join action.
                val fragment = receiver as BaseAboutFragment<*>
                // The join action runs through runIfNotBusy with the clicked button model.
                val model = obj as LegacyButtonModel
                fragment.runIfNotBusy(model, JoinFlexSpaceAction(fragment, model))
            }
        }
    }
}
