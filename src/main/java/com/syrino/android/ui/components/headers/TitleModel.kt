/*
 * Holds the contents and styling of a screen header as three ordered maps of gutter item models
 * (left, center and right), each keyed by the item's id. The fluent setters build a gutter model
 * with a fixed id, such as the primary left action or the title. Each one puts the model in its
 * map, replacing any item with that id, and then reorders primary and secondary items with
 * moveToBeginning or moveToEnd. configureFor can empty all three sides and always installs a
 * primary left item chosen from the fragment's drawer and popup state. Toggle and update methods
 * later find items by id and change them in place, doing nothing or logging a warning when the id
 * is absent.
 */
package com.syrino.android.ui.components.headers

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.moveToBeginning
import com.syrino.android.extensions.moveToEnd
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.observers.HeaderActivityToggleObserver
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterModel
import com.syrino.android.ui.components.subcomponent.title.BaseGutterModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.PersonGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

@Suppress("unused")
class TitleModel : BaseComponentModel<TitleModel>()
{
    //region Properties
    internal var cornerStyle = 0

    /**
     * Insertion-ordered, so the list getters return items in map order. Putting an existing key
     * again replaces the value but keeps the key's old position, which is why the positional
     * setters call moveToBeginning or moveToEnd after adding.
     */
    internal val leftItems    = LinkedHashMap<String, BaseGutterModel<*>>()
    internal val centerItems  = LinkedHashMap<String, BaseGutterModel<*>>()
    internal val rightItems   = LinkedHashMap<String, BaseGutterModel<*>>()

    /**
     * Evaluated once, when the model is constructed. A later dark or light switch does not change
     * it unless setColorStyle or setCustomStyle is called.
     */
    internal var colorStyle      = ifDarkLight(TitleColorStyle.DEFAULT_DARK, TitleColorStyle.DEFAULT)
    /**
     * Stays the placeholder until setCustomStyle stores a colour together with a CUSTOM_LIGHT or
     * CUSTOM_DARK style.
     */
    internal var customBackgroundColor = MNColor.placeholder
    /**
     * True until toggleBottomDivider sets it; no other method writes it.
     */
    private var bottomDivider: Boolean  = true
    //endregion

    //region Construction
    companion object
    {
        // Builds a fresh model and runs configureFor with clear left at true, so the result holds
        // only the default primary left item for that fragment.
        @JvmStatic
        fun createFor(fragment: MBFragment): TitleModel = TitleModel().configureFor(fragment)
    }
    //endregion

    //region Public Methods
    fun addCenterItem(item: BaseGutterModel<*>) = apply { centerItems[item.id] = item }

    /**
     * Keyed by item.id, so adding a second item with the same id replaces the first rather than
     * adding a duplicate, and the replacement keeps the first one's position.
     */
    fun addLeftItem(item: BaseGutterModel<*>) = apply { leftItems[item.id] = item }

    fun addRightItem(item: BaseGutterModel<*>) = apply { rightItems[item.id] = item }

    /**
     * Empties all three sides only; colour style, custom colour, corner style and divider flag are
     * kept.
     */
    fun clear(): TitleModel = apply {
        this.clearLeft().clearCenter().clearRight()
    }

    fun clearCenter(): TitleModel = apply { centerItems.clear() }

    fun clearLeft(): TitleModel = apply { leftItems.clear() }

    /**
     * Same effect as removePrimaryRightItem, which removes the same key.
     */
    fun clearPrimaryRight(): TitleModel = apply { rightItems.remove("ID:Primary_Right_Action") }

    fun clearRight(): TitleModel = apply { rightItems.clear() }

    fun clearTitle(): TitleModel = this.removeCenterItem("ID:Title")

    /**
     * With clear=false the existing items stay, and only the item under the primary left id is
     * replaced, because it is stored under that fixed key.
     */
    @JvmOverloads
    fun configureFor(fragment: MBFragment, clear: Boolean = true): TitleModel = apply {
        if (clear)
        {
            this.clear()
        }

        // Runs after the optional clear, so a primary left item is present on return in both
        // cases.
        this.setPrimaryLeftDefault(fragment)
    }

