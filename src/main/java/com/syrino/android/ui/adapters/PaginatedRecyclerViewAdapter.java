package com.syrino.android.ui.adapters;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syrino.android.app.network.CommandError;
import com.syrino.android.data.json.ListData;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * A list that fetches its items page by page. While more pages may exist, one extra row at the end
 * shows its holder's loading view; binding that row asks the subclass for the next page
 * (fetchMoreItems), which answers through onFetchSuccess or one of the failure callbacks. A page
 * shorter than getNumberPerPageForFetch (or null) ends the list. Pages are counted from 1.
 */
public abstract class PaginatedRecyclerViewAdapter<T, VH extends PaginatedRecyclerViewAdapter.ViewHolder>
    extends RecyclerView.Adapter<VH>
{
    protected final List<T> mItems = new ArrayList<>();

    private int     initialPage = 0;
    private int     pagesLoaded = 0;
    private boolean hasMore     = true;
    private boolean isFetching  = false;

    public abstract int getNumberPerPageForFetch();

    /** Requests page getPage() of getNumberPerPageForFetch() items. */
    public abstract void fetchMoreItems();

    public abstract void onBindPaginatedViewHolder(VH holder, int position);

    public List<T> getItems()
    {
        return mItems;
    }

    /** The page the next fetch asks for. */
    public int getPage()
    {
        return pagesLoaded + 1;
    }

    /** Marks that many pages as already loaded (e.g. items handed over up front). */
    public void setInitialPage(int initialPage)
    {
        this.initialPage = initialPage;
        this.pagesLoaded = initialPage;
    }

    /** Forgets all items and starts again from the initial page. */
    public void reset()
    {
        // A reset that leaves the rows as they were (an empty list still loading, as when a
        // subclass resets from inside a bind) needs no notice, which a list in layout refuses.
        boolean changed = !mItems.isEmpty() || !hasMore;
        mItems.clear();
        pagesLoaded = initialPage;
        hasMore = true;
        isFetching = false;
        if (changed) notifyDataSetChanged();
    }

    public void markNoMore()
    {
        hasMore = false;
        notifyDataSetChanged();
    }

    public void onFetchSuccess(List<T> items)
    {
        isFetching = false;
        if (items == null || items.size() < getNumberPerPageForFetch()) hasMore = false;
        if (items != null && !items.isEmpty())
        {
            mItems.addAll(items);
            pagesLoaded++;
        }
        notifyDataSetChanged();
    }

    /** A page as the backend sends it. */
    public void onFetchSuccess(ListData<T> page)
    {
        onFetchSuccess(page == null ? null : page.getData());
    }

    /** Replaces the items with ones handed over up front. */
    public void setItems(List<T> items)
    {
        mItems.clear();
        if (items != null) mItems.addAll(items);
        notifyDataSetChanged();
    }

    /** Asks for the next page unless one is already on its way. */
    public void fetch()
    {
        if (isFetching) return;
        isFetching = true;
        fetchMoreItems();
    }

    public void onFetchError()
    {
        // A failed page ends the list so the loading row does not retry forever.
        isFetching = false;
        hasMore = false;
        notifyDataSetChanged();
    }

    public void onFetchError(CommandError error)
    {
        Timber.w("Page fetch failed: %s", error == null ? null : error.getMessage());
        onFetchError();
    }

    public void onFetchFail(CommandError error)
    {
        onFetchError(error);
    }

    public void onFetchException(Throwable throwable)
    {
        Timber.w(throwable, "Page fetch failed");
        onFetchError();
    }

    @Override
    public int getItemCount()
    {
        return mItems.size() + (hasMore ? 1 : 0);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position)
    {
        if (position >= mItems.size())
        {
            holder.showLoading(true);
            if (!isFetching)
            {
                isFetching = true;
                fetchMoreItems();
            }
            return;
        }

        holder.showLoading(false);
        onBindPaginatedViewHolder(holder, position);
    }

    /** A row that has both its content and a loading placeholder; one of them shows. */
    public abstract static class ViewHolder extends RecyclerView.ViewHolder
    {
        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
        }

        public abstract View getContentView();

        public abstract View getLoadingView();

        void showLoading(boolean loading)
        {
            View content = getContentView();
            View loadingView = getLoadingView();
            if (content != null) content.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
            if (loadingView != null) loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }
}
