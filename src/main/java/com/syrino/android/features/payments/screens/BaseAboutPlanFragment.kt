package com.syrino.android.features.payments.screens

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.extensions.iff
import com.syrino.android.extensions.hasCourse
import com.syrino.android.features.chat.fragments.MultiTargetAction
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.payments.components.PriceBreakdownModel
import com.syrino.android.features.payments.data.PriceBreakdownPayload
import com.syrino.android.ui.components.BulletTextComponent
import com.syrino.android.ui.components.BulletTextModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ImageBoxComponent
import com.syrino.android.ui.components.ImageBoxModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.PriceComponent
import com.syrino.android.ui.components.PriceModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.TooltipComponent
import com.syrino.android.ui.components.TooltipModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.fragments.BaseInfoFragment
import com.syrino.android.ui.views.StackedAvatarView
import com.syrino.android.R
import payment.callbacks.HeaderMediaClickConsumer
import payment.callbacks.CompanyLinkClickConsumer
import scrolling.AboutPlanScrollListener
import java.util.Locale

/**
 * Abstract self-typed base for a screen that presents a purchasable bundle and its plans, built
 * from the bundle passed in the fragment arguments. onCreate picks the default plan.
 * onSetupComponents then stacks the hero components in a fixed order, records the price buttons in
 * priceButtonsContainer and finally syncs the title's buy action. refreshRightAction keeps that
 * title action hidden while an on-screen buy button (the price buttons or the breakdown's confirm
 * button) is within scroll bounds. Every buy path funnels into onBuyButtonClicked, which marks the
 * clicked model busy and hands off to PaymentController. Subclasses add body cards through the
 * public add* helpers.
 */
