/*
 * Shows a post's cheers in one of two modes: a collapsed summary with a cheer button and up to
 * three avatars, or, after the expand button is tapped, a horizontal list filled by the inner
 * FeedCheerAdapter. Layout setup finds the views and requests the first page of cheers. Each fetch
 * success and each cheer toggle calls populateView, which picks a collapsed layout from the loaded
 * count; once listDirty is set, it only refreshes the adapter instead. Event cards hide the whole
 * component. Cheering first requires membership of the owning space, and the cheerInProgress flag
 * drops further taps until the card's toggle callback clears it.
 */
package com.syrino.android.features.detail.components;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.syrino.android.R;
import com.syrino.android.app.analytics.legacy.LegacyAnalytics;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.data.json.CheerData;
import com.syrino.android.data.json.PersonThinData;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.extensions.ViewKt;
import com.syrino.android.features.feed.models.EventCard;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.features.profile.screens.ProfileFragment;
import com.syrino.android.ui.components.todo_base.BaseComponent;
import com.syrino.android.ui.utils.DialogUtil;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SpaceHorizontalListView;

public class LegacyCheerBarComponent extends BaseComponent<LegacyCheerBarComponent, LegacyCheerBarModel>
{
    public AsyncCircularImageView firstAvatar;
    public AsyncCircularImageView secondAvatar;
    public AsyncCircularImageView thirdAvatar;
    public CustomTextView expandText;
    public CustomTextView singleCheerNameText;
    public CustomTextView cheerNameText;
    public CustomTextView firstOneText;
    public RelativeLayout cheerDetailLayout;
    public RelativeLayout cheerCollapseLayout;
    public SpaceHorizontalListView cheerListView;
    public RelativeLayout cheerButton;
    public ImageView cheerIcon;
    public RelativeLayout expandButton;
    public LinearLayout fewCheersLayout;
    public ImageView expandImage;
    /**
     * Null until the list is first expanded; onPopulateView only uses it when listDirty is true,
     * and both are set in the same step.
     */
    public FeedCheerAdapter cheerAdapter;

    public View topCommentsDivider;
    public View bottomCommentsDivider;

    /**
     * True from the start of a cheer toggle until the card's completion callback runs; while it is
     * set, cheer button taps are ignored.
     */
    public boolean cheerInProgress;
    /**
     * Set only by onExpandClicked; from then on onPopulateView notifies the adapter instead of
     * rebuilding the collapsed summary.
     */
    public boolean listDirty;

    public LegacyCheerBarComponent(LegacyCheerBarModel model)
    {
        super(model);

        this.cheerInProgress = false;
        this.listDirty = false;
    }

    /**
     * Logs a button-press analytics event, then navigates to the profile for creator.id; every
     * avatar tap, in the summary and in the expanded list, comes through here.
     */
    public static void openCreatorProfile(PersonThinData creator)
    {
        LegacyAnalytics.sendGAEvent("user_gesture_interaction", "button_pressed", "cheer_creator_profile");
        FragmentNavigator.showFragment(ProfileFragment.createForUser(creator.id));
    }

    /**
     * Handles the bar's cheer button, the whole-component click when no cheers are loaded, and the
     * list's cheer-button row; the View argument is not read, so callers may pass null.
     */
    private void onCheerButtonClicked(View v)
    {
        if (this.cheerInProgress)
        {
            return;
        }

        this.cheerOrJoin();
    }

    // Switches from the collapsed summary to the full horizontal cheer list
    private void onExpandClicked()
    {
        // Each expand builds a new adapter. Setting listDirty before populateView makes that call
        // refresh the list instead of redrawing the summary.
        this.cheerAdapter = new FeedCheerAdapter();
        this.cheerListView.setAdapter(this.cheerAdapter);
        this.listDirty = true;

        ViewHelper.showViews(this.cheerDetailLayout);
        ViewHelper.removeViews(this.cheerCollapseLayout);

        this.populateView();
    }

