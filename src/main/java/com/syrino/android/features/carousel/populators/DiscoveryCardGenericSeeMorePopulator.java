/*
 * Binds a see-more card: it reveals the more layout and gives it a MultiClickListener built from
 * the section hid and the constant 1. This replaces any click listener set on that layout earlier.
 */
package com.syrino.android.features.carousel.populators;

import app.clicks4.MultiClickListener;

import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.ViewHelper;

public class DiscoveryCardGenericSeeMorePopulator extends DiscoveryCardBasePopulator<DiscoveryCardAdapter.GenericSeeMoreViewHolder>
{
    public DiscoveryCardGenericSeeMorePopulator(DiscoveryCardAdapter adapter, MBFragment fragment, DiscoveryCardAdapter.GenericSeeMoreViewHolder holder)
    {
        super(adapter, fragment, holder);
    }

    public void populate(String sectionHid)
    {
        ViewHelper.showViews(mHolder.moreLayout);
        mHolder.moreLayout.setOnClickListener(new MultiClickListener(sectionHid, 1));
    }
}
