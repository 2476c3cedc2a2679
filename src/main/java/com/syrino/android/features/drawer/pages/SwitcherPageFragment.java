/*
 * Drawer page that lets the user pick among saved networks. onSetupComponents builds a fixed
 * skeleton: a spacer, a heading, an empty container for the list, an add-network icon while the
 * saved-network limit is not reached, and a footer spacer. onUpdateFragmentView refills that
 * container from the saved networks on each update and then re-renders. The page counts as valid
 * only while external onboarding is active.
 */
package com.syrino.android.features.drawer.pages;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.managers.AppConfig;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.data.constants.TextStyle;
import com.syrino.android.features.chat.fragments.ConversationDialogConsumer;
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding;
import com.syrino.android.ui.components.ContainerComponent;
import com.syrino.android.ui.components.DividerComponent;
import com.syrino.android.ui.components.IconGroupComponent;
import com.syrino.android.ui.components.IconGroupModel;
import com.syrino.android.ui.components.MenuItemComponent;
import com.syrino.android.ui.components.MenuItemModel;
import com.syrino.android.ui.components.TextComponent;

import app.consumers2.MultiActionConsumer;
import app.drawer.AddNetworkClickHandler;

public class SwitcherPageFragment extends BasePageFragment
{
    public static final int defaultIndex = 0;

    public ContainerComponent networkList;
    public boolean pendingSelection;

    /**
     * Keeps the drawer selection when this page pauses.
     */
    @Override
    public boolean shouldUnselectDrawerOnPause()
    {
        return false;
    }

    @Override
    public MNColor getStatusBarColor()
    {
        return MNColor.EMPTY;
    }

    @Override
    public boolean isContextValid()
    {
        return ExternalOnboarding.isActive();
    }

    @Override
    public void onSetupComponents()
    {
        addBodyComponent(DividerComponent.spaceDivider40dp());
        addBodyComponent(TextComponent.create(R.string.choose_a_network, TextStyle.MENU_SECONDARY_TITLE));
        addBodyComponent(networkList = ContainerComponent.create());
        // The limit is checked only here, during component setup, so whether the add icon appears
        // depends on the saved count at that moment.
        if (!AppConfig.isSavedNetworkLimitReached())
        {
            IconGroupModel signOutModel = new IconGroupModel()
                    .addIconResId(R.drawable.add_boxed_24);
            addFooterComponent(new IconGroupComponent(signOutModel)
                    .setSize(32)
                    .setColor(1)
                    .setIconClickListener(new AddNetworkClickHandler(this)));
        }
        addFooterComponent(DividerComponent.spaceDivider40dp());

        // Only the first margin argument is given: 15dp for the body and 30dp for the footer.
        withBodyMarginsRes(R.dimen.pixel_15dp, null, null, null);
        withFooterMarginsRes(R.dimen.pixel_30dp, null, null, null);
    }

    @Override
    public void onUpdateFragmentView(@NonNull Intent intent)
    {
        super.onUpdateFragmentView(intent);
        // Children are cleared first, so repeated updates replace the list instead of appending
        // duplicate rows.
        networkList.clearChildren();
        for (Network network : AppConfig.getSavedNetworksList())
        {
            // A row is marked selected when its id equals the current network's id, so with unique
            // ids at most one row is highlighted; each row also gets its own click and long-click
            // handlers bound to its network.
            MenuItemModel networkItemModel = new MenuItemModel()
                    .setTitle(network.getName())
                    .setLeftAvatar(network.getLightAvatarUrl())
                    .toggleSelected(Network.current().getId() == network.getId())
                    .setOnClickHandler(new MultiActionConsumer(3, network, this));
            networkItemModel.setLongClickListener((MNConsumer) new ConversationDialogConsumer(2, this, network));

            networkItemModel.setDataTag(network.getId());
            MenuItemComponent networkItem = new MenuItemComponent(networkItemModel).setStyle(40);
            networkList.addChild(networkItem);
        }
        // Renders once, after all rows are added, rather than once per row.
        renderAndPopulate();
    }

    @Override
    public String toString()
    {
        return "SwitcherPageFragment";
    }
}
