/*
 * Routes one callback value to one of eight handlers chosen by caseIndex, each casting target,
 * extra and value to the types that case expects. Cases cover course content, a video source, post
 * menu results, suggested members, comment replies, space page tabs, plan-selection sign-in or
 * sign-out, and purchase lists. A mismatched type throws ClassCastException from acceptThrows.
 */
package app.dispatch3

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.spaces.features.CourseImpl
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.contexts.ErrorDispatchConsumer
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.carousel.populators.DiscoveryCardBasePopulator
import com.syrino.android.features.detail.data.CommentReplyItem
import com.syrino.android.features.feed.cards.prompt.profile.segment.LargeSegmentPromptCard.CompleteSuggestedMembersModel
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragmentModel
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

/** Passes a single callback value, together with the captured [extra], to the handler selected by [caseIndex]. */
class DataCallbackConsumer(
	@JvmField val caseIndex: Int,
	@JvmField val target: Any,
	@JvmField val extra: Any,
) : MNConsumer<Any?>, Serializable {
	@Suppress("UNCHECKED_CAST")
	override fun acceptThrows(value: Any?) {
		// Each case gives extra its own meaning: an action, a post, a consumer, a reply item, a
		// page or a subscription handler.
		when (caseIndex) {
			// Content is stored before extra runs as the follow-up action.
			0 -> (target as CourseImpl).let { impl ->
				impl.setCourseContent(value as ListData<CourseContentTinyData>)
				(extra as MNAction).run()
			}
			1 -> VideoSource.applySavedProgress(target as VideoSource, extra as MNAction, value as ListData<*>)
			2 -> (target as DiscoveryCardBasePopulator<androidx.recyclerview.widget.RecyclerView.ViewHolder>.PostMoreMenuClickListener).handleMenuResult(
				target as DiscoveryCardBasePopulator<androidx.recyclerview.widget.RecyclerView.ViewHolder>.PostMoreMenuClickListener,
				extra as PostCard,
				value as MoreMenuResult
			)
			3 -> (target as CompleteSuggestedMembersModel).let { model ->
				val consumer = extra as MNConsumer<Any>
				val listData = value as ListData<*>
				// Converts each member to an avatar and appends it, so earlier items are kept; for
				// example, two members add two avatars.
				model.items.addAll(
					listData.items.map {
						Avatar.createForPerson(it as MemberData)
					}
				)
				// Marks the list finished, then reports listData.size() to the consumer.
				model.hasNext = false
				consumer.accept(listData.size())
			}
			4 -> (target as PostDetailFragment).let { fragment ->
				val item = extra as CommentReplyItem
				// Membership is checked first: a non-member gets the join dialog with an empty
				// action, and no reply is started, whatever the item holds.
				if (!fragment.postCard.owningSpaceTag.isMember()) {
					DialogUtil.showJoinOwningSpaceDialog(fragment.postCard.owningSpaceTag, RxUtil.emptyAction)
				} else if (item.hasTargetComment) {
					Timber.d("Comment Reply for Thread ${item.targetCommentId} Clicked")
					fragment.replyToComment(item.targetComment)
				} else {
					Timber.d("Comment Reply for Root Thread Clicked")
					fragment.beginNewComment()
				}
			}
			5 -> (target as FlexSpaceFragment.TabPagerAdapter).let { adapter ->
				val page = extra as FlexSpaceFragment
				val postCard = value as PostCard
				// Swaps in a detail fragment for the post, then refreshes the tab at the space
				// page feature's position in the feature list.
				adapter.spacePageFragment = PostDetailFragment.createForSpacePage(postCard, page.spacePageCommentIdLazy.value)
				adapter.notifyItemChanged(
					page.primarySpaceContext.features.indexOf(page.primarySpaceContext.spacePageFeature)
				)
			}
			6 -> (target as ExternalPlanSelectionFragmentModel).let { model ->
				val subscriptionHandler = extra as SubscriptionHandler
				// When signed in, it shows the dark loading dialog and signs out with the handler;
				// when signed out, it starts the sign-in strategy.
				if (ExternalPlanSelectionFragmentModel.isSignedIn()) {
					LoadingDialog.showDark()
					Timber.d("Signing Out...")
					App.signOut(subscriptionHandler, ErrorDispatchConsumer(4))
				} else {
					Timber.d("Branching to Sign In...")
					model.beginStrategy(ExternalOnboardingStrategy.SIGN_IN, ExternalOnboardingScreen.NONE, false, true)
				}
			}
			else -> (target as SettingsPurchasesListFragment).let { fragment ->
				val consumer = extra as MNConsumer<Any>
				// Any caseIndex outside 0 to 6, negative ones included, lands in this branch.
				val tokenGatedPurchases = value as ListData<*>
				// More items remain only when totalCountAfter is positive: 0 gives false, 3 gives
				// true.
				fragment.hasMoreItems = tokenGatedPurchases.totalCountAfter > 0
				// The consumer gets each purchased bundle wrapped as a settings purchase, in list
				// order.
				consumer.accept(
					tokenGatedPurchases.items.map { SettingsPurchase(it as PurchasedBundleTinyData) }
				)
			}
		}
	}
}
