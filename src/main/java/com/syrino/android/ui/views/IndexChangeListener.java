package com.syrino.android.ui.views;

/**
 * Told by HorizontalListView when an item scrolls out of its window and its view is recycled.
 */
public interface IndexChangeListener
{
    void onSomeIndexRemoved(int index);
}
