/*
 * Screen for editing a feed's filters and sort. onSetupComponents reads the space, the optional
 * secondary space, the working SpaceFeedFilter and the optional FeedInstance from the arguments.
 * It then builds the title bar with Done, the floating Clear all badge and two empty containers
 * for the controls, shows a loading dialog and refreshes the space. Either outcome of that refresh
 * calls onDataReady, which marks the data as loaded and runs a ViewActionTask. backToParent writes
 * the edited filter into the feed's own query, marks the feed stale and navigates back.
 */
package com.syrino.android.features.feed.screens;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.syrino.android.R;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.models.spaces.api.NonOwnableSpace;
import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.app.navigation.DisableSpaceContext;
import com.syrino.android.data.constants.TitleColorStyle;
import com.syrino.android.data.json.FeedQueryEntry;
import com.syrino.android.features.feed.models.FeedInstance;
import com.syrino.android.features.feed.query.SpaceFeedFilter;
import com.syrino.android.features.feed.query.SpaceFeedQuery;
import com.syrino.android.app.navigation.FragmentNavigator;
import app.actions2.ViewActionTask;
import com.syrino.android.ui.components.CheckBoxComponent;
import com.syrino.android.ui.components.CheckboxGroup;
import com.syrino.android.ui.components.ContainerComponent;
import com.syrino.android.ui.components.DividerComponent;
import com.syrino.android.ui.components.headers.TitleComponent;
import com.syrino.android.ui.components.headers.TitleModel;
import com.syrino.android.ui.dialogs.LoadingDialog;
import com.syrino.android.ui.fragments.component.FullComponentFragment;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

public class FeedQueryFragment extends FullComponentFragment implements DisableSpaceContext
{
    public static final int UNSET_VALUE = 0;
    public OwnableSpace space;
    public NonOwnableSpace secondarySpace;
    /**
     * The working copy edited on this screen; it reaches the feed only in backToParent.
     */
    public SpaceFeedFilter spaceFeedFilter;
    /**
     * Stays null when the screen is opened through the two-argument newInstance; Done then only
     * closes the screen.
     */
    public FeedInstance feedInstance;
    public CheckboxGroup filterGroup;
    public CheckboxGroup sortGroup;
    public ContainerComponent filterContainer;
    public ContainerComponent sortContainer;
    /**
     * Created when the field is initialised, from a TitleModel made for this fragment;
     * onSetupComponents configures it and attaches it.
     */
    public final TitleComponent titleComponent = new TitleComponent(TitleModel.createFor(this));
    public boolean dataLoaded = false;
    /** Set once the user has toggled a filter on this screen. */
    public boolean hasChangedFilters = false;

    /**
     * Each checkbox carries its FeedQueryEntry as the model's data tag; any other tag type makes
     * the cast throw ClassCastException.
     */
    public static FeedQueryEntry getEntryFromCheckbox(CheckBoxComponent filterCheckbox)
    {
        return ((FeedQueryEntry) filterCheckbox.getModel().getDataTag());
    }