    /**
     * A non-member gets a join dialog whose callback calls this method again, so membership is
     * checked again before any toggle happens.
     */
    public final void cheerOrJoin()
    {
        if (!this.getCard().getOwningSpaceTag().isMember())
        {
            DialogUtil.showJoinOwningSpaceDialog(this.getCard().getOwningSpaceTag(),
                    () -> {
                        this.cheerOrJoin();
                    });
            return;
        }

        // Set before toggleCheer so taps that arrive while the request is pending are dropped; the
        // completion callback clears it and redraws.
        this.cheerInProgress = true;

        this.getCard().toggleCheer(
                this,
                () -> {
                    this.cheerInProgress = false;
                    this.populateView();
                });
        // Redraws at once as well, without waiting for the completion callback.
        this.populateView();
    }

    public final PostCard getCard()
    {
        return this.getModel().getCardModel();
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.feed_detail_cheer_view;
    }

    /**
     * Requests the next page of cheers; each success redraws with the new loaded count, and errors
     * are ignored.
     */
    @Override
    public void onInitializeLayout(@NonNull View parent)
    {
        this.getCard()
                .getLoadedCheers()
                .fetchNext(
                        this,
                        count -> this.populateView(),
                        error -> {});

        this.cheerDetailLayout = (RelativeLayout) parent.findViewById(R.id.cheer_detail_layout);
        this.cheerCollapseLayout = (RelativeLayout) parent.findViewById(R.id.cheer_collapse_layout);
        this.cheerListView = (SpaceHorizontalListView) parent.findViewById(R.id.cheer_list_view);
        this.cheerNameText = (CustomTextView) parent.findViewById(R.id.cheer_name_text_view);
        this.cheerButton = (RelativeLayout) parent.findViewById(R.id.cheer_button);
        this.cheerIcon = (ImageView) parent.findViewById(R.id.cheer_icon);

        this.firstOneText = (CustomTextView) parent.findViewById(R.id.first_one_text_view);
        this.fewCheersLayout = (LinearLayout) parent.findViewById(R.id.few_cheers_layout);

        this.firstAvatar = (AsyncCircularImageView) parent.findViewById(R.id.first_avatar_image_view);
        this.secondAvatar = (AsyncCircularImageView) parent.findViewById(R.id.second_avatar_image_view);
        this.thirdAvatar = (AsyncCircularImageView) parent.findViewById(R.id.third_avatar_image_view);
        this.expandButton = (RelativeLayout) parent.findViewById(R.id.expand_button);
        this.expandText = (CustomTextView) parent.findViewById(R.id.expand_text_view);
        this.expandImage = (ImageView) parent.findViewById(R.id.expand_image_view);

        this.singleCheerNameText = (CustomTextView) parent.findViewById(R.id.single_cheer_name_text_view);

        this.topCommentsDivider = parent.findViewById(R.id.top_comments_divider);
        this.bottomCommentsDivider = parent.findViewById(R.id.bottom_comments_divider);
    }

    @Override
    public void onRenderLayout()
    {

    }

