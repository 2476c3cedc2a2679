package com.syrino.android.ui.views;

/**
 * Told by HorizontalListView whether it is scrolling fast or has slowed down again.
 */
public interface SpeedListener
{
    void onFast();

    void onSlow();
}
