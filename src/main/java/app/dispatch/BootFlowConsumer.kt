/*
 * Implements one serializable MNConsumer whose acceptThrows picks one of twelve handlers by
 * caseIndex. Each handler casts the two values captured at construction, and the incoming result,
 * to the types it expects. The handlers cover boot after the app configuration loads, sign-in
 * failure reporting, conversation pagination updates, child comment posting, table-of-contents
 * expansion, loading a conversation for a tab, speaker-join and sign-up errors, profile photo
 * removal, payment-success navigation, search segment loading and wallet item clicks. Any
 * caseIndex outside 0 to 10 falls into the wallet-click branch, so an index that does not match
 * the captured values fails with a ClassCastException at the cast.
 */
package app.dispatch

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrino.android.R
import com.syrino.android.app.analytics.ImpressionsTracker
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.component.fancyspinner.FancySpinnerState
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppConfigResult
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AppState
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.ErrorDisplayConsumer
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.course.components.TableOfContentItemModel
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.features.live.views.fragments.JoinAsSpeakerFragment
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalPaymentSuccessFragmentModel
import com.syrino.android.features.profile.screens.SearchSegmentFragment
import com.syrino.android.features.web3.components.WalletListItemModel
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.PaginationResult
import com.syrino.android.ui.screens.PlaceholderFragment
import app.callbacks.dispatch.OnboardingCallbackAction
import app.actions5.BranchingConsumer
import app.dispatch3.FragmentCallbackConsumer
import app.photo.ProfilePhotoCameraCallback
import timber.log.Timber
import java.io.Serializable

/** Callback shared by several screens; [caseIndex] selects which handler runs. */
class BootFlowConsumer : MNConsumer<Any?>, Serializable {

    /**
     * It is set once at construction and never changes. Each value from 0 to 10 fixes the types
     * that first, second and the result must have, and every other value runs the wallet-click
     * branch.
     */
    val caseIndex: Int
    /**
     * The captured values are read only inside acceptThrows, and their meaning depends on
     * caseIndex alone. For example, in case 0 first is the SubscriptionHandler and second is the
     * completion consumer, while in case 8 the same roles are reversed.
     */
    val first: Any?
    val second: Any?

    constructor(caseIndex: Int, first: Any?, second: Any?) {
        this.caseIndex = caseIndex
        this.first = first
        this.second = second
    }

    // Same fields, with the captured values given in the opposite order.
    constructor(second: Any?, first: Any?, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.second = second
        this.first = first
    }

