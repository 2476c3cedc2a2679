/*
 * Builds profile screens as one vertical stack: subclasses call the add* helpers, and most of them
 * create a styled component, append it to mainContainer and return it so the caller can adjust or
 * remove it later. onSetupComponents wires the title header, the background colour and
 * mainContainer into the fragment, while the loading spinner goes straight into the fragment body,
 * outside mainContainer. String-resource overloads resolve their text and delegate to a String or
 * MNString overload, which does the building. The header's model is edited through setters that
 * may mark it dirty, and pause/resume toggle the full-screen dialog's top bar when the screen is
 * shown as a popup.
 */
package com.syrino.android.features.profile.screens

import android.graphics.Bitmap
import android.text.InputType
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.Event
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.content.shared.MiniEventCardComponent
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.midetec.data.FlexSpaceMicroWithRoleData
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.BadgeFlowComponent
import com.syrino.android.ui.components.BadgeFlowModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.LegacyEditModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.IconView
import com.syrino.android.ui.views.StackedAvatarView

public abstract class BaseProfileFragment<T : BaseProfileFragment<T>> : FullComponentFragment(),
    DisableSpaceContext
{
    companion object {
        /**
         * Computed once, when the companion is first initialized, and reused afterwards;
         * addPersonalLinks uses it to tint the pencil edit badge.
         */
        @JvmStatic
        val SMALL_ICON_COLOR: MNColor = ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
    }

    // Shared parent for the sections built by the helpers; since each helper appends with
    // addChild, sections appear top to bottom in the order the helpers are called. It is created
    // with the fragment but becomes part of the body only in onSetupComponents.
    protected val mainContainer: ContainerComponent =
        ContainerComponent.createBox().withTopMarginRes(R.dimen.pixel_55dp)

    // Holds the spinner from the latest addSpinnerPlaceholder call so removeSpinnerPlaceholder can
    // find it; null until the first call.
    private var spinnerPlaceholder: PlaceholderComponent? = null
    // Header whose model is tied to this fragment when the field is initialized; every setTitle,
    // setTitle*Button and setTitle*Icon method edits this one model, and onSetupComponents
    // attaches it to the fragment.
    private val titleHeader =
        TitleComponent(TitleModel.createFor(this).apply {
            setCornerStyle(1)
            setColorStyle(TitleColorStyle.DEFAULT_TRANSPARENT)
        })

    // Open for subclasses; the default behaviour scrolls the screen back to the top.
    open fun onTitleTextClicked() {
        scrollToTop()
    }

    override fun onSetupComponents() {
        // The header is attached, the background colour is chosen by ifDarkLight from two colour
        // resources, and mainContainer is added to the body, so every section the helpers append
        // is rendered inside the body.
        titleHeader.attachToFragment(this)
        setBackgroundColorRes(ifDarkLight(R.color.grey_1, R.color.semantic_placeholder))
        addBodyComponent(mainContainer)
    }

    override fun onPause() {
        // Only when shown as a popup while the full-screen dialog is visible: the top bar is taken
        // off the container before the base pause runs, and onResume puts it back after the base
        // resume, so the two methods must stay symmetric.
        if (isPopupNavigation() && FullScreenContainerDialog.isShowing()) {
            FullScreenContainerDialog.getInstance()?.setTopBarOverContainer(false)
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // getInstance returns a nullable dialog, hence the safe call even after isShowing has been
        // checked.
        if (isPopupNavigation() && FullScreenContainerDialog.isShowing()) {
            FullScreenContainerDialog.getInstance()?.setTopBarOverContainer(true)
        }
    }

    fun setTitle(@StringRes stringId: Int) {
        setTitle(resolveString(stringId))
    }

    // Always marks the header model dirty after setting the title, unlike the text-button setters,
    // whose markDirty argument defaults to false.
    fun setTitle(title: String) {
        titleHeader.model.apply {
            setTitle(title)
        }.markDirty()
    }

    fun setTitleRightButton(
        @StringRes stringId: Int,
        markDirty: Boolean = false,
        onClick: MNAction = MNAction { }
    ) {
        setTitleRightButton(resolveString(stringId), markDirty, onClick)
    }

    // With markDirty false the button is only stored on the model without flagging it; it is
    // flagged the next time the model is marked dirty, for example by setTitle or either icon
    // setter, which always mark it.
    fun setTitleRightButton(text: String, markDirty: Boolean = false, onClick: MNAction = MNAction { }) {
        titleHeader.model.setPrimaryRightTextButton(text) { onClick.run() }
        if (markDirty) titleHeader.model.markDirty()
    }

    fun setTitleLeftButton(
        @StringRes stringId: Int,
        markDirty: Boolean = false,
        onClick: MNAction = MNAction { },
    ) {
        setTitleLeftButton(resolveString(stringId), markDirty, onClick)
    }

    // Same contract as setTitleRightButton, for the left side of the header.
    fun setTitleLeftButton(text: String, markDirty: Boolean = false, onClick: MNAction = MNAction { }) {
        titleHeader.model.setPrimaryLeftTextButton(text) { onClick.run() }
        if (markDirty) titleHeader.model.markDirty()
    }

    // Stores the icon and its callback, then always marks the header model dirty; the left-icon
    // variant below does the same.
    fun setTitlePrimaryRightIcon(@DrawableRes iconId: Int, callback: MNConsumer<IconGutterModel>) {
        titleHeader.model.setPrimaryRightIcon(iconId, callback)
        titleHeader.model.markDirty()
    }

    fun setTitlePrimaryLeftIcon(@DrawableRes iconId: Int, callback: MNConsumer<IconGutterModel>) {
        titleHeader.model.setPrimaryLeftIcon(iconId, callback)
        titleHeader.model.markDirty()
    }

    // Builds a clickable card with an icon of size 32 above bold text and appends it to
    // mainContainer, so the returned card is already on screen.
    fun addLargePrompt(
        @DrawableRes iconId: Int,
        text: String,
        onClick: MNAction = MNAction { }
    ): ContainerComponent {
        return ContainerComponent.createCard().apply {
            withTopMarginRes(R.dimen.pixel_8dp)
            withDefaultHorizontalMargins()

            model.setWhiteAlpha15Color()
            // The same onClick is set on the card, the icon view and the text, so a tap on any of
            // them runs it.
            model.setOnClickHandler { onClick.run() }

            val iconView = IconView(viewContext).apply {
                setImageResource(iconId)
                setIconSize(32)
                // The icon drawable is tinted with one of two colour resources, chosen by
                // ifDarkLight.
                ColorPainter.paintDrawable(this, ifDarkLight(R.color.white, R.color.semantic_placeholder))
            }
            addChild(ViewComponent(iconView).apply {
                setHorizontalAlignment(1)
                // Spacing inside the card: 34dp above the icon, 8dp between icon and text, 34dp
                // below the text.
                withTopMarginRes(R.dimen.pixel_34dp)
                model.setOnClickHandler { onClick.run() }
            })

            addChild(TextComponent.create(text, TextStyle.TEXT_STYLE_3_WHITE_BOLD).apply {
                setHorizontalAlignment(1)
                withTopMarginRes(R.dimen.pixel_8dp)
                withBottomMarginRes(R.dimen.pixel_34dp)
                model.setOnClickHandler { onClick.run() }
            })

            // Appended inside apply, after both children are in place, so the card returned to the
            // caller is already in mainContainer.
            mainContainer.addChild(this)
        }
    }

    fun addLargePrompt(
        @DrawableRes iconId: Int,
        @StringRes textId: Int,
        onClick: MNAction = MNAction { }
    ): ContainerComponent {
        return addLargePrompt(iconId, resolveString(textId), onClick)
    }

    // Adds a HUGE avatar from a URL with 24dp above and 20dp below; hasBorder picks the WHITE
    // border, otherwise NONE.
    fun addAvatar(url: String, hasBorder: Boolean = false): StackedAvatarComponent {
        val component =
            StackedAvatarComponent(
                StackedAvatarModel()
                    .addAvatar(
                        url,
                        if (hasBorder) StackedAvatarView.BorderStyle.WHITE else StackedAvatarView.BorderStyle.NONE
                    )
                    .setSize(StackedAvatarView.Size.HUGE)
            ).setHorizontalAlignment(1)
                .withTopMarginRes(R.dimen.pixel_24dp)
                .withBottomMarginRes(R.dimen.pixel_20dp)
        mainContainer.addChild(component)
        return component
    }

    // Bitmap variant with the same size and margins, but it always uses the WHITE border.
    fun addAvatar(bitmap: Bitmap): StackedAvatarComponent {
        val component =
            StackedAvatarComponent(
                StackedAvatarModel().addAvatar(bitmap, StackedAvatarView.BorderStyle.WHITE).setSize(StackedAvatarView.Size.HUGE)
            ).setHorizontalAlignment(1)
                .withTopMarginRes(R.dimen.pixel_24dp)
                .withBottomMarginRes(R.dimen.pixel_20dp)
        mainContainer.addChild(component)
        return component
    }

    // The spinner is added to the body itself, not to mainContainer, with a 40dp top margin, so
    // clearMainContainer leaves it in place.
    fun addSpinnerPlaceholder() {
        val spinner = PlaceholderComponent.darkSpinner250DpPlaceholder().withTopMarginRes(R.dimen.pixel_40dp)
        // Only the newest spinner is remembered; pair each call with removeSpinnerPlaceholder,
        // which acts on this single reference.
        spinnerPlaceholder = spinner
        addBodyComponent(spinner)
    }

    fun removeSpinnerPlaceholder() {
        // Does nothing when addSpinnerPlaceholder has never been called.
        if (spinnerPlaceholder.isNotNull()) {
            removeBodyComponent(spinnerPlaceholder)
        }
    }

    // Sets the bitmap as the container background and then a tint over it, picked by ifDarkLight
    // from two colour resources.
    fun setBackgroundImage(bitmap: Bitmap) {
        withContainerBackgroundImage(bitmap, true)
        withContainerBackgroundTintRes(ifDarkLight(R.color.grey_1_alpha50, R.color.semantic_placeholder))
    }

    fun addSplitEditField(
        @StringRes leftHintId: Int,
        @StringRes rightHintId: Int,
        leftInput: String,
        rightInput: String,
        onLeftTextChanged: MNBiConsumer<LegacyEditComponent, String> = MNBiConsumer { _, _ -> },
        onRightTextChanged: MNBiConsumer<LegacyEditComponent, String> = MNBiConsumer { _, _ -> },
    ): HorizontalSplitContainerComponent {
        return addSplitEditField(
            resolveString(leftHintId),
            resolveString(rightHintId),
            leftInput,
            rightInput,
            onLeftTextChanged,
            onRightTextChanged,
        )
    }

    // Puts two edit fields side by side in one split row; each reports edits to its own handler
    // with the edited component and the new text. The 5dp right margin on the left field plus the
    // 5dp left margin on the right field give a 10dp gap between them.
    fun addSplitEditField(
        leftHint: String,
        rightHint: String,
        leftInput: String,
        rightInput: String,
        onLeftTextChanged: MNBiConsumer<LegacyEditComponent, String> = MNBiConsumer { _, _ -> },
        onRightTextChanged: MNBiConsumer<LegacyEditComponent, String> = MNBiConsumer { _, _ -> },
    ): HorizontalSplitContainerComponent {
        val horizontalSplitContainer =
            HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
                .withDefaultHorizontalMargins()

        val leftEditTextComponent = LegacyEditComponent(LegacyEditModel()).apply {
            model.setHintText(leftHint)
            model.setInputText(leftInput)
            style = 11
            textChangeHandler = onLeftTextChanged
            withRightMarginRes(R.dimen.pixel_5dp)
        }

        val rightEditTextComponent = LegacyEditComponent(LegacyEditModel()).apply {
            model.setHintText(rightHint)
            model.setInputText(rightInput)
            style = 11
            textChangeHandler = onRightTextChanged
            withLeftMarginRes(R.dimen.pixel_5dp)
        }

        horizontalSplitContainer.setLeftComponent(leftEditTextComponent).setRightComponent(rightEditTextComponent)
        mainContainer.addChild(horizontalSplitContainer)

        return horizontalSplitContainer
    }

    // Single-badge shortcut; the overloads funnel Int to String to MNString, and single badges are
    // wrapped in a one-element array, so every addBadgeGroup call ends in the MNString overload.
    fun addBadgeGroup(
        @StringRes titleId: Int,
        badge: BadgeModel,
        onBadgeClick: MNConsumer<BadgeModel> = MNConsumer { }
    ): ContainerComponent {
        return addBadgeGroup(titleId, arrayOf(badge), onBadgeClick)
    }

    fun addBadgeGroup(
        title: String,
        badge: BadgeModel,
        onBadgeClick: MNConsumer<BadgeModel> = MNConsumer { }
    ): ContainerComponent {
        return addBadgeGroup(title, arrayOf(badge), onBadgeClick)
    }

    fun addBadgeGroup(
        @StringRes titleId: Int,
        badges: Array<BadgeModel>,
        onBadgeClick: MNConsumer<BadgeModel> = MNConsumer { }
    ): ContainerComponent {
        return addBadgeGroup(resolveString(titleId), badges, onBadgeClick)
    }

    fun addBadgeGroup(
        title: String,
        badges: Array<BadgeModel>,
        onBadgeClick: MNConsumer<BadgeModel> = MNConsumer { }
    ): ContainerComponent {
        return addBadgeGroup(MNString.fromString(title), badges, onBadgeClick)
    }

    // Builds a group with a bold title 20dp below the previous section and a flow of the given
    // badges under it; tapping a badge passes that badge's model to onBadgeClick.
    fun addBadgeGroup(
        title: MNString,
        badges: Array<BadgeModel>,
        onBadgeClick: MNConsumer<BadgeModel> = MNConsumer { }
    ): ContainerComponent {
        val container =
            ContainerComponent.create().withDefaultHorizontalMargins().apply {
                addChild(
                    TextComponent.create(title, TextStyle.TEXT_STYLE_3_WHITE_BOLD)
                        .withTopMarginRes(R.dimen.pixel_20dp)
                )
                addChild(
                    BadgeFlowComponent(BadgeFlowModel().addBadge(*badges))
                        .setOnBadgeClickListener { onBadgeClick.accept(it) }
                )
                    .withTopMarginRes(R.dimen.pixel_8dp)
            }
        mainContainer.addChild(container)
        return container
    }

    fun addSectionTitle(@StringRes titleId: Int): TextComponent {
        return addSectionTitle(resolveString(titleId))
    }

    // Bold section heading with 20dp above it and the default side margins.
    fun addSectionTitle(title: String): TextComponent {
        val component =
            TextComponent.create(title, TextStyle.TEXT_STYLE_3_WHITE_BOLD)
                .withTopMarginRes(R.dimen.pixel_20dp)
                .withDefaultHorizontalMargins()
        mainContainer.addChild(component)
        return component
    }

    fun addText(@StringRes stringId: Int, style: TextStyle, alignment: Int = 0): TextComponent {
        return addText(resolveString(stringId), style, alignment)
    }

    // Only horizontal margins are set, so vertical spacing comes from neighbouring sections;
    // alignment, 0 unless given, is passed through to TextComponent.create.
    fun addText(text: String, style: TextStyle, alignment: Int = 0): TextComponent {
        val component =
            TextComponent.create(text, style, alignment)
                .withDefaultHorizontalMargins()
        mainContainer.addChild(component)
        return component
    }

    fun addTitledText(@StringRes titleId: Int, content: String): ContainerComponent {
        return addTitledText(resolveString(titleId), content)
    }

    // Title and body pair in one container: bold title 20dp below the previous section,
    // regular-weight content 8dp under the title.
    fun addTitledText(title: String, content: String): ContainerComponent {
        val container =
            ContainerComponent.create().withDefaultHorizontalMargins().apply {
                addChild(
                    TextComponent.create(title, TextStyle.TEXT_STYLE_3_WHITE_BOLD)
                        .withTopMarginRes(R.dimen.pixel_20dp)
                )
                addChild(
                    TextComponent.create(content, TextStyle.TEXT_STYLE_3_WHITE_REGULAR)
                        .withTopMarginRes(R.dimen.pixel_8dp)
                )
            }
        mainContainer.addChild(container)
        return container
    }

    // Titled edit field appended 20dp below the previous section, starting with input, which is
    // empty by default; when multiline is false the component's inputStyle is left unchanged.
    fun addEditField(
        title: String,
        hint: String,
        multiline: Boolean = false,
        input: String = "",
        onTextChanged: MNBiConsumer<LegacyEditComponent, String> = MNBiConsumer { _, _ -> }
    ): LegacyEditComponent {
        return LegacyEditComponent(LegacyEditModel()).apply {
            model.setTitleText(title)
            model.setHintText(hint)
            model.setInputText(input)
            style = 11
            if (multiline) {
                // Combining TYPE_CLASS_TEXT with TYPE_TEXT_FLAG_MULTI_LINE lets the field accept
                // line breaks.
                inputStyle = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            }
            textChangeHandler = onTextChanged
            withDefaultHorizontalMargins()
            withTopMarginRes(R.dimen.pixel_20dp)
        }.also {
            mainContainer.addChild(it)
        }
    }

    fun addEditField(
        @StringRes titleId: Int,
        @StringRes hintId: Int,
        multiline: Boolean = false,
        input: String = "",
        onTextChanged: MNBiConsumer<LegacyEditComponent, String> = MNBiConsumer { _, _ -> }
    ): LegacyEditComponent {
        return addEditField(resolveString(titleId), resolveString(hintId), multiline, input, onTextChanged)
    }

    fun addBadgedInputField(
        @DrawableRes iconId: Int,
        @StringRes hintId: Int,
        input: String,
        onTextChanged: MNBiConsumer<LegacyEditComponent, String> = MNBiConsumer { _, _ -> },
    ) : HorizontalSplitContainerComponent {
        return addBadgedInputField(iconId, resolveString(hintId), input, onTextChanged)
    }

    // One row with a profile button badge made from iconId on the left and an edit field on the
    // right; only the edit field gets a change handler, and the 5dp margins on each side of the
    // split give a 10dp gap.
    fun addBadgedInputField(
        @DrawableRes iconId: Int,
        hint: String,
        input: String,
        onTextChanged: MNBiConsumer<LegacyEditComponent, String> = MNBiConsumer { _, _ -> },
    ): HorizontalSplitContainerComponent {
        val horizontalSplitContainer = HorizontalSplitContainerComponent(HorizontalSplitContainerModel().setColumnWidth(4))
                .withDefaultHorizontalMargins()
                .setVerticalAlignment(1)

        val leftBadgeComponent =
            BadgeFlowComponent.create(BadgeModel.createProfileButtonBadge(iconId)).withRightMarginRes(R.dimen.pixel_5dp)

        val rightEditTextComponent = LegacyEditComponent(LegacyEditModel()).apply {
            model.setHintText(hint)
            model.setInputText(input)
            style = 11
            textChangeHandler = onTextChanged
            withLeftMarginRes(R.dimen.pixel_5dp)
        }

        horizontalSplitContainer.setLeftComponent(leftBadgeComponent).setRightComponent(rightEditTextComponent)
        mainContainer.addChild(horizontalSplitContainer)
        return horizontalSplitContainer
    }

    // Empty vertical gap, 40dp unless another dimension resource is passed.
    fun addSpacer(@DimenRes heightResourceId: Int = R.dimen.pixel_40dp): DividerComponent {
        val component = DividerComponent.spaceDivider(heightResourceId)
        mainContainer.addChild(component)
        return component
    }

    // Badge group for FlexSpace entries, 40dp below the previous section, with one badge per entry
    // in list order under the title.
    fun addFlexSpaceBadgeGroup(
        title: MNString,
        spaces: List<FlexSpaceMicroWithRoleData>,
        onBadgeClick: MNConsumer<BadgeModel> = MNConsumer { }
    ): ContainerComponent {
        // With no spaces, a fresh container is returned without being added to mainContainer, so
        // the screen is unchanged but callers still receive a non-null component.
        if (spaces.isEmpty()) return ContainerComponent.create()
        val container =
            ContainerComponent.create().withTopMarginRes(R.dimen.pixel_40dp).withDefaultHorizontalMargins().apply {
                addChild(
                    TextComponent.create(title, TextStyle.TEXT_STYLE_3_WHITE_BOLD)
                )

                val badges =
                    spaces.map { BadgeModel.createProfileSpaceButtonBadge(it) }.toTypedArray()

                addChild(
                    BadgeFlowComponent.create(*badges)
                        .setOnBadgeClickListener { onBadgeClick.accept(it) }
                )
            }
        mainContainer.addChild(container)
        return container
    }

    // Lets subclasses append their own component; the default side margins are applied unless
    // addDefaultSideMargins is false.
    fun addMainContainerComponent(
        component: BaseComponent<*, *>,
        addDefaultSideMargins: Boolean = true,
    ) {
        if (addDefaultSideMargins) {
            component.withDefaultHorizontalMargins()
        }
        mainContainer.addChild(component)
    }

    fun removeMainContainerComponent(component: BaseComponent<*, *>) {
        mainContainer.removeChild(component)
    }

    // Removes every child of mainContainer, meaning all sections appended by the helpers and by
    // addMainContainerComponent; the title header and any spinner live outside it and stay.
    fun clearMainContainer() {
        mainContainer.clearChildren()
    }

    // Section showing referred members as avatar badges under the referrals heading; an empty list
    // returns a detached container, just like addEvents and the space badge groups.
    fun addReferredMembers(referredMembers: List<MemberData>, userId: Long): ContainerComponent {
        if (referredMembers.isEmpty()) return ContainerComponent.create()
        val component =
            ContainerComponent.create()
                .withTopMarginRes(R.dimen.pixel_40dp)
                .withDefaultHorizontalMargins()
                .apply {
                    addChild(
                        TextComponent.create(
                            R.string.ambassador_referrals,
                            TextStyle.TEXT_STYLE_3_WHITE_BOLD
                        )
                    )

                    // One badge per member: a 32dp avatar from avatarUrl, the full name as its
                    // text and the member id passed as externalUrl.
                    val badges = referredMembers.map {
                        BadgeModel.createProfileButtonBadgeWithAvatar(
                            it.avatarUrl,
                            iconSizeInDp = 32,
                            avatarText = it.fullName,
                            externalUrl = it.id,
                        )
                    }.toTypedArray()

                    // this@BaseProfileFragment is required because inside apply a plain this would
                    // refer to the container, not the fragment.
                    val badgeFlow = BadgeFlowComponent.create(
                        1,
                        30,
                        20,
                        50,
                        ShowReferralsAction(userId, this@BaseProfileFragment),
                        *badges,
                    )
                    // Badge taps get an empty listener, so tapping a member badge runs nothing
                    // from this method.
                    badgeFlow.setOnBadgeClickListener { }

                    addChild(badgeFlow)
                }
        mainContainer.addChild(component)
        return component
    }

    // Events section under a bold heading, 40dp below the previous section; an empty list returns
    // a detached container.
    fun addEvents(events: List<Event>, onMoreClick: MNAction = MNAction { }): ContainerComponent {
        if (events.isEmpty()) return ContainerComponent.create()
        val componentContainer =
            ContainerComponent.create()
                .withTopMarginRes(R.dimen.pixel_40dp)
                .withDefaultHorizontalMargins()
                .apply {
                    addChild(TextComponent.create(R.string.events, TextStyle.TEXT_STYLE_3_WHITE_BOLD))

                    // At most three event cards; the rest are reached through the "see more" badge
                    events.take(3).forEach { event ->
                        val miniEventCard = MiniEventCardComponent.create(event)
                            .withTopMarginRes(R.dimen.pixel_8dp)
                        // Card taps are given an empty handler.
                        miniEventCard.model.setOnClickHandler { }
                        addChild(miniEventCard)
                    }

                    // The more badge appears only when events were left out: 5 events give 3 cards
                    // plus the badge, exactly 3 give 3 cards and no badge. A tap on it runs
                    // onMoreClick.
                    if (events.size > 3) {
                        addChild(
                            BadgeFlowComponent.create(
                                BadgeModel.createProfileButtonBadge(
                                    0,
                                    MNString.fromStringRes(R.string.see_more)
                                )
                            ).setOnBadgeClickListener { onMoreClick.run() }
                        )
                    }
                }
        mainContainer.addChild(componentContainer)
        return componentContainer
    }

    fun addSpacesBadgeGroup(
        title: String,
        spaces: List<Space>,
        onBadgeClick: MNConsumer<BadgeModel> = MNConsumer { }
    ): ContainerComponent {
        return addSpacesBadgeGroup(MNString.fromString(title), spaces, onBadgeClick)
    }

    // Same layout as addFlexSpaceBadgeGroup, built from Space items; an empty list returns a
    // detached container.
    fun addSpacesBadgeGroup(
        title: MNString,
        spaces: List<Space>,
        onBadgeClick: MNConsumer<BadgeModel> = MNConsumer { }
    ): ContainerComponent {
        if (spaces.isEmpty()) return ContainerComponent.create()
        val container =
            ContainerComponent.create().withTopMarginRes(R.dimen.pixel_40dp).withDefaultHorizontalMargins().apply {
                addChild(
                    TextComponent.create(title, TextStyle.TEXT_STYLE_3_WHITE_BOLD)
                )

                val badges =
                    spaces.map { BadgeModel.createProfileSpaceButtonBadge(it) }.toTypedArray()

                addChild(
                    BadgeFlowComponent.create(*badges)
                        .setOnBadgeClickListener { onBadgeClick.accept(it) }
                )
            }
        mainContainer.addChild(container)
        return container
    }

    // With links, builds one badge per link in list order plus a trailing pencil badge when the
    // current user is in edit mode, all handled by BadgeLinkConsumer. With no links, only an
    // editing current user gets a group, holding just the pencil badge and handled by
    // BadgeEditConsumer; otherwise nothing is added.
    fun addPersonalLinks(
        personalLinks: List<EmbeddedLinkData>,
        isCurrentUser: Boolean,
        isEditMode: Boolean,
    ) {
        if (personalLinks.isNotEmpty()) {
            val splitModels = mutableListOf<BadgeModel>()
            // Counts links per providerName. Example: providers A, A, B give {A=2, B=1}; the
            // filter keeps {A=2}, so both A links are labelled by their titles and the B link is
            // labelled B.
            val linkCounts = personalLinks.groupingBy { it.providerName }.eachCount()
            // Providers with several links are labelled by link title instead of provider name
            val personalLinkCounts = linkCounts.filterValues { it > 1 }

            personalLinks.forEach {
                val linkName = if (personalLinkCounts.containsKey(it.providerName)) it.title else it.providerName

                // Links with a favicon become 24dp avatar badges from faviconUrl; the others use a
                // fixed check icon at 24dp tinted by ifDarkLight. Both kinds carry the link url as
                // externalUrl.
                val badgeModel = if (it.hasFavicon) {
                    BadgeModel.createProfileButtonBadgeWithAvatar(
                        it.faviconUrl,
                        iconSizeInDp = 24,
                        avatarText = linkName,
                        externalUrl = it.url,
                    )
                } else {
                    BadgeModel.createProfileButtonBadge(
                        R.drawable.check_breakout_circle_24,
                        MNString.fromString(linkName),
                        iconColor = ifDarkLight(MNColor.color_5, MNColor.semantic_placeholder),
                        iconSizeInDp = 24,
                        externalUrl = it.url,
                    )
                }
                splitModels.add(badgeModel)
            }

            // The pencil badge is added after all link badges, so it is always last in the group.
            if (isCurrentUser && isEditMode) {
                val editBadgeModel = BadgeModel.createProfileButtonBadge(R.drawable.pencil_24, iconColor = SMALL_ICON_COLOR)
                splitModels.add(editBadgeModel)
            }
            addBadgeGroup(R.string.personal_links, splitModels.toTypedArray(), BadgeLinkConsumer(isEditMode))
        } else if (isCurrentUser && isEditMode) {
            addBadgeGroup(
                R.string.personal_links,
                BadgeModel.createProfileButtonBadge(R.drawable.pencil_24, iconColor = SMALL_ICON_COLOR),
                BadgeEditConsumer(isEditMode),
            )
        }
    }

    // Two rows: the followers and following string resources as labels, then 8dp below two buttons
    // showing the counts as text, e.g. 12 and 340. Each button passes itself to its click
    // consumer, and 5dp margins on either side of the split give a 10dp gap; onButtonCreated has
    // no default and must be supplied.
    fun addFollowCounts(
        followers: Int,
        following: Int,
        onFollowersClick: MNConsumer<LegacyButtonComponent> = MNConsumer { },
        onFollowingClick: MNConsumer<LegacyButtonComponent> = MNConsumer { },
        onButtonCreated: MNBiConsumer<LegacyButtonComponent, LegacyButtonComponent>
    ): ContainerComponent {
        val component =
            ContainerComponent.create()
                .withTopMarginRes(R.dimen.pixel_20dp)
                .withDefaultHorizontalMargins()
                .apply {
                    val leftSplitContainer = HorizontalSplitContainerComponent(
                        HorizontalSplitContainerModel()
                    )
                    leftSplitContainer.setLeftComponent(
                        TextComponent.create(
                            R.string.followers,
                            TextStyle.TEXT_STYLE_3_WHITE_BOLD
                        )
                    ).setRightComponent(
                        TextComponent.create(
                            R.string.following,
                            TextStyle.TEXT_STYLE_3_WHITE_BOLD
                        )
                    )
                    addChild(leftSplitContainer)
                    val rightSplitContainer = HorizontalSplitContainerComponent(
                        HorizontalSplitContainerModel()
                    ).withTopMarginRes(R.dimen.pixel_8dp)
                    val leftButton = LegacyButtonComponent.create(
                        followers.toString(),
                        810
                    )
                        .setOnClickListener { onFollowersClick.accept(it) }
                        .withRightMarginRes(R.dimen.pixel_5dp)
                    val rightButton = LegacyButtonComponent.create(
                        following.toString(),
                        810
                    )
                        .setOnClickListener { onFollowingClick.accept(it) }
                        .withLeftMarginRes(R.dimen.pixel_5dp)
                    rightSplitContainer.setLeftComponent(leftButton).setRightComponent(rightButton)
                    addChild(rightSplitContainer)
                    // The container joins mainContainer inside apply, before onButtonCreated runs,
                    // so the callback receives both buttons once they are already part of
                    // mainContainer.
                    mainContainer.addChild(this)
                    onButtonCreated.accept(leftButton, rightButton)
                }
        return component
    }
}
