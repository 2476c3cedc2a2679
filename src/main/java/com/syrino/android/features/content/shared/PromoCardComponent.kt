/*
 * Renders a promotional card for one space, showing an avatar, a title, a subtitle, either a price
 * tile or a privacy badge, and up to two buttons whose titles and actions live in the model's
 * leftAction and rightAction. onInitializeLayout installs the default actions: the right button
 * joins the space and the left button opens it. onPopulateView fills the views from the model, and
 * onRenderLayout recomputes the right title through updateRightAction before it styles both
 * buttons. Clicks go back through the model's signal methods, so the component and the model share
 * the action state. A successful join runs updateRightAction again, so the right button follows
 * the space's new state.
 */
package com.syrino.android.features.content.shared

import android.view.View
import callback.JoinCallback
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.data.constants.BundlePlanType
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ComponentPromoCardBinding
import com.syrino.android.extensions.isNotNull
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.invisible
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.payments.data.PriceTileModel
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.models.view.ButtonViewModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.utils.sendNavigationCommand
import timber.log.Timber

class PromoCardComponent(model: PromoCardModel) : BaseComponent<PromoCardComponent, PromoCardModel>(model) {
    val binding: ComponentPromoCardBinding by AutoComponentViewBinding(this) {
        ComponentPromoCardBinding.bind(rootView)
    }

    /**
     * True only for a host user who is not yet a member, host or moderator of this space.
     */
    fun canJoinAsHost() = !model.flexSpace.isMember &&
            !model.flexSpace.isHostOrModerator &&
            User.current().isHost()

    /**
     * A successful join refreshes the right action before it completes the callback, so the button
     * text is current when the caller continues.
     */
    fun joinSpace(callback: JoinCallback) {
        val onJoinComplete = MNAction {
            updateRightAction()
            callback.onComplete()
        }
        // The trailing lambda completes the callback without refreshing the right action.
        model.flexSpace.join(this, onJoinComplete) { callback.onComplete() }
    }

    /**
     * Sets the right button's title and clickability from the space's state, checking in this
     * order: a pending invite request, a pending invite, host eligibility, then privacy. The final
     * branch never assigns rightAction.action. The action therefore stays the join action from
     * onInitializeLayout, or whatever an earlier pending-invite pass put there.
     */
    fun updateRightAction() {
        when {
            model.flexSpace.hasPendingInviteRequest() -> {
                model.isRightButtonClickable = false
                // A no-op is enough here, since signalRightButtonClick also refuses to run while
                // isRightButtonClickable is false.
                model.rightAction.action = MNAction { }
                model.rightAction.title = MNString.fromStringRes(R.string.request_sent)
            }
            model.flexSpace.hasPendingInvite() -> {
                model.isRightButtonClickable = true
                model.rightAction.action = MNAction { navigateToSpace(MNAction { }) }
                model.rightAction.title = MNString.fromStringRes(R.string.view_space)
            }
            else -> {
                model.isRightButtonClickable = true

                if (canJoinAsHost()) {
                    model.rightAction.title = MNString.fromStringRes(R.string.join_as_host)
                    // This returns from the whole method, so a host sees "join as host" whatever
                    // the space's privacy is.
                    return
                }

                // An empty title makes hasRightButton false, which hides the right button and can
                // turn the card into single-button mode.
                when (model.flexSpace.privacy) {
                    "public" -> model.rightAction.title = MNString.fromStringRes(R.string.join)
                    "secret" -> model.rightAction.title = MNString.EMPTY
                    "private" -> {
                        model.rightAction.title = if (model.hasPendingInvite) {
                            MNString.fromStringRes(R.string.view_space)
                        } else {
                            MNString.fromStringRes(R.string.request_access)
                        }
                    }
                    "paid" -> {
                        // A paid space with no suggested plan gets no right button.
                        if (!model.flexSpace.hasSuggestedPlan()) {
                            model.rightAction.title = MNString.EMPTY
                            return
                        }
                        val bundlePlanType = model.flexSpace.suggestedPlanBundlePlanType
                        val plan = model.flexSpace.suggestedPlan

                        // The button is hidden while the user already has a pending bundle for the
                        // suggested plan.
                        val isJoinable = !User.current().hasPendingBundle(model.flexSpace.suggestedPlan.bundleId)

                        // Branch order matters. Free and token-gated plans get "access" before any
                        // purchase wording, and a network that cannot sell digital plans gets the
                        // purchase template ahead of trial and plan-choice titles. For example, a
                        // one-time plan on such a network gets how_to_purchase_template filled
                        // with the "buy" string.
                        when {
                            !isJoinable -> model.rightAction.title = MNString.EMPTY
                            plan.isFree() -> model.rightAction.title = MNString.fromStringRes(R.string.access)
                            plan.isTokenGated -> {
                                model.rightAction.title = MNString.fromStringRes(R.string.access)
                            }
                            !Network.intermediate(true).canPurchaseDigitalPlans() -> {
                                val buttonTitle = MNString.fromStringRes(when {
                                    plan.isOneTimePurchase -> R.string.buy
                                    else -> R.string.subscribe
                                })

                                model.rightAction.title = MNString.fromStringRes(R.string.how_to_purchase_template, buttonTitle)
                            }
                            plan.hasFreeTrial() -> model.rightAction.title = MNString.fromStringRes(R.string.try_free)
                            "month_year" == bundlePlanType ||
                                    model.flexSpace.isSuggestedPlanBundleTypeMultiple -> {
                                model.rightAction.title = MNString.fromStringRes(R.string.choose_plan)
                            }
                            BundlePlanType.isInterval(bundlePlanType) -> {
                                model.rightAction.title = MNString.fromStringRes(R.string.subscribe)
                            }
                            else -> model.rightAction.title = MNString.fromStringRes(R.string.buy)
                        }
                    }
                    else -> {
                        model.rightAction.title = MNString.EMPTY
                        Timber.d("Found unknown privacy for Space '" + model.flexSpace.name + "': '" + model.flexSpace.privacy + "'")
                    }
                }
            }
        }
    }

