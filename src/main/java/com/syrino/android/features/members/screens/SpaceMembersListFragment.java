/*
 * Shows one paginated list of a space's members (top, newest, nearby or all), chosen by the
 * fragment arguments, in a pull-to-refresh recycler view with an empty-list message. onCreateView
 * reads the arguments and wires the views, and onResume starts the first fetch only once. The
 * inner adapter then requests pages of ten through NetworkPresenter, or through the location
 * tracker for the nearby list. Its success and failure callbacks set the empty text and stop the
 * refresh spinner. The adapter and its rows share the fragment's space id, theming space,
 * secondary space and expanded row position.
 */
package com.syrino.android.features.members.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrino.android.R;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.app.models.spaces.api.FlexSpace;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.models.spaces.api.NonOwnableSpace;
import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.app.navigation.data.StickyNavigationDestination;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.app.utils.LocationTracker;
import com.syrino.android.data.json.MemberData;
import com.syrino.android.features.content.shared.MemberListComponent;
import com.syrino.android.features.content.shared.MemberListModel;
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel;
import com.syrino.android.models.configs.SharedPrefsConfig;
import com.syrino.android.models.utils.SharedPrefUtil;
import com.syrino.android.presenters.utils.JsonConverter;
import com.syrino.android.ui.adapters.PaginatedRecyclerViewAdapter;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.recycler.MNRecyclerView;

import java.util.List;

public class SpaceMembersListFragment extends MBFragment
{
    /**
     * Packs the list type, space id and secondary space into the arguments bundle under the keys
     * that onCreateView reads back, so the three key strings must match in both places.
     */
    public static SpaceMembersListFragment newInstance(int listType, long spaceId, NonOwnableSpace secondarySpace)
    {
        SpaceMembersListFragment fragment = new SpaceMembersListFragment();
        Bundle args = new Bundle();
        args.putSerializable("members_list_type", listType);
        args.putSerializable("space_id", spaceId);
        args.putSerializable("secondary_space", secondarySpace);
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.recyclerview)
    MNRecyclerView mRecyclerView;

    @BindView(R.id.pull_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.empty_textview)
    CustomTextView mEmptyListText;

    /**
     * One adapter per fragment instance; each call to onCreateView sets this same instance on the
     * freshly inflated recycler view.
     */
    public final SpaceMembersListFragment.RecyclerViewAdapter membersAdapter = new SpaceMembersListFragment.RecyclerViewAdapter();

    public FlexSpace flexSpace;
    public long spaceId;
    public NonOwnableSpace secondarySpace;
    public int membersListType;

    /**
     * Position of the single expanded row, or -1 when none is expanded; at most one row shows as
     * expanded because every bind compares its position against this one value.
     */
    public int expandedPosition = -1;

    public final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener()
    {
        @Override
        public void onRefresh()
        {
            // A pull only resets the adapter; the refresh spinner is switched off in
            // onFetchSuccess or onFetchFail.
            membersAdapter.reset();
        }
    };

    public View rootView;
    /**
     * Set true in the first onResume just before the first fetch; while it is false,
     * fetchMoreItems resets the adapter instead of calling the network.
     */
    public Boolean fetched = false;

    @Override
    @NonNull
    public OwnableSpace getPrimarySpaceContext()
    {
        return OwnableSpace.get(spaceId);
    }

    @Override
    public MNColor getStatusBarColor()
    {
        return MNColor.EMPTY;
    }

