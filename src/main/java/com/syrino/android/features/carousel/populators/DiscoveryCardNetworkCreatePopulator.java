/*
 * Binds the create-network card. It shows the more layout, sets the label from the create_network
 * string resource and makes taps start network creation through CreateNetworkClickListener.
 * Because populate takes no item data, every bound holder looks the same.
 */
package com.syrino.android.features.carousel.populators;

import com.syrino.android.R;
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.ViewHelper;

public class DiscoveryCardNetworkCreatePopulator extends DiscoveryCardBasePopulator<DiscoveryCardAdapter.NetworkCreateViewHolder>
{
    public DiscoveryCardNetworkCreatePopulator(DiscoveryCardAdapter adapter, MBFragment fragment, DiscoveryCardAdapter.NetworkCreateViewHolder holder)
    {
        super(adapter, fragment, holder);
    }

    public void populate()
    {
        ViewHelper.showViews(mHolder.discoveryMoreLayout);
        mHolder.discoveryMoreTextView.setTextRes(R.string.create_network);
        mHolder.discoveryMoreLayout.setOnClickListener(new CreateNetworkClickListener());
    }
}