    fun getCenterItem(id: String): BaseGutterModel<*>? = centerItems[id]

    fun getCenterItems(): List<BaseGutterModel<*>> = centerItems.values.toList()

    /**
     * Copies the values into a list before counting, while the left and right counters read the
     * map size directly; the counts are equal either way.
     */
    fun getCenterItemsCount(): Int = this.getCenterItems().size

    fun getColorStyle() = colorStyle

    fun getCornerStyle() = cornerStyle

    fun getCustomBackgroundColor() = customBackgroundColor

    fun getHasBottomDivider() = bottomDivider

    fun getLeftItem(id: String): BaseGutterModel<*>? = leftItems[id]

    fun getLeftItems(): List<BaseGutterModel<*>> = leftItems.values.toList()

    fun getLeftItemsCount(): Int = leftItems.size

    fun getRightItem(id: String): BaseGutterModel<*>? = rightItems[id]

    fun getRightItems(): List<BaseGutterModel<*>> = rightItems.values.toList()

    fun getRightItemsCount(): Int = rightItems.size

    fun hasCenterItem(itemId: String) = centerItems.containsKey(itemId)

    fun hasLeftItem(itemId: String) = leftItems.containsKey(itemId)

    /**
     * True only when the primary left item is an IconGutterModel whose icon is the menu drawable
     * that setPrimaryLeftAsDrawer uses. A back or close icon, a button, a text item or no item at
     * all gives false.
     */
    fun hasPrimaryLeftDrawer(): Boolean
    {
        return (this.getLeftItem("ID:Primary_Left_Action") as? IconGutterModel)?.iconResId == R.drawable.menu_show_24
    }

    fun hasRightItem(itemId: String) = rightItems.containsKey(itemId)

    fun removeCenterItem(id: String): TitleModel = apply { centerItems.remove(id) }

    fun removeLeftItem(id: String): TitleModel = apply { leftItems.remove(id) }

    fun removePrimaryLeftItem(): TitleModel = this.removeLeftItem("ID:Primary_Left_Action")

    fun removePrimaryRightItem(): TitleModel = this.removeRightItem("ID:Primary_Right_Action")

    fun removeRightItem(id: String): TitleModel = apply { rightItems.remove(id) }

    fun removeSecondaryLeftItem(): TitleModel = this.removeLeftItem("ID:Secondary_Left_Action")

    /**
     * The secondary right id literal, backticks included, is repeated in the secondary setters and
     * the visibility toggles. Any spelling change must be made in every place, or these methods
     * stop finding each other's item.
     */
    fun removeSecondaryRightItem(): TitleModel = this.removeRightItem("ID:`Secondary_Right_Action`")

    fun removeTertiaryRightItem(): TitleModel = this.removeRightItem("ID:Tertiary_Right_Action")

    @JvmOverloads
    fun setAvatarTitle(
        avatarUrl: String,
        text: MNString,
        @DrawableRes icon: Int? = null,
        onClick: MNConsumer<AvatarGutterModel> = MNConsumer { }
    ): TitleModel {
        // Stored under the title id, so it replaces any current title item, whether text, badge or
        // person. The click handler passes the avatar model on to onClick.
        val item = AvatarGutterModel().apply {
            setId("ID:Title")
            setTitle(text)
            iconImage = icon
            setAvatar(avatarUrl)
            setOnClickHandler { onClick.accept(it) }
        }

        return this.addCenterItem(item)
    }

    @JvmOverloads
    fun setAvatarTitle(
        avatarUrl: String,
        text: String,
        @DrawableRes icon: Int? = null,
        onClick: MNConsumer<AvatarGutterModel> = MNConsumer { }
    ) = this.setAvatarTitle(avatarUrl, MNString.fromString(text), icon, onClick)

    @JvmOverloads
    fun setAvatarTitle(
        avatarUrl: String,
        @StringRes titleId: Int,
        @DrawableRes icon: Int? = null,
        onClick: MNConsumer<AvatarGutterModel> = MNConsumer { }
    ) = this.setAvatarTitle(avatarUrl, MNString.fromStringRes(titleId), icon, onClick)