    @Override
    public View getView()
    {
        // Returns the view stored by onCreateView, so it is null before the view is created.
        return rootView;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        // Missing arguments fall back to space id 0, list type 0 and the empty secondary space
        // instead of failing.
        spaceId = getArgumentSafe("space_id", 0L);
        membersListType = getArgumentSafe("members_list_type", 0);
        secondarySpace = getArgumentSafe("secondary_space", NonOwnableSpace.EMPTY.INSTANCE);

        rootView = inflater.inflate(R.layout.space_members_list_fragment, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Looked up only after spaceId is read; row holders created later use it for theming and
        // check it for null and validity themselves.
        flexSpace = FlexSpace.get(spaceId);
        mRefreshLayout.setOnRefreshListener(refreshListener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        mRecyclerView.setAdapter(membersAdapter);

        // The empty-list text depends on the members list type
        int resId;
        // ALL has no case here, so it and any unknown type get the generic message.
        switch (membersListType)
        {
            case SpaceMembersFragment.MemberListType.TOP:
                resId = R.string.no_top_members;
                break;
            case SpaceMembersFragment.MemberListType.NEWEST:
                resId = R.string.no_new_members;
                break;
            case SpaceMembersFragment.MemberListType.NEAR_YOU:
                resId = R.string.no_nearby_members;
                break;
            default:
                resId = R.string.no_members;
                break;
        }
        mEmptyListText.setText(resId);
        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        NavigationDrawerViewModel viewModel = getNavigationDrawerViewModel();
        // The drawer feature and the stored sticky destination are only updated when this list
        // belongs to the current network, so member lists of other spaces leave the stored
        // destination alone.
        if (viewModel != null && spaceId == Network.current().getId())
        {
            viewModel.onGlobalFeatureResumed("member_list");
            SharedPrefUtil.putString(
                    SharedPrefsConfig.getStickyNavigationDestinationKey(),
                    JsonConverter.serializeStickyNavigationDestination(
                            StickyNavigationDestination.createForGlobalFeature(
                                    Network.current().getMemberListFeature()
                            )
                    )
            );
        }

        // Only the first resume starts a fetch; later resumes of the same fragment do not request
        // again.
        if (!fetched)
        {
            fetched = true;
            membersAdapter.fetch();
        }
    }

    /**
     * Paginated adapter whose rows are member list components; it reads the fragment's list type,
     * space ids and expanded position directly, so it only works as the inner adapter of its
     * fragment.
     */
    public final class RecyclerViewAdapter extends PaginatedRecyclerViewAdapter
    {
        /**
         * The list fragment this adapter belongs to.
         */
        public SpaceMembersListFragment getFragment()
        {
            return SpaceMembersListFragment.this;
        }

        public Long getSecondarySpaceId()
        {
            // Gives null when the secondary space is not valid, as with the empty default from the
            // arguments, so the requests below get no secondary id rather than a placeholder's id.
            return secondarySpace.isValid() ? secondarySpace.getId() : null;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_member_list_item, parent, false);
            return new SpaceMembersListFragment.RecyclerViewAdapter.ViewHolder(view);
        }

        public class ViewHolder extends PaginatedRecyclerViewAdapter.ViewHolder
        {
            public final MemberListModel model = new MemberListModel();
            public final MemberListComponent component = new MemberListComponent(model);

            @Override
            public View getContentView()
            {
                return component.getContentLayout();
            }

            @Override
            public View getLoadingView()
            {
                return component.getProgressBar();
            }

            public ViewHolder(View itemView)
            {
                super(itemView);
                // Attaches the component to the inflated row first, then sets the space theme only
                // when flexSpace is present and valid; otherwise no theme context is set here.
                component.attachRootView(itemView, getLayoutInflater());

                if (flexSpace != null && flexSpace.isValid())
                {
                    model.setThemeContext(flexSpace);
                }
            }
        }

        @Override
        public int getNumberPerPageForFetch()
        {
            // Page size; the fetch calls below also pass the literal 10, so both must change
            // together.
            return 10;
        }

        @Override
        public void fetchMoreItems()
        {
            // A fetch asked for before onResume has set fetched resets the adapter and returns
            // without a request.
            if (!fetched)
            {
                this.reset();
                return;
            }

            // Each case passes the current page, the page size and the secondary id or null; a
            // type with no case makes no request.
            switch (membersListType)
            {
                case SpaceMembersFragment.MemberListType.TOP:
                    NetworkPresenter.getSpaceTopMembers(SpaceMembersListFragment.this,
                            spaceId, getPage(), 10, getSecondarySpaceId(),
                            this::onFetchSuccess, this::onFetchFail);
                    break;
                case SpaceMembersFragment.MemberListType.NEWEST:
                    NetworkPresenter.getSpaceNewMembers(SpaceMembersListFragment.this,
                            spaceId, getPage(), 10, getSecondarySpaceId(),
                            this::onFetchSuccess, this::onFetchFail);
                    break;
                case SpaceMembersFragment.MemberListType.NEAR_YOU:
                    // The nearby list first asks for location, then fetches the members near you.
                    LocationTracker.enableLocationAndUpdate((com.syrino.android.app.callbacks.MNConsumer) new app.dispatch.SwitchConsumer(this, 13));
                    break;
                case SpaceMembersFragment.MemberListType.ALL:
                    // The all-members call takes three extra arguments, all passed as null here.
                    NetworkPresenter.getSpaceAllMembers(SpaceMembersListFragment.this,
                            spaceId, getPage(), 10, getSecondarySpaceId(), null, null, null,
                            this::onFetchSuccess, this::onFetchFail);
                    break;
            }
        }

        @Override
        public void onBindPaginatedViewHolder(PaginatedRecyclerViewAdapter.ViewHolder viewHolder, int itemPosition)
        {
            // The cast holds because onCreateViewHolder only builds this adapter's ViewHolder.
            ViewHolder holder = (ViewHolder) viewHolder;
            MemberData memberData = (MemberData) mItems.get(itemPosition);
            MemberListModel model = holder.model;
            // Members are themed by flexSpace when it is present and valid, otherwise by the
            // current network.
            model.setMember(memberData, flexSpace != null && flexSpace.isValid() ? flexSpace : Network.current());
            model.setSpaceIdContext(spaceId);
            model.setExpanded(expandedPosition == itemPosition);
            // The model is marked dirty after every setter and before renderAndPopulate, so the
            // render uses the values just set.
            model.markDirty();
            holder.component.renderAndPopulate();
            // Expanding a row stores its position (the component calls this on expand only).
            holder.component.setOnExpandedListener(component ->
            {
                // Example: with row 2 expanded, expanding row 5 sets expandedPosition to 5 and
                // rebinds rows 2 and 5, so row 2 collapses; expanding row 5 again rebinds only row
                // 5; starting from -1 only the new row is rebound. itemPosition is the position
                // captured when this row was bound.
                int previousPosition = expandedPosition;
                expandedPosition = itemPosition;
                if (previousPosition != -1 && previousPosition != itemPosition)
                {
                    notifyItemChanged(previousPosition);
                }
                notifyItemChanged(itemPosition);
            });
        }

        @Override
        public void onFetchSuccess(List items)
        {
            super.onFetchSuccess(items);
            // Checks the adapter's whole item list after super has handled the page, not just the
            // items passed in, to decide between the empty message and the list.
            if (membersAdapter.getItems().isEmpty())
            {
                ViewHelper.showViews(mEmptyListText);
            }
            else
            {
                ViewHelper.removeViews(mEmptyListText);
            }
            mRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onFetchFail(CommandError errorResponse)
        {
            super.onFetchFail(errorResponse);
            // On failure the empty text keeps its current state; only the refresh spinner stops.
            mRefreshLayout.setRefreshing(false);
        }
    }
}