    /**
     * Every branch casts at its top, so a result or captured value of the wrong type throws before
     * any side effect of that branch runs.
     */
    override fun acceptThrows(result: Any?) {
        when (caseIndex) {
            0 -> {
                val handler           = first as SubscriptionHandler
                @Suppress("UNCHECKED_CAST")
                val completionConsumer = second as MNConsumer<Boolean>
                val configResult = result as AppConfigResult

                // On success the steps run in this order: the app state moves to BOOT, FCM is
                // initialized on the main activity, impression tracking resumes, and the session
                // is initialized for the primary network. The session comes last because the state
                // checked next comes from that call.
                if (configResult.isSuccess) {

                    App.changeState(AppState.BOOT)

                    Timber.d("Initializing FCM Token...")
                    MBApplication.mainActivity.initializeFCM()

                    Timber.d("Initializing Impression Tracker...")
                    ImpressionsTracker.getInstance().resume()

                    Timber.d("Initializing App Session...")
                    AppSession.initialize(AppConfig.getPrimaryNetwork())

                    // State 1 hands completion to session restoration by wrapping
                    // completionConsumer in SessionRefreshConsumer case 0, so it is not called
                    // here. State 2 reports true and starts terminal failure. Any other state
                    // reports false at once.
                    when (AppSession.currentState) {
                        1 -> {
                            Timber.d("Restoring Session...")
                            AppSession.restore(handler, SessionRefreshConsumer(0, completionConsumer as MNConsumer<Any?>))
                        }
                        2 -> {
                            Timber.e("Session Refreshed Failed: Application Authorization Rejected!")
                            // completionConsumer is told true before terminal failure starts, the
                            // same order the configuration-failure path below uses.
                            completionConsumer.accept(true)
                            App.beginTerminalFailure()
                        }
                        else -> {
                            completionConsumer.accept(false)
                        }
                    }
                } else {
                    // On a configuration failure completionConsumer receives true before the
                    // error-specific flow starts. A connection failure and a required upgrade each
                    // get their own flow, with the upgrade shown alongside AppConfig's boot
                    // message. Every other code records the original error to Crashlytics before
                    // terminal failure.
                    Timber.e("Boot Sequence Failure. Configuration Error Code: ${configResult.errorCode}")
                    completionConsumer.accept(true)

                    when (configResult.errorCode) {
                        AppConfigResult.CONNECTION_FAILURE -> App.beginConnectionLost()
                        AppConfigResult.UPGRADE_REQUIRED -> App.beginUpgradeRequired(
                            AppConfig.getBootMessage()
                        )
                        else -> {
                            FirebaseCrashlytics.getInstance().recordException(configResult.originalError)
                            App.beginTerminalFailure()
                        }
                    }
                }
            }
            1 -> {
                // Builds the sign-in failure from the command error plus two flags: whether the
                // credentials carry a password and whether they carry external credentials. The
                // failure is delivered through MNCallback.safeInvoke.
                val credentials         = first as ExternalUserCredentials
                @Suppress("UNCHECKED_CAST")
                val completionConsumer = second as MNConsumer<AppSessionResult>
                val error = result as CommandError

                Timber.w("Failed to retrieve a user token from the provided credentials!")
                MNCallback.safeInvoke(
                    completionConsumer,
                    AppSessionResult.signInFailure(
                        error,
                        credentials.hasPassword(),
                        credentials.hasExternalCredentials()
                    )
                )
            }
            2 -> {
                val fragment                 = first as BaseConversationDetailFragment
                val recyclerAdapter    = second as LegacyComponentAdapter<*>
                val paginationResult = result as PaginationResult
                // Destructures the pagination result, in component order, into the refresh flag,
                // the paging direction and the number of items loaded.
                val (isRefreshing, direction, itemCount) = paginationResult

                // The first page after setup takes precedence over everything else. initialized is
                // cleared so this runs only once, and the list scrolls to itemCount + 1, so 20
                // loaded items scroll to position 21. Messages are marked read if the fragment
                // allows it, and the whole data set is redrawn.
                if (fragment.initialized) {
                    fragment.initialized = false
                    fragment.recycler.recycler.scrollToPosition(itemCount + 1)
                    if (fragment.shouldMarkMessagesRead()) {
                        fragment.conversation.markRead(fragment)
                    }
                    recyclerAdapter.notifyDataSetChanged()
                } else if (isRefreshing) {
                    recyclerAdapter.notifyDataSetChanged()
                } else {
                    when (direction) {
                        // Backward pages are inserted at the top, so 15 new items notify inserts
                        // at positions 0 through 14. An empty page instead removes the item at
                        // position 0.
                        ComponentAdapter.PaginationDirection.BACKWARDS -> {
                            if (itemCount == 0) {
                                fragment.adapter.notifyItemRemoved(0)
                            } else {
                                fragment.adapter.notifyItemRangeInserted(0, itemCount)
                            }
                        }
                        // Forward pages end at lastDataItemIndex. With lastDataItemIndex 29 and 10
                        // new items, inserts start at 20 for 10 items, then positions 19 and 30
                        // (the neighbours of the new block) are refreshed. An empty page removes
                        // position 30. Any other direction does nothing.
                        ComponentAdapter.PaginationDirection.FORWARD -> {
                            if (itemCount == 0) {
                                fragment.adapter.notifyItemRemoved(fragment.adapter.lastDataItemIndex + 1)
                            } else {
                                fragment.adapter.notifyItemRangeInserted(
                                    fragment.adapter.lastDataItemIndex - itemCount + 1,
                                    itemCount
                                )
                                fragment.adapter.notifyItemChanged(fragment.adapter.lastDataItemIndex - itemCount)
                                fragment.adapter.notifyItemChanged(fragment.adapter.lastDataItemIndex + 1)
                            }
                        }
                        else -> {}
                    }
                }
            }
            3 -> {
                // The posted comment and successConsumer are handed to the draft, which finishes
                // its own commit.
                val comment = first as DraftComment
                @Suppress("UNCHECKED_CAST")
                val successConsumer = second as MNConsumer<CommentData>

                Timber.d("New Child Comment Posted!")
                comment.finishCommit(result as CommentData, successConsumer)
            }
            4 -> {
                val driver       = first as TableOfContentsDriver
                val tinyData      = second as CourseContentTinyData
                val itemModel = result as TableOfContentItemModel

                // hasPendingState blocks re-entrant toggles. While one expansion toggle and its
                // change notification run, a nested call through this branch is ignored, and the
                // flag is cleared once notifyChanges returns.
                if (!driver.hasPendingState) {
                    driver.hasPendingState = true
                    val animationResult = driver.getCourseContent().toggleExpansion(tinyData)
                    driver.tableOfContentsComposite.notifyChanges(animationResult)
                    driver.hasPendingState = false
                }
            }
            5 -> {
                val flexSpaceFragment           = first as FlexSpaceFragment
                val pagerAdapter = second as FlexSpaceFragment.TabPagerAdapter
                val fragment   = result as PlaceholderFragment

                // Looks up or fetches the conversation for the primary space's id using the
                // placeholder fragment. A successful result goes to BranchingConsumer case 3 with
                // the pager adapter and this fragment, and errors go to ErrorDisplayConsumer case
                // 2.
                Conversations.getOrFetch(
                    fragment,
                    flexSpaceFragment.getPrimarySpaceContext().id,
                    BranchingConsumer(3, pagerAdapter, flexSpaceFragment),
                    ErrorDisplayConsumer(2)
                )
            }
            6 -> {
                val fragment                = first as JoinAsSpeakerFragment
                val loadingModel    = second as LegacyButtonModel
                val error = result as CommandError

                // The error is reported through the fragment's onError before the button leaves
                // its loading state.
                fragment.onError.accept(error)
                loadingModel.markIdle()
            }
            7 -> {
                val model: ExternalSignUpFragmentModel = first as ExternalNetworkJoinSignUpFragmentModel
                val postRegistrationAction = second as MNAction
                val error                  = result as CommandError

                // Resets the footer's next button if a footer exists, then flags the email field.
                // Its left message becomes the error's message or, when that is null, the generic
                // auth failure string. The LEFT_MESSAGE property change is signalled only after
                // the text is set, and postRegistrationAction runs last.
                model.footerModel?.markNextButtonIdle()
                val inputModel= model.emailModel
                inputModel.hasError = true

                val message = error.message
                if (message != null) {
                    inputModel.leftMessageText = MNString.fromString(message)
                } else {
                    inputModel.leftMessageText = MNString.fromStringRes(R.string.error_auth_failure)
                }

                inputModel.markPropertyChanged("LEFT_MESSAGE")
                postRegistrationAction.run()
            }
            8 -> {
                val model                = second as ExternalProfilePhotoFragmentModel
                val handler               = first as SubscriptionHandler
                val addDeleteButtonModel = result as ButtonModel

                // With the default avatar, the tap opens the camera to add a photo. Otherwise the
                // avatar is cleared on the current user and committed, with the button marked busy
                // and passed to both OnboardingCallbackAction case 9 and FragmentCallbackConsumer
                // case 12.
                if (User.current().isDefaultAvatar) {
                    model.launchProfilePhotoCamera(true, ProfilePhotoCameraCallback(model))
                } else {
                    val currentUser = User.current().apply {
                        clearAvatar()
                    }
                    addDeleteButtonModel.markBusy()

                    currentUser.commitChanges(
                        handler,
                        OnboardingCallbackAction(addDeleteButtonModel, 9),
                        FragmentCallbackConsumer(addDeleteButtonModel, 12)
                    )

                    // The screen switches to the default avatar right after the commit is issued,
                    // without waiting for its result. The add/delete button text is updated with
                    // true, and the footer's next button becomes a skip.
                    ExternalProfilePhotoFragmentModel.applyDefaultAvatar(model.avatarModel)
                    model.updateAddDeleteProfilePhotoButtonText(
                        model.addDeleteProfilePhotoButtonModel,
                        true
                    )
                    model.footerModel?.setNextButtonAsSkip()
                    model.footerModel?.markDirty()
                }

                // Runs on both paths so the add/delete button is redrawn.
                addDeleteButtonModel.markDirty()
            }
            9 -> {
                val footerSpinnerModel = first as FancySpinnerModel
                val baseFragmentModel: BaseInternalOnboardingFragmentModel = second as InternalPaymentSuccessFragmentModel
                val spinnerModel         = result as FancySpinnerModel

                // Only a CHECKED footer spinner advances the onboarding strategy; any other state
                // leaves the screen where it is.
                if (footerSpinnerModel.state == FancySpinnerState.CHECKED) {
                    baseFragmentModel.strategy.goForward()
                }
            }
            10 -> {
                val fragment             = first as SearchSegmentFragment
                val segmentTitle     = second as String
                @Suppress("UNCHECKED_CAST")
                val paginationData = result as ListData<User>

                // Passes the loaded page together with the segment title it was requested for.
                fragment.onSegmentsLoaded(segmentTitle, paginationData)
            }
            else -> {
                // Reached for caseIndex 11 and any other unmatched value. The captured clicked
                // model and its wallet are forwarded to the composite's click handler.
                val composite         = first as WalletsListComposite
                val clickedModel   = second as WalletListItemModel
                val currentlySelected = result as WalletListItemModel
                composite.onItemClickedHandler(clickedModel, clickedModel.wallet)
            }
        }
    }
}
