/*
 * Dispatches one of five callbacks from a single serializable consumer. The id given at
 * construction picks a branch, and that branch casts the two captured values and the incoming
 * value to the types it expects before calling into a fragment, model, service or component. A
 * cast that does not match throws ClassCastException, which acceptThrows lets propagate. Ids 0 to
 * 3 have their own branches, and every other id, negative ones included, runs the checklist
 * branch.
 */
package app.handlers

import android.os.Message
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AssetData
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragment
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragmentModel
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.features.invite.screens.LevelDetailFragment
import com.syrino.android.features.invite.screens.UserLevelFragment
import com.syrino.android.features.media.services.VideoUploadService
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.onboarding.internal.screens.InternalCancelProgressFragmentModel
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemComponent
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemModel
import com.syrino.android.features.welcomechecklist.components.checklistitem.PostChecklistComponent
import com.syrino.android.features.welcomechecklist.components.checklistitem.PostChecklistModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.TextModel
import java.io.Serializable

class FeatureActionConsumer(
    val id: Int,
    val first: Any?,
    val second: Any?,
) : MNConsumer<Any?>, Serializable {
    // Runs the handler selected by id with the captured values
    @Throws(Throwable::class)
    override fun acceptThrows(value: Any?) {
        when (id) {
            0 -> {
                val fragment = first as GlobalCreationFragment
                val feature = second as GlobalCreationFragmentModel.SelectableFeature
                // The TextModel is cast only as a type check; the selected feature comes from the
                // captured value, not from the incoming one.
                value as TextModel
                fragment.handleFeatureSelected(feature)
            }
            1 -> {
                val level = first as AmbassadorLevel
                val fragment = second as UserLevelFragment
                value as NavigationButtonModel
                // Levels that are not achieved are ignored, so tapping one opens no detail screen.
                if (level.isAchieved) {
                    LevelDetailFragment.create(level.id, fragment.spaceId).show()
                }
            }
            2 -> {
                val service = first as VideoUploadService
                val message = second as Message
                val data = value as AssetData
                // The success handler gets the asset first, and only then is the service stopped
                // with the start id carried in arg1, so Service.stopSelf(int) stops it only if no
                // newer start request has arrived.
                service.onSuccessHandler.accept(data)
                service.stopSelf(message.arg1)
            }
            3 -> {
                val model = first as InternalCancelProgressFragmentModel
                val buttonModel = second as ButtonModel
                val error = value as CommandError
                // Reports the cancellation with the ERROR status, passing along the command error
                // and the button that triggered it.
                model.confirmCancelProgress(InternalOnboardingResultStatus.ERROR, error, buttonModel)
            }
            else -> {
                val component: ChecklistItemComponent<*, *> = first as PostChecklistComponent
                val model = second as PostChecklistModel
                value as ChecklistItemModel<*>
                // The item is marked checked before the post selection request is built and
                // started with go(), so the check does not wait on that request.
                component.checkItem()
                ContentController.selectPostId(model.post.postData.id).withSpinner(true)
                    .withLoggingErrorHandler().go()
            }
        }
    }
}
