/*
 * Shows a LegacyAvatarBarModel as a horizontal scrolling list, with one row per item plus a
 * trailing "more" row when the model's shouldShowMoreIcon is true. onInitializeLayout creates the
 * PresenceBarAdapter over the shared model and attaches it to the list. onPopulateView then asks
 * the adapter to redraw, so model changes appear only after a repopulate. Each row is bound
 * through a ViewHolder that sizes its views for the current style and routes taps to the optional
 * item, item-button and more listeners, which are read at tap time. Style is read when each row is
 * bound, so a change shows on the next redraw.
 */
package com.syrino.android.features.content.shared;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.ui.components.todo_base.BaseComponent;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.HorizontalListView;
import com.syrino.android.ui.views.IndicatorView;
import com.syrino.android.ui.views.SpinnerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

public class LegacyPresenceBarComponent extends BaseComponent<LegacyPresenceBarComponent, LegacyAvatarBarModel>
{
    /**
     * Row sizing presets applied in ViewHolder.applyStyle; the style field defaults to 0, which is
     * SMALL.
     */
    @IntDef({Style.SMALL, Style.LARGE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Style
    {
        int SMALL = 0;
        int LARGE = 1;
    }

    /**
     * Row kinds returned by getItemViewType: a model item or the trailing more row.
     */
    @IntDef({ItemViewType.MEMBER,
             ItemViewType.VIEW_MORE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemViewType
    {
        int MEMBER    = 0;
        int VIEW_MORE = 1;
    }

    @BindView(R.id.presence_list_view)
    HorizontalListView mListView;

    public @Style int style;
    public PresenceBarAdapter adapter;
    @Nullable
    public MNBiConsumer<LegacyPresenceBarComponent, LegacyAvatarBarModel.Item> itemClickListener;
    @Nullable
    public MNBiConsumer<LegacyPresenceBarComponent, LegacyAvatarBarModel.Item> itemButtonClickListener;
    @Nullable
    public MNConsumer<LegacyPresenceBarComponent> moreClickListener;
    /**
     * The same object is passed to the base class and later to the adapter, so edits made through
     * it are what the adapter draws.
     */
    public final LegacyAvatarBarModel model;

    public LegacyPresenceBarComponent(LegacyAvatarBarModel model)
    {
        super(model);
        this.model = model;
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.component_presence_bar_legacy;
    }

    /**
     * Must run before onPopulateView, which uses the adapter created here; overshoot is turned off
     * on the list.
     */
    @Override
    public void onInitializeLayout(@NotNull View view)
    {
        detachRootViewClickListener();
        adapter = new PresenceBarAdapter(model);
        mListView.setAdapter(adapter);
        mListView.setOvershootEnabled(false);
    }

    public LegacyPresenceBarComponent setMoreClickListener(@Nullable MNConsumer<LegacyPresenceBarComponent> moreClickListener)
    {
        this.moreClickListener = moreClickListener;
        return this;
    }

    public LegacyPresenceBarComponent setItemClickListener(@Nullable MNBiConsumer<LegacyPresenceBarComponent, LegacyAvatarBarModel.Item> itemClickListener)
    {
        this.itemClickListener = itemClickListener;
        return this;
    }

    public LegacyPresenceBarComponent setItemButtonClickListener(@Nullable MNBiConsumer<LegacyPresenceBarComponent, LegacyAvatarBarModel.Item> itemButtonClickListener)
    {
        this.itemButtonClickListener = itemButtonClickListener;
        return this;
    }

    @Override
    public void onRenderLayout() { }

    /**
     * Recounts rows and rebinds the visible ones from the model; adapter is still null until
     * onInitializeLayout has run.
     */
    @Override
    public void onPopulateView() { adapter.notifyDataSetChanged(); }

    public LegacyPresenceBarComponent setStyle(@Style int style)
    {
        this.style = style;
        return this;
    }

    public class PresenceBarAdapter extends BaseAdapter
    {
        public final LegacyAvatarBarModel model;

        public PresenceBarAdapter(LegacyAvatarBarModel model)
        {
            this.model = model;
        }

        /** The bar component this adapter fills. */
        public LegacyPresenceBarComponent getComponent()
        {
            return LegacyPresenceBarComponent.this;
        }

        @Override
        public int getCount()
        {
            // Adds one slot for the more row: four items with the more icon shown give a count of
            // five, and position 4 is that row.
            return this.model.shouldShowMoreIcon()
                   ? this.model.getItemCount() + 1
                   : this.model.getItemCount();
        }

        @Override
        public int getItemViewType(int position)
        {
            // Positions past the items can only be the more row, because getCount adds at most one
            // extra slot.
            return position < this.model.getItemCount()
                   ? ItemViewType.MEMBER
                   : ItemViewType.VIEW_MORE;
        }

        /**
         * Valid only for member positions; the more row's position is past the end of the model's
         * list.
         */
        @Override public LegacyAvatarBarModel.Item getItem(int position) { return this.model.getItem(position); }

        /**
         * Every row reports id 0, so ids cannot tell rows apart.
         */
        @Override public long getItemId(int position) { return 0; }

        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent)
        {
            ViewHolder holder;

            // A convertView without a holder tag is not reused, and a new row is inflated instead.
            if (null != convertView && null != convertView.getTag())
            {
                holder = (ViewHolder) convertView.getTag();
            }
            else
            {
                convertView = mInflater.inflate(R.layout.component_presence_bar_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            // Style is applied on every bind because a recycled row may have been sized under an
            // earlier style.
            holder.applyStyle();

            // BaseAdapter reports one view type unless getViewTypeCount is overridden, so a
            // recycled row may have been either kind. Each branch therefore sets the avatar, icon,
            // indicator, expand state and padding itself.
            int itemViewType = getItemViewType(position);

            if (itemViewType == ItemViewType.MEMBER)
            {
                LegacyAvatarBarModel.Item item = model.getItem(position);

                // The name and button area show only when the bar holds three items or fewer; with
                // four items, every member row shows just its avatar.
                holder.toggleExpand(model.getItemCount() <= 3);
                holder.toggleIndicator(item.showIndicator());

                ViewHelper.showViews(holder.mAvatar);
                ViewHelper.removeViews(holder.mIcon);

                // Only the first member row gets the model's first-item margin. The others set
                // that padding back to 0, so a recycled former first row does not keep it.
                if (position == 0)
                {
                    ViewHelper.alterPaddingRes(holder.itemView, getModel().getFirstItemMargin(), null, null, null);
                }
                else
                {
                    ViewHelper.alterPadding(holder.itemView, 0, null, null, null);
                }

                holder.mAvatar.load(item.getAvatarUrl());
                holder.mTitle.setText(item.getTitle());

                ViewHelper.toggleViews(item.hasButton(), holder.mButtonLayout);
                if (item.hasButton())
                {
                    // The label comes from the model's map for this item's state and is null if
                    // that state was never mapped.
                    holder.mButtonText.setText(model.getButtonText(item.getButtonState()));

                    // The lambda captures this row's item and checks the listener at tap time, so
                    // a listener set after binding still gets taps.
                    View.OnClickListener buttonListener = v -> {
                        if (itemButtonClickListener != null)
                        {
                            itemButtonClickListener.accept(LegacyPresenceBarComponent.this, item);
                        }
                    };
                    ViewHelper.setOnClickToViews(buttonListener, holder.mButtonLayout, holder.mButtonText);
                }

                View.OnClickListener listener = v -> {
                    if (itemClickListener != null)
                    {
                        itemClickListener.accept(LegacyPresenceBarComponent.this, item);
                    }
                };
                ViewHelper.setOnClickToViews(listener, holder.itemView);
            }
            else
            {
                ViewHelper.showViews(holder.mIcon);
                ViewHelper.removeViews(holder.mAvatar);

                // The more row never shows the detail area or the indicator, and takes no leading
                // margin even when it is at position 0.
                holder.toggleExpand(false);
                holder.toggleIndicator(false);
                ViewHelper.alterPadding(holder.itemView, 0, null, null, null);

                // getCount adds this row only when shouldShowMoreIcon is true, which requires a
                // non-null icon id, so the unboxing here has a value.
                holder.mIcon.setImageResource(model.getMoreIconResId());

                View.OnClickListener listener = v -> {
                    if (moreClickListener != null)
                    {
                        moreClickListener.accept(LegacyPresenceBarComponent.this);
                    }
                };
                ViewHelper.setOnClickToViews(listener, holder.itemView);
            }

            return convertView;
        }
    }

    /**
     * Holds one inflated row's views, bound by ButterKnife, and is stored in the row's tag for
     * reuse.
     */
    public class ViewHolder
    {
        @BindView(R.id.detail_layout)   RelativeLayout     mDetailLayout;
        @BindView(R.id.spinner)         SpinnerView        mSpinner;
        @BindView(R.id.button_text)     CustomTextView     mButtonText;
        @BindView(R.id.button_layout)   RelativeLayout     mButtonLayout;
        @BindView(R.id.indicator)       IndicatorView      mIndicator;
        @BindView(R.id.avatar)          AsyncCircularImageView mAvatar;
        @BindView(R.id.title)           CustomTextView     mTitle;
        @BindView(R.id.image_layout)    FrameLayout        mImageLayout;
        @BindView(R.id.icon)            ImageView          mIcon;

        public final View itemView;

        public ViewHolder(View itemView)
        {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        /**
         * Shows either the spinner or the button text, never both.
         */
        public void toggleSpinner(boolean visible)
        {
            ViewHelper.toggleViews(visible, mSpinner);
            ViewHelper.toggleViews(!visible, mButtonText);
        }

        /**
         * Sizes the padding, avatar and icon from the outer component's style; a value other than
         * SMALL or LARGE leaves all three at 0.
         */
        public void applyStyle()
        {
            int padding = 0;
            int avatarSize = 0;
            int iconSize = 0;

            switch (style)
            {
                case Style.SMALL:
                    padding = resolveDimen(R.dimen.pixel_5dp);
                    avatarSize = resolveDimen(R.dimen.pixel_40dp);
                    iconSize = resolveDimen(R.dimen.pixel_16dp);
                    break;
                case Style.LARGE:
                    padding = resolveDimen(R.dimen.pixel_8dp);
                    avatarSize = resolveDimen(R.dimen.pixel_64dp);
                    iconSize = resolveDimen(R.dimen.pixel_24dp);
                    break;
            }

            ViewHelper.alterPadding(itemView, null, padding, null, null);
            ViewHelper.alterViewDimensions(avatarSize, avatarSize, mImageLayout, mAvatar);
            ViewHelper.alterViewDimensions(mIcon, iconSize, iconSize);
            mIndicator.setInnerColorStyle(4);
        }

        public void toggleIndicator(boolean hasIndicator)
        {
            ViewHelper.toggleViews(hasIndicator, mIndicator);
        }

        public void toggleExpand(boolean expand)
        {
            if (expand)
            {
                ViewHelper.showViews(mDetailLayout);
            }
            else
            {
                ViewHelper.removeViews(mDetailLayout);
            }
        }
    }
}
