/*
 * Turns a received value into one of eleven UI reactions, picked by the case index, acting on a
 * target object held as Any. Most branches cast target, and often value, to the exact type they
 * expect. A consumer built with an index whose branch does not match its target or value fails
 * with ClassCastException when it accepts a value. Indexes 10 and above, and negative ones, all
 * fall to the last branch, which drives a component's spinner from a Boolean.
 */
package dispatch2

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.features.camera.components.CameraModel
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.detail.comments.components.CommentPagerComponent
import com.syrino.android.features.detail.comments.components.CommentPagerModel
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.members.screens.SpaceMembersListFragment
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalAlertPasswordSentFragmentModel
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.settings.fragments.SettingsDeleteAccountFragment
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

@Suppress("unused")
class DispatchConsumer(val target: Any, val caseIndex: Int) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(value: Any?) {
        when (caseIndex) {
            0-> {
                // The camera model is reached through the fragment's camera component and cast to
                // CameraModel so that flipCamera can be called on it.
                val fragment = target as CameraFragment
                (fragment.cameraComponent.model as CameraModel).flipCamera().markDirty()
            }
            1-> {
                val fragment = target as CourseContentFragment
                // With more than one attributed user the course instructors list opens; otherwise
                // the single attributed user's profile opens. For example, a count of 3 shows the
                // members list and a count of 1 shows the profile.
                if (fragment.card.getAttributedUserCount() > 1) {
                    FragmentNavigator.showFragment(GeneralMembersListFragment.forCourseInstructors(fragment.card.post.attributionDisplayName,
                            fragment.space.id, fragment.space.courseFeature.overviewId))
                } else {
                    FragmentNavigator.showFragment(ProfileFragment.createForUser(fragment.card.attributedUser.id))
                }
            }
            // Case 2 reads neither target nor value.
            2-> { LoadingDialog.close() }
            3-> {
                val composite = target as EventInfoComposite
                ViewImageDialog.createUsingUrl(composite.event.headerImageUrl).show()
            }
            // The value must be a CommandError, and the builder's onFailure decides how the
            // failure is handled.
            4-> { (target as PostNavigationBuilder).onFailure(value as CommandError) }
            5-> {
                val component = target as CommentPagerComponent
                (component.model as CommentPagerModel).markIdle()
                DialogUtil.showError(value as CommandError)
            }
            6-> {
                val fragment = target as LiveBroadcastFragment
                val error = value as CommandError
                // 424 and 422 get their own handling, anything else goes to the fragment's error handler
                if (error.isStatus(424)) {
                    fragment.readyToGoCancelHandler.accept(error)
                } else if (error.isStatus(422)) {
                    DialogUtil.showBoostReachedLimitForMemberJoin(error, fragment.onDismiss)
                } else {
                    fragment.joinErrorHandler.accept(error)
                }
            }
            7-> {
                val adapter = target as SpaceMembersListFragment.RecyclerViewAdapter
                // The value is cast unchecked to ListData<Nothing>, and only its items reach the
                // adapter.
                adapter.onFetchSuccess((value as ListData<Nothing>).items)
            }
            8-> {
                val model = target as ExternalAlertPasswordSentFragmentModel
                // A successful session result moves the onboarding strategy forward. Any other
                // result shows the magic link error dialog, built from two string resources.
                if ((value as AppSessionResult).isSuccess()) {
                    model.strategy.goForward()
                } else {
                    DialogUtil.showInfo(MNString.fromStringRes(R.string.send_magic_link_error_title),
                            MNString.fromStringRes(R.string.send_magic_link_error_message))
                }
            }
            // The value is ignored here, and the fragment recomputes the state of its delete
            // button.
            9-> { (target as SettingsDeleteAccountFragment).updateDeleteButtonState() }
            else -> {
                // The root view check drops the spinner update while the component has no view.
                // The value must be a Boolean.
                val component = target as BaseComponent<*, *>
                if (component.hasRootView()) {
                    component.onShowSpinner(value as Boolean)
                }
            }
        }
    }
}