    /**
     * Wraps the single badge in a one-element list and defers to the list overload, so both
     * produce the same BadgeGutterModel title.
     */
    @JvmOverloads
    fun setBadgeTitle(
        badge: BadgeModel,
        onBadgeClick: MNConsumer<BadgeModel> = MNConsumer {  }
    ): TitleModel = this.setBadgeTitle(listOf(badge), onBadgeClick)

    @JvmOverloads
    fun setBadgeTitle(
        badges: List<BadgeModel>,
        onBadgeClick: MNConsumer<BadgeModel> = MNConsumer {  }
    ): TitleModel {
        // The listener's first argument is ignored; only the clicked badge reaches onBadgeClick.
        val item = BadgeGutterModel()
            .setId("ID:Title")
            .setBadges(badges)
            .setOnBadgeClickListener { _, badge -> onBadgeClick.accept(badge) }

        return this.addCenterItem(item)
    }

    fun setColorStyle(style: TitleColorStyle): TitleModel = apply { colorStyle = style }

    fun setCornerStyle(style: Int): TitleModel = apply { cornerStyle = style }

    /**
     * isLight true selects CUSTOM_LIGHT and false selects CUSTOM_DARK. The colour is stored in
     * both cases and is read back through getCustomBackgroundColor.
     */
    fun setCustomStyle(color: MNColor, isLight: Boolean): TitleModel = apply {
        this.colorStyle = if (isLight) TitleColorStyle.CUSTOM_LIGHT else TitleColorStyle.CUSTOM_DARK

        this.customBackgroundColor = color
    }

    /**
     * Acts only when the left item with that id is an IconGutterModel. A missing id or another
     * item type is skipped without a log.
     */
    fun setLeftIconIndicator(itemId: String, count: Int): TitleModel = apply {
        (this.getLeftItem(itemId) as? IconGutterModel)?.setIndicatorCount(count)
    }

    @JvmOverloads
    fun setPersonTitle(
        person: PersonThinData,
        trackingMode: Avatar.UpdateTrackingMode,
        onClick: MNConsumer<PersonGutterModel> = MNConsumer { }
    ): TitleModel {
        // Uses the shared title id like every other title setter, so the last title setter called
        // decides which kind of title is shown.
        val item = PersonGutterModel().apply {
            setId("ID:Title")
            this.person = person
            this.trackingMode = trackingMode
            setOnClickHandler { onClick.accept(it) }
        }

        return this.addCenterItem(item)
    }

    @JvmOverloads
    fun setPrimaryLeftAsBack(
        onClick: MNResponder<Boolean, IconGutterModel> = MNResponder { it.onBackPressed() }
    ): TitleModel = this.setPrimaryLeftIcon(R.drawable.arrow_back_24) { onClick.accept(it) }

    /**
     * The icon is chosen from navigation state. Outside popup navigation it is the back arrow. In
     * popup navigation it is the back arrow when FullScreenContainerDialog reports that back
     * navigation is possible, and the close icon otherwise. The same onClick is used in all three
     * cases.
     */
    @JvmOverloads
    fun setPrimaryLeftAsBackOrDismiss(
        fragment: MBFragment,
        onClick: MNResponder<Boolean, IconGutterModel> = MNResponder { it.onBackPressed() }
    ): TitleModel = apply {
        if (fragment.isPopupNavigation())
        {
            if (FullScreenContainerDialog.canNavigateBack(fragment))
            {
                setPrimaryLeftAsBack(onClick)
            }
            else
            {
                setPrimaryLeftAsDismiss(onClick)
            }
        }
        else
        {
            setPrimaryLeftAsBack(onClick)
        }
    }

    @JvmOverloads
    fun setPrimaryLeftAsDismiss(
        onClick: MNResponder<Boolean, IconGutterModel> = MNResponder { it.onBackPressed() }
    ): TitleModel = this.setPrimaryLeftIcon(R.drawable.close_24) { onClick.accept(it) }

