/*
 * Packs a target and an integer kind into a serializable MNAction. Its runThrows casts the target
 * to the type that kind expects and performs one operation on it. The branches report deep link
 * success or a generic navigation error, invoke a plain Kotlin function, update fields and flags
 * on several fragments, models and components, open links, and start onboarding strategies. Kinds
 * 5 and 11 have no branch of their own, so they fall into the else branch together with every
 * value below 0 or above 15. Kind 7 is the only branch that builds further callback objects,
 * chaining a mention validation into other dispatch classes.
 */
package app.dispatch11

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.ErrorDispatchConsumer
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentSmallComponent
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.models.json.TokenGateData
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.dialogs.SmallDialog

import app.dispatch.SessionResultConsumer
import app.dispatch7.SwitchedEventConsumer

import java.io.Serializable


/**
 * Runs one of several deferred actions on [target], selected by [kind].
 */
class TaggedAction(val target: Any, val kind: Int) : MNAction, Serializable {
    /**
     * A target whose runtime type does not match its kind throws ClassCastException here, and
     * nothing in this method catches it.
     */
    override fun runThrows() {
        when (kind) {
            0 -> {
                val context = target as DeepLinkContext
                context.signalSuccess()
            }
            1 -> {
                val command = target as NavigationCommand
                command.onError.accept(CommandError.genericError())
            }
            2 -> {
                // Because of type erasure, only the Function0 interface is checked, not the return
                // type. So any zero-argument function passes the cast, and its result is
                // discarded.
                val function = target as Function0<*>
                function.invoke()
            }
            3 -> {
                val fragment = target as ConversationListFragment
                // Three steps run in a fixed order: the title's secondary right item is toggled,
                // search is hidden on the fragment, and then the shared search term in
                // Conversations is set to the empty string.
                fragment.titleComponent.getModel().toggleSecondaryRightVisible()
                fragment.updateSearchVisibility(false)
                Conversations.setSearchTerm("")
            }
            4 -> {
                val driver = target as TableOfContentsDriver
                // The course to clear is read from the driver when the action runs, so it reflects
                // the driver's current course rather than one captured earlier.
                driver.progressComponent.getModel().deleteCourseProgress(driver.course)
            }
            6 -> {
                val composite = target as EventComposite
                composite.model.markDirty()
            }
            7 -> {
                val fragment = target as PostFragment
                // The handler carries the fragment with tag 7 and reaches validateMention only
                // inside a SessionResultConsumer tagged 2. It is passed alongside an
                // ErrorDispatchConsumer tagged 1.
                val handler = SwitchedEventConsumer(fragment, 7)
                fragment.currentDraft
                    .validateMention(fragment, fragment.composerComponent.mentionText, SessionResultConsumer(2, handler),
                        ErrorDispatchConsumer(1))
            }
            8 -> {
                val component = target as InternalLinkAttachmentSmallComponent
                // With a click handler present, only the click is signalled. Otherwise the read
                // event is sent first and the link's URL is handled afterwards.
                if (component.getModel().hasClickHandler()) {
                    component.getModel().signalClick()
                } else {
                    component.getModel().internalLinkAttachment.sendReadEventForEmbeddedLink()
                    UrlUtil.handleUrl(component.getModel().internalLinkAttachment.url)
                }
            }
            9 -> {
                val model = target as ExternalMembershipStatusFragmentModel
                model.beginStrategy(ExternalOnboardingStrategy.DELETE_ACCOUNT)
            }
            10 -> {
                val data = target as TokenGateData
                // The browser is opened on the token's external URL exactly as stored in the data.
                AppUtil.launchBrowser(data.tokenExternalUrl)
            }
            12 -> {
                val model = target as SearchFragmentModel
                // The current network is looked up when the action runs, so the id reflects
                // whichever network is current at that moment, not at construction.
                model.spaceId = Network.Companion.current().id
            }
            13 -> {
                val model = target as LegacyButtonModel
                model.markIdle()
            }
            14 -> {
                // A second cast takes place on the button's model. If that model is not a
                // TextModel, this throws ClassCastException even when the target cast succeeded.
                val composite = target as WalletsListComposite
                (composite.addWalletButton.getModel() as TextModel).markBusy(false)
            }
            15 -> {
                val action = target as MNAction
                MNCallback.safeInvoke(action)
            }
            else -> {
                // This branch receives kinds 5, 11 and any value outside 0 to 15, and each of them
                // expects the target to be a SmallDialog.
                val dialog = target as SmallDialog
                dialog.dismiss()
            }
        }
    }
}
