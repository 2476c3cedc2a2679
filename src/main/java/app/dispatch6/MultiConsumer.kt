/*
 * Dispatches one consumer callback on the integer type fixed at construction: acceptThrows casts
 * target and param to the types its branch expects, then drives a fragment, component, adapter or
 * deferred result. Branches share no state, and a wrong target or param type makes the cast throw
 * ClassCastException. Types 0 through 17 have their own branches, and every other value, negatives
 * included, falls to the padding branch at the end.
 */
package app.dispatch6

import android.text.Editable
import android.widget.FrameLayout
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import callbacks.settings.MarkIdleAction
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.MenuOptionData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.extensions.alterPadding
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarOptionMenuModel
import com.syrino.android.features.content.polls.components.PollChoiceComponent
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.invite.screens.AmbassadorFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterComponent
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.profile.screens.SearchLocationFragment
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.webui.WebJSFunctions
import com.syrino.android.ui.adapters.MNAdapter
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.headers.AvatarHeaderModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import ui.listeners.InputLimitToggle
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.DialogUtil
import com.redmadrobot.inputmask.helper.Mask
import com.redmadrobot.inputmask.model.CaretString
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber
import java.io.Serializable

/**
 * Runs one of several consumer behaviours selected by [type].
 * [target] holds the object the chosen behaviour works on.
 */