    /**
     * The click handler calls toggleDrawer on the clicked item; hasPrimaryLeftDrawer recognises
     * this case only by the menu drawable.
     */
    fun setPrimaryLeftAsDrawer(): TitleModel = this.setPrimaryLeftIcon(R.drawable.menu_show_24) { it.toggleDrawer() }

    /**
     * Button variants store the text as given, while the text-button variants pass it through
     * withUpperCase first. All of them share the primary left id, so each call replaces the
     * previous primary left item.
     */
    fun setPrimaryLeftButton(text: MNString, onClick: MNConsumer<ButtonGutterModel>): TitleModel = apply {
        val item = ButtonGutterModel()
            .setId("ID:Primary_Left_Action")
            .setText(text)
            .setStyle(ButtonStyle.FILL_NETWORK)
            .setDefaultLeftMargin()
            .setOnClickHandler { onClick.accept(it) }

        this.addLeftItem(item)
        // Needed because re-adding an existing key keeps its old place in the LinkedHashMap.
        // Without it, a replaced primary item would stay wherever the previous one sat among
        // secondary items added earlier.
        leftItems.moveToBeginning("ID:Primary_Left_Action")
    }

    fun setPrimaryLeftButton(text: String, onClick: MNConsumer<ButtonGutterModel>): TitleModel =
        this.setPrimaryLeftButton(MNString.fromString(text), onClick)

    fun setPrimaryLeftButton(@StringRes textId: Int, onClick: MNConsumer<ButtonGutterModel>): TitleModel =
        this.setPrimaryLeftButton(MNString.fromStringRes(textId), onClick)

    /**
     * A drawer button takes priority when the fragment reports one; otherwise the choice falls to
     * setPrimaryLeftAsBackOrDismiss using its default back-press handler.
     */
    fun setPrimaryLeftDefault(fragment: MBFragment): TitleModel = apply {
        if (fragment.hasDrawerButton())
        {
            setPrimaryLeftAsDrawer()
        }
        else
        {
            setPrimaryLeftAsBackOrDismiss(fragment)
        }
    }

    fun setPrimaryLeftIcon(
        @DrawableRes iconId: Int,
        onClick: MNConsumer<IconGutterModel>
    ) = apply {
        val item = IconGutterModel()
            .setId("ID:Primary_Left_Action")
            .setIconRes(iconId)
            .setOnClickHandler { onClick.accept(it) }

        this.addLeftItem(item)
        leftItems.moveToBeginning("ID:Primary_Left_Action")
    }

    fun setPrimaryLeftTextButton(text: MNString, onClick: MNConsumer<TextGutterModel>): TitleModel = apply {
        // Unlike setPrimaryLeftButton, no ButtonStyle is set, and the text goes through
        // withUpperCase before it is stored.
        val item = TextGutterModel()
            .setId("ID:Primary_Left_Action")
            .setText(text.withUpperCase())
            .setDefaultLeftMargin()
            .setOnClickHandler { onClick.accept(it) }

        this.addLeftItem(item)
        leftItems.moveToBeginning("ID:Primary_Left_Action")
    }

    fun setPrimaryLeftTextButton(text: String, onClick: MNConsumer<TextGutterModel>): TitleModel =
        this.setPrimaryLeftTextButton(MNString.fromString(text), onClick)

    fun setPrimaryLeftTextButton(@StringRes textId: Int, onClick: MNConsumer<TextGutterModel>): TitleModel =
        this.setPrimaryLeftTextButton(MNString.fromStringRes(textId), onClick)

    fun setPrimaryRightButton(text: MNString, onClick: MNConsumer<ButtonGutterModel>): TitleModel = apply {
        val item = ButtonGutterModel()
            .setId("ID:Primary_Right_Action")
            .setText(text)
            .setStyle(ButtonStyle.FILL_NETWORK)
            .setDefaultRightMargin()
            .setOnClickHandler { onClick.accept(it) }

        this.addRightItem(item)
        // Primary right items are moved with moveToEnd, while the secondary and tertiary setters
        // use moveToBeginning. Calling both kinds moves their ids toward opposite ends of the
        // right side.
        rightItems.moveToEnd("ID:Primary_Right_Action")
    }

