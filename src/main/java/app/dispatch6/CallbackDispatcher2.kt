package app.dispatch6

import android.os.Bundle
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.navigation.builders.TagNavigationBuilder
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.User
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.features.ai.screens.AiChatCompletionItemsFragment
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.feed.screens.ErrorHandlingConsumer
import com.syrino.android.features.feed.screens.FeedQueryFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.live.components.PermissionsRequestComposite
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalChooserFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.BaseExternalSocialAuthFragmentModel
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.payments.screens.InternalPlanAboutFragment
import com.syrino.android.features.profile.screens.MemberEventsListFragment
import com.syrino.android.features.settings.fragments.SettingsProductsFragment
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.connection.BaseWalletConnector
import com.syrino.android.features.web3.connection.coinbase.CoinbaseConnector
import com.syrino.android.features.web3.connection.metamask.MetamaskConnector
import com.syrino.android.features.web3.connection.walletconnect.WalletConnectConnector
import com.syrino.android.features.web3.constants.WalletProvider
import com.syrino.android.features.webui.WebChrome
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.presenters.utils.OsUtil
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.ImageModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.recycler.PaginationResult
import app.dispatch.PaymentResultConsumer
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import app.feed.callbacks.SwitchingConsumer
import java.io.Serializable
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Consumer that runs one of several callbacks on [target], chosen by [kind].
 *
 * @param target The object the chosen callback works on.
 * @param kind   Selects which callback runs.
 */
