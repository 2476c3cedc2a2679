/*
 * Builds settings screens out of stacked UI components: a shared base fragment holds a title
 * header and a hidden price-summary container, and offers add* helpers that create a styled
 * component, append it to the fragment body in call order and return it for further tweaks.
 * reset(), run as the component setup step, attaches the header, clears the body and re-adds the
 * price container first, so the container sits ahead of anything added after it and anything added
 * before is dropped. The setPriceSummary methods refill that container from bundle or subscription
 * data. addPastDueSubscriptionDangerBoxIfNecessary picks a danger box and its click action from
 * the current user and subscription state. The string-resource overloads at the end only resolve
 * ids and delegate to the String versions.
 */
package com.syrino.android.features.settings.fragments

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.data.json.isNullOrEmpty
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.RadioGroupItem
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.settings.components.SettingsEditComponent
import com.syrino.android.features.settings.components.SettingsEditModel
import com.syrino.android.features.settings.components.SettingsLabelComponent
import com.syrino.android.features.settings.components.SettingsLabelModel
import com.syrino.android.features.settings.components.SettingsSwitchCardComponent
import com.syrino.android.features.settings.components.SettingsSwitchCardModel
import com.syrino.android.features.settings.components.SettingsSwitchComponent
import com.syrino.android.features.settings.components.SettingsSwitchModel
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.BulletTextComponent
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.DividerModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.PriceComponent
import com.syrino.android.ui.components.PriceModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.StackedAvatarView
import callbacks.settings.BundlePurchaseAction
import app.network.consumers.SubscriptionAction
import app.callbacks.dispatch.DispatchAction

/**
 * Subclasses build their screen by calling the add* helpers after reset() has run. Each helper
 * appends to the body at the moment it is called, so the call order is the on-screen order. Most
 * helpers return the component so callers can still change margins, enablement or handlers.
 */
abstract class BaseSettingsFragment<T : BaseSettingsFragment<T>> : FullComponentFragment(), DisableSpaceContext {

    companion object {
        /**
         * Holds a dimen resource id, not a pixel value, so it must be resolved before it is used
         * as a size.
         */
        @DimenRes
        const val BUTTON_PADDING = R.dimen.pixel_8dp
        /**
         * Passed to setMaxItemCount on the stacked avatars that addPriceSummary builds.
         */
        const val MAX_PRICE_AVATARS = 5
    }

    /**
     * One instance lives for the fragment's lifetime. reset() re-adds it to the cleared body, and
     * addPriceSummary clears and refills its children instead of creating a new container.
     */
    private val bodyContainer: ContainerComponent = ContainerComponent(ContainerModel().setWhiteColor())
        .setStyle(10)
        .withDefaultHorizontalPadding()
        .withTopPaddingRes(R.dimen.pixel_28dp)

    /**
     * Lazy, so the header model is created on first access, normally from reset(). The colour
     * style is chosen between the two TitleColorStyle values by the current dark or light theme.
     */
    private val titleHeader: TitleComponent by lazy {
        TitleComponent(TitleModel.createFor(this)).apply {
            model.setCornerStyle(1)
            model.setColorStyle(ifDarkLight(TitleColorStyle.DEFAULT_LIGHT, TitleColorStyle.DEFAULT))
        }
    }

    //region Override
    override fun isPopupNavigation(): Boolean = true
    /**
     * Every component setup rebuilds the screen from scratch through reset(), so subclasses must
     * add their components after this runs.
     */
    override fun onSetupComponents() = reset()
    //endregion

    //region Actions

    fun onTitleTextClicked() {
        // Tapping the header title returns the body to its top; the handler for it is attached in
        // reset().
        scrollToTop()
    }
    //endregion

    //region Reset
    fun reset() {
        // The header is attached before the centre item is looked up, so the handler lands on the
        // model the attached header uses.
        titleHeader.attachToFragment(this)
        // The safe cast yields null when no item has the id "ID:Title" or when that item is not a
        // TextGutterModel. In either case no click handler is set and tapping the title does
        // nothing.
        val textGutterModel: BaseComponentModel<*>? = (titleHeader.model.getCenterItem(
            "ID:Title"
        )) as? TextGutterModel

        textGutterModel?.setOnClickHandler { onTitleTextClicked() }

        // ifDarkLight chooses between the two colour resources by theme.
        setBackgroundColorRes(ifDarkLight(R.color.white, R.color.surface))
        // Clearing first drops every component added before this reset, including a previous price
        // summary's container placement.
        clearBodyComponents()
        // Re-adding the shared container right after the clear keeps the price summary above every
        // component added later.
        addBodyComponent(bodyContainer)
        // The container stays hidden until something shows it; addPriceSummary calls show() after
        // filling it.
        bodyContainer.model.gone()
    }

    //endregion

    //region Borrowed components
    fun addDangerBoxWithButton(text: String, buttonAction: ActionWithTitle): ContainerComponent =
        ContainerComponent(ContainerModel().setDangerColor())
            .setStyle(20)
            .withPaddingRes(R.dimen.pixel_15dp)
            .withDefaultHorizontalMargins().apply {
                // Builds a danger-coloured box holding the message and a button, and appends the
                // box to the body. A null action on the ActionWithTitle makes the button click do
                // nothing, because of the safe call.
                addChild(TextComponent.create(text, TextStyle.TEXT_STYLE_3_COLOR_17_REGULAR))
                addChild(LegacyButtonComponent.create(buttonAction.title, 11017)
                    .withTopMarginRes(R.dimen.pixel_10dp)
                    .apply { model.setOnClickHandler { buttonAction.action?.run() } })
                // Appending inside apply means the box is already in the body when it is returned.
                addBodyComponent(this)
            }