    @Override
    public void onPopulateView()
    {
        // Counts cheers already loaded, not the card's total; this value chooses the collapsed
        // layout below.
        int loadedBy = this.getCard().getLoadedCheers().getCount();

        // Event cards hide the component and return early, which also skips the icon, color and
        // divider updates at the end.
        if (this.getCard() instanceof EventCard)
        {
            this.getModel().gone();
            return;
        }
        else
        {
            this.getModel().show();

            // Once the list is expanded, only the adapter is refreshed and the collapsed branches
            // are skipped.
            if (this.listDirty)
            {
                this.cheerAdapter.notifyDataSetChanged();
            }
            else if (loadedBy == 0)
            {
                // With no cheers loaded, this shows the cheer button with the first-one prompt,
                // and a tap anywhere on the component starts a cheer.
                ViewHelper.showViews(this.cheerCollapseLayout, this.cheerButton, this.firstOneText);
                ViewHelper.removeViews(this.cheerDetailLayout, this.fewCheersLayout);

                this.firstOneText.setTextColor(this.getCard().getNonFillableItemsColor());

                this.getModel().setOnClickHandler(model -> this.onCheerButtonClicked(null));
            }
            else if (loadedBy == 1)
            {
                // With one cheer, only that person's avatar and first name are shown; the other
                // avatars and the expand button are removed.
                ViewHelper.showViews(this.cheerCollapseLayout, this.cheerButton, this.fewCheersLayout, this.firstAvatar, this.singleCheerNameText);
                ViewHelper.removeViews(this.cheerDetailLayout, this.firstOneText, this.secondAvatar, this.thirdAvatar, this.expandButton);

                PersonThinData user = this.getCard().getFirstLoadedCheer().user;
                this.firstAvatar.load(user.avatarUrl);
                this.firstAvatar.setOnClickListener(v -> openCreatorProfile(user));
                this.singleCheerNameText.setText(user.firstName);

                this.singleCheerNameText.setTextColor(this.getCard().getNonFillableItemsColor());
            }
            else
            {
                // With two or more cheers, the first two avatars and the expand button are shown.
                // The third avatar starts removed and is shown again below only when a third cheer
                // is loaded.
                ViewHelper.showViews(this.cheerCollapseLayout, this.cheerButton, this.fewCheersLayout, this.firstAvatar, this.secondAvatar, this.expandButton);
                ViewHelper.removeViews(this.cheerDetailLayout, this.firstOneText, this.thirdAvatar, this.singleCheerNameText);

                PersonThinData user = this.getCard().getFirstLoadedCheer().user;
                this.firstAvatar.load(user.avatarUrl);
                this.firstAvatar.setOnClickListener(v -> openCreatorProfile(user));

                if (loadedBy > 1)
                {
                    PersonThinData secondUser = this.getCard().getLoadedCheers().getItem(1).user;
                    this.secondAvatar.load(secondUser.avatarUrl);
                    this.secondAvatar.setOnClickListener(v -> openCreatorProfile(secondUser));
                }

                if (loadedBy > 2)
                {
                    PersonThinData thirdUser = this.getCard().getLoadedCheers().getItem(2).user;
                    ViewHelper.showViews(this.thirdAvatar);
                    this.thirdAvatar.load(thirdUser.avatarUrl);
                    this.thirdAvatar.setOnClickListener(v -> openCreatorProfile(thirdUser));
                }

                // With more than three loaded, the expand button shows a count in place of the
                // expand image. The count comes from the card's total, so a total of 10 gives 7
                // through symbol_positive_with_space_template.
                if (loadedBy > 3)
                {
                    ViewHelper.showViews(this.expandText);
                    ViewHelper.removeViews(this.expandImage);
                    this.expandText.setText(resolveString(R.string.symbol_positive_with_space_template, this.getCard().getCheerCount() - 3));
                }
                else
                {
                    ViewHelper.showViews(this.expandImage);
                    ViewHelper.removeViews(this.expandText);
                }

                this.expandButton.setOnClickListener(v -> this.onExpandClicked());
            }
        }

        // The icon, colors and cheer-button handler from here on run in every non-event branch,
        // including the expanded one.
        if (this.getCard().hasCurrentUserCheered())
        {
            this.cheerIcon.setImageResource(R.drawable.cheer_fill_24);
        }
        else
        {
            this.cheerIcon.setImageResource(R.drawable.cheer_24);
        }
        // The fill color depends on whether the current user has cheered, the same test that chose
        // the filled or outline icon above.
        ColorPainter.paintColor(this.cheerIcon, this.getCard().getFillableItemsColor(this.getCard().hasCurrentUserCheered()));
        this.expandText.setTextColor(this.getCard().getNonFillableItemsColor());
        ColorPainter.paintColor(this.expandImage, this.getCard().getNonFillableItemsColor());

        this.cheerButton.setOnClickListener(clickView -> this.onCheerButtonClicked(clickView));

        // Both dividers share a half-transparent version of the card's non-fillable color.
        MNColor dividerColor = this.getCard().getNonFillableItemsColor().toHalfTransparent();

        this.cheerNameText.setTextColor(this.getCard().getNonFillableItemsColor());

        ViewKt.setBackgroundColor(this.topCommentsDivider, dividerColor);
        ViewKt.setBackgroundColor(this.bottomCommentsDivider, dividerColor);
    }

