/*
 * A single serializable consumer routes each delivered value to one of many screen, component or
 * coroutine targets. The integer kind picks the branch and fixes which types target and value must
 * have, so a mismatched pair fails with ClassCastException. Most branches only forward the value
 * to a method or field on the target. The text-change branch for an edit component carries most of
 * the logic, keeping the floating label, right icon, pattern state, input mask and model text in
 * step. Serializing an instance also serializes target, so it succeeds only when the target is
 * itself serializable.
 */
package app.listeners

import android.hardware.camera2.CameraAccessException
import android.text.Editable
import app.consumers.MiscEventConsumer
import app.dispatch.ErrorConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditComponentRightIconBehavior
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.ScrollDirection
import com.syrino.android.data.json.DiscoveryGroupData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PresenceData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.people.SelectedMemberPresence
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.carousel.screens.DiscoveryFragment
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetContainerComponent
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetContainerModel
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.feed.shared.FeedComposite
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.members.screens.SpaceMembersListFragment
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.features.payments.screens.PaymentConfirmFragment
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.screens.LegacyInternalSelectWalletFragment
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.ViewComponentModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.utils.AnimationHelper
import com.redmadrobot.inputmask.model.CaretString
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber
import java.io.Serializable

// Consumer shared by several screens; kind selects which callback runs on the target
class CallbackDispatcher(@JvmField val target: Any, @JvmField val kind: Int) : MNConsumer<Any?>, Serializable
{
    @Throws(CameraAccessException::class)
    override fun acceptThrows(value: Any?)
    {
        @Suppress("UNCHECKED_CAST")
        when(kind)
        {
            0 ->
            {
                val component = target as EditComponent
                val editable = value as Editable
                // Skip changes made while the masked text is written back
                if(!component.isFormattingInput)
                {
                    // Blank text, empty or whitespace only, brings the hint back and hides the
                    // float layout unless the style has fixed fields. The isFloatingLabelShown
                    // flag makes each switch run once per transition rather than on every
                    // keystroke.
                    if(component.b.fieldInput.isBlank())
                    {
                        // While the view is drawn in the layout editor preview, isInEditMode is
                        // true and the label is left unchanged.
                        if(!component.rootView.isInEditMode && component.isFloatingLabelShown)
                        {
                            AnimationHelper.fadeIn(component.b.fieldHint)
                            if(!component.model.componentStyle.hasFixedFields)
                            {
                                AnimationHelper.fadeOut(component.b.floatLayout)
                            }
                            component.isFloatingLabelShown = false
                        }
                    }
                    else if(!component.isFloatingLabelShown)
                    {
                        // Once text appears, the hint fades out and the float layout is shown. It
                        // fades in when fields are not fixed; with fixed fields it is made visible
                        // at once, since the blank branch above never hides it for that style.
                        AnimationHelper.fadeOut(1L, component.b.fieldHint)
                        if(!component.model.componentStyle.hasFixedFields)
                        {
                            AnimationHelper.fadeIn(component.b.floatLayout)
                        }
                        else
                        {
                            component.b.floatLayout.visible()
                        }
                        component.isFloatingLabelShown = true
                    }
                    // With CLEAR_INPUT and a blank field the icon is hidden; with CLEAR_INPUT and
                    // "a" typed it shows; any other behavior keeps it visible even when blank.
                    val hideRightIcon = component.model.rightIconBehavior == EditComponentRightIconBehavior.CLEAR_INPUT &&
                        component.b.fieldInput.isBlank()
                    component.b.fieldIconRight.visible(!hideRightIcon)
                    // The autoTrim choice applies to everything below: pattern validation, masking
                    // and the text stored in the model.
                    var input: String = if(component.model.autoTrim)
                    {
                        component.b.fieldInput.trimmedText
                    }
                    else
                    {
                        component.b.fieldInput.text.toString()
                    }
                    if(component.model.hasPattern)
                    {
                        // The pattern test runs before masking, so it sees the text as typed
                        // rather than the masked form.
                        component.model.markInputPatternValidationChanged(component.model.isPatternMatchTest(input))
                    }
                    val mask = component.inputMask
                    if(mask != null && component.model.hasInputMask)
                    {
                        // The caret is placed at the end of the input. apply yields both the
                        // formatted text and the extracted value, and keepMaskFormat decides which
                        // one becomes the stored input.
                        val (formattedText, extractedValue) = mask.apply(CaretString(input, input.length), false)
                        val formattedString = formattedText.string
                        input = if(component.model.keepMaskFormat) formattedString else extractedValue
                        // The editable is always rewritten with the formatted string, whichever
                        // value is stored. The flag is raised around the rewrite so the changes it
                        // fires are ignored by the guard above.
                        component.isFormattingInput = true
                        editable.clear()
                        editable.append(formattedString)
                        component.isFormattingInput = false
                    }
                    component.b.fieldInputLimit.toggleVisibilityWithAction(
                        component.model.showInputLimit, InputLimitTextUpdater(component))
                    // The model text is updated even while events are suspended; only the signal
                    // below is skipped.
                    component.model.inputText = MNString.fromString(input)
                    if(!component.model.areEventsSuspended())
                    {
                        component.model.signalTextChanged(component.model.inputText.get(component))
                    }
                }
            }
            1 ->
            {
                val context = target as DeepLinkContext
                val error = value as CommandError
                // The error is only logged, and the context is signalled as successful either way.
                Timber.w("Could not fetch Live Space: ${error.message}")
                context.signalSuccess()
            }
            2 ->
            {
                SelectedMemberPresence.handlePresenceUpdate(target as SelectedMemberPresence<*>, value as PresenceData)
            }
            3 ->
            {
                // The value is cast only to check its type; the click always goes to
                // onLeftButtonClicked.
                value as TextGutterModel
                (target as CameraFragment).onLeftButtonClicked()
            }
            4 ->
            {
                val fragment = target as DiscoveryFragment
                val result = value as ListData<DiscoveryGroupData>
                // The fragment and the adapter receive the same item list. Loading and refresh
                // indicators are cleared before notifyDataSetChanged rebinds every row.
                fragment.discoveryGroups = result.items
                val items = result.items
                fragment.discoveryAdapter.setLoading(false)
                fragment.recyclerComponent.toggleRecyclerRefreshing(false)
                fragment.discoveryAdapter.resultList = items
                fragment.discoveryAdapter.notifyDataSetChanged()
            }
            7 ->
            {
                val component = target as ProfilePromptSetContainerComponent
                val scroll = value as Int
                // Only a horizontal scroll turns the host's scroll intercept off; other directions
                // leave it as it is, and nothing in this branch turns it back on.
                if(ScrollDirection.isHorizontal(scroll))
                {
                    (component.model as ProfilePromptSetContainerModel).feedHost.toggleHostScrollIntercept(false)
                }
            }
            8 ->
            {
                val composite = target as EventInfoComposite
                value as ViewComponentModel
                // The click is handled as an RSVP with RsvpResponse.NONE. The composite is passed
                // along with error and misc consumers built for this call.
                composite.event.handleRsvpClick(composite, RsvpResponse.NONE, ErrorConsumer(composite, 6), MiscEventConsumer(3))
            }
            9 ->
            {
                val error = value as CommandError
                (target as PostNavigationBuilder).onFailure(error)
            }
            10 ->
            {
                val composite = target as FeedComposite
                value as CommandError
                // The error's content is ignored; the only effect is stopping the refresh
                // indicator.
                composite.recyclerComponent.toggleRecyclerRefreshing(false)
            }
            11 ->
            {
                // The checked state maps directly onto the torch: true turns it on, false turns it
                // off.
                val isChecked = value as Boolean
                (target as LiveBroadcastFragment).cameraCaptureSource.torchEnabled = isChecked
            }
            12 ->
            {
                val adapter = target as SpaceMembersListFragment.RecyclerViewAdapter
                val result = value as ListData<*>
                adapter.onFetchSuccess(result.items)
            }
            13 ->
            {
                val fragment = target as BaseAboutPlanFragment<*>
                value as LegacyButtonModel
                // The button model is not used; any button of that type triggers the secondary
                // action.
                fragment.onSecondaryActionClicked()
            }
            14 ->
            {
                val fragment = target as PaymentConfirmFragment
                val plan = value as PlanData
                // Only the field is set; this branch refreshes no views.
                fragment.selectedPlan = plan
            }
            15 ->
            {
                val result = target as CompletableDeferred<Any>
                val pastSubscriptions = value as ListData<*>
                // The list is wrapped in a Success result. CompletableDeferred.complete returns
                // false and changes nothing if the deferred is already completed, so only the
                // first delivery counts.
                result.complete(SimpleResult.Success<Any?, Any?>(pastSubscriptions))
            }
            16 ->
            {
                val fragment = target as LegacyInternalSelectWalletFragment
                val selected = value as Wallet
                // The chosen wallet is stored first; then the next button's model is enabled and
                // marked dirty.
                fragment.selectedWallet = selected
                val model = fragment.nextButton.model
                model.markEnabled()
                model.markDirty()
            }
            17 ->
            {
                val fragment = target as WebFragment
                val handled = value as Boolean
                // false means the page did not handle back. The web view then steps back in its
                // history when it can, otherwise the navigator handles the back press. true only
                // refreshes the back icon.
                if(!handled)
                {
                    if(fragment.webView.canGoBack())
                    {
                        Timber.d("Navigating Web UI Back...")
                        fragment.webView.goBack()
                        fragment.updateBackIcon()
                    }
                    else
                    {
                        Timber.d("Popping Web UI...")
                        FragmentNavigator.handleBackPressed()
                    }
                }
                else
                {
                    fragment.updateBackIcon()
                }
            }
            18 ->
            {
                val component = target as BaseComponent<*, *>
                // The change is forwarded only when a root view exists and no animation is
                // playing. Otherwise the value is dropped without even being cast.
                if(component.hasRootView() && !component.model.isAnimationPlaying())
                {
                    component.onAnimationChanged(value as Int)
                }
            }
            else ->
            {
                // Every kind not matched above ends here, including 5, 6 and negative values. The
                // target must be a ContainerComponent, and on error its model is hidden.
                val container = target as ContainerComponent
                value as CommandError
                Timber.w("Failed loading welcome posts")
                (container.model as ContainerModel).gone()
            }
        }
    }
}