    /**
     * Builds one checkbox per item, with the item id stored as its data tag. An item is checked
     * only when its id equals toggledId, so an unmatched toggledId leaves none checked and
     * duplicate ids matching it leave several checked. An empty list gives a box that holds only
     * the title.
     */
    fun addRadioBox(@StringRes titleResourceId: Int, toggledId: String, items: List<RadioGroupItem>, onToggle: MNBiConsumer<CheckBoxComponent, String>): ContainerComponent {
        val checkBoxComponents = items.map { radioGroupItem ->
            CheckBoxComponent(CheckBoxModel()
                .setText(radioGroupItem.title.get(this))
                .setDescription(radioGroupItem.description.get(this))
                .setDataTag(radioGroupItem.id)
                .toggleChecked(radioGroupItem.id == toggledId)
                .setStyle(1)
                .setColorStyle(5)
                .setTextColorStyle(4)
                .setTextStyleDisabled(false))
                .withBottomMarginRes(R.dimen.pixel_32dp)
        }
        // The group reports toggles through one handler that forwards the selected checkbox and
        // its data tag, cast back to the String id set above.
        val checkboxGroup = CheckboxGroup(checkBoxComponents)
            .setToggleHandler { group -> group.selectedCheckbox.let { checkbox -> onToggle.accept(checkbox, checkbox.model.dataTag as String) } }

        // The title text goes in first with a 25dp bottom margin, and the checkboxes follow in
        // list order.
        return ContainerComponent(ContainerModel().setOffWhiteColor())
            .setStyle(20)
            .withPaddingRes(R.dimen.pixel_15dp)
            .withDefaultHorizontalMargins().apply {
                addChild(
                    TextComponent.create(titleResourceId, TextStyle.TEXT_STYLE_3_GREY_1_BOLD)
                        .withBottomMarginRes(R.dimen.pixel_25dp)
                )
                // The children added are the group's checkboxes, so the box shows the same
                // instances the group tracks for selection.
                checkboxGroup.allCheckboxes.forEach { addChild(it) }
                addBodyComponent(this)
            }
    }

    /**
     * solid only chooses between two style ids. Width, anchor and handler come from
     * addLeftSmallButton.
     */
    fun addLeftSmallDangerButton(solid: Boolean, text: String, onClick: MNConsumer<LegacyButtonModel> = MNConsumer { }): LegacyButtonComponent =
        addLeftSmallButton(text, if (solid) 110171 else 2101, onClick)

    /**
     * Shorthand for addSimpleButton with solid set to true.
     */
    fun addSimpleSolidButton(
        text: String,
        onClick: MNConsumer<LegacyButtonModel> = MNConsumer { }
    ): LegacyButtonComponent = addSimpleButton(solid = true, text, onClick)

    /**
     * Adds a checkbox and then a solid button below it with a 32dp top margin. The button forwards
     * clicks to onButtonClick with an empty MNAction.
     */
    fun addCheckboxAndButton(checkboxText: String, buttonText: String, onButtonClick: MNConsumer<MNAction>) {
        val checkbox = addCheckbox(checkboxText)
        // The button is created after the checkbox, so it appears below it in the body.
        val button = addSimpleButton(true, buttonText, MNConsumer { onButtonClick.accept(MNAction { }) })
            .withTopMarginRes(R.dimen.pixel_32dp)
        // Starting disabled matches a checkbox that starts unchecked.
        button.model.markDisabled()
        // The button stays disabled until the checkbox is checked
        checkbox.model.setOnClickHandler {
            // This replaces the empty click handler addCheckbox installed. Each click re-reads
            // isChecked, so unchecking disables the button again.
            button.model.markEnabled(checkbox.model.isChecked)
        }
    }

    /**
     * The click handler passes the model together with its toggled value read at click time.
     * Unlike addSwitchBox, no margins are added here.
     */
    fun addLabeledSwitch(title: String, description: String, toggled: Boolean, onToggled: MNBiConsumer<SettingsSwitchModel, Boolean>): SettingsSwitchComponent =
        SettingsSwitchComponent(
            SettingsSwitchModel().setTitle(title)
                .setDescription(description)
                .setToggled(toggled)
                .setOnClickHandler { switchModel -> onToggled.accept(switchModel, switchModel.toggled) }
        ).apply {
            addBodyComponent(this)
        }
    //endregion

    //region Specific components

    fun addActionButton(text: String, onClick: MNConsumer<NavigationButtonModel> = MNConsumer { }): NavigationButtonComponent {
        // A navigation button with the chevron hidden, appended to the body.
        return NavigationButtonComponent(
            NavigationButtonModel().setShowChevron(false)
                .setTitle(text)
                .setOnClickHandler(onClick)
        ).apply { addBodyComponent(this) }
    }

    /**
     * Bold variant of addText. Like every text helper, it goes through createText, so the input is
     * parsed as HTML.
     */
    fun addBoldText(htmlText: String): TextComponent {
        return createText(htmlText, TextStyle.TEXT_STYLE_3_GREY_4_BOLD, null, null)
    }