    fun setPrimaryRightButton(text: String, onClick: MNConsumer<ButtonGutterModel>): TitleModel =
        this.setPrimaryRightButton(MNString.fromString(text), onClick)

    fun setPrimaryRightButton(@StringRes textId: Int, onClick: MNConsumer<ButtonGutterModel>): TitleModel =
        this.setPrimaryRightButton(MNString.fromStringRes(textId), onClick)

    fun setPrimaryRightIcon(@DrawableRes iconId: Int, onClick: MNConsumer<IconGutterModel>): TitleModel = apply {
        val item = IconGutterModel()
            .setId("ID:Primary_Right_Action")
            .setIconRes(iconId)
            .setOnClickHandler { onClick.accept(it) }

        this.addRightItem(item)
        rightItems.moveToEnd("ID:Primary_Right_Action")
    }

    fun setPrimaryRightTextButton(text: MNString, onClick: MNConsumer<TextGutterModel>): TitleModel = apply {
        val item = TextGutterModel()
            .setId("ID:Primary_Right_Action")
            .setText(text.withUpperCase())
            .setDefaultRightMargin()
            .setOnClickHandler { onClick.accept(it) }

        this.addRightItem(item)
        rightItems.moveToEnd("ID:Primary_Right_Action")
    }

    fun setPrimaryRightTextButton(text: String, onClick: MNConsumer<TextGutterModel>): TitleModel =
        this.setPrimaryRightTextButton(MNString.fromString(text), onClick)

    fun setPrimaryRightTextButton(textId: Int, onClick: MNConsumer<TextGutterModel>): TitleModel =
        this.setPrimaryRightTextButton(MNString.fromStringRes(textId), onClick)

    fun setRightIconIndicator(itemId: String, count: Int): TitleModel = apply {
        (this.getRightItem(itemId) as? IconGutterModel)?.setIndicatorCount(count)
    }

    /**
     * Shares the secondary right id with setSecondaryRightBadge and setSecondaryRightIcon, so
     * calling any one of them replaces the item the others put there.
     */
    fun setSecondaryRightAsSearch(onClick: MNConsumer<IconGutterModel> = MNConsumer { }): TitleModel = apply {
        val item = IconGutterModel()
            .setIconSearch()
            .setId("ID:`Secondary_Right_Action`")
            .setOnClickHandler { onClick.accept(it) }

        this.addRightItem(item)
        rightItems.moveToBeginning("ID:`Secondary_Right_Action`")
    }

    fun setSecondaryRightBadge(
        badge: BadgeModel,
        onClick: MNConsumer<BadgeGutterModel> = MNConsumer { }
    ): TitleModel = apply {
        val item = BadgeGutterModel()
            .setId("ID:`Secondary_Right_Action`")
            .setBadge(badge)
            .setOnClickHandler { onClick.accept(it) }

        this.addRightItem(item)
        rightItems.moveToBeginning("ID:`Secondary_Right_Action`")
    }

    fun setSecondaryRightIcon(
        @DrawableRes iconId: Int,
        onClick: MNConsumer<IconGutterModel> = MNConsumer { }
    ): TitleModel = apply {
        val item = IconGutterModel()
            .setId("ID:`Secondary_Right_Action`")
            .setIconRes(iconId)
            .setOnClickHandler { onClick.accept(it) }

        this.addRightItem(item)
        rightItems.moveToBeginning("ID:`Secondary_Right_Action`")
    }

    /**
     * Moved with moveToBeginning after each put, as the secondary setters are, so the relative
     * order of secondary and tertiary items follows the order of these calls.
     */
    fun setTertiaryRightIcon(
        @DrawableRes iconId: Int,
        onClick: MNConsumer<IconGutterModel> = MNConsumer { }
    ): TitleModel = apply {
        val item = IconGutterModel()
            .setId("ID:Tertiary_Right_Action")
            .setIconRes(iconId)
            .setOnClickHandler { onClick.accept(it) }

        this.addRightItem(item)
        rightItems.moveToBeginning("ID:Tertiary_Right_Action")
    }