class MultiConsumer(val target: Any?, val type: Int) :
    MNConsumer<Any?>, Serializable {

    override fun acceptThrows(param: Any?) {
        when (type) {
            0 -> {
                val fragment = target as MainFragment
                // The flag is read under Key::update_view with default false, and a null bundle
                // also gives false, so refreshTabs(false) is the fallback.
                val bundle = param as android.os.Bundle?
                fragment.refreshTabs(bundle?.getBoolean("Key::update_view", false)
                    ?: false)
            }
            1 -> {
                val context = target as DeepLinkContext
                val member = param as MemberData
                Timber.d(
                    "Launching Member Profile %s",
                    member.id
                )
                FragmentNavigator.showFragment(ProfileFragment.Companion.createForUser(member.id))
                // Success is signalled only after the profile fragment was requested, so an
                // exception in the cast or navigation leaves the context unsignalled.
                context.signalSuccess()
            }
            2 -> {
                val fragment = target as BaseConversationDetailFragment
                val model = param as AvatarHeaderModel
                ConversationMemberFragment.create(
                    spaceId = fragment.conversation.id,
                    mode = 0,
                    memberCount = fragment.conversation.memberCount
                ).show()
            }
            3 -> {
                val composer = target as ComposerComponent
                // Removes the choice of the given poll choice component from the draft poll
                val choice = (param as? PollChoiceComponent)?.model?.choice
                val poll = composer.model.draftPost as? DraftPoll
                // If the draft post is not a DraftPoll, nothing is removed and the dirty state is
                // not refreshed.
                if (poll != null) {
                    poll.choicesList.remove(choice)
                    poll.refreshDirtyState()
                }
            }
            4 -> {
                val toolbar = target as ComposerToolbarComponent
                val list = param as MutableList<MenuOptionData>
                // The cast assumes the option menu holds a ComposerToolbarOptionMenuModel. The new
                // list replaces menuData and the model is marked dirty. The busy state of the
                // button is then cleared, and only then is the menu flagged as toggled and shown.
                val model =
                    toolbar.optionMenuComponent.model as ComposerToolbarOptionMenuModel
                model.menuData = list
                toolbar.optionMenuComponent.model.markDirty()
                toolbar.toggleMakeItBetterButtonBusy(false)
                toolbar.model.optionsMenuToggled = true
                toolbar.showOptionMenu(true)
            }
            5 -> {
                val deferred = target as CompletableDeferred<Any?>
                val error = param as CommandError
                // The error reaches whoever awaits the deferred as a Failure value instead of
                // being thrown. If the deferred was already completed, complete returns false and
                // the earlier value stays.
                deferred.complete(SimpleResult.Failure<Any?, Any?>(error))
            }
            6 -> {
                val fragment = target as GlobalFeedFragment
                val model =
                    param as TextGutterModel
                // Direction -1 asks whether the feed can still scroll upward. If it can, the tap
                // scrolls to the top. Only when the feed is already at the top does the about
                // popup open for the primary space, and that space must be a Space or the cast
                // throws.
                if (fragment.feedComponent.canScrollVertically(-1)) {
                    fragment.feedComponent.scrollToTop()
                } else {
                    ContentController.selectSpaceForAboutPopup(fragment.primarySpaceContext as Space)
                        .go()
                }
            }
            7 -> {
                val fragment = target as AmbassadorFragment
                val linkData = param as ReferralLinkData
                AmbassadorFragment.onReferralLinkLoaded(fragment, linkData)
            }
            8 -> {
                val adapter = target as GeneralMembersListFragment.RecyclerViewAdapter
                adapter.onFetchSuccess((param as ListData<*>).items)
            }
            9 -> {
                val model =
                    target as ExternalMembershipStatusFragmentModel
                val signedInAsModel = param as ExternalSignedInAsModel
                model.beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)
            }
            10 -> {
                val footer = target as InternalOnboardingFooterComponent
                val shown = param as Boolean
                // When shown, the layout is prepared, made visible, then faded in; when hidden
                // the same layout fades out.
                if (shown) {
                    AnimationHelper.fadeInSetup(
                        footer.b.actionButtonLayout as android.view.View?
                    )
                    footer.b.actionButtonLayout.visible()
                    AnimationHelper.fadeIn(
                        footer.b.actionButtonLayout
                    )
                } else {
                    AnimationHelper.fadeOut(
                        footer.b.actionButtonLayout
                    )
                }
            }
            11 -> {
                val fragment = target as SearchLocationFragment
                val model =
                    param as TextGutterModel
                fragment.recyclerComponent.scrollToTop()
            }
            12 -> {
                val fragment = target as SettingsPlanFragment
                val error = param as CommandError
                // When the fragment is set to pop on setup, the error only closes it: back is
                // handled and the method returns before any logging or dialog.
                if (fragment.shouldPopOnSetup) {
                    FragmentNavigator.handleBackPressed()
                    return
                }
                Timber.e(error)
                // Otherwise the error is logged and shown, with NavigationAction(3) passed as the
                // dialog's action.
                DialogUtil.showError(error, NavigationAction(3))
            }
            13 -> {
                val subscription = target as SubscriptionData
                val navigationButtonModel =
                    param as NavigationButtonModel
                // The button is marked busy before the launch, and a MarkIdleAction with the same
                // model and type 1 is the callback handed to it.
                navigationButtonModel.markBusy()
                PaymentController.launchPlanInfo(
                    subscription.bundleId,
                    MarkIdleAction(navigationButtonModel, 1)
                )
            }
            14 -> {
                val functions = target as WebJSFunctions
                // Kotlin's toBoolean is true only for the text true in any letter case. So "TRUE"
                // clears headerButtonHandled, while "1" or "yes" leave it unchanged.
                if ((param as String).toBoolean()) {
                    functions.headerButtonHandled = false
                }
            }
            15 -> {
                val recycler = target as RecyclerComponent
                val commandError = param as CommandError
                recycler.toggleRecyclerRefreshing(false)
            }
            16 -> {
                val adapter = target as MNAdapter<Any?, Any?>
                val error = param as CommandError
                // loadingMore is reset before the provider hears of the failure, so any reaction
                // there sees no load in progress. The !! throws if the adapter has no
                // loadingProvider.
                adapter.loadingMore = false
                adapter.loadingProvider!!.onLoadFailed(error)
            }
            17 -> {
                val component = target as LegacyEditComponent
                val editable = param as Editable
                // All text handling runs only while valid is false. The mask write below sets
                // valid to true around clear and append, so a call to this branch made during that
                // write skips everything.
                if (!component.valid) {
                    // With blank input and a hidden hint, the hint fades back in (outside the
                    // layout editor) and a non-floating label fades out. With text present and the
                    // hint shown, the hint fades out and the label fades in, or is made visible
                    // for floating style. hintHidden keeps each transition from repeating.
                    if (component.inputEditText.isBlank()) {
                        if (!component.rootView.isInEditMode &&
                            component.hintHidden) {
                            AnimationHelper.fadeIn(
                                component.hintText
                            )
                            if (!component.isFloatingStyle) {
                                AnimationHelper.fadeOut(component.floatLayout)
                            }
                            component.hintHidden = false
                        }
                    } else if (!component.hintHidden) {
                        AnimationHelper.fadeOut(1, component.hintText)
                        if (!component.isFloatingStyle) {
                            AnimationHelper.fadeIn(component.floatLayout)
                        } else {
                            component.floatLayout.visible()
                        }
                        component.hintHidden = true
                    }
                    val shouldHideClear =
                        component.model.hasClearButton && component.inputEditText.isBlank()
                    // The xor true negates shouldHideClear, so visible gets false only when the
                    // model has a clear button and the input is blank.
                    component.rightIcon.visible(shouldHideClear xor true)

                    // The choice between trimmed and raw text follows autoTrim, and the result
                    // feeds the pattern check, the mask and the model.
                    var formattedText = if (component.autoTrim) {
                        component.inputEditText.trimmedText
                    } else {
                        component.inputEditText.text.toString()
                    }

                    if (component.model.hasPattern) {
                        val editableGutterModel = component.model
                        // patternMatched is updated only for models with a pattern; otherwise its
                        // previous value is kept.
                        component.patternMatched = editableGutterModel.isPatternMatch(formattedText)
                    }
                    val mask: Mask? = component.mask
                    if (mask != null) {
                        // A mask is applied only if one exists and the model also enables input
                        // masking.
                        val inputMask = if (component.model.hasInputMask) mask else null
                        if (inputMask != null) {
                            // The caret sits at the end of the text, for example at 5 for five
                            // characters, and the mask is applied with false as its second
                            // argument.
                            val caretPosition = formattedText.length
                            val result = inputMask.apply(CaretString(formattedText, caretPosition), false)
                            val string = result.component1().string
                            val extractedValue = result.component2()
                            val complete = result.component4()
                            // The field always receives the masked string. formattedText takes the
                            // masked string when keepMaskFormat is set and the extracted value
                            // otherwise. maskComplete stores the completion flag.
                            formattedText = if (component.keepMaskFormat) string else extractedValue
                            // Guard flag set while the masked text is written back into the field
                            component.valid = true
                            editable.clear()
                            editable.append(string)
                            component.valid = false
                            component.maskComplete = complete
                        }
                    }
                    component.inputLimit.toggleVisibilityWithAction(component.model.showInputLimit, InputLimitToggle(component))
                    component.model.inputText = MNString.fromString(formattedText)
                    if (!component.model.areEventsSuspended()) {
                        // The model text is updated on every pass, but the change handler is
                        // called only while the model's events are not suspended, with the
                        // component and the text resolved against it.
                        MNCallback.safeInvoke(component.textChangeHandler, component, component.model.inputText.get(component))
                    }
                }
            }
            else -> {
                // Any other type lands here. The container root view's height is passed as the
                // second padding argument with null for the rest, and nothing changes if the root
                // view is null.
                val layout = target as FrameLayout
                val contentColumns = param as ContainerComponent
                contentColumns.rootView?.let {
                    layout.alterPadding(
                        null, it.height, null,
                        null
                    )
                }
            }
        }
    }
}