    /**
     * Lays out the expanded list as a start spacer, the cheer button, one avatar per loaded cheer,
     * an optional load-more row and an end spacer. Cheer k sits at position k + START_INDEX.
     */
    public class FeedCheerAdapter extends BaseAdapter
    {
        /**
         * The cheer bar this adapter fills.
         */
        public LegacyCheerBarComponent getComponent()
        {
            return LegacyCheerBarComponent.this;
        }

        public LegacyCheerBarComponent getCheerBar()
        {
            return LegacyCheerBarComponent.this;
        }

        /**
         * Position of the first loaded cheer; positions 0 and 1 hold the start spacer and the
         * cheer button.
         */
        public static final int START_INDEX = 2;

        /** The cheer bar this adapter fills. */
        public LegacyCheerBarComponent getCheerBarComponent()
        {
            return LegacyCheerBarComponent.this;
        }

        @Override
        public int getCount()
        {
            // Loaded cheers plus the two leading rows, one end spacer, and one load-more row when
            // more remain. For example, 4 loaded with more remaining gives 4 + 2 + 1 + 1 = 8 rows.
            return LegacyCheerBarComponent.this.getCard().getLoadedCheerCount() + START_INDEX + 1 + (LegacyCheerBarComponent.this.getCard().hasMoreCheers() ? 1 : 0);
        }

        /**
         * With 4 loaded and more remaining, positions 2 to 5 return type 2, position 6 returns 3
         * and position 7 returns 4. With none remaining, position 6 is already the end spacer.
         */
        @Override
        public int getItemViewType(int position)
        {
            //start empty space
            if (position == 0)
            {
                return 0;
            }

            //add cheer button
            if (position == 1)
            {
                return 1;
            }

            //loaded cheers
            if ((position >= 2) && (position <= START_INDEX + LegacyCheerBarComponent.this.getCard().getLoadedCheerCount() - 1))
            {
                return 2;
            }

            //more cheers to be loaded
            if ((position == START_INDEX + LegacyCheerBarComponent.this.getCard().getLoadedCheerCount()) && LegacyCheerBarComponent.this.getCard().hasMoreCheers())
            {
                return 3;
            }

            //end empty space
            return 4;
        }

