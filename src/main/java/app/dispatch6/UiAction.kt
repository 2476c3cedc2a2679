/*
 * Turns a one-argument UI step into a serializable MNAction: kind selects a branch, target is cast
 * to that branch's expected type, and the branch updates a component or model, opens a screen or
 * dialog, or starts a file pick. A target of the wrong type fails with ClassCastException only
 * when runThrows executes, so each creator must pair kind and target correctly. Branch 0 builds a
 * NavigationAction for the dialog it opens, and branch 16 just runs another MNAction, so actions
 * can chain through this class.
 */
package app.dispatch6

import android.content.Intent
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder
import com.syrino.android.data.models.User
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.feed.components.ActionBarComponent
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signup.strategy.ExternalPrivateNetworkSignUpFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel
import com.syrino.android.features.profile.screens.AddMiniBioFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.features.welcomechecklist.components.WelcomeChecklistComposite
import com.syrino.android.features.welcomechecklist.views.dialogs.WelcomeChecklistCompleteDialog
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import app.actions7.FilePickResultConsumer
import com.syrino.android.data.json.PromptData
import timber.log.Timber
import java.io.Serializable

/**
 * Serializable UI action over a single [target]; [kind] selects which action runs.
 */
class UiAction(val target: Any, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> run {
                val component = target as WelcomeChecklistComposite
                if (!FullScreenContainerDialog.isShowing()) {
                    // The completion dialog opens only when no full-screen container is showing;
                    // its NavigationAction(1) dismisses the container when run. The checklist is
                    // toggled gone either way.
                    WelcomeChecklistCompleteDialog.create(NavigationAction(1)).show()
                }
                component.model.toggleGone()
            }
            1 -> run {
                val navigationBuilder = target as SpaceAboutNavigationBuilder
                navigationBuilder.onSuccess()
            }
            2 -> run {
                val consumer = target as MNConsumer<Boolean>
                // Always delivers false; this branch never passes true.
                consumer.accept(false)
            }
            3 -> run {
                @Suppress("UNCHECKED_CAST")
                val component = target as ComposerToolbarComponent
                val onRemoveAttachment = component.getModel().onRemoveAttachment
                // Any existing attachment is removed before a new file is picked, when the model
                // supplies a remove action.
                onRemoveAttachment?.run()
                val intent = Intent("android.intent.action.GET_CONTENT")
                intent.addCategory("android.intent.category.OPENABLE")
                intent.type = "*/*"
                // A fresh request code is generated and given both to the result consumer and to
                // startActivityForResult, so the returning result can be matched to this request.
                val gen = IdFactory.generateActivityResultRequestCode()
                val fsd = FullScreenContainerDialog.getInstance()
                // With no container dialog instance the picker is not started, while the
                // attachment removal above has still happened.
                if (fsd != null) {
                    // The handler is installed before the activity starts, so it is in place when
                    // the result comes back.
                    fsd.setActivityResultHandler(FilePickResultConsumer(gen, fsd, component))
                    fsd.startActivityForResult(intent, gen)
                }
            }
            4 -> run {
                val fragment = target as TableOfContentsFragment
                fragment.composite.signalOnRefresh()
            }
            5 -> run {
                @Suppress("UNCHECKED_CAST")
                val model = target as NavigationDrawerViewModel
                model.setSideEffect(null)
            }
            6 -> run {
                @Suppress("UNCHECKED_CAST")
                val prompt = target as PromptData
                val fragment = AddMiniBioFragment()
                fragment.setSaveOnServer(true)
                fragment.setPrompt(prompt)
                fragment.show()
            }
            7 -> run {
                val component = target as ActionBarComponent
                // The in-flight flag is reset before re-rendering, so the render sees the cheer as
                // finished.
                component.cheerInFlight = false
                component.renderAndPopulate()
            }
            8 -> run {
                @Suppress("UNCHECKED_CAST")
                val composite = target as EventInfoComposite
                AppUtil.launchMap(composite.event.googleMapAddress)
            }
            9 -> run {
                val fragment = target as FlexSpaceFragment
                PostFragment.create(DraftQuickPost.createForSpace(fragment.primarySpaceContext))
                    .show()
            }
            10 -> run {
                val composite = target as LiveBroadcastMediaSetupComposite
                val model: TextModel = composite.inputLevelText.model
                model.setText(R.string.detected)
                model.markDirty()
                val value = composite.checkIcon.value
                // The cast assumes checkIcon holds a ViewComponent; any other value throws here
                // after the text has already changed.
                composite.splitContainer.setRightComponent(value as ViewComponent<out View?>)
            }
            11 -> run {
                val fragment = target as InviteSpeakerFragment
                // The search bar's model must be a SearchBarModel for the hide call below to run.
                fragment.titleComponent.model.toggleSecondaryRightVisible()
                (fragment.searchBarComponent.model as SearchBarModel).gone()
            }
            12 -> run {
                @Suppress("UNCHECKED_CAST")
                val model = target as ExternalPrivateNetworkSignUpFragmentModel
                when {
                    // Current members go to the completion strategy; everyone else gets private
                    // questions and approval.
                    User.current().isMember() -> model.beginStrategy(ExternalOnboardingStrategy.COMPLETION)
                    else -> model.beginStrategy(ExternalOnboardingStrategy.PRIVATE_QUESTIONS_AND_APPROVAL)
                }
                // History is cleared after the strategy starts, whichever strategy was chosen.
                model.strategy.clearNavigationHistory()
            }
            13 -> run {
                @Suppress("UNCHECKED_CAST")
                val model = target as InternalMembershipStatusFragmentModel
                model.beginStrategy(InternalOnboardingStrategy.PAID_TAIL)
            }
            14 -> run {
                @Suppress("UNCHECKED_CAST")
                val dialog = target as WelcomeChecklistCompleteDialog
                dialog.dismissAction.run()
            }
            15 -> run {
                @Suppress("UNCHECKED_CAST")
                val component = target as ImageComponent
                val listener = component.onImageLoadedListener
                // Nothing happens when no image-loaded listener is set; otherwise the listener
                // receives the component itself.
                listener?.accept(component)
            }
            16 -> run {
                @Suppress("UNCHECKED_CAST")
                val action = target as MNAction
                // Delegates entirely to the wrapped action; for example, a NavigationAction(2)
                // passed as target would handle a back press.
                action.run()
            }
            else -> run {
                @Suppress("UNCHECKED_CAST")
                val card = target as PostCard
                // Any kind above 16 or below 0 lands here; the target must be a PostCard that is
                // also an EventCard, or the second cast throws.
                Timber.d("[EVENT] Settings (ALL INSTANCES) Selected")
                val event = (card as EventCard)
                WebUiNavigator.inNetwork().eventSettings(event.event).show()
            }
        }
    }
}
