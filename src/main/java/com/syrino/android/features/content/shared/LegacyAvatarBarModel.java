/*
 * Holds the data for a horizontal bar of avatar items: an ordered item list, a title, per-state
 * button texts, a first-item margin resource and an optional trailing "more" icon. Every setter
 * returns this, so callers chain calls. Items are added one at a time through addItem or all at
 * once from member data through syncFromMembersList, which replaces the whole list. Each Item's
 * nullable button state is a key into buttonTexts when the row is drawn. Getters that unbox
 * nullable fields throw NullPointerException when the field is null, so the matching has-check
 * goes first.
 */
package com.syrino.android.features.content.shared;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.syrino.android.R;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.data.json.MemberData;
import com.syrino.android.data.models.User;
import com.syrino.android.models.utils.StringUtil;
import com.syrino.android.ui.components.todo_base.BaseComponentModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class LegacyAvatarBarModel extends BaseComponentModel<LegacyAvatarBarModel>
{
    /**
     * Key for the default button text; syncFromMembersList gives this state to every member other
     * than the current user.
     */
    public static final int DEFAULT_BUTTON_STATE = -1;

    /**
     * Kept in display order; addItem inserts indicator items at the front, so getItems and getItem
     * see them first.
     */
    public final ArrayList<Item>           items         = new ArrayList<>();
    /**
     * Maps a button state to its label; a state with no entry yields null from getButtonText.
     */
    public final HashMap<Integer, MNString> buttonTexts   = new HashMap<>();
    /**
     * A dimension resource id, not pixels; it stays the zero-width resource until one of the
     * margin setters changes it.
     */
    @DimenRes  public int                  firstItemMargin = R.dimen.pixel_0dp;

    public MNString      title          = MNString.EMPTY;
    public MNString      moreButtonText = MNString.EMPTY;
    public @DrawableRes Integer moreIconResId;
    public boolean showMoreIcon;

    public static LegacyAvatarBarModel fromMembersList(List<MemberData> users)
    {
        return new LegacyAvatarBarModel()
                .syncFromMembersList(users);
    }

    /**
     * Stores the text for a button state, replacing any earlier text for the same state.
     */
    public LegacyAvatarBarModel mapButtonText(int buttonState, String text)
    {
        this.buttonTexts.put(buttonState, MNString.fromString(text));
        return this;
    }

    public LegacyAvatarBarModel mapDefaultButtonText(String text)
    {
        return this.mapButtonText(DEFAULT_BUTTON_STATE, text);
    }

    public LegacyAvatarBarModel mapDefaultButtonText(@StringRes int res)
    {
        this.buttonTexts.put(DEFAULT_BUTTON_STATE, MNString.fromStringRes(res));
        return this;
    }

    public LegacyAvatarBarModel addItem(String title, String avatarUrl, boolean showIndicator, Object dataTag)
    {
        return this.addItem(title, avatarUrl, showIndicator, dataTag, null);
    }

    /**
     * Each indicator item is inserted at index 0, so indicator items end up in reverse order of
     * adding: adding A without an indicator, then B and C with one, gives [C, B, A]. A null
     * buttonState means the item shows no button.
     */
    public LegacyAvatarBarModel addItem(String title,
                                        String avatarUrl,
                                        boolean showIndicator,
                                        Object dataTag,
                                        @Nullable Integer buttonState)
    {
        Item item = new Item()
                .setTitle(title)
                .setAvatarUrl(avatarUrl)
                .setShowIndicator(showIndicator)
                .setDataTag(dataTag)
                .setButtonState(buttonState);

        // Items with an indicator go to the front of the bar
        if (showIndicator)
        {
            this.items.add(0, item);
        }
        else
        {
            this.items.add(item);
        }

        return this;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0..getItemCount()-1.
     */
    public LegacyAvatarBarModel removeItem(int position)
    {
        this.items.remove(position);
        return this;
    }

    /**
     * Item keeps Object's equals, so this removes only the same instance and does nothing if that
     * instance is absent.
     */
    public LegacyAvatarBarModel removeItem(LegacyAvatarBarModel.Item item)
    {
        this.items.remove(item);
        return this;
    }

    /**
     * Returns a copy, so adding to or removing from the result leaves the model's list unchanged;
     * the Item objects themselves are shared.
     */
    public List<LegacyAvatarBarModel.Item> getItems()
    {
        return new ArrayList<>(this.items);
    }

    public LegacyAvatarBarModel.Item getItem(int position)
    {
        return this.items.get(position);
    }

    public LegacyAvatarBarModel setTitle(@StringRes int resId)
    {
        this.title = MNString.fromStringRes(resId);
        return this;
    }

    public LegacyAvatarBarModel setTitle(String title)
    {
        this.title = MNString.fromString(title);
        return this;
    }

    public boolean hasTitle()
    {
        return this.title.isNotBlank();
    }

    public MNString getTitle()
    {
        return this.title;
    }

    public boolean hasItems()
    {
        return !this.items.isEmpty();
    }

    public int getItemCount()
    {
        return this.items.size();
    }

    public boolean hasButtonStates()
    {
        return !this.buttonTexts.isEmpty();
    }

    /**
     * Switches the first item's margin from the zero default to the 20dp dimension resource.
     */
    public LegacyAvatarBarModel setFirstItemMarginDefault()
    {
        return setFirstItemMarginRes(R.dimen.pixel_20dp);
    }

    public LegacyAvatarBarModel setFirstItemMarginRes(@DimenRes int res)
    {
        this.firstItemMargin = res;
        return this;
    }

    public @DimenRes int getFirstItemMargin()
    {
        return firstItemMargin;
    }

    public boolean hasMoreButtonText()
    {
        return moreButtonText.isNotBlank();
    }

    public MNString getMoreButtonText()
    {
        return moreButtonText;
    }

    public LegacyAvatarBarModel setMoreButtonText(String text)
    {
        this.moreButtonText = MNString.fromString(text);
        return this;
    }

    public LegacyAvatarBarModel setShowMoreIcon(boolean showMoreIcon)
    {
        this.showMoreIcon = showMoreIcon;
        return this;
    }

    public LegacyAvatarBarModel setMoreIconResId(@DrawableRes int resId)
    {
        this.moreIconResId = resId;
        return this;
    }

    public LegacyAvatarBarModel setMoreIconChevron()
    {
        return setMoreIconResId(R.drawable.chevron_forward_16);
    }

    public boolean hasMoreIcon()
    {
        return this.moreIconResId != null;
    }

    /**
     * Unboxes moreIconResId, so it throws NullPointerException unless hasMoreIcon is true.
     */
    public @DrawableRes int getMoreIconResId()
    {
        return moreIconResId;
    }

    public boolean shouldShowMoreIcon()
    {
        return hasMoreIcon() && showMoreIcon;
    }

    public MNString getButtonText(int buttonState)
    {
        return this.buttonTexts.get(buttonState);
    }

    public LegacyAvatarBarModel syncFromMembersList(List<MemberData> users)
    {
        return syncFromMembersList(users, true);
    }

    /**
     * Clears the items, then adds one per member in list order, with addItem still moving
     * indicator items to the front. The title comes from StringUtil.addNewlines over first and
     * last name when addLineBreaks is true, otherwise from getFullName. A member with a non-empty
     * clients list gets the indicator. A member gets the default button state unless its id
     * matches the current user's. An empty list leaves no items.
     */
    public LegacyAvatarBarModel syncFromMembersList(List<MemberData> users, boolean addLineBreaks)
    {
        items.clear();
        for (MemberData user : users)
        {
            String fullName = addLineBreaks
                              ? StringUtil.addNewlines(user.firstName, user.lastName)
                              : user.getFullName();

            addItem(fullName,
                    user.avatarUrl,
                    !user.clients.isEmpty(),
                    user,
                    User.current().getId() != user.id
                    ? Integer.valueOf(DEFAULT_BUTTON_STATE)
                    : null);
        }

        return this;
    }

    public static class Item
    {
        public String title;
        public String avatarUrl;
        public boolean    showIndicator;
        /**
         * Null means no button; otherwise this is a key into the model's buttonTexts.
         */
        public Integer buttonState;

        /**
         * syncFromMembersList stores the member's MemberData here, so click handlers can get it
         * back.
         */
        public Object dataTag;

        public Item setTitle(String title)
        {
            this.title = title;
            return this;
        }

        public Item setAvatarUrl(String avatarUrl)
        {
            this.avatarUrl = avatarUrl;
            return this;
        }

        public Item setShowIndicator(boolean showIndicator)
        {
            this.showIndicator = showIndicator;
            return this;
        }

        public Item setButtonState(Integer buttonState)
        {
            this.buttonState = buttonState;
            return this;
        }

        public Item setDataTag(Object dataTag)
        {
            this.dataTag = dataTag;
            return this;
        }

        public boolean hasTitle()
        {
            return StringUtils.isNotBlank(title);
        }

        public boolean hasAvatar()
        {
            return StringUtils.isNotBlank(this.avatarUrl);
        }

        public boolean hasDataTag()
        {
            return this.dataTag != null;
        }

        public boolean hasButton()
        {
            return this.buttonState != null;
        }

        public String getTitle()
        {
            return title;
        }

        public String getAvatarUrl()
        {
            return avatarUrl;
        }

        public boolean showIndicator()
        {
            return showIndicator;
        }

        /**
         * Unboxes buttonState, so it throws NullPointerException unless hasButton is true.
         */
        public int getButtonState()
        {
            return buttonState;
        }

        public Object getDataTag()
        {
            return dataTag;
        }
    }
}