        @Override
        public CheerData getItem(int position)
        {
            // Only avatar positions map to real cheers. Every other row gets an empty CheerData,
            // so getView can read an item for any position.
            if ((position >= START_INDEX) && (position <= START_INDEX + LegacyCheerBarComponent.this.getCard().getLoadedCheerCount() - 1))
            {
                return LegacyCheerBarComponent.this.getCard().getLoadedCheers().getItem(position - START_INDEX);
            }

            return new CheerData();
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A recycled row is reused only if it carries a holder tag. Otherwise the
            // cheer_list_item layout is inflated and its parts are cached in a new holder.
            LayoutInflater inflater = AppUtil.getInflater();

            CheerBarHolder holder;

            if (convertView == null || convertView.getTag() == null)
            {
                holder = new CheerBarHolder();

                // One layout serves every row kind; the switch below removes all parts except the
                // one this row type needs.
                convertView = inflater.inflate(R.layout.cheer_list_item, parent, false);
                holder.startEmptySpace = convertView.findViewById(R.id.start_empty_space);
                holder.cheerButtonLayout = (RelativeLayout) convertView.findViewById(R.id.cheer_button_layout);
                holder.cheerIcon = (ImageView) convertView.findViewById(R.id.cheer_icon);
                holder.avatarImageView = (AsyncCircularImageView) convertView.findViewById(R.id.avatar_image_view);
                holder.endEmptySpace = convertView.findViewById(R.id.end_empty_space);
                holder.moreLayout = (RelativeLayout) convertView.findViewById(R.id.more_layout);
                holder.moreTextView = (CustomTextView) convertView.findViewById(R.id.more_text_view);

                convertView.setTag(holder);
            }
            else
            {
                holder = (CheerBarHolder) convertView.getTag();
            }

            CheerData item = this.getItem(position);
            holder.cheer = item;

            // Clears any listener left from the row's previous use, since spacer rows set none.
            convertView.setOnClickListener(null);

            switch (this.getItemViewType(position))
            {
                case 0:
                    ViewHelper.removeViews(holder.cheerButtonLayout, holder.avatarImageView, holder.endEmptySpace, holder.moreLayout);
                    ViewHelper.showViews(holder.startEmptySpace);
                    break;

                case 1:
                    ViewHelper.removeViews(holder.startEmptySpace, holder.avatarImageView, holder.endEmptySpace, holder.moreLayout);
                    ViewHelper.showViews(holder.cheerButtonLayout);

                    PostCard card = LegacyCheerBarComponent.this.getCard();
                    ImageView holderCheerIcon = holder.cheerIcon;
                    if (card.hasCurrentUserCheered())
                    {
                        holderCheerIcon.setImageResource(R.drawable.cheer_fill_24);
                    }
                    else
                    {
                        holderCheerIcon.setImageResource(R.drawable.cheer_24);
                    }
                    ColorPainter.paintColor(holderCheerIcon, card.getFillableItemsColor(card.hasCurrentUserCheered()));

                    convertView.setOnClickListener(v -> LegacyCheerBarComponent.this.onCheerButtonClicked(v));
                    break;

                case 2:
                    ViewHelper.removeViews(holder.startEmptySpace, holder.cheerButtonLayout, holder.endEmptySpace, holder.moreLayout);
                    ViewHelper.showViews(holder.avatarImageView);

                    holder.avatarImageView.load(item.getAvatarUrl());

                    convertView.setOnClickListener(v -> openCreatorProfile(item.user));
                    break;

                case 3:
                    ViewHelper.removeViews(holder.startEmptySpace, holder.avatarImageView, holder.endEmptySpace, holder.cheerButtonLayout);
                    ViewHelper.showViews(holder.moreLayout);
                    // The label shows how many cheers the card still has to load.
                    holder.moreTextView.setText(resolveString(R.string.symbol_positive_with_space_template, LegacyCheerBarComponent.this.getCard().getRemainingCheersToLoad()));

                    // A tap fetches the next page. On success populateView notifies the adapter
                    // (listDirty is set by then), so getCount grows and this row moves further
                    // along.
                    convertView.setOnClickListener(v -> LegacyCheerBarComponent.this.getCard().getLoadedCheers().fetchNext(LegacyCheerBarComponent.this, count -> LegacyCheerBarComponent.this.populateView(), error -> {}));
                    break;

                case 4:
                    ViewHelper.removeViews(holder.cheerButtonLayout, holder.avatarImageView, holder.startEmptySpace, holder.moreLayout);
                    ViewHelper.showViews(holder.endEmptySpace);
                    break;
            }

            return convertView;
        }

        /**
         * Caches one row's sub-views so recycled rows skip the lookups; cheer holds the item last
         * bound to the row.
         */
        public class CheerBarHolder
        {
            public View startEmptySpace;
            public RelativeLayout cheerButtonLayout;
            public ImageView cheerIcon;
            public AsyncCircularImageView avatarImageView;
            public View endEmptySpace;
            public RelativeLayout moreLayout;
            public CustomTextView moreTextView;
            public CheerData cheer;
        }
    }
}
