/*
 * Handles the results of several asynchronous calls, choosing the handling by kind and using first
 * and second as context captured when the request was made. In most kinds, second is what runs
 * next: an action, a function or a consumer that receives the outcome. Every cast is unchecked, so
 * a mismatch between kind, captured values and delivered value surfaces as a cast exception when
 * the result arrives. Any kind outside 0 to 5 is handled as a table-of-contents error result.
 */
package app.dispatch9

import app.actions2.ViewActionTask
import app.actions2.WalletActionTask
import app.dispatch.DispatchingAction
import app.dispatch11.TaggedAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.TagData
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragmentModel
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Shared consumer whose behavior is selected by [kind]; [first] and [second] are the captured values.
 */
class PairedConsumer(val kind: Int, val first: Any?, val second: Any?) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> {
                val builder = this.first as SpaceAboutNavigationBuilder
                val callback = this.second as MNAction
                // The fetched space is stored on the builder before the branch, so the builder
                // holds it whether or not course data is fetched.
                builder.space = value as Space
                val fSpace = builder.space as? FlexSpace
                // A space that is not a FlexSpace, or one without a course, goes straight to the
                // callback. Otherwise the callback is wrapped in ActionRunner for the supplemental
                // fetch, and the builder is handed to TaggedConsumer.
                if (fSpace?.hasCourse ?: false) {
                    (builder.space as FlexSpace).courseFeature.fetchSupplementalCourseData(
                        MBApplication.mainActivity,
                        ActionRunner(0, callback),
                        TaggedConsumer(builder, 0)
                    )
                } else {
                    callback.run()
                }
            }
            1 -> {
                val token = first as String
                val originalConsumer = this.second as MNConsumer<CommandError?>
                val error = value as CommandError
                // The in-progress flag is cleared first, even on this error path. The settings for
                // the token are then re-validated before the error is passed on to the original
                // consumer.
                RegistrationIntentService.installationInProgress = false
                RegistrationIntentService.validateNotificationSettings(token)
                MNCallback.safeInvoke(originalConsumer, error)
            }
            2 -> {
                val user = first as User
                val callback = this.second as Function0<Unit>
                val asset = value as AssetData
                Timber.d("Avatar Uploaded. Asset ID: " + asset.id)
                // The pending local bitmap is swapped for the uploaded asset's id. For example,
                // after an upload returning asset id 42, pendingChanges holds avatar_id = 42 and
                // no avatar-bitmap entry.
                user.pendingChanges.remove("avatar-bitmap")
                user.pendingChanges["avatar_id"] = asset.id
                // The callback is not called directly but is wrapped in TaggedAction with tag 2
                // and run through safeInvoke.
                MNCallback.safeInvoke(TaggedAction(callback, 2))
            }
            3 -> {

                val plan = first as PlanData
                val viewHolder = this.second as DiscoveryCardAdapter.BundleViewHolder
                val bundle = value as BundleData
                Timber.d("Buy Button Clicked")
                // Confirmation is asked only when a bundle is already selected under a different
                // plan. For example, with plan A selected, clicking plan B shows the dialog.
                // Clicking A again, or clicking with no bundle selected, goes straight to plan
                // selection.
                if (ExternalOnboarding.userCredentials.isBundleSelected() && plan.id != ExternalOnboarding.userCredentials.plan.id) {
                    // Cancel and confirm each hand the view holder to a task, and only confirm
                    // also carries the bundle and the plan.
                    DialogUtil.showInfo(
                        R.string.new_plan_selection_restart_membership,
                        0,
                        ActionWithTitle(
                            R.string.cancel,
                            ViewActionTask(
                                viewHolder,
                                0
                            )
                        ),
                        ActionWithTitle(
                            R.string.confirm,
                            WalletActionTask(
                                viewHolder,
                                bundle,
                                0,
                                plan
                            )
                        )
                    )
                } else {
                    viewHolder.beginPlanSelection(
                        bundle,
                        plan,
                        DispatchingAction(viewHolder, 2)
                    )
                }

            }
            4 -> {
                val fragment = first as BaseConversationDetailFragment
                val callback = this.second as MNConsumer<String?>
                val gutterModel = value as IconGutterModel
                // The menu depends on the conversation type, checked in this order: single-user,
                // group, all-member. A conversation matching none of these shows no menu, and
                // neither does a single-user one whose pairedMember is null.
                if (fragment.conversation!!.isSingleUser) {
                    val pairedMember = fragment.conversation!!.pairedMember
                    if (pairedMember != null) {
                        // All three menus report the chosen item to the same callback consumer.
                        DialogUtil.showPairConversationMoreMenu(
                            Person.create(pairedMember),
                            fragment.conversation!!.id,
                            fragment.conversation!!.isMuted,
                            callback
                        )
                    }
                } else if (fragment.conversation!!.isGroupChat) {
                    DialogUtil.showGroupConversationMoreMenu(
                        fragment.conversation!!.id,
                        fragment.conversation!!.isMuted,
                        callback
                    )
                } else if (fragment.conversation!!.isAllMemberChat) {
                    DialogUtil.showAllMemberChatConversationMoreMenu(
                        fragment.conversation!!.id,
                        fragment.conversation!!.isMuted,
                        callback
                    )
                }
            }
            5 -> {
                val searchResults = first as GlobalCreationFragmentModel.SearchResults
                val onSuccess = this.second as MNConsumer<Int>
                val data = value as ListData<TagData>
                // Handling is delegated entirely, with onSuccess passed along unchanged together
                // with the tag list.
                searchResults.onTagsFetched(onSuccess, data)
            }
            else -> {
                val fragment = first as TableOfContentsFragment
                val errorComponent = this.second as PlaceholderComponent?
                val error = value as CommandError
                // The main composite is restored before the error placeholder is removed. A
                // refresh as at startup follows, and the error dialog comes last. composite must
                // be non-null here or this line throws.
                fragment.addBodyComponent(fragment.composite!!)
                // When no placeholder was captured, the removal is skipped.
                if (errorComponent != null) {
                    fragment.removeBodyComponent(errorComponent)
                }
                fragment.refreshContent(forStartup = true)
                DialogUtil.showError(error)
            }
        }
    }

}
