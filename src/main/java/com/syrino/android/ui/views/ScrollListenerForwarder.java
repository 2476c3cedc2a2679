/*
 * Relays every scroll and scroll-state callback it receives, with the same arguments, to each
 * listener in the owning list view's scrollListeners collection, in that collection's iteration
 * order.
 */
package com.syrino.android.ui.views;

import android.widget.AbsListView;

// Forwards scroll events to every listener registered on the list view
public final class ScrollListenerForwarder implements AbsListView.OnScrollListener
{
    public final CustomListView listView;

    public ScrollListenerForwarder( CustomListView listView )
    {
        this.listView = listView;
    }

    @Override
    public final void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount )
    {
        // The collection is read again on each event, so listeners added or removed later take
        // effect from the next callback on.
        for( AbsListView.OnScrollListener listener : this.listView.scrollListeners )
        {
            listener.onScroll( view, firstVisibleItem, visibleItemCount, totalItemCount );
        }

    }

    @Override
    public final void onScrollStateChanged( AbsListView view, int scrollState )
    {
        for( AbsListView.OnScrollListener listener : this.listView.scrollListeners )
        {
            listener.onScrollStateChanged( view, scrollState );
        }

    }
}
