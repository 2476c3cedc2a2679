/*
 * Routes one incoming value to one of many unrelated receivers, chosen by the integer kind fixed
 * at construction. Each branch casts target and value to the types its kind expects, so a kind
 * paired with the wrong target or value fails with a cast exception only when a value arrives, not
 * at construction. Kinds 0 to 10 have their own branches. Every other kind, including negative
 * ones, falls into the final branch, which treats target as a BaseAboutFragment and calls
 * onSpaceJoined. Several branches ignore the value and act on the target alone.
 */
package app.dispatch9

import android.content.Intent
import android.os.Bundle
import app.callbacks.dispatch.DispatchAction
import app.consumers.NavigationResultConsumer
import app.dispatch.ActionSwitch
import app.dispatch6.CallbackDispatcher
import callbacks.settings.NotificationToggleConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder
import com.syrino.android.app.network.Command
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.extensions.hasSpaceId
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.FragmentStateAction
import com.syrino.android.features.chat.fragments.FragmentUiAction
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.feed.screens.BaseSpaceFeedFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.media.services.VideoUploadService
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalSignBackInFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signup.strategy.ExternalPaidNetworkSignUpFragmentModel
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.fragments.BaseAboutFragment
import java.io.Serializable
import kotlinx.coroutines.CompletableDeferred

/**
 * Shared consumer whose behavior is selected by [kind]; [target] is the captured receiver.
 */
class BranchingConsumer(val target: Any?, val kind: Int) : MNConsumer<Any?>, Serializable {
    /**
     * Nothing checks the value before it is cast, so a null reaching a branch that casts to a
     * non-null type throws there.
     */
    override fun acceptThrows(value: Any?) {
        when (kind) {
            // Because of the safe call, a builder with no dismissListener silently drops the
            // Intent.
            0 -> (target as SpaceAboutNavigationBuilder).dismissListener?.accept(
                value as Intent
            )

            // The generic type is erased, so any one-argument function passes this cast, and a
            // mismatched parameter type fails inside the function instead.
            1 -> (target as Function1<Any?, Unit>).invoke(value)
            2 -> {
                val fragment = target as BaseConversationDetailFragment
                // The menus hand on lower-case choices ("mute", "archive", "block"); any other is ignored without error.
                when ((value as String).uppercase()) {
                    "BLOCK" -> {
                        FragmentNavigator.handleBackPressed()
                    }

                    "MUTE" -> {
                        // conversation is force-unwrapped, so the mute branch throws if the
                        // fragment has no conversation. The archive branch below does the same.
                        fragment.conversation!!.toggleMute(fragment, FragmentStateAction(fragment, 0))
                    }

                    "ARCHIVE" -> {
                        // The archive result goes back to the same fragment through
                        // FragmentUiAction with code 0.
                        fragment.conversation!!.archive(fragment, FragmentUiAction(fragment, 0))
                    }
                }
            }

            3 -> {
                val composite = target as CourseworkComposite
                val actionCardModel = value as ActionCardModel
                // The confirm action is built before the dialog exists and runs only from the yes
                // gutter, wrapped in ActionSwitch. The no gutter gets its own DispatchAction.
                val actionOk = CallbackDispatcher(composite, 6)
                // Both texts read composite.model, which must be a CourseworkCompositeModel. The
                // title template gets the silo name and the subtitle template gets the space's
                // host silo name.
                SmallDialog.SmallDialogBuilder(SmallDialog())
                    .withTitle(
                        MNString.fromStringRes(
                            R.string.retake_quiz_alert_title_template,
                            (composite.model as CourseworkCompositeModel).siloName
                        )
                    )
                    .withSubtitle(
                        MNString.fromStringRes(
                            R.string.retake_quiz_alert_subtitle_template,
                            (composite.model as CourseworkCompositeModel).space.hostSiloName
                        )
                    )
                    .withGutters(
                        ActionWithTitle(R.string.no, DispatchAction(2)),
                        ActionWithTitle(R.string.yes, ActionSwitch(1, actionOk))
                    )
                    .show()
            }

            4 -> {
                val fragment = target as BaseSpaceFeedFragment
                val args = value as Bundle
                // The badge is refreshed only for bundles carrying this feed's primary space id,
                // so events for other spaces leave it untouched.
                if (args.hasSpaceId(fragment.primarySpaceContext.id)) {
                    fragment.updateFloatingBadge()
                }
            }

            // The incoming value is ignored, and every call toggles the chat.
            5 -> (target as LiveBroadcastFragment).toggleChat()
            6 -> {
                val service = target as VideoUploadService
                val command = value as Command<*>
                // The command is forwarded unchanged. This throws if onCommandSetHandler was never
                // set.
                service.onCommandSetHandler!!.accept(command)
            }

            // The value is ignored, and the view model relaunches the app on any call.
            7 -> (target as ExternalSignBackInFragment).viewModel.relaunchApp()
            // The value is ignored, and every call starts the bypass with the same fixed
            // strategies and screen.
            8 -> (target as ExternalPaidNetworkSignUpFragmentModel).beginBypassStrategy(
                ExternalOnboardingStrategy.FACEBOOK_AUTH,
                ExternalOnboardingScreen.NONE,
                ExternalOnboardingStrategy.EXTERNAL_GATES
            )

            // complete has no effect once the deferred is already completed, so only the first
            // value delivered is kept.
            9 -> (target as CompletableDeferred<Boolean>).complete(value as Boolean)
            10 -> {
                val fragment = target as SettingsNotificationsFragment
                val data = value as ListData<NotificationSettingsData>
                // One labeled switch is added per item, in list order, each with an empty second
                // string and a toggle consumer bound to that setting. An empty list adds no
                // switches but still reaches the spacer and the render below.
                for (notificationSetting in data.items) {
                    fragment.addLabeledSwitch(
                        notificationSetting.label,
                        "",
                        notificationSetting.value,
                        NotificationToggleConsumer(fragment, notificationSetting)
                    )
                }
                // The see-more button is added only when hasMoreItems reports true.
                if (data.hasMoreItems()) {
                    fragment.addButton(
                        R.string.see_more,
                        NavigationResultConsumer(6)
                    )
                }
                fragment.addSpacer()
                // Rendering comes last, after every switch, the optional button and the spacer
                // have been added.
                fragment.renderAndPopulate()
            }
            else -> (target as BaseAboutFragment<*>).onSpaceJoined()
        }
    }
}