    /**
     * Blank or empty strings are skipped, so addBullets("a", "", " ") appends a single bullet.
     * Each bullet gets default horizontal margins.
     */
    fun addBullets(vararg items: String) {
        items.forEach { itemText ->
            if (!itemText.isBlank()) {
                addBodyComponent(BulletTextComponent.createTextBullet(itemText, 1).withDefaultHorizontalMargins())
            }
        }
    }

    /**
     * The cast selects the avatars overload; a bare null would fit both the BadgeModel? and
     * ArrayList<String>? versions and not compile.
     */
    fun addButton(text: String, onClick: MNConsumer<NavigationButtonModel> = MNConsumer { }): NavigationButtonComponent {
        return addButton(text, null as ArrayList<String>?, onClick)
    }

    /**
     * The checkbox's onClick defaults to a no-op. addCheckboxAndButton replaces it afterwards.
     */
    fun addCheckbox(text: String, onClick: MNConsumer<CheckBoxModel> = MNConsumer { }): CheckBoxComponent {
        val checkbox = CheckBoxComponent(CheckBoxModel()
            .setText(text)
            .setOnClickHandler(onClick)
            .setStyle(0)
            .setColorStyle(4))
        // Margins are set before the checkbox is appended, and it is returned so callers can still
        // change its model.
        checkbox.withDefaultHorizontalMargins()
        addBodyComponent(checkbox)
        return checkbox
    }

    /**
     * Same blank-skipping loop as addBullets; only the bullet style argument differs.
     */
    fun addDangerBullets(vararg items: String) {
        items.forEach { itemText ->
            if (!itemText.isBlank()) {
                addBodyComponent(BulletTextComponent.createTextBullet(itemText, 4).withDefaultHorizontalMargins())
            }
        }
    }

    /**
     * solid chooses between two style ids. A 10dp bottom margin spaces consecutive danger buttons,
     * whereas addSimpleButton uses an 8dp top margin.
     */
    fun addDangerButton(solid: Boolean, text: String, onClick: MNConsumer<LegacyButtonModel> = MNConsumer { }): LegacyButtonComponent {
        return LegacyButtonComponent.create(
            text,
            if (solid) 121 else 210
        ).apply {
            model.setOnClickHandler(onClick)
            withDefaultHorizontalMargins()
            withBottomMarginRes(R.dimen.pixel_10dp)
            addBodyComponent(this)
        }
    }

    /**
     * Danger-coloured regular text parsed as HTML, with no click or link handler.
     */
    fun addDangerText(htmlText: String): TextComponent =
        createText(htmlText, TextStyle.TEXT_STYLE_3_COLOR_17_REGULAR, null, null)