    /**
     * The caller's action runs after the navigation whether it succeeds or fails.
     */
    fun navigateToSpace(action: MNAction) {
        sendNavigationCommand(
            NavigateToSpace(
                model.flexSpace.id,
                onSuccess = { action.run() },
                onError = { action.run() }
            )
        )
    }

    override fun getLayoutResource() = R.layout.component_promo_card

    /**
     * The click listeners go through the model, which checks isEnabled. The right title starts
     * empty, so the right button stays hidden until updateRightAction assigns a title.
     */
    override fun onInitializeLayout(view: View) {
        binding.leftButton.setOnClickListener { model.signalLeftButtonClick() }
        binding.rightButton.setOnClickListener { model.signalRightButtonClick() }

        if (model.hasAvatar()) {
            RemoteAsset.preloadImage(model.flexSpace.lightAvatarUrl)
        }
        model.rightAction.title = MNString.EMPTY
        model.rightAction.action = MNAction { joinSpace(JoinCallback { }) }
        model.leftAction.title = MNString.fromStringRes(R.string.more_details)
        model.leftAction.action = MNAction { navigateToSpace(MNAction { }) }
    }

    override fun onPopulateView() {
        if (model.hasAvatar()) {
            binding.avatarImage.load(model.flexSpace.lightAvatarUrl)
        }

        // Both views are hidden first so that at most one appears: the price tile when hasPrice is
        // true, otherwise the privacy badge if createPrivacyBadge returns one.
        binding.badge.gone()
        binding.priceView.gone()

        if (model.hasPrice()) {
            binding.priceView.visible()
            val priceModel = PriceTileModel.createFromSpace(model.flexSpace)

            priceModel.tokenRequiredTextHorizontalAlignment = 2
            priceModel.startingAtTextHorizontalAlignment = 2
            priceModel.priceAmountHorizontalAlignment = 2
            priceModel.bottomLabelHorizontalAlignment = 2

            binding.priceView.populateFromModel(priceModel)
        } else {
            val badgeModel = BadgeModel.createPrivacyBadge(model.flexSpace, 0)
            if (badgeModel.isNotNull()) {
                binding.badge.visible()
                binding.badge.badgeModel = badgeModel
            }
        }

        binding.titleText.toggleVisibilityWithAction(model.hasTitle()) {
            binding.titleText.text = model.flexSpace.name
        }

        binding.subtitleText.toggleVisibilityWithAction(model.hasSubTitle()) {
            binding.subtitleText.text = model.flexSpace.subtitle
        }

        // With exactly one titled action, only the right button is shown, and it may carry the
        // left action's text. signalRightButtonClick then routes the click to the left action.
        if (model.isSingleButton()) {
            binding.leftButton.invisible()
            binding.rightButton.visible()
            when {
                model.hasLeftButton() -> binding.rightButton.setText(model.leftButtonText)
                else -> binding.rightButton.setText(model.rightButtonText)
            }
        } else {
            binding.leftButton.toggleVisibilityWithAction(model.hasLeftButton()) {
                binding.leftButton.setText(model.leftButtonText)
            }

            binding.rightButton.toggleVisibilityWithAction(model.hasRightButton()) {
                binding.rightButton.setText(model.rightButtonText)
            }
        }
    }

    /**
     * updateRightAction must run first because the button models below read rightButtonText.
     */
    override fun onRenderLayout() {
        updateRightAction()

        // COLOR_COMMUNITY uses the space's theme and COLOR_SPACE uses its overrideTheme. The left
        // button is always outlined. The right button is outlined when it is alone and filled when
        // two buttons show. Any other style value leaves the buttons unstyled.
        when (model.style) {
            PromoCardModel.Style.COLOR_COMMUNITY -> {
                binding.leftButton.setButtonModel(ButtonViewModel.asOutline(model.leftButtonText, 0, model.flexSpace.theme))
                when {
                    model.isSingleButton() -> binding.rightButton.setButtonModel(ButtonViewModel.asOutline(model.rightButtonText, 0, model.flexSpace.theme))
                    else -> binding.rightButton.setButtonModel(ButtonViewModel.asFill(model.rightButtonText, 0, model.flexSpace.theme))
                }
            }
            PromoCardModel.Style.COLOR_SPACE -> {
                binding.leftButton.setButtonModel(ButtonViewModel.asOutline(model.leftButtonText, 0, model.flexSpace.overrideTheme))
                when {
                    model.isSingleButton() -> binding.rightButton.setButtonModel(ButtonViewModel.asOutline(model.rightButtonText, 0, model.flexSpace.overrideTheme))
                    else -> binding.rightButton.setButtonModel(ButtonViewModel.asFill(model.rightButtonText, 0, model.flexSpace.overrideTheme))
                }
            }
        }
    }

    /**
     * The spinner goes on the right button, the one whose default action joins the space.
     */
    override fun onShowSpinner(show: Boolean) {
        binding.rightButton.showSpinner(show)
    }
}
