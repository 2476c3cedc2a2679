/*
 * Routes one incoming value to a screen handler chosen by the id given at construction, together
 * with a single captured object such as a fragment, model, service, deferred or callback. Each
 * branch casts the captured object and the value to the types it expects, so a mismatch throws
 * ClassCastException out of acceptThrows. Several branches cast a value only to check its type and
 * never read it. Ids 0 to 10 have their own branches. Any other id treats the value as a consumer
 * and feeds it the captured model's state.
 */
package app.handlers

import app.actions2.ViewActionTask
import app.callbacks.DispatchConsumer
import app.dispatch6.ScreenAction
import app.compose.MiscUtils as MessageFormatter
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.services.MNUploadService
import com.syrino.android.data.models.Tag
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.content.posts.global.components.SpaceSelectedModel
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragmentModel
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.course.components.TableOfContentsComposite
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.debug.console.screens.DebugConsoleFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.media.services.VideoUploadService
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.strategy.ExternalPaidNetworkSignUpFragmentModel
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.HtmlBlocksComponent
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable
import kotlinx.coroutines.CompletableDeferred

class ScreenActionConsumer(val captured: Any?, val id: Int) : MNConsumer<Any?>, Serializable {
    // Runs the handler selected by id with the captured value
    @Throws(Throwable::class)
    override fun acceptThrows(value: Any?) {
        when (id) {
            0 -> {
                val model = captured as GlobalCreationFragmentModel
                val spaceSelectedModel = value as SpaceSelectedModel
                // Clears the selection by assigning an empty tag. The space list is then
                // refreshed, and the cleared handler runs only when one is set.
                spaceSelectedModel.space = Tag.empty()
                model.spaceModel.notifyDataSetChanged()
                model.onSelectedSpaceClearedHandler?.run()
            }
            1 -> {
                val fragment = captured as TableOfContentsFragment
                value as TableOfContentsComposite
                // The refresh is given a success action built around a DispatchConsumer and an
                // error task, each bound to the fragment with its own selector id (2, 3 and 4).
                val onRefreshed = DispatchConsumer(fragment, 2)
                val onError = ViewActionTask(fragment, 4)
                fragment.space.refresh(fragment, ScreenAction(3, onRefreshed, fragment), onError)
            }
            2 -> {
                val fragment = captured as DebugConsoleFragment
                value as IconGutterModel
                // Pastes the current clipboard text into the console input and then focuses it, so
                // typing can continue there.
                fragment.console.inputFromText(AppUtil.clipboardText)
                fragment.console.requestFocus()
            }
            3 -> {
                val fragment = captured as PostFragment
                // The Boolean is only type-checked; the listener is notified without it.
                value as Boolean
                fragment.suggestionListener.onSuggestionToggled()
            }
            4 -> {
                val service: MNUploadService = captured as VideoUploadService
                val progress = value as Int
                // The progress integer is passed unchanged to the service's progress handler.
                service.onProgressUpdateHandler.accept(progress)
            }
            5 -> {
                captured as ExternalShareLocationFragmentModel
                val error = value as CommandError
                // The error message goes only to the log; the user sees the generic
                // GPS-unavailable error dialog instead.
                Timber.e("Update User Location Error: %s", error.message)
                DialogUtil.showError(R.string.error_gps_unavailable)
            }
            6 -> {
                val model = captured as ExternalPaidNetworkSignUpFragmentModel
                value as ExternalSocialSignInButtonModel
                // Starts Google sign-in as a bypass strategy, with no target screen and
                // EXTERNAL_GATES as the last strategy argument.
                model.beginBypassStrategy(
                    ExternalOnboardingStrategy.GOOGLE_AUTH,
                    ExternalOnboardingScreen.NONE,
                    ExternalOnboardingStrategy.EXTERNAL_GATES,
                )
            }
            7 -> {
                captured as ProfileEditFragment
                value as StackedAvatarComponent
                // onAvatarClicked is called on the class itself, so the captured fragment is only
                // type-checked.
                ProfileEditFragment.onAvatarClicked()
            }
            8 -> {
                @Suppress("UNCHECKED_CAST")
                val deferred = captured as CompletableDeferred<Any?>
                val error = value as CommandError
                Timber.d(MessageFormatter.concat("Failed to query for latest quiz attempt: ", error.message))
                // Resolves the waiting caller with a Failure that wraps the error. If the deferred
                // was already completed, complete returns false and this result is dropped.
                deferred.complete(SimpleResult.Failure<Any?, Any?>(error))
            }
            9 -> {
                @Suppress("UNCHECKED_CAST")
                val onToggle = captured as MNBiConsumer<Any?, String>
                val group = value as CheckboxGroup
                // safeInvoke receives the selected checkbox and the string form of its data tag,
                // which is read through selectedCheckbox a second time.
                MNCallback.safeInvoke(
                    onToggle,
                    group.selectedCheckbox,
                    group.selectedCheckbox.model.dataTag.toString(),
                )
            }
            10 -> {
                val component = captured as HtmlBlocksComponent
                val image = value as ImageComponent
                // Rescales the incoming image inside the captured HTML block component.
                component.adjustImageScale(image)
            }
            else -> {
                val model = captured as BaseComponentModel<*>
                @Suppress("UNCHECKED_CAST")
                val handler = value as MNConsumer<Any?>
                // In this branch the incoming value is the handler, and the captured model
                // supplies the state it receives.
                handler.accept(model.state)
            }
        }
    }
}