    /**
     * Defers to setTitleIcon with a null icon, so the title becomes a TextGutterModel under the
     * title id; updateTitle can later change its text in place.
     */
    @JvmOverloads
    fun setTitle(
        title: MNString,
        onClick: MNConsumer<TextGutterModel> = MNConsumer { }
    ): TitleModel = this.setTitleIcon(title, null, onClick)

    @JvmOverloads
    fun setTitle(
        title: String,
        onClick: MNConsumer<TextGutterModel> = MNConsumer { }
    ): TitleModel = this.setTitle(MNString.fromString(title), onClick)

    @JvmOverloads
    fun setTitle(
        @StringRes stringId: Int,
        onClick: MNConsumer<TextGutterModel> = MNConsumer { }
    ): TitleModel = this.setTitle(MNString.fromStringRes(stringId), onClick)

    /**
     * Replaces any existing title item whatever its type. A null icon leaves iconImage null on the
     * new item.
     */
    fun setTitleIcon(
        title: MNString,
        @DrawableRes icon: Int?, onClick:
        MNConsumer<TextGutterModel> = MNConsumer { }
    ): TitleModel {
        val item = TextGutterModel().apply {
            setId("ID:Title")
            setText(title)
            iconImage = icon
            setOnClickHandler { onClick.accept(it) }
        }

        return this.addCenterItem(item)
    }

    fun setTitleIcon(
        title: String,
        @DrawableRes icon: Int?,
        onClick: MNConsumer<TextGutterModel> = MNConsumer { }
    ) = this.setTitleIcon(MNString.fromString(title), icon, onClick)

    /**
     * Registers a HeaderActivityToggleObserver on the fragment first. When shouldUpdateIndicator
     * allows it, the method sets the primary left item's coachmark from hasNewActivity and marks
     * this model dirty; with no primary left item the coachmark step is skipped, but markDirty
     * still runs. Tracking info for the space is requested last, through
     * fetchTrackingInfoIfNeeded.
     */
    fun setupFeedActivityListeners(spaceId: Long, fragment: MBFragment) {
        fragment.addBroadcastObserver(HeaderActivityToggleObserver(this, spaceId, fragment))

        if (HeaderActivityToggleObserver.shouldUpdateIndicator(spaceId, fragment)) {
            this.getLeftItem("ID:Primary_Left_Action")
                ?.setCoachmarkShown(HeaderActivityToggleObserver.hasNewActivity(spaceId, fragment))

            this.markDirty()
        }

        OwnableSpace.get(spaceId).fetchTrackingInfoIfNeeded()
    }

    fun toggleBottomDivider(show: Boolean): TitleModel = apply { this.bottomDivider = show }

    /**
     * These per-id toggles do nothing and log nothing when the id is missing, unlike the primary
     * and secondary toggles further down, which log a Timber warning.
     */
    fun toggleCenterItemCoachmark(itemId: String, show: Boolean): TitleModel = apply {
        this.getCenterItem(itemId)?.setCoachmarkShown(show)
    }

    fun toggleCenterItemEnabled(itemId: String, enabled: Boolean): TitleModel = apply {
        this.getCenterItem(itemId)?.markEnabled(enabled)
    }

    fun toggleCenterItemGone(itemId: String, gone: Boolean): TitleModel = apply {
        this.getCenterItem(itemId)?.toggleGone(gone)
    }

    fun toggleCenterItemHidden(itemId: String, hidden: Boolean): TitleModel = apply {
        this.getCenterItem(itemId)?.toggleHidden(hidden)
    }

    fun toggleLeftItemCoachmark(itemId: String, show: Boolean): TitleModel = apply {
        this.getLeftItem(itemId)?.setCoachmarkShown(show)
    }

    fun toggleLeftItemEnabled(itemId: String, enabled: Boolean): TitleModel = apply {
        this.getLeftItem(itemId)?.markEnabled(enabled)
    }

    fun toggleLeftItemGone(itemId: String, gone: Boolean): TitleModel = apply {
        this.getLeftItem(itemId)?.toggleGone(gone)
    }

    fun toggleLeftItemHidden(itemId: String, hidden: Boolean): TitleModel = apply {
        this.getLeftItem(itemId)?.toggleHidden(hidden)
    }

