/*
 * Shared base for carousel card populators. It holds the adapter, the owning fragment and the view
 * holder cast to the subclass's type, and it fills a card's bottom bar and click targets for
 * posts, spaces or networks. Each populateBottom overload casts the holder to one specific adapter
 * holder class, so a subclass may only call the overload that matches its holder. ContextResolver
 * is satisfied by taking the lifecycle from the fragment and the context from the holder's item
 * view. The more-menu listener reaches back into this instance to remove or refresh rows.
 */
package com.syrino.android.features.carousel.populators;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.syrino.android.R;
import com.syrino.android.app.models.spaces.api.FlexSpace;
import com.syrino.android.app.navigation.commands.NavigateToSpace;
import com.syrino.android.app.time.TimeKeeper;
import com.syrino.android.contexts.ContextResolver;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.data.json.space.NetworkData;
import com.syrino.android.data.models.Post;
import com.syrino.android.extensions.StringKt;
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter;
import com.syrino.android.features.carousel.views.DiscoveryBottomView;
import com.syrino.android.features.content.posts.ContentController;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.features.feed.screens.PostFragment;
import com.syrino.android.models.utils.MoreMenuResult;
import com.syrino.android.models.utils.StringUtil;
import com.syrino.android.presenters.utils.RxUtil;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.DialogUtil;
import com.syrino.android.ui.utils.ViewHelper;

public abstract class DiscoveryCardBasePopulator<T extends RecyclerView.ViewHolder> implements ContextResolver
{
    protected final DiscoveryCardAdapter mAdapter;
    protected final MBFragment mFragment;
    protected final T mHolder;

    public DiscoveryCardBasePopulator(DiscoveryCardAdapter adapter, MBFragment fragment, RecyclerView.ViewHolder holder)
    {
        mAdapter = adapter;
        mFragment = fragment;
        // The holder's real type is not checked here, so a wrong holder only fails later, where a
        // subclass uses mHolder as T or a populateBottom overload casts it.
        this.mHolder = (T)holder;
    }

    @Override
    public @NonNull Lifecycle getLifecycle()
    {
        return mFragment.getLifecycle();
    }

    @Override
    public @NonNull Context getViewContext()
    {
        // Context comes from the bound item view rather than the fragment, so strings and themes
        // resolve against the card's own view.
        return mHolder.itemView.getContext();
    }

    public void populateBottom(Post post)
    {
        // Works only with a BottomViewHolder; any other holder throws ClassCastException before
        // anything is shown.
        DiscoveryBottomView bottomView = ((DiscoveryCardAdapter.BottomViewHolder)mHolder).bottomView;
        //show bottom
        ViewHelper.showViews(bottomView);

        //theme
        PostCard discovery = PostCard.create(post.postData);
        // Style stays 0 for any contrast style other than 1 or 2. For example, contrast 1 maps
        // straight to style 1, and contrast 2 first applies the context space's override theme and
        // then uses style 3.
        int style = 0;
        switch (discovery.getContrastStyle())
        {
            case 1:
                style = 1;
                break;
            case 2:
                bottomView.setThemeContext(discovery.getContextSpace().getOverrideTheme());
                style = 3;
                break;
        }
        bottomView.setStyle(style);

        bottomView.showMoreMenu(true);
        bottomView.setOnMoreClickListener(new PostMoreMenuClickListener(post));
        // The right text is the post's creation time, rendered relative to now by the shared
        // TimeKeeper.
        bottomView.showRightText(TimeKeeper.getInstance().getRelativeDeltaString(post.postData.createdAt));
    }

    /**
     * One listener instance is shared by every view passed in, and an empty view list attaches
     * nothing.
     */
    public void setClickHandler(Post post, View... views)
    {
        ViewHelper.setOnClickToViews(new PostClickListener(post), views);
    }

    public void setClickHandler(FlexSpace space, View... views)
    {
        ViewHelper.setOnClickToViews(new SpaceClickListener(space), views);
    }

    /**
     * The network argument is not read; every given view gets a listener whose onClick does
     * nothing.
     */
    public void setClickHandler(NetworkData network, View... views)
    {
        ViewHelper.setOnClickToViews(new NoOpClickListener(), views);
    }