class CallbackDispatcher2(private val target: Any, private val kind: Int) : MNConsumer<Any?>, Serializable {
    /**
     * The target and the payload are cast to the types the chosen branch expects, so pairing a
     * kind with the wrong target or payload type throws ClassCastException before that branch does
     * any work. Nothing is returned, and any failure comes out as an exception from this call.
     */
    override fun acceptThrows(`object`: Any?) {
        // The branch is picked only by the kind value fixed at construction. Kinds 0 to 18 each
        // have their own branch, and every other value falls through to the final else branch,
        // which treats the target as a WebChrome.
        when (kind) {
            0 -> {
                val fragment = target as MainFragment
                val networkRefreshIntent = `object` as Bundle
                Timber.d("Got Network Refresh Broadcast!")
                // The main tab is re-rendered on every broadcast, whatever the bundle contains.
                fragment.mainTab.rerenderView()
            }

            1 -> {
                val tagNavigationBuilder = target as TagNavigationBuilder
                val error = `object` as CommandError
                // The error is passed straight to the builder's own failure handler.
                tagNavigationBuilder.onFailure(error)
            }

            2 -> {
                val fragment = target as AiChatCompletionItemsFragment
                val button = `object` as LegacyButtonModel
                // Both prompt texts are read from the fragment's input models at the moment the
                // button fires, before any coroutine starts.
                val systemPrompt = fragment.systemPromptInput.inputText.get(fragment)
                val userInput = fragment.userInputInput.inputText.get(fragment)
                // Text that does not parse as an integer falls back to five choices. For example,
                // "abc" gives 5 and "12" gives 12.
                val choiceCount = fragment.itemCountInput.inputText.get(fragment).toIntOrNull() ?: 5
                // There is no fallback here. Unparseable text leaves the token limit null, and
                // null is passed on as is.
                val maxTokensPerItem = fragment.maxTokensPerItemInput.inputText.get(fragment).toIntOrNull()
                // The request runs inside the fragment's coroutine scope, so this consumer returns
                // at once without waiting for the completion result.
                fragment.scope.launch {
                    fragment.submitCompletionRequest(systemPrompt, userInput, choiceCount, maxTokensPerItem)
                }
            }

            3 -> {
                val fragment = target as ConversationListFragment
                val data = `object` as PaginationResult
                // The refresh spinner is stopped first. The whole adapter is then redrawn, and the
                // start-new-chat button's visibility follows whether the search bar currently
                // holds a term.
                fragment.recyclerComponent.toggleRecyclerRefreshing(false)
                fragment.conversationAdapter.notifyDataSetChanged()
                fragment.updateStartNewChatVisibility(fragment.searchBarComponent.model.hasSearchTerm)
            }

            4 -> {
                val baseDraft = target as BaseDraft
                val request = `object` as Command<*>
                // Storing the command replaces any request the draft was already holding.
                baseDraft.pendingRequest = request
            }

            5 -> {
                val fragment = target as FeedQueryFragment
                val group = `object` as CheckboxGroup
                // The sort is only changed when a checkbox is selected. With no selection, the
                // earlier sort stays in place, but the floating badge is still refreshed.
                if (group.hasSelection()) {
                    fragment.spaceFeedFilter.sort = FeedQueryFragment.getEntryFromCheckbox(group.getSelectedCheckbox())
                }
                fragment.updateFloatingBadge()
            }

            6 -> {
                val fragment = target as PostFragment
                val isVisible = `object` as Boolean
                // The boolean payload directly shows or hides the hashtag part of the composer
                // toolbar.
                fragment.composerToolbarComponent.toggleHashtags(isVisible)
            }

            7 -> {
                val composite = target as PermissionsRequestComposite
                val image = `object` as ImageModel
                val onDismiss = composite.model.onDismiss
                // When the model has no dismiss action set, the safe call simply does nothing.
                onDismiss?.run()
            }

            8 -> {
                val fragment = target as LiveBroadcastFragment
                val meetingData = `object` as ChimeMeetingData
                // The local speaker tile is updated only when the adapter exists. The meeting is
                // joined with the same data either way.
                fragment.speakerAdapter?.updateLocalSpeakerTile(meetingData)
                fragment.joinMeeting(meetingData, true)
            }

            9 -> {
                val fragment = target as ReadyToGoFragment
                val mirrored = `object` as Boolean
                // The payload flag is copied onto the broadcast's camera mirroring setting.
                fragment.broadcast.isCameraMirrored = mirrored
            }

            10 -> {
                val adapter = target as GeneralMembersListFragment.RecyclerViewAdapter
                val commandError = `object` as CommandError
                // The fetch error is handed to the adapter's failure handling.
                adapter.onFetchFail(commandError)
            }

            11 -> {
                val model = target as ExternalChooserFragmentModel
                val button = `object` as ButtonModel
                Timber.d("Create Network Clicked")
                // The in-app browser is used only when the config enables it and the
                // create-network link is non-blank. If either check fails, the onboarding
                // navigator starts the CREATE_NETWORK strategy instead.
                if (AppConfig.getCreateNetworkThroughInAppBrowser() &&
                    !AppConfig.getCreateNetworkLink().isBlank()) {
                    WebUiNavigator.createNetwork().show()
                } else {
                    ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.CREATE_NETWORK)
                }
            }

            12 -> {
                val model = target as ExternalSignInFragmentModel
                val socialSignInButtonModel = `object` as ExternalSocialSignInButtonModel
                // Whichever social button was tapped, the same strategy sequence starts:
                // LINKEDIN_AUTH with screen NONE, then COMPLETION.
                model.beginBypassStrategy(
                    ExternalOnboardingStrategy.LINKEDIN_AUTH,
                    ExternalOnboardingScreen.NONE,
                    ExternalOnboardingStrategy.COMPLETION,
                )
            }

            13 -> {
                val model = target as BaseExternalSocialAuthFragmentModel
                val commandError = `object` as CommandError
                // The error's contents are not consulted. The current user's membership alone
                // decides the next step: members go on to COMPLETION, and everyone else goes to
                // MEMBERSHIP_STATUS.
                if (User.current().isMember()) {
                    model.beginStrategy(ExternalOnboardingStrategy.COMPLETION)
                } else {
                    model.beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
                }
            }

            14 -> {
                // Generic types are erased, so at runtime this cast only checks that the target is
                // a Function0.
                val function = target as Function0<Unit?>
                val commandError = `object` as CommandError
                // The function runs on every error, whatever the error holds.
                function.invoke()
            }

            15 -> {
                val fragment = target as InternalPlanAboutFragment
                val result = `object` as MNConsumer<Any?>
                // The query excludes the bundle this screen is about and is limited to the current
                // space. Internal and flex-space bundles are allowed, and the gate types are
                // narrowed to the ones internal onboarding supports. The same result consumer is
                // wrapped in both callbacks given to getBundles.
                NetworkPresenter.getBundles(fragment,
                    BundleQueryOptions()
                        .withExcludedBundleIds(longArrayOf(fragment.bundle.id))
                        .withSpaceIds(longArrayOf(fragment.space.id))
                        .withFlexSpaceTypes()
                        .withInternalBundles()
                        .withSupportedGateTypes(InternalOnboarding.supportedGateTypes),
                    SwitchingConsumer(4, result, fragment),
                    PaymentResultConsumer(3, result))
            }

            16 -> {
                val memberEventsListCallback = target as MemberEventsListFragment.MemberEventsListCallback
                val listData = `object` as ListData<*>
                // Every list item is cast to EventInstanceData, so any other item type throws.
                // List order is kept when the items are turned into Event models.
                val events = listData.items
                    .map { data -> Event(EventData.createFromInstance(data as EventInstanceData)) }
                    .toMutableList()
                // The converted list is handed to the callback as a mutable list.
                memberEventsListCallback.onFetchSuccess(events)
            }

            17 -> {
                val bundle = target as PurchasedBundleData
                val button = `object` as NavigationButtonModel
                // The products settings screen opens for the purchased bundle held as the target.
                // The button payload is not read.
                FragmentNavigator.showFragment(SettingsProductsFragment.forBundle(bundle))
            }

            18 -> {
                val composite = target as WalletsListComposite
                val walletProvider = `object` as WalletProvider
                // Because this when is used as an expression, it has to cover every WalletProvider
                // value. MetaMask and WalletConnect connectors receive the composite's view
                // context, while Coinbase is built without one.
                val walletConnector: BaseWalletConnector = when (walletProvider) {
                    WalletProvider.METAMASK -> MetamaskConnector(composite.viewContext)
                    WalletProvider.COINBASE -> CoinbaseConnector()
                    WalletProvider.WALLET_CONNECT -> WalletConnectConnector(composite.viewContext)
                }

                // Providers without a package need no installed app.
                val requiredPackage = walletProvider.`package`
                // The handshake goes ahead when the provider needs no package or when that package
                // is installed. Otherwise the user is sent to the store page for the package.
                if (requiredPackage.isEmpty() || OsUtil.isAppInstalled(requiredPackage)) {
                    // When the handshake succeeds, the connector's address plus the returned
                    // message and signature become a CreateWalletBody. That body goes to the
                    // list's add-wallet handler, if one is set, together with an empty action.
                    // Handshake errors go to ErrorHandlingConsumer(2).
                    walletConnector.performHandshake(
                        composite.viewContext,
                        MNBiConsumer<String, String> { message, signature ->
                            composite.listModel.onAddWalletHandler?.accept(CreateWalletBody(walletConnector.address, message, signature), MNAction { })
                        },
                        ErrorHandlingConsumer(2),
                    )
                } else {
                    AppUtil.launchPlayStorePage(walletProvider.`package`)
                }
            }

            else -> {
                // This branch takes every kind not matched above, so a kind outside 0 to 18 needs
                // a WebChrome target.
                val webChrome = target as WebChrome
                val fileChoice = `object` as MNOptional<*>
                // The optional's element type cannot be checked at runtime, so the cast to
                // LocalFileInfo is unchecked and its warning is suppressed.
                @Suppress("UNCHECKED_CAST") WebChrome.handleFileChoiceByUri(webChrome, fileChoice as MNOptional<com.syrino.android.features.media.data.LocalFileInfo>)
            }
        }
    }
}
