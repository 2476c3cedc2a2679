/*
 * Shows members matching a mention search as a paginated list and reports both the result set and
 * the row the user taps. beginSearch stores the query and restarts paging; fetchMoreItems requests
 * one page for the query as it stood at request time, and handleSearchResult applies the reply
 * only if that query is still current. After each applied reply the whole item list goes to
 * searchResultHandler, and a query that left the list empty is kept so that predictablyEmptyResult
 * can skip longer queries that start with it.
 */
package com.syrino.android.features.content.composer.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.models.MemberMention;
import com.syrino.android.presenters.utils.SubscriptionHandler;
import com.syrino.android.ui.adapters.PaginatedRecyclerViewAdapter;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SpinnerView;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MentionMemberAdapter extends PaginatedRecyclerViewAdapter<MemberMention, MentionMemberAdapter.ViewHolder>
{
    public final SubscriptionHandler         subscriptionHandler;
    /**
     * The query that replies must match to be applied; it starts empty and changes only in
     * beginSearch.
     */
    public       String                      searchQuery = "";
    public MNConsumer<List<MemberMention>> searchResultHandler;
    public MNConsumer<MemberMention>       resultSelectedHandler;
    /**
     * Query whose search left the list with no items, or null once a search returned something.
     */
    public String emptyResultPrefix;

    public MentionMemberAdapter(SubscriptionHandler subscriptionHandler)
    {
        this.subscriptionHandler = subscriptionHandler;
    }

    public void setOnSearchResultHandler(MNConsumer<List<MemberMention>> handler)
    {
        searchResultHandler = handler;
    }

    public void setOnResultSelectedHandler(MNConsumer<MemberMention> handler)
    {
        resultSelectedHandler = handler;
    }

    /**
     * Static and given the adapter explicitly so the network callback needs only the adapter and
     * the query it was sent with.
     */
    public static void handleSearchResult(MentionMemberAdapter self, String searchQuery, List<MemberMention> mentions)
    {
        mentions.size();
        // Ignore results that belong to an outdated query
        if (StringUtils.equals(self.searchQuery, searchQuery))
        {
            self.onFetchSuccess(mentions);
            // Reports mItems, so the handler gets every page loaded so far, not only this reply.
            MNCallback.safeInvoke(self.searchResultHandler, self.mItems);

            // mItems holds earlier pages too, so this is empty only when the query matched nobody
            // at all.
            if (self.mItems.isEmpty())
            {
                self.emptyResultPrefix = searchQuery;
            }
            else
            {
                self.emptyResultPrefix = null;
            }
        }
    }

    /**
     * Callers can use predictablyEmptyResult first to avoid a request they know will find nothing.
     */
    public void beginSearch(String searchString)
    {
        searchQuery = searchString;
        reset();
        notifyDataSetChanged();
    }

    @Override
    public void fetchMoreItems()
    {
        // Captures the query before the request so that a reply for "jo" that arrives after
        // beginSearch("joh") is recognised as stale and dropped.
        String localQuery = searchQuery;

        NetworkPresenter.getMembersForMention(subscriptionHandler, getPage(), getNumberPerPageForFetch(), localQuery, mentions -> MentionMemberAdapter.handleSearchResult(this, localQuery, mentions), error -> onFetchError());
    }

    @Override
    public int getNumberPerPageForFetch()
    {
        // Each request asks for 8 members per page.
        return 8;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mention_member_item, parent, false));
    }

    @Override
    public void onBindPaginatedViewHolder(ViewHolder holder, int index)
    {
        MemberMention mention = mItems.get(index);
        holder.avatarImage.load(mention.getAvatarUrl());
        holder.nameText.setText(mention.getFullName());
        // The listener is set on every bind because holders are recycled, so a reused row must
        // report its current mention.
        holder.itemView.setOnClickListener(view -> MNCallback.safeInvoke(resultSelectedHandler, mention));
    }

    /**
     * Example: "jo" matched nobody, so the prefix is "jo"; "john" gives true, while "j" gives
     * false. The isNotBlank check keeps a blank query with no results from predicting that every
     * query is empty.
     */
    public boolean predictablyEmptyResult(String potentialEmpty)
    {
        return StringUtils.isNotBlank(emptyResultPrefix) && StringUtils.startsWith(potentialEmpty, emptyResultPrefix);
    }

    /**
     * The base adapter asks each holder for a content view and a loading view; here they are the
     * content layout and the spinner from mention_member_item.
     */
    public static class ViewHolder extends PaginatedRecyclerViewAdapter.ViewHolder
    {
        public final RelativeLayout contentLayout;
        public final SpinnerView spinner;
        public final CustomTextView nameText;
        public final AsyncCircularImageView avatarImage;

        public ViewHolder(View itemView)
        {
            super(itemView);
            nameText = itemView.findViewById(R.id.name_text);
            avatarImage = itemView.findViewById(R.id.avatar_image);
            contentLayout = itemView.findViewById(R.id.content_layout);
            spinner = itemView.findViewById(R.id.spinner);
        }

        @Override
        public View getContentView()
        {
            return contentLayout;
        }

        @Override
        public View getLoadingView()
        {
            return spinner;
        }
    }
}