    /**
     * Stores the filters object as given, while the two-argument overload stores a copy of it.
     */
    public static FeedQueryFragment newInstance(@NotNull OwnableSpace space, @Nullable NonOwnableSpace secondarySpace, FeedInstance feedInstance, SpaceFeedFilter filters)
    {
        Bundle args = new Bundle();
        args.putSerializable("space", space);
        args.putSerializable("secondary_space", secondarySpace);
        args.putSerializable("options", filters);
        args.putSerializable("feedInstance", feedInstance);
        FeedQueryFragment fragment = new FeedQueryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Falls back to Network.current() when space is null; no feed instance or secondary space is
     * stored, so onSetupComponents sets secondarySpace to null.
     */
    public static FeedQueryFragment newInstance(OwnableSpace space, SpaceFeedFilter options)
    {
        Bundle args = new Bundle();
        args.putSerializable("options", options.copy());
        if (space == null)
        {
            args.putSerializable("space", Network.current());
        }
        else
        {
            args.putSerializable("space", space);
        }

        FeedQueryFragment fragment = new FeedQueryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The badge shows when any filter checkbox is selected or the selected sort differs from the
     * space's default sort id; this needs both groups built and a sort checkbox selected.
     */
    public final void updateFloatingBadge()
    {
        FeedQueryEntry defaultSort = getEntryFromCheckbox(sortGroup.getSelectedCheckbox());
        boolean isDefaultSort = StringUtils.equals(defaultSort.id, space.getFeedFeature().getDefaultFeedSortId());
        boolean hasFilters = filterGroup.hasSelection() || !isDefaultSort;
        setShouldShowFloatingBadge(hasFilters);
    }

    /** Builds the filter and sort controls once the space is refreshed (or failed to refresh). */
    public void onDataReady()
    {
        // Set before the task runs, so the task sees the data as loaded.
        dataLoaded = true;
        new ViewActionTask(this, 5).run();
    }

    /** "Clear all": no filters, and the space's default sort. */
    public void onClearAllClicked()
    {
        new FeedClickListener(this, 0).onClick(getView());
    }

    /** "Done": the feed takes the edited filters and sort and reloads, and the screen closes. */
    public void backToParent()
    {
        // The instanceof test is also false when the query is null, so only a space feed is
        // updated.
        if (feedInstance != null && feedInstance.getQuery() instanceof SpaceFeedQuery)
        {
            SpaceFeedFilter feedFilter = ((SpaceFeedQuery) feedInstance.getQuery()).getFilter();
            // The feed keeps its own filter object, and with it its default sort id; afterwards it
            // holds the same entry and sort objects as the working filter.
            feedFilter.clearFilters();
            for (FeedQueryEntry entry : spaceFeedFilter.getFeedQueryEntries()) feedFilter.addFilter(entry);
            feedFilter.setSort(spaceFeedFilter.getSort());
            // Marks the feed's data stale so that it reloads with the new filters and sort.
            feedInstance.signalCollectionStale();
        }
        FragmentNavigator.handleBackPressed();
    }

    @Override
    public boolean isPopupNavigation()
    {
        return true;
    }

    @Override
    public void onSetupComponents()
    {
        if (getArguments() != null)
        {
            // Network.current() is passed as the fallback value for the "space" argument.
            this.space = getArgumentSafe("space", Network.current());

            if (getArguments().containsKey("secondary_space"))
            {
                this.secondarySpace = (NonOwnableSpace) getArguments().getSerializable("secondary_space");
            }
            else
            {
                this.secondarySpace = null;
            }

            // The fallback is built from space, so space must be read first; Java builds it even
            // when an "options" argument exists.
            this.spaceFeedFilter = getArgumentSafe("options", SpaceFeedFilter.createDefaultForSpace(space));

            if (getArguments().containsKey("feedInstance"))
            {
                this.feedInstance = (FeedInstance) getArguments().getSerializable("feedInstance");
            }
        }

        this.titleComponent.getModel()
                           .setCornerStyle(1)
                           .setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
                           .setTitle(R.string.filter_and_sort)
                           .setPrimaryRightTextButton(R.string.done, (mnFragment -> backToParent()));

        titleComponent.attachToFragment(this).getModel().markDirty();

        setFloatingBadgeTitle(R.string.clear_all);
        setFloatingBadgeClickListener(mnFragment -> onClearAllClicked());
        // The first badge state looks at filters only; the sort is first taken into account in
        // updateFloatingBadge.
        setShouldShowFloatingBadge(spaceFeedFilter.hasFilters());
        addBodyComponent(DividerComponent.spaceDivider20dp());
        //FILTER SECTION
        addBodyComponent(this.filterContainer = ContainerComponent.create());
        addBodyComponent(DividerComponent.spaceDivider40dp());
        //SORT SECTION
        addBodyComponent(this.sortContainer = ContainerComponent.create());
        addBodyComponent(DividerComponent.spaceDivider40dp());
        //offset
        withBodyMarginsRes(R.dimen.pixel_40dp, R.dimen.pixel_40dp, null, null);

        LoadingDialog.showTransparent();
        // Success and error both call onDataReady, so the controls are built even when the refresh
        // fails.
        space.refresh(this, () -> onDataReady(), error -> onDataReady());
    }

}