@SuppressLint("WrongConstant")
abstract class BaseAboutPlanFragment<T : BaseAboutPlanFragment<T>> :
    BaseInfoFragment<T>() {

    /**
     * The title's primary right item is the short buy button set up in addAboutTitle;
     * refreshRightAction shows or hides it by the item id it passes to toggleRightItemGone.
     */
    internal val aboutTitle = TitleComponent(
        TitleModel.createFor(this).apply {
            setCornerStyle(1)
            setColorStyle(TitleColorStyle.THEME)
            // This theme context only covers the time before setup; addAboutTitle replaces it with
            // the bundle's space.
            setThemeContext(Network.current())
        }
    )

    /**
     * The final cast keeps the field typed as StackedAvatarComponent after the margin builders.
     */
    private val aboutAvatars = StackedAvatarComponent(
        StackedAvatarModel()
            .setLayout(StackedAvatarView.Layout.HORIZONTAL)
            .setSize(StackedAvatarView.Size.MEDIUM)
            .setSpacing(StackedAvatarView.Spacing.MEDIUM)
    )
        .withTopMarginRes(R.dimen.pixel_20dp)
        .withBottomMarginRes(R.dimen.pixel_20dp) as StackedAvatarComponent

    private val aboutName = TextComponent(TextModel()).apply {
        model.setStyle(TextStyle.TEXT_STYLE_2_GREY_1_BOLD)
        withBottomMarginRes(R.dimen.pixel_8dp)
    }

    private val aboutPitch = TextComponent(TextModel()).apply {
        model.setStyle(TextStyle.TEXT_STYLE_3_BLACK_REGULAR)
        withBottomMarginRes(R.dimen.pixel_12dp)
    }

    /**
     * Starts as a placeholder so refreshRightAction and togglePriceButtons always have a
     * component, even when addBuyButton creates no buttons (lite version, no plans, or purchase
     * not possible).
     */
    internal var priceButtonsContainer: BaseComponent<*, *> = PlaceholderComponent()

    /**
     * Clicks go through the open onSecondaryActionClicked, so subclasses can change what the
     * button does.
     */
    private val aboutSecondaryActionButton = LegacyButtonComponent(LegacyButtonModel()).apply {
        setStyle(202)
        model.setOnClickHandler(MNConsumer { onSecondaryActionClicked() })
    }

    /**
     * Stays null unless addPriceBreakdown runs; refreshRightAction compares with true, so a null
     * driver counts as a confirm button that is not visible.
     */
    private var priceBreakdownDriver: PriceBreakdownDriver? = null

    /**
     * Read once when the fragment is constructed, from Network.current(), not when components are
     * set up.
     */
    private val internalPaidPlanGates: Boolean = Network.current()
        .isFeatureFlagEnabled(TransitionalFeatureFlag.INTERNAL_PAID_PLAN_GATES)

    /**
     * Deferred so the arguments are in place before the plans are read; once read, the plan stays
     * fixed for the fragment's life.
     */
    private val firstPlanLazy = lazy { bundle.firstPlan }
    private val secondPlanLazy = lazy { bundle.secondPlan }

    ///////////////////////////////////////////////////////////////////////////
    // Property Accessors
    ///////////////////////////////////////////////////////////////////////////

    val leftPlan: PlanData by firstPlanLazy
    val rightPlan: PlanData by secondPlanLazy

    /**
     * Stays an empty PlanData when the bundle has no plans; the click lambdas read this property
     * when clicked, so they use its value at that moment.
     */
    var selectedPlan: PlanData = PlanData()

    /**
     * Holds the latest result of refreshRightAction; true means a buy button is on screen and the
     * title action is hidden.
     */
    private var showRightAction: Boolean = true

    /**
     * Re-read from the arguments on each access, with a fresh BundleData as the fallback when the
     * argument is missing.
     */
    val bundle: BundleData
        get() = getArgumentSafe(ARGUMENT_BUNDLE, BundleData())

    val presenceFilterID: String
        get() = hasCourse(space).iff("instructors", "hosts_moderators")

    /**
     * Derived from the bundle on every access, so it follows the same argument fallback.
     */
    val space: OwnableSpace
        get() = bundle.associatedSpace

    ///////////////////////////////////////////////////////////////////////////
    // Lifecycle
    ///////////////////////////////////////////////////////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The setup methods branch on selectedPlan, so it must hold the default plan before they
        // run.
        if (bundle.hasPlans()) {
            this.selectedPlan = bundle.defaultPlan

            // Track scrolling so the title's buy action can be toggled
            if (Network.intermediate(true).canPurchaseDigitalPlans() || selectedPlan.isNotPaid()) {
                // Attached only under the same kind of condition that lets addBuyButton show
                // purchase controls. This check uses the intermediate network, while addAboutTitle
                // checks Network.current().
                this.setScrollListener(AboutPlanScrollListener(this))
            }
        }
    }

    open fun onSecondaryActionClicked() {
        // Does nothing once the user owns the bundle; otherwise it opens the about popup for the
        // bundle's space.
        if (!isAlreadyPurchased) {
            ContentController.selectSpaceForAboutPopup(space)
                .go()
        }
    }

    internal fun refreshRightAction() {
        // True when the price buttons are within scroll bounds, or when the breakdown driver
        // exists and reports its confirm button within bounds. For example, after scrolling past
        // the price buttons with the confirm button off screen, both parts are false and the title
        // action comes back.
        this.showRightAction = isWithinScrollBounds(priceButtonsContainer) ||
            priceBreakdownDriver?.isConfirmButtonWithinScrollBounds(this) == true

        // Hide the title's buy action while a buy button is visible on screen
        aboutTitle.model.toggleRightItemGone("ID:Primary_Right_Action", showRightAction)
    }

    ///////////////////////////////////////////////////////////////////////////
    // Component Setup
    ///////////////////////////////////////////////////////////////////////////

    override fun onSetupComponents() {
        super.onSetupComponents()

        // The call order is the top-to-bottom hero order.
        addAboutTitle()
        addAboutAvatars()
        addAboutName()
        addAboutPitch()
        addBuyButton()
        addPriceButtons()

        // Runs last because it measures priceButtonsContainer, which addBuyButton may just have
        // replaced.
        refreshRightAction()
    }

    private fun addAboutTitle() {
        aboutTitle.model.apply {
            // A pending purchase of this bundle keeps the action available even when the network
            // cannot sell digital plans.
            val shouldAllowPurchase = User.current().hasPendingBundle(bundle.id) ||
                Network.current().canPurchaseDigitalPlans() || selectedPlan.isNotPaid()
            // Any one of these clears the action: no plans, bundle already owned, lite version, or
            // purchase not allowed. return@apply leaves only the apply block, so attaching and
            // theming below still run.
            if (!bundle.hasPlans() || User.current().hasAcquiredBundle(bundle.id) || isLiteVersion() || !shouldAllowPurchase) {
                clearPrimaryRight()
                return@apply
            }

            // The label comes from the plan selected at setup, but the click reads selectedPlan
            // when it happens.
            setPrimaryRightButton(PaymentUtils.getBuyButtonShort(bundle, selectedPlan).withUpperCase()) {
                onBuyButtonClicked(aboutTitle.model, selectedPlan)
            }
        }

        aboutTitle.attachToFragment(this)
        aboutTitle.model
            .setColorStyle(TitleColorStyle.THEME)
            .setThemeContext(space)
    }

    private fun addAboutAvatars() {
        // Each URL is wrapped with a white border; setOriginalAvatarCount receives the bundle's
        // total product count rather than the number of URLs.
        val avatarUrls = bundle.avatarUrls.map { AvatarUrlItem(it, StackedAvatarView.BorderStyle.WHITE) }

        aboutAvatars.model.setAvatars(ArrayList<AvatarItem>(avatarUrls))
        aboutAvatars.model.setOriginalAvatarCount(bundle.totalProductCount)

        if (bundle.isExternalBundle) {
            // Only external bundles get the space's light avatar as the leading avatar.
            aboutAvatars.model.setLeadingAvatar(space.lightAvatarUrl)
        }

        addHeroComponent(aboutAvatars)
    }

    private fun addAboutName() {
        aboutName.model.setText(bundle.name)
        addHeroComponent(aboutName)
    }

    private fun addAboutPitch() {
        aboutPitch.model.setTextAsHtml(bundle.pitch)
        addHeroComponent(aboutPitch)
    }

    private fun addBuyButton() {
        // Purchase controls appear when the intermediate network can sell digital plans or the
        // plan is free. Otherwise the else branch shows explanatory text instead.
        if (Network.intermediate(true).canPurchaseDigitalPlans() || !selectedPlan.isPaid()) {
            if (selectedPlan.isTokenGated()) {
                // A token-gated plan shows a requirement label and a price-with-interval line,
                // then a single button for the left plan.
                addHeroComponent(TextComponent.create(resolveString(R.string.token_required), TextStyle.TEXT_STYLE_5_GREY_1_BOLD)
                    .apply { (model as TextModel).setThemeContext(bundle.associatedSpace) })
                addHeroComponent(TextComponent.create(selectedPlan.buildPriceAmountWithIntervalText(), TextStyle.TEXT_STYLE_1_SPACE_BOLD)
                    .apply { (model as TextModel).setThemeContext(bundle.associatedSpace) })

                if (!isLiteVersion()) {
                    priceButtonsContainer = createPlanButton(leftPlan)
                    addHeroComponent(priceButtonsContainer)
                }
            } else {
                // No plans at all: a disabled button says the bundle is not available for purchase
                // on this device.
                if (!bundle.hasPlans()) {
                    val actionButton = LegacyButtonComponent(LegacyButtonModel()).apply {
                        setStyle(134)
                        withBottomMarginRes(R.dimen.pixel_8dp)
                    }

                    actionButton.model.apply {
                        setTitle(R.string.not_available_purchase_device)
                        markDisabled()
                    }

                    addHeroComponent(actionButton)
                } else if (bundle.isSinglePlan || selectedPlan.isNotPaid()) {
                    // Reads the lazy plan once into a local, which shadows the property for the
                    // rest of this branch.
                    val leftPlan = leftPlan

                    // The price component gets a no-op click consumer, so tapping the price does
                    // nothing.
                    addHeroComponent(createPriceComponent(
                        MNConsumer { priceModel: PriceModel -> },
                        PriceModel.createFromPlan(leftPlan)
                            .setFontWeight(FontWeights.ExtraBold)
                    ))

                    if (!isLiteVersion()) {
                        priceButtonsContainer = createPlanButton(leftPlan)
                        addHeroComponent(priceButtonsContainer)

                        // For internal bundles behind the gates flag, the button stays busy until
                        // the user refresh succeeds; markDirty then re-renders it with current
                        // state.
                        if (internalPaidPlanGates && bundle.isInternalBundle) {
                            priceButtonsContainer.model.markBusy()
                            User.current().refresh({
                                priceButtonsContainer.model.markDirty()
                            }, {})
                        }
                    }

                } else {
                    // Two-plan case: the discount tooltip is added hidden and made visible only
                    // after the price row below finishes rendering, so it appears together with
                    // the prices.
                    var annualDiscountTooltip: TooltipComponent? = null

                    if (bundle.hasAnnualDiscount()) {
                        annualDiscountTooltip = TooltipComponent(TooltipModel.createPriceSave(bundle.annualDiscountPercent))
                        annualDiscountTooltip.model.invisible()
                        addHeroComponent(annualDiscountTooltip)
                    }

                    val titleComponent = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
                        .setLeftComponent(
                            createPriceComponent(
                                MNConsumer { priceModel: PriceModel -> },
                                PriceModel.createFromPlan(leftPlan)
                                    .setFontWeight(FontWeights.ExtraBold)
                            ).withRightMarginRes(R.dimen.pixel_8dp)
                        )
                        .setRightComponent(
                            createPriceComponent(
                                MNConsumer { priceModel: PriceModel -> },
                                PriceModel.createFromPlan(rightPlan)
                                    .setFontWeight(FontWeights.ExtraBold)
                            ).withLeftMarginRes(R.dimen.pixel_8dp)
                        )
                        .setOnRenderComplete {
                            annualDiscountTooltip?.let {
                                it.model.setNonTransparent()
                                it.model.markDirty()
                            }
                        }
                    addHeroComponent(titleComponent)

                    if (!isLiteVersion()) {
                        // Both buttons pass the whole container's model to onBuyButtonClicked, so
                        // either click marks the pair busy; each button carries its own plan and
                        // analytics event.
                        priceButtonsContainer = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
                            .setLeftComponent(
                                createButton(
                                    PaymentUtils.getBuyButtonText(bundle, leftPlan),
                                    MNConsumer { onBuyButtonClicked(priceButtonsContainer.model, leftPlan) }
                                )
                                    .withRightMarginRes(R.dimen.pixel_8dp)
                                    .apply { (model as LegacyButtonModel).clickAnalyticsEventModel = createPlanClickEvent(leftPlan.id) }
                            )
                            .setRightComponent(
                                createButton(
                                    PaymentUtils.getBuyButtonText(bundle, rightPlan),
                                    MNConsumer { onBuyButtonClicked(priceButtonsContainer.model, rightPlan) }
                                )
                                    .withLeftMarginRes(R.dimen.pixel_8dp)
                                    .apply { (model as LegacyButtonModel).clickAnalyticsEventModel = createPlanClickEvent(rightPlan.id) }
                            )

                        addHeroComponent(priceButtonsContainer)
                    }
                }
            }
        } else {
            // The verb is "buy" for one-time plans and "subscribe" otherwise, lowercased with the
            // root locale before it goes into the template; the next line uses the same choice.
            addHeroComponent(TextComponent.create(resolveString(R.string.how_to_purchase_template, resolveString(if (selectedPlan.isOneTimePurchase()) R.string.buy else R.string.subscribe).lowercase(Locale.ROOT)), TextStyle.TEXT_STYLE_2_SPACE_BOLD)
                .apply { (model as TextModel).setThemeContext(bundle.associatedSpace) })
            addHeroComponent(TextComponent.create(resolveString(R.string.cant_make_purchases_android_template, resolveString(if (selectedPlan.isOneTimePurchase()) R.string.buy else R.string.subscribe).lowercase(Locale.ROOT)), TextStyle.TEXT_STYLE_3_SPACE_REGULAR)
                .apply { (model as TextModel).setThemeContext(bundle.associatedSpace) })
        }
    }

    private fun addPriceButtons() {
        // If buy is not enabled, we hide the button instead and buy text is set
        if (!isLiteVersion()) {
            // Added in every non-lite case so setSecondaryButton can reveal it later, even when it
            // starts hidden.
            addHeroComponent(aboutSecondaryActionButton)

            if (shouldDisableBuy()) {
                togglePriceButtons(false)
                // Owned bundles hide the price buttons and repurpose the secondary button as an
                // "already purchased" label with its own style.
                setSecondaryButton(R.string.already_purchased, 600)
            } else {
                aboutSecondaryActionButton.model.gone()
            }
        }
    }

    /**
     * Makes the secondary button visible with the given text and style; markDirty is needed so the
     * changed model re-renders. The default style matches the one set at construction.
     */
    fun setSecondaryButton(
        @StringRes textResourceId: Int,
        style: Int = 202
    ) {
        aboutSecondaryActionButton.model
            .setThemeContext(space)
            .setTitle(textResourceId)

        aboutSecondaryActionButton
            .setStyle(style)

        toggleSecondaryButton(true)

        aboutSecondaryActionButton
            .model
            .markDirty()
    }

    ///////////////////////////////////////////////////////////////////////////
    // CARD - ABOUT
    ///////////////////////////////////////////////////////////////////////////

    fun addAboutCard(allowClick: Boolean, vararg links: Int): ContainerComponent {
        // Titled with the space's silo name. Links appear in the order of the codes passed;
        // unknown codes are skipped and a repeated code adds its link again.
        val aboutCard = addCardedComponent(
            resolveString(R.string.about_this_space_template, space.siloName)
        )

        // 0: space info, 1: member count, 2: website, 3: location
        links.forEach {
            when (it) {
                0 -> {
                    aboutCard.addChild(LinkComponent(
                        LinkModel()
                            .setTitle(space.buildInfoText())
                            .setThemeContext(space)
                            .setLeftAvatarUrl(space.lightAvatarUrl)
                    ).withDefaultHorizontalMargins())
                }
                1 -> {
                    aboutCard.addChild(LinkComponent(
                        LinkModel()
                            .setLeftIconPerson()
                            .setTitle(space.buildMemberCountText())
                            .setThemeContext(space)
                            .setRightIconChevronForward()
                    ).withDefaultHorizontalMargins())
                }
                2 -> {
                    // The website link appears only with a non-blank company URL and allowClick
                    // true, so markEnabled always gets true here.
                    if (!space.companyUrl.isBlank() && allowClick) {
                        aboutCard.addChild(LinkComponent(
                            LinkModel()
                                .setLeftIconLink()
                                .setRightIconChevronForward()
                                .markEnabled(allowClick)
                                .setOnClickHandler(
                                    CompanyLinkClickConsumer(
                                        allowClick,
                                        this
                                    )
                                )
                                .setThemeContext(space)
                                .setTitle(R.string.visit_our_website)
                        ).withDefaultHorizontalMargins())
                    }
                }
                3 -> {
                    // Location shows only when the intermediate network enables the LOCATION flag
                    // and the space has a non-blank location.
                    if (Network.intermediate(true).isFeatureFlagEnabled(FeatureFlag.LOCATION) &&
                        !space.location.isBlank()) {
                        aboutCard.addChild(LinkComponent(
                            LinkModel()
                                .setLeftIconLocation()
                                .setTitle(space.location)
                        ).withDefaultHorizontalMargins())
                    }
                }
            }
        }

        // Returned so callers can add more children to the same card.
        return aboutCard
    }

    fun addBenefits(benefits: ArrayList<String>) {
        // An empty list adds no card at all, rather than an empty "benefits" card.
        if (benefits.isEmpty()) {
            return
        }

        // Each benefit becomes a checkmark bullet themed to the space; the list is spread into the
        // vararg children of the card.
        addCardedComponent(R.string.benefits, *benefits.map {
            BulletTextComponent(
                BulletTextModel()
                    .setBulletAsCheckmark16()
                    .setThemeContext(space)
                    .setText(it)
            )
                .setStyle(2)
                .withRightPaddingRes(R.dimen.pixel_20dp) as BulletTextComponent
        }.toTypedArray())
    }

    fun addImageBox(imageUrl: String, headerVideoData: HeaderVideoData = HeaderVideoData()) {
        // A blank URL adds nothing.
        if (imageUrl.isBlank()) return

        // With the default empty HeaderVideoData the box is a plain image; any non-empty video
        // data marks it as video for both rendering and the click handler.
        val isVideo = !headerVideoData.isEmpty()

        val imageComponent = ImageBoxComponent(ImageBoxModel())
            .apply {
                model.apply {
                    setIsVideo(isVideo)
                    setImageUrl(imageUrl)
                    setOnClickHandler(HeaderMediaClickConsumer(isVideo, this@BaseAboutPlanFragment, headerVideoData, imageUrl))
                }
            }

        // Margins on the image box
        imageComponent.withTopMarginRes(R.dimen.pixel_10dp)
        imageComponent.withLeftMarginRes(R.dimen.pixel_8dp)
        imageComponent.withRightMarginRes(R.dimen.pixel_8dp)

        addBodyComponent(imageComponent)
    }

    fun addPriceBreakdown(bundle: BundleData, plan: PlanData) {
        // No plans means no breakdown, and the driver stays null.
        if (!bundle.hasPlans()) return

        val breakdownComponent = PriceBreakdownComposite(PriceBreakdownModel())
            .apply { withTopMarginRes(R.dimen.pixel_8dp) }

        val priceBreakdownPayload = PriceBreakdownPayload.create(bundle, plan)
        // Confirm uses selectedPlan at click time, not the plan passed here. Each toggle re-runs
        // refreshRightAction, because the confirm button's visibility feeds the title action.
        priceBreakdownDriver = PriceBreakdownDriver(breakdownComponent, priceBreakdownPayload, false, 0)
            .setOnConfirmClickListener { onBuyButtonClicked(breakdownComponent.model, selectedPlan) }
            .setOnToggleListener { refreshRightAction() }

        addBodyComponent(breakdownComponent)
    }

    ///////////////////////////////////////////////////////////////////////////
    // Toggle Visibility
    ///////////////////////////////////////////////////////////////////////////

    fun togglePriceButtons(enableButtons: Boolean) {
        // true shows the buttons and false sets them gone; this works on the placeholder too.
        priceButtonsContainer.model.toggleGone(!enableButtons)
    }

    fun toggleSecondaryButton(enableButtons: Boolean) {
        aboutSecondaryActionButton.model.toggleGone(!enableButtons)
    }

    ///////////////////////////////////////////////////////////////////////////
    // Components
    ///////////////////////////////////////////////////////////////////////////

    private fun createButton(string: MNString,
                             consumer: MNConsumer<LegacyButtonModel>): LegacyButtonComponent {
        // Shared by all plan buttons: the click forwards the button's own model to the consumer,
        // and the button is themed to the space.
        return LegacyButtonComponent(LegacyButtonModel())
            .apply {
                model.apply {
                    setTitle(string)
                    setOnClickHandler { consumer.accept(it) }
                    setThemeContext(space)
                }
                setStyle(105)
            }
    }

    private fun createPlanButton(planData: PlanData): LegacyButtonComponent {
        // The click marks whatever priceButtonsContainer holds at click time busy. In the
        // single-button cases that is this button, since it is assigned there.
        return createButton(
            PaymentUtils.getBuyButtonText(bundle, planData),
            MNConsumer { onBuyButtonClicked(priceButtonsContainer.model, planData) },
        ).apply {
            model.clickAnalyticsEventModel = createPlanClickEvent(planData.id)
        }
    }

    private fun createPriceComponent(
        consumer: MNConsumer<PriceModel>,
        priceModel: PriceModel
    ): PriceComponent {
        // Price components share one style, theme and bottom margin; the consumer receives the
        // clicked PriceModel.
        return PriceComponent(priceModel)
            .apply {
                model
                    .setThemeContext(space)
                    .setOnClickHandler { consumer.accept(it) }
                withBottomMarginRes(R.dimen.pixel_8dp)
                setStyle(1)
            }
    }

    fun shouldDisableBuy(): Boolean {
        // True only inside the network and with the bundle owned. A logged-out viewer counts as
        // outside, so the result is false.
        return !isOutsideOfNetwork && isAlreadyPurchased
    }

    val isOutsideOfNetwork: Boolean
        get() = !User.hasCurrent() ||
            (space is Network && space.id != Network.current().id)

    val isAlreadyPurchased: Boolean
        get() = User.hasCurrent() && User.current().hasAcquiredBundle(bundle.id)

    //--------------------------------------
    // Click Listeners
    //--------------------------------------

    open fun onBuyButtonClicked(model: BaseComponentModel<*>, plan: PlanData) {
        // Marked busy first so the clicked control shows progress while the flow runs. The flow
        // uses the view's lifecycle scope, so it needs a live view.
        model.markBusy()

        PaymentController.beginPaymentFlow(
            this,
            viewLifecycleOwner.lifecycleScope,
            bundle,
            plan,
            MultiTargetAction(model, 8),
        )
    }

    companion object {
        /**
         * Key read by the bundle getter.
         */
        const val ARGUMENT_BUNDLE: String = "bundle"

        /**
         * A dimension resource id, not a pixel value.
         */
        @JvmField val CARD_BOTTOM_MARGIN: Int = R.dimen.pixel_12dp

        const val MAX_PRODUCTS_COUNT: Int = 6

        @JvmStatic
        private fun createPlanClickEvent(planId: Long): ClickAnalyticsEventModel? {
            // Returns null unless external onboarding is active, so plan buttons carry no click
            // event outside that flow.
            return if (ExternalOnboarding.isActive) {
                ClickAnalyticsEventModel(
                    ClickEvent.SELECT_PLAN,
                    ObjectType.MEMBER_FUNNEL,
                    ObjectType.FINANCE_PAYMENTS_PLAN,
                    planId.toString()
                ).apply {
                    // Any intermediate network is treated as the logged-out case, even when a user
                    // is signed in.
                    if (Network.hasIntermediate() || !User.hasCurrent()) {
                        // Logged Out
                        withIntermediateNetworkSpaceId()
                        withUuidAndIntermediateNetworkVisitorId()
                    } else {
                        // Logged In
                        withCurrentNetworkSpaceId()
                        withCurrentUserId()
                    }
                }
            } else null
        }
    }
}