    /**
     * Logs a warning instead of failing when no primary left item exists. The busy flag goes to
     * whatever item type holds that id, whether icon, button or text.
     */
    fun togglePrimaryLeftBusy(busy: Boolean) {
        if (leftItems.containsKey("ID:Primary_Left_Action"))
        {
            leftItems["ID:Primary_Left_Action"]?.markBusy(busy)
        }
        else
        {
            Timber.w("Attempted to mark the primary left gutter item as busy, but no such item exists!")
        }
    }

    fun togglePrimaryRightBusy(busy: Boolean): TitleModel = apply {
        if (rightItems.containsKey("ID:Primary_Right_Action"))
        {
            rightItems["ID:Primary_Right_Action"]?.markBusy(busy)
        }
        else
        {
            Timber.w("Attempted to mark the primary right gutter item as busy, but no such item exists!")
        }
    }

    fun togglePrimaryRightEnabled(enabled: Boolean): TitleModel = apply {
        if (rightItems.containsKey("ID:Primary_Right_Action"))
        {
            rightItems["ID:Primary_Right_Action"]?.markEnabled(enabled)
        }
        else
        {
            Timber.w("Attempted to mark the primary right gutter item as enabled, but no such item exists!")
        }
    }

    fun toggleRightItemCoachmark(itemId: String, show: Boolean): TitleModel = apply {
        this.getRightItem(itemId)?.setCoachmarkShown(show)
    }

    fun toggleRightItemEnabled(itemId: String, enabled: Boolean): TitleModel = apply {
        this.getRightItem(itemId)?.markEnabled(enabled)
    }

    fun toggleRightItemGone(itemId: String, gone: Boolean): TitleModel = apply {
        this.getRightItem(itemId)?.toggleGone(gone)
    }

    fun toggleRightItemHidden(itemId: String, hidden: Boolean): TitleModel = apply {
        this.getRightItem(itemId)?.toggleHidden(hidden)
    }

    /**
     * invisible and show act on whichever item holds the secondary right id, whether a search
     * icon, a plain icon or a badge.
     */
    fun toggleSecondaryRightInvisible(): TitleModel = apply {
        if (rightItems.containsKey("ID:`Secondary_Right_Action`"))
        {
            rightItems["ID:`Secondary_Right_Action`"]?.invisible()
        }
        else
        {
            Timber.w("Attempted to mark the secondary right gutter item as invisible, but no such item exists!")
        }
    }

    fun toggleSecondaryRightVisible(): TitleModel = apply {
        if (rightItems.containsKey("ID:`Secondary_Right_Action`"))
        {
            rightItems["ID:`Secondary_Right_Action`"]?.show()
        }
        else
        {
            Timber.w("Attempted to mark the secondary right gutter item as visible, but no such item exists!")
        }
    }

    /**
     * Changes the icon only when the primary left item is an IconGutterModel; a button or text
     * item is left untouched. The item itself is marked dirty, not the title model.
     */
    fun updatePrimaryLeftIcon(@DrawableRes iconId: Int): TitleModel = apply {
        (leftItems["ID:Primary_Left_Action"] as? IconGutterModel)?.let { item ->
            item.setIconRes(iconId)
            leftItems.moveToBeginning("ID:Primary_Left_Action")
            item.markDirty()
        }
    }

    /**
     * Creates a plain text title through setTitle when no title exists. When the title item is
     * present but is not a TextGutterModel, the safe cast gives null and the text is left
     * unchanged.
     */
    fun updateTitle(title: MNString): TitleModel = apply {
        if (!centerItems.containsKey("ID:Title"))
        {
            this.setTitle(title)
        }
        else
        {
            val item = centerItems["ID:Title"] as? TextGutterModel
            item?.setText(title)
        }
    }

    /**
     * Converts the plain string and delegates, so the same create-or-update rule applies.
     */
    fun updateTitle(title: String): TitleModel = this.updateTitle(MNString.fromString(title))

    fun updateTitle(@StringRes titleId: Int): TitleModel = this.updateTitle(MNString.fromStringRes(titleId))
    //endregion
}
