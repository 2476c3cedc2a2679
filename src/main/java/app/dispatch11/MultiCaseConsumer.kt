/*
 * Consumer counterpart to MultiCaseAction. kind selects a branch, target is cast to that branch's
 * owner, and arg is cast to the value it expects, such as a CommandError, LocalFileInfo,
 * OwnableSpace, usage data, a Boolean or a ButtonGutterModel. Several branches build further
 * numbered callbacks (MultiAction, IndexedConsumer, DeferredAction, CallbackConsumer,
 * SwitchedErrorConsumer) and pass them on, so results keep flowing through these kind-based
 * dispatchers. Kind 0 does exactly what DeepLinkErrorConsumer3 does for kind 0.
 */
package app.dispatch11

import app.dispatch3.MultiAction
import app.dispatch7.IndexedConsumer
import app.actions3.DeferredAction
import app.callbacks.dispatch.CallbackConsumer
import app.listeners.ComposeDeepLinkUtil
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.body.CustomerBodyData
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.live.data.LiveSpaceUsageData
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.payments.PlanAboutLauncher
import com.syrino.android.features.profile.screens.PersonalLinksEditFragment
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.settings.fragments.SettingsProductsFragment
import com.syrino.android.features.settings.fragments.billing.UpdateAddressFragment
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import java.time.temporal.ChronoUnit

// Serializable consumer whose behaviour is selected by [kind], acting on [target].
class MultiCaseConsumer(val target: Any, val kind: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(arg: Any?) {
        // Kinds outside 0 to 11 reach the else branch, which dismisses the host of a
        // SmallDialogFragment and ignores arg.
        when (kind) {
            0 -> {
                with(target as DeepLinkContext) {
                    val e = arg as CommandError
                    ComposeDeepLinkUtil.signalDeepLinkError(this, "\$context", e, "error", e)
                }
            }
            1 -> {
                (target as EventComposite).openFilteredCalendar()
            }
            2 -> {
                val fragment = target as PostFragment
                val model = fragment.composerComponent.model
                // The composer's model attaches the picked file and receives a MultiAction and an
                // IndexedConsumer, both bound to that same model.
                model.attachAsset(fragment, MultiAction(3, model, fragment), IndexedConsumer(model, 7), arg as LocalFileInfo)
            }
            3 -> {
                with(target as LiveSpace) {
                    val space = arg as OwnableSpace
                    // There are three outcomes. A member who created the live space gets the
                    // takeover/rejoin dialog, any other member starts the broadcast directly, and
                    // a non-member is offered a join dialog for the owning space, with a
                    // DeferredAction built from this live space and the owning space.
                    if (space.isMember) {
                        if (User.current().id == this.creatorId) {
                            // LoadingDialog is closed only on the paths that show a dialog, not
                            // before LiveBroadcastActivity.start.
                            LoadingDialog.close()
                            LiveBroadcastActivity.showTakeoverRejoinLivestreamDialog(this, space)
                        } else {
                            LiveBroadcastActivity.start(this, space)
                        }
                    } else {
                        LoadingDialog.close()
                        DialogUtil.showJoinOwningSpaceDialog(space, DeferredAction(3, this, space))
                    }
                }
            }
            4 -> {
                val e = arg as CommandError
                (target as LiveBroadcastFragment).joinErrorHandler.accept(e)
                LoadingDialog.close()
            }
            5 -> {
                val fragment = target as ReadyToGoFragment
                val usage = arg as LiveSpaceUsageData
                // With empty usage, the text and container are not touched; the spinner is set to
                // gone in both cases.
                if (usage.isNotEmpty()) {
                    val model = fragment.engagementBoostText.model
                    val remainingHours = usage.remainingHours
                    val maxAttendees = usage.maxAttendees
                    // toInt truncates toward zero. For remainingHours 2.75, hours is 2 and minutes
                    // is (0.75 * 60).toInt() = 45, because the MINUTES duration is 60 seconds,
                    // used here as a plain multiplier.
                    val hours = remainingHours.toInt()
                    // Fractional part of the remaining hours expressed in minutes
                    val minutes = ((remainingHours - hours) * ChronoUnit.MINUTES.duration.seconds).toInt()
                    model.setText(
                        MNString.fromString(
                            fragment.resolveString(R.string.live_engagement_boosts_usage_template, hours, minutes, maxAttendees)
                        )
                    )
                    model.markDirty()
                    fragment.engagementBoostContainer.model.show()
                }
                fragment.engagementBoostSpinner.model.gone()
            }
            6 -> {
                (target as GeneralMembersListFragment.RecyclerViewAdapter).onFetchFail(arg as CommandError)
            }
            7 -> {
                (target as BaseExternalOnboardingFragmentModel).onFooterBackClicked()
            }
            8 -> {
                (target as PlanAboutLauncher.BundleNavigationBuilder).onFailure(arg as CommandError)
            }
            9 -> {
                // Saves only when the Boolean is false; true does nothing.
                if (!(arg as Boolean)) {
                    (target as PersonalLinksEditFragment).saveLinks()
                }
            }
            10 -> {
                with(target as SettingsPlanFragment) {
                    FragmentNavigator.showFragment(SettingsProductsFragment.forBundle(bundle))
                }
            }
            11 -> {
                with(target as UpdateAddressFragment) {
                    val addressComposite = addressComposite
                    val model = arg as ButtonGutterModel
                    // Nothing is sent and the button is not marked busy when address validation
                    // fails.
                    if (addressComposite.performValidation()) {
                        model.markBusy()
                        val billingAddress = addressComposite.model.billingAddress
                        // The button model and this fragment are handed to both callbacks passed
                        // to updateCustomerData, so whichever one runs can act on the button that
                        // was marked busy.
                        NetworkPresenter.updateCustomerData(
                            this,
                            CustomerBodyData.create(billingAddress),
                            CallbackConsumer(10, model, this),
                            SwitchedErrorConsumer(model, 11)
                        )
                    }
                }
            }
            else -> {
                (target as SmallDialogFragment).containerHost.dismissHost()
            }
        }
    }
}