    /**
     * A 1dp full-width line whose colour follows the theme. It has no margins, unlike
     * addSpacedDivider.
     */
    fun addDivider(): DividerComponent {
        val divider = DividerComponent(DividerModel()
            .setHeight(R.dimen.pixel_1dp)
            .setWidth(MNDimen.MATCH_PARENT)
            .showLine(ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder)))
        addBodyComponent(divider)
        return divider
    }

    /**
     * Builds an editable row from plain strings by wrapping title and hint in MNString.
     */
    fun addEditDropdown(title: String, hint: String, initialText: String, onSave: MNBiConsumer<String, MNConsumer<Boolean>>): SettingsEditComponent {
        val editModel = SettingsEditModel()
        editModel.title = MNString.fromString(title)
        editModel.editorHint = MNString.fromString(hint)
        editModel.inputText = initialText
        // The save handler ignores the value it is given and reads editModel.dirtyText when the
        // save happens. It hands the caller the completion consumer, which reports the save's
        // Boolean outcome back to the component.
        editModel.onEditSave = MNBiConsumer { _, onComplete -> onSave.accept(editModel.dirtyText, onComplete) }
        return SettingsEditComponent(editModel).apply { addBodyComponent(this) }
    }

    /**
     * Largest bold text helper. addSection(title, description) uses it for the section heading.
     */
    fun addHeaderText(htmlText: String): TextComponent {
        return createText(htmlText, TextStyle.TEXT_STYLE_2_GREY_1_BOLD, null, null)
    }

    /**
     * The label argument becomes the model's title and the text argument its label. The row shows
     * a chevron, forwards taps to onClick and gets a 24dp top margin.
     */
    fun addLabeledButton(label: String, text: String, onClick: MNConsumer<SettingsLabelModel> = MNConsumer { }): SettingsLabelComponent =
        SettingsLabelComponent(SettingsLabelModel().setLabel(text)
            .setTitle(label)
            .setIconChevron()
            .setOnClickHandler(onClick))
            .withDefaultHorizontalMargins()
            .withTopMarginRes(R.dimen.pixel_24dp)
            .apply { addBodyComponent(this) }


    /**
     * Same layout as addLabeledButton without chevron or click handler. label maps to title and
     * text maps to label.
     */
    fun addLabeledText(label: String, text: String): SettingsLabelComponent =
        SettingsLabelComponent(SettingsLabelModel().setLabel(text)
                    .setTitle(label))
            .withDefaultHorizontalMargins()
            .withTopMarginRes(R.dimen.pixel_24dp)
            .apply { addBodyComponent(this) }

    /**
     * Wraps both strings in MNString to reach the overload that also applies a style.
     */
    fun addLabeledText(label: String, text: String, style: Int): SettingsLabelComponent =
        addLabeledText(MNString.fromString(label), MNString.fromString(text), style)

    /**
     * Like the two-string version, but setStyle(style) is applied before the margins.
     */
    fun addLabeledText(label: MNString, text: MNString, style: Int): SettingsLabelComponent =
        SettingsLabelComponent(SettingsLabelModel().setLabel(text)
                    .setTitle(label))
            .setStyle(style)
            .withDefaultHorizontalMargins()
            .withTopMarginRes(R.dimen.pixel_24dp)
            .apply { addBodyComponent(this) }

    /**
     * Shorthand for the full addButton with no avatars.
     */
    fun addButton(text: String, badge: BadgeModel?, onClick: MNConsumer<NavigationButtonModel> = MNConsumer { }): NavigationButtonComponent {
        return addButton(text, null, badge, onClick)
    }

    fun addButton(text: String, avatars: ArrayList<String>?, onClick: MNConsumer<NavigationButtonModel> = MNConsumer { }): NavigationButtonComponent {
        return addButton(text, avatars, null, onClick)
    }

    /**
     * Avatars may be null and are passed to the model factory as given. The badge is set only when
     * non-null.
     */
    fun addButton(text: String, avatars: ArrayList<String>?, badge: BadgeModel?, onClick: MNConsumer<NavigationButtonModel> = MNConsumer { }): NavigationButtonComponent {
        return NavigationButtonComponent(
            NavigationButtonModel.usingAvatarsWithWhiteBorders(avatars)
                .setTitle(text)
                .setOnClickHandler(onClick)
        ).apply {
            if (badge != null) model.setBadge(badge)
            addBodyComponent(this)
        }
    }

    /**
     * Like the chevron labeled button, plus a left icon. A null leftIconColorRes is passed through
     * unchanged.
     */
    fun addLabeledButton(label: String, text: String, @DrawableRes leftIcon: Int, @ColorRes leftIconColorRes: Int? = null, onClick: MNConsumer<SettingsLabelModel> = MNConsumer { }): SettingsLabelComponent =
        SettingsLabelComponent(SettingsLabelModel()
            .setLabel(text)
            .setTitle(label)
            .setLeftIcon(leftIcon)
            .setLeftIconColor(leftIconColorRes)
            .setIconChevron()
            .setOnClickHandler(onClick))
            .withDefaultHorizontalMargins()
            .withTopMarginRes(R.dimen.pixel_24dp)
            .apply { addBodyComponent(this) }

    /**
     * The fixed width comes from resolving the 110dp dimen to pixels. Together with the horizontal
     * anchor, this keeps the button small rather than full-width.
     */
    fun addLeftSmallButton(text: String, styleId: Int, onClick: MNConsumer<LegacyButtonModel> = MNConsumer { }): LegacyButtonComponent =
        LegacyButtonComponent.create(text, styleId).apply {
            // Size 1 and anchor 0 are passed as given to the button.
            model.setSize(1)
            model.setOnClickHandler(onClick)
            withDefaultHorizontalMargins()
            setAsFixedWidth(resolveDimen(R.dimen.pixel_110dp))
            setHorizontalAnchor(0)
            addBodyComponent(this)
        }

    /**
     * solid chooses between two style ids. The text id is resolved in the next overload.
     */
    fun addLeftSmallButton(solid: Boolean, @StringRes textId: Int, onClick: MNConsumer<LegacyButtonModel> = MNConsumer { }): LegacyButtonComponent =
        addLeftSmallButton(textId, if (solid) 102 else 203, onClick)

    /**
     * Resolves the string id and then delegates to the String version.
     */
    fun addLeftSmallButton(@StringRes textId: Int, styleId: Int, onClick: MNConsumer<LegacyButtonModel> = MNConsumer { }): LegacyButtonComponent =
        addLeftSmallButton(resolveString(textId), styleId, onClick)

    /**
     * Adds one text child per string in argument order. largeFont chooses between the two grey
     * text styles. With no strings, an empty box is still appended.
     */
    fun addOffWhiteBox(largeFont: Boolean, vararg text: String): ContainerComponent =
        ContainerComponent(ContainerModel().setOffWhiteColor())
            .setStyle(20)
            .withPaddingRes(R.dimen.pixel_15dp)
            .withDefaultHorizontalMargins().apply {
                text.forEach { textValue ->
                    addChild(
                        TextComponent.create(textValue,
                            if (largeFont) TextStyle.TEXT_STYLE_3_GREY_4_REGULAR else TextStyle.TEXT_STYLE_4_GREY_4_REGULAR)
                    )
                }
                addBodyComponent(this)
            }

    /**
     * Returns null and adds nothing unless a past-due state is found. Otherwise it appends exactly
     * one danger box and returns it. The default bundle argument lets callers check the user's
     * state alone.
     */
    fun addPastDueSubscriptionDangerBoxIfNecessary(
        fragment: MBFragment,
        bundle: PurchasedBundleData = PurchasedBundleData()
    ): ContainerComponent? {
        // With the default bundle, this is the subscription of an empty PurchasedBundleData, which
        // makes the user-level check below the deciding one.
        val subscription = bundle.subscription
        // Past due when the user has a past-due subscription and this bundle carries none, or when
        // the bundle's own subscription is past due. For example, a user flagged past due with an
        // empty subscription gives true, even if isPastDue() on it would be false.
        val isSubscriptionPastDue =
            (User.current().hasPastDueSubscription() && subscription.isEmpty()) ||
                    subscription.isPastDue()
        return when {
            !isSubscriptionPastDue -> null
            else -> {
                // Without a subscription, the user-level text built for the passed fragment is
                // used; otherwise the subscription's text names the bundle. Either one is resolved
                // to a String against this fragment.
                val dangerText = when {
                    subscription.isNullOrEmpty() -> User.current().getPastDueBillingInfoText(fragment)
                    else -> subscription.getPastDueBillingInfoText(bundle.name)
                }.get(this)
                // Authorization takes precedence. Only users who do not need it get the
                // update-billing action.
                when {
                    // The checks run on the fragment argument, which may differ from this. The
                    // purchases screen gets a box with no action, the plan screen gets an
                    // authorize button running a BundlePurchaseAction, and any other fragment gets
                    // two lines.
                    User.current().needsPaymentAuthorization() -> when (fragment) {
                        is SettingsPurchasesFragment -> addDangerBox(true, dangerText)
                        is SettingsPlanFragment -> addDangerBoxWithButton(
                            dangerText,
                            ActionWithTitle(R.string.authorize, BundlePurchaseAction(fragment, bundle, subscription))
                        )
                        else -> {
                            // One action instance is shared by both lines, so tapping the message
                            // or the arrow line runs the same dispatch.
                            val purchasesAction = DispatchAction(4)
                            addDangerBox(
                                true,
                                ActionWithTitle(dangerText, purchasesAction),
                                ActionWithTitle(R.string.go_to_purchases_bold_arrow_template, purchasesAction)
                            )
                        }
                    }
                    else -> {
                        // As above, both lines share this action, so either tap leads to the
                        // billing update.
                        val billingAction = SubscriptionAction(1)
                        addDangerBox(
                            true,
                            ActionWithTitle(dangerText, billingAction),
                            ActionWithTitle(R.string.update_billing_info_arrow_template, billingAction)
                        )
                    }
                }
            }
        }
    }

    /**
     * A caps title with a 40dp top and 10dp bottom margin, then a full-width 1dp line with no
     * margins. Both go into the body in that order in a single call.
     */
    fun addSection(title: String) {
        addBodyComponent(
            TextComponent.create(title, TextStyle.TEXT_STYLE_4_GREY_1_BOLD_CAPS)
                .withTopMarginRes(R.dimen.pixel_40dp)
                .withBottomMarginRes(R.dimen.pixel_10dp)
                .withDefaultHorizontalMargins(),
            DividerComponent(DividerModel()
                .setHeight(R.dimen.pixel_1dp)
                .setWidth(MNDimen.MATCH_PARENT)
                .showLine(ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder)))
        )
    }

    /**
     * Unlike the one-argument version, this builds a header, a description and an optional plain
     * divider.
     */
    fun addSection(title: String, description: String, withDivider: Boolean = true) {
        addHeaderText(title)
        // The margin is set after addText has already appended the text; the returned component is
        // still the one shown.
        addText(description).withBottomMarginRes(R.dimen.pixel_20dp)
        if (withDivider) {
            addDivider()
        }
    }

    /**
     * solid chooses between two style ids. Each button gets an 8dp top margin and default
     * horizontal margins.
     */
    fun addSimpleButton(solid: Boolean, text: String, onClick: MNConsumer<LegacyButtonModel> = MNConsumer { }): LegacyButtonComponent {
        return LegacyButtonComponent.create(
            text,
            if (solid) 100 else 200
        ).apply {
            model.setOnClickHandler(onClick)
            withDefaultHorizontalMargins()
            withTopMarginRes(R.dimen.pixel_8dp)
            addBodyComponent(this)
        }
    }

    /**
     * Takes the string id directly, with a fixed style id, and uses the same margins as
     * addSimpleButton.
     */
    fun addSimpleGrey3TextButton(@StringRes stringId: Int, onClick: MNConsumer<LegacyButtonModel> = MNConsumer { }): LegacyButtonComponent {
        return LegacyButtonComponent.create(stringId, 254).apply {
            model.setOnClickHandler(onClick)
            withDefaultHorizontalMargins()
            withTopMarginRes(R.dimen.pixel_8dp)
            addBodyComponent(this)
        }
    }

    /**
     * Adds empty vertical space of 16dp; addSpacer adds the larger 40dp space.
     */
    fun addSmallSpacer() {
        addBodyComponent(DividerComponent.spaceDivider(R.dimen.pixel_16dp))
    }

    @JvmOverloads
    fun addSpacedDivider(@DimenRes topMarginRes: Int = R.dimen.pixel_64dp, @DimenRes bottomMarginRes: Int = R.dimen.pixel_64dp): DividerComponent =
        DividerComponent(DividerModel().setHeight(R.dimen.pixel_1dp).showLine(ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder)))
            .withTopMarginRes(topMarginRes)
            .withBottomMarginRes(bottomMarginRes)
            .apply { addBodyComponent(this) }

    fun addSpacer() {
        addBodyComponent(DividerComponent.spaceDivider40dp())
    }

    /**
     * The card's click handler forwards the model with its toggled value read at click time. An
     * 8dp bottom margin spaces stacked cards.
     */
    fun addSwitchBox(@DrawableRes icon: Int, @StringRes titleResourceId: Int, @StringRes descriptionResourceId: Int, toggled: Boolean, onToggled: MNBiConsumer<SettingsSwitchCardModel, Boolean>): SettingsSwitchCardComponent =
        SettingsSwitchCardComponent(SettingsSwitchCardModel()
            .setIcon(icon)
            .setTitle(titleResourceId)
            .setDescription(descriptionResourceId)
            .setToggled(toggled)
            .setOnClickHandler { cardModel -> onToggled.accept(cardModel, cardModel.toggled) }
        )
            .withDefaultHorizontalMargins()
            .withBottomMarginRes(R.dimen.pixel_8dp)
            .apply { addBodyComponent(this) }

    /**
     * Default body text, parsed as HTML, with no click or link handler.
     */
    fun addText(htmlText: String): TextComponent {
        return createText(htmlText, TextStyle.TEXT_STYLE_3_GREY_4_REGULAR, null, null)
    }

    /**
     * The link listener is passed into createText. The link colour is applied only after the
     * component exists, and is taken from the current network's theme.
     */
    fun addTextWithLinkHandler(htmlText: String, onLinkClicked: MNBiConsumer<TextComponent, LinkInfo>): TextComponent {
        val text = createText(htmlText, TextStyle.TEXT_STYLE_3_GREY_4_REGULAR, null, onLinkClicked)
        text.model.setLinkColor(Network.current().theme.linkColor)
        return text
    }

    /**
     * Builds a warning box with a title, a description and a button whose click goes to
     * onButtonClick, in that order, and appends the box.
     */
    fun addTitledWarningBoxWithButton(title: String, description: String, buttonText: String, onButtonClick: MNConsumer<LegacyButtonModel>): ContainerComponent =
        ContainerComponent(ContainerModel().setWarningColor())
            .setStyle(20)
            .withPaddingRes(R.dimen.pixel_15dp)
            .withDefaultHorizontalMargins()
            .apply {
                addChild(TextComponent.create(title, TextStyle.TEXT_STYLE_2_WHITE_BOLD))
                addChild(TextComponent.create(description, TextStyle.TEXT_STYLE_3_WHITE_REGULAR))
                // The handler is set inside also before the margin is added, so the same component
                // is configured and then added as a child.
                addChild(LegacyButtonComponent.create(
                    buttonText,
                    11012
                ).also { it.model.setOnClickHandler(onButtonClick) }.withTopMarginRes(R.dimen.pixel_10dp))
                addBodyComponent(this)
            }


    /**
     * Same layout as addOffWhiteBox, but warning-coloured. largeFont chooses between the two text
     * styles.
     */
    fun addWarningBox(largeFont: Boolean, vararg text: String): ContainerComponent =
        ContainerComponent(ContainerModel().setWarningColor())
            .setStyle(20)
            .withPaddingRes(R.dimen.pixel_15dp)
            .withDefaultHorizontalMargins().apply {
                text.forEach { textValue ->
                    addChild(
                        TextComponent.create(textValue,
                            if (largeFont) TextStyle.TEXT_STYLE_3_COLOR_12_REGULAR else TextStyle.TEXT_STYLE_4_COLOR_12_REGULAR)
                    )
                }
                addBodyComponent(this)
            }

    /**
     * Text first, then the button with a 10dp top margin, both from string resources.
     */
    fun addWarningBoxWithButton(@StringRes textResourceId: Int, @StringRes buttonTextResourceId: Int): ContainerComponent =
        ContainerComponent(ContainerModel().setWarningColor())
            .setStyle(20)
            .withPaddingRes(R.dimen.pixel_15dp)
            .withDefaultHorizontalMargins().apply {
                addChild(TextComponent.create(textResourceId, TextStyle.TEXT_STYLE_3_COLOR_12_REGULAR))
                addChild(LegacyButtonComponent.create(
                    buttonTextResourceId,
                    11012
                ).withTopMarginRes(R.dimen.pixel_10dp))

                addBodyComponent(this)
            }

    /**
     * Each ActionWithTitle becomes one text line whose tap runs its action. The string-only
     * overloads create actions without one, so tapping those lines does nothing.
     */
    fun addDangerBox(largeFont: Boolean, vararg actions: ActionWithTitle): ContainerComponent =
        ContainerComponent(ContainerModel().setDangerColor())
            .setStyle(20)
            .withPaddingRes(R.dimen.pixel_15dp)
            .withDefaultHorizontalMargins().apply {
                actions.forEach { action ->
                    val textComponent = TextComponent.create(action.title,
                        if (largeFont) TextStyle.TEXT_STYLE_3_COLOR_17_REGULAR else TextStyle.TEXT_STYLE_4_COLOR_17_REGULAR)
                    // The safe call makes tapping a line with a null action a no-op.
                    textComponent.model.setOnClickHandler { action.action?.run() }
                    addChild(textComponent)
                }
                addBodyComponent(this)
            }

    //endregion

    //region Price summary
    fun setPriceSummary(bundle: PurchasedBundleData) {
        // Only external bundles get the network's light avatar as the leading avatar. The avatar
        // URLs are copied into a new ArrayList. Passing true as the last argument means an Apple
        // subscription shows the subscribed message.
        addPriceSummary(
            if (bundle.isExternalBundle) Network.current().lightAvatarUrl else null,
            ArrayList(bundle.avatarUrls),
            bundle.pendingPlanIfAvailable,
            bundle.getPriceSummaryText().get(this),
            bundle.isSubscription(),
            bundle.isApplePayment(),
            true
        )
    }

    /**
     * A subscription alone supplies no avatars and always counts as a subscription. Passing false
     * as the last argument means an Apple payment shows the next-charge message.
     */
    fun setPriceSummary(subscription: SubscriptionData) {
        addPriceSummary(
            null,
            ArrayList(),
            subscription.pendingPlanIfAvailable,
            subscription.getPriceSummaryText(false).get(this),
            true,
            subscription.isApplePayment(),
            false
        )
    }
    //endregion

    //region Title
    fun setTitle(title: String) {
        // The header is reached through the lazy property, so calling this before reset() creates
        // the header early. markDirty() is called on what setTitle returns.
        titleHeader.model.setTitle(title).markDirty()
    }

    /**
     * Sets the header's primary right button text and handler, then calls markDirty() on the
     * result.
     */
    fun setTitleRightButton(text: String, onClick: MNConsumer<ButtonGutterModel> = MNConsumer { }) {
        titleHeader.model.setPrimaryRightButton(text, onClick).markDirty()
    }
    //endregion

    //region Helpers
    private fun createText(htmlText: String,
                           style: TextStyle,
                           onClick: MNConsumer<TextModel>?,
                           onLinkClicked: MNBiConsumer<TextComponent, LinkInfo>?): TextComponent {

        // Every text helper funnels through here. The input is treated as HTML, and null handlers
        // are passed on as given.
        val textComponent = TextComponent(TextModel()
            .setTextAsHtml(htmlText)
            .setOnClickHandler(onClick)
            .setStyle(style))
            .withDefaultHorizontalMargins().setOnLinkClickedListener(onLinkClicked)

        // Appends immediately and returns the component, so callers' later margin changes act on a
        // component already in the body.
        addBodyComponent(textComponent)

        return textComponent
    }

    // Rebuilds the price summary container: avatars, then either the Apple payment note or the plan price, then the summary text
    private fun addPriceSummary(leadingAvatar: String?, avatars: ArrayList<String>, pendingPlan: PlanData, priceSummaryText: String, isSubscription: Boolean, isApplePurchase: Boolean, isApplePlanSubscribed: Boolean) {
        // Clearing first makes repeated calls replace the previous summary rather than stacking a
        // second one.
        bodyContainer.clearChildren()
        // A non-null leadingAvatar is set as the lead avatar in front of the list; with null, only
        // the list is shown.
        bodyContainer.addChild(
            StackedAvatarComponent(
                StackedAvatarModel.createAllWithWhiteBorders(avatars)
                    .setLayout(StackedAvatarView.Layout.HORIZONTAL)
                    .setSpacing(StackedAvatarView.Spacing.MEDIUM)
                    .setSize(StackedAvatarView.Size.MEDIUM)
                    .setMaxItemCount(MAX_PRICE_AVATARS)
            ).withBottomMarginRes(R.dimen.pixel_16dp)
               .apply { if (leadingAvatar.isNotNull()) model.setLeadingAvatar(leadingAvatar!!) }
        )
        // Apple payments show a message in place of the price component. For example, a bundle
        // subscription from setPriceSummary(bundle) picks apple_plan_subscribed, a subscription
        // from setPriceSummary(subscription) picks apple_plan_next_charge, and a one-time bundle
        // picks apple_plan_purchased.
        if (isApplePurchase) {
            val applePaymentKey = when {
                isSubscription -> when {
                    isApplePlanSubscribed -> R.string.apple_plan_subscribed
                    else -> R.string.apple_plan_next_charge
                }
                else -> R.string.apple_plan_purchased
            }
            bodyContainer.addChild(TextComponent.create(
                resolveString(applePaymentKey),
                TextStyle.TEXT_STYLE_3_GREY_1_MEDIUM
            ))
        } else {
            // Non-Apple payments show the pending plan's price with a 16dp gap before the summary
            // text.
            bodyContainer.addChild(
                PriceComponent(PriceModel.createFromPlan(pendingPlan))
                    .setStyle(0)
                    .withBottomMarginRes(R.dimen.pixel_16dp))
        }
        // show() is called on the model of the value addChild returns. reset() left bodyContainer
        // gone.
        bodyContainer.addChild(TextComponent.create(priceSummaryText, TextStyle.TEXT_STYLE_3_GREY_3_REGULAR)).model.show()
    }
    //endregion

    // region Strings
    fun addHeaderText(@StringRes stringId: Int) = addHeaderText(resolveString(stringId))
    /**
     * From here on, overloads resolve a string resource with resolveString and then call the
     * String version. Any behaviour differences live in the target methods.
     */
    fun addButton(@StringRes stringId: Int, onClick: MNConsumer<NavigationButtonModel> = MNConsumer { }) = addButton(resolveString(stringId), onClick)
    fun addButton(@StringRes stringId: Int, avatars: ArrayList<String>?, onClick: MNConsumer<NavigationButtonModel> = MNConsumer { }) = addButton(resolveString(stringId), avatars, onClick)
    fun addActionButton(@StringRes textId: Int, onClick: MNConsumer<NavigationButtonModel> = MNConsumer { }) = addActionButton(resolveString(textId), onClick)
    fun addCheckbox(@StringRes stringId: Int, onClick: MNConsumer<CheckBoxModel> = MNConsumer { }) = addCheckbox(resolveString(stringId), onClick)
    fun addBoldText(@StringRes stringId: Int) = addBoldText(resolveString(stringId))
    fun addText(@StringRes stringId: Int) = addText(resolveString(stringId))
    fun addSimpleSolidButton(@StringRes stringId: Int, onClick: MNConsumer<LegacyButtonModel> = MNConsumer { }) = addSimpleSolidButton(resolveString(stringId), onClick)
    fun addSimpleButton(solid: Boolean, @StringRes stringId: Int, onClick: MNConsumer<LegacyButtonModel> = MNConsumer { }) = addSimpleButton(solid, resolveString(stringId), onClick)
    fun addDangerButton(solid: Boolean, @StringRes stringId: Int, onClick: MNConsumer<LegacyButtonModel> = MNConsumer { }) = addDangerButton(solid, resolveString(stringId), onClick)
    fun addDangerText(@StringRes stringId: Int) = addDangerText(resolveString(stringId))
    fun addSection(@StringRes stringId: Int) = addSection(resolveString(stringId))
    /**
     * The ids are resolved and spread into the vararg String overload, which then wraps each one
     * in an ActionWithTitle.
     */
    fun addDangerBox(largeFont: Boolean, @StringRes vararg stringIds: Int): ContainerComponent = addDangerBox(largeFont, *stringIds.map { resolveString(it) }.toTypedArray())
    fun addOffWhiteBox(largeFont: Boolean, @StringRes vararg stringIds: Int): ContainerComponent = addOffWhiteBox(largeFont, *stringIds.map { resolveString(it) }.toTypedArray())
    fun addCheckboxAndButton(@StringRes checkBoxStringId: Int, @StringRes buttonStringId: Int, onButtonClick: MNConsumer<MNAction>) = addCheckboxAndButton(resolveString(checkBoxStringId), resolveString(buttonStringId), onButtonClick)
    fun addEditDropdown(@StringRes titleId: Int, @StringRes hintId: Int, initialText: String, onSave: MNBiConsumer<String, MNConsumer<Boolean>>) =
        addEditDropdown(resolveString(titleId), resolveString(hintId), initialText, onSave)
    fun setTitle(@StringRes stringId: Int) = setTitle(resolveString(stringId))
    fun setTitleRightButton(@StringRes stringId: Int, onClick: MNConsumer<ButtonGutterModel> = MNConsumer { }) = setTitleRightButton(resolveString(stringId), onClick)
    fun addTitledWarningBoxWithButton(@StringRes titleId: Int, @StringRes descriptionId: Int, @StringRes buttonTextId: Int, onButtonClick: MNConsumer<LegacyButtonModel>) =
        addTitledWarningBoxWithButton(resolveString(titleId), resolveString(descriptionId), resolveString(buttonTextId), onButtonClick)
    fun addWarningBox(largeFont: Boolean, @StringRes vararg stringIds: Int): ContainerComponent = addWarningBox(largeFont, *stringIds.map { resolveString(it) }.toTypedArray())
    fun addLeftSmallDangerButton(solid: Boolean, @StringRes stringId: Int, onClick: MNConsumer<LegacyButtonModel> = MNConsumer { }) = addLeftSmallDangerButton(solid, resolveString(stringId), onClick)
    fun addSection(@StringRes titleId: Int, @StringRes descriptionId: Int, withDivider: Boolean = true) = addSection(resolveString(titleId), resolveString(descriptionId), withDivider)
    /**
     * Each string becomes an ActionWithTitle built from the string alone. This is the overload a
     * single String such as the past-due text resolves to.
     */
    fun addDangerBox(largeFont: Boolean, vararg text: String): ContainerComponent = addDangerBox(largeFont, *text.map { ActionWithTitle(it) }.toTypedArray())
    fun addTextWithLinkHandler(@StringRes htmlStringId: Int, onLinkClicked: MNBiConsumer<TextComponent, LinkInfo>): TextComponent =
        addTextWithLinkHandler(resolveString(htmlStringId), onLinkClicked)

    /**
     * MNString values are resolved against this fragment before the two-string addLabeledText is
     * used.
     */
    fun addLabeledText(labelString: MNString, text: MNString) = addLabeledText(labelString.get(this), text.get(this))
    fun addLabeledText(labelString: MNString, text: String) = addLabeledText(labelString.get(this), text)
    /**
     * Mixed overloads resolve whichever argument is a resource id or an MNString, then reach the
     * two-string version.
     */
    fun addLabeledText(@StringRes labelStringId: Int, text: String) = addLabeledText(resolveString(labelStringId), text)
    fun addLabeledText(@StringRes labelStringId: Int, text: MNString) = addLabeledText(resolveString(labelStringId), text.get(this))

    fun addLabeledButton(@StringRes labelStringId: Int, text: String, onClick: MNConsumer<SettingsLabelModel> = MNConsumer { }) = addLabeledButton(resolveString(labelStringId), text, onClick)
    fun addLabeledText(@StringRes labelStringId: Int, @StringRes textStringId: Int) = addLabeledText(resolveString(labelStringId), resolveString(textStringId))
    fun addLabeledButton(@StringRes labelStringId: Int, @StringRes textStringId: Int, onClick: MNConsumer<SettingsLabelModel> = MNConsumer { }) = addLabeledButton(resolveString(labelStringId), resolveString(textStringId), onClick)
    //endregion
}