    /**
     * Space cards always use style 3 with the space's override theme. For the left side, a host or
     * moderator gets status tag 1, a plain member gets tag 0, and anyone else has the left items
     * removed. The host check runs first, so a host who is also a member still gets tag 1.
     */
    public void populateBottom(FlexSpace space)
    {
        DiscoveryBottomView bottomView = ((DiscoveryCardAdapter.FlexSpaceViewHolder)mHolder).bottomView;
        //theme
        bottomView.setThemeContext(space.getOverrideTheme());
        bottomView.setStyle(3);

        //right
        bottomView.showRightText(resolveString(R.string.active_time_template, StringKt.toRelativeLongPastTime(space.getLastActivityAt())));

        //left
        if (space.isHostOrModerator())
            bottomView.showStatusTag(1);
        else if (space.isMember())
            bottomView.showStatusTag(0);
        else
            bottomView.removeLeftItems();
    }

    public void populateBottom(NetworkData network)
    {
        DiscoveryBottomView bottomView = ((DiscoveryCardAdapter.NetworkViewHolder)mHolder).bottomView;
        bottomView.setStyle(1);

        //left
        int memberCount = network.memberCount;
        // Only counts above 1000 are shown. For example, 1000 clears the left side, while 1001 is
        // shown in the form StringUtil.minifyNumber returns.
        if (memberCount > 1000)
            bottomView.showLeftText(StringUtil.minifyNumber(memberCount));
        else
            bottomView.removeLeftItems();

        //right view
        bottomView.showRightText(resolveString(R.string.x_arrow_template,
                                               resolveString(R.string.join_us)));
    }

    /**
     * Click listeners =============================================================================
     */
    public final class PostClickListener implements View.OnClickListener
    {
        public final Post post;
        public PostClickListener(Post post)
        {
            this.post = post;
        }

        @Override
        public final void onClick(View v)
        {
            // The card is rebuilt from the post data on each click, not when the card is bound.
            PostCard card = PostCard.create(post.postData);
            ContentController.selectCard(card)
                             .go();
        }
    }

    public final class SpaceClickListener implements View.OnClickListener
    {
        public final FlexSpace space;
        public SpaceClickListener(FlexSpace space)
        {
            this.space = space;
        }

        @Override
        public final void onClick(View v)
        {
            // Navigation goes through the app-wide navigation bus and scope with the space id, and
            // empty action and consumer callbacks are passed so nothing runs on completion.
            MBApplication.getNavigationBus()
                         .send(new NavigateToSpace(space.getId(), null, null, "", null, true,
                                                   RxUtil.getEmptyAction(), RxUtil.getEmptyConsumer()),
                                  MBApplication.getScope());
        }
    }

    public final class PostMoreMenuClickListener implements View.OnClickListener
    {
        public final Post post;

        public PostMoreMenuClickListener(Post post)
        {
            this.post = post;
        }

        /**
         * Gives handleMenuResult access to the outer populator, so it can reach the holder and
         * adapter of the card that opened the menu.
         */
        private DiscoveryCardBasePopulator populator()
        {
            return DiscoveryCardBasePopulator.this;
        }

        @Override
        public final void onClick(View v)
        {
            final PostCard postCard = PostCard.create(post.postData);
            // The menu result is handed to handleMenuResult together with this listener and the
            // same card that built the menu.
            DialogUtil.showRootMoreMenu(v.getContext(), postCard, -1,
                             (result) -> handleMenuResult(this, postCard, result));
        }

        /**
         * Action 6 opens a PostFragment for the card, actions 7 and 8 remove this card's row,
         * action 1 refreshes the whole adapter, and any other action is ignored.
         */
        public void handleMenuResult(PostMoreMenuClickListener listener,
                                            PostCard postCard,
                                            MoreMenuResult result)
        {
            switch(result.getMenuAction())
            {
                case 6:
                    PostFragment.fromPostCard(postCard).show();
                    break;
                case 7:
                case 8:
                    // The position is read when the result arrives, so it reflects any moves made
                    // after the card was bound.
                    int deletedIndex = listener.populator().mHolder.getAdapterPosition();
                    listener.populator().mAdapter.removeItem(deletedIndex);
                    // The item is removed from the data before the removal is notified, so the
                    // adapter's item count already matches when RecyclerView animates the change.
                    listener.populator().mAdapter.notifyItemRemoved(deletedIndex);
                    break;
                case 1:
                    listener.populator().mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * This is a no-op. Used for networks.
     */
    public final class NoOpClickListener implements View.OnClickListener
    {
        @Override
        public final void onClick(View v)
        {

        }
    }
}
