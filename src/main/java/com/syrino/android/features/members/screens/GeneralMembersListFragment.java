/*
 * Shows a paginated list of members under a title bar; an integer type argument selects which
 * list. Static factories pack the title, type and kind-specific ids, filters or a pre-fetched list
 * into arguments. onCreateView reads them back, turns location-based kinds into INVALID when the
 * location feature flag is off, seeds the adapter and picks the empty-list text. The inner adapter
 * maps each kind to a network call using its current page and a page size of ten, and shows the
 * empty text when a fetch leaves no items. Row expansion uses one shared position, so expanding a
 * row clears the one expanded before.
 */
package com.syrino.android.features.members.screens;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.models.spaces.FeatureFlag;
import com.syrino.android.app.models.spaces.api.FlexSpace;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.navigation.DisableSpaceContext;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.app.time.TimeKeeper;
import com.syrino.android.data.constants.TitleColorStyle;
import com.syrino.android.data.json.MemberData;
import com.syrino.android.data.models.MemberList;
import com.syrino.android.data.models.User;
import com.syrino.android.data.models.query.MemberQueryOptions;
import com.syrino.android.features.bottomtabs.api.FeedNavigation;
import com.syrino.android.features.content.shared.MemberListComponent;
import com.syrino.android.features.content.shared.MemberListModel;
import com.syrino.android.models.utils.HtmlUtil;
import com.syrino.android.ui.adapters.PaginatedRecyclerViewAdapter;
import com.syrino.android.ui.components.headers.TitleComponent;
import com.syrino.android.ui.components.headers.TitleModel;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.DialogHelper;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SelfBalancingTitleLayout;
import com.syrino.android.ui.views.recycler.MNRecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

@FeedNavigation
public class GeneralMembersListFragment
        extends MBFragment
        implements DisableSpaceContext
{
    /**
     * fromPreFetchedList uses this, so such lists show only the members they were given.
     */
    public static final int DEFAULT_LIST_TYPE = ListType.PRE_FETCHED;

    /**
     * SOURCE retention keeps the annotation out of compiled classes; it groups the constants and
     * marks int parameters, while the values themselves are plain ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ListType
    {
        int PRE_FETCHED         = 0;
        /**
         * Assigned in onCreateView when a location kind is used with the feature disabled; it
         * never fetches and shows the empty text at once.
         */
        int INVALID             = -1;
        int FOLLOWED            = 1;
        int FOLLOWING           = 2;
        int REFERRED            = 3;
        int PROFESSION          = 4;
        int LOCATION            = 5;
        int NEARBY              = 6;
        int INSTRUCTORS         = 7;
        int BY_SPACE_MEMBER_FILTER = 8;
        int BY_BUNDLE_MEMBER_FILTER = 9;
    }

    @BindView(R.id.top_bar_layout) SelfBalancingTitleLayout mTopBarLayout;
    @BindView(R.id.recyclerview) MNRecyclerView             mRecyclerView;
    @BindView(R.id.empty_textview) CustomTextView           mEmptyListText;

    public        RecyclerViewAdapter adapter;
    public        FlexSpace           space;
    public        int                 listType;
    /**
     * Position of the one expanded row, or -1 when no row is expanded.
     */
    public        int                 expandedPosition = -1;
    /**
     * Stays 0 unless an "id" argument is given; only forAssociation supplies one.
     */
    public        long                subjectId;
    /**
     * For BY_BUNDLE_MEMBER_FILTER this holds the bundle id, because that factory stores it under
     * the same "space_id" key.
     */
    public        long                spaceId;
    public        long                postId;
    public        MemberQueryOptions  memberFilter;
    public final  TitleModel          titleModel       = TitleModel.createFor(this);
    public final  TitleComponent      titleComponent   = new TitleComponent(titleModel);

    public static GeneralMembersListFragment forAssociation(long id, String title, @ListType int listType)
    {
        GeneralMembersListFragment fragment = new GeneralMembersListFragment();
        Bundle bundle = new Bundle();
        // id and type go in boxed through putSerializable; onCreateView reads them with getLong
        // and getInt.
        bundle.putSerializable("id", id);
        bundle.putSerializable("title", title);
        bundle.putSerializable("type", listType);

        fragment.setArguments(bundle);
        return fragment;
    }

    public static GeneralMembersListFragment forSpaceMembersFiltered(String title, long spaceId, MemberQueryOptions filter)
    {
        GeneralMembersListFragment  fragment = new GeneralMembersListFragment();
        Bundle                      bundle   = new Bundle();
        bundle.putSerializable("title", title);
        bundle.putSerializable("type", ListType.BY_SPACE_MEMBER_FILTER);
        bundle.putLong("space_id", spaceId);
        bundle.putSerializable("member_filter", filter);

        fragment.setArguments(bundle);
        return fragment;
    }

    public static GeneralMembersListFragment forBundleMembersFiltered(String title, long bundleId, MemberQueryOptions filter)
    {
        GeneralMembersListFragment  fragment = new GeneralMembersListFragment();
        Bundle                      bundle   = new Bundle();
        bundle.putSerializable("title", title);
        bundle.putSerializable("type", ListType.BY_BUNDLE_MEMBER_FILTER);
        // The bundle id shares the "space_id" key, so onCreateView loads it into spaceId like the
        // space filter kind does.
        bundle.putLong("space_id", bundleId);
        bundle.putSerializable("member_filter", filter);

        fragment.setArguments(bundle);
        return fragment;
    }

    public static GeneralMembersListFragment forCourseInstructors(String title, long spaceId, long postId)
    {
        GeneralMembersListFragment fragment = new GeneralMembersListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("title", title);
        bundle.putSerializable("type", ListType.INSTRUCTORS);
        bundle.putLong("space_id", spaceId);
        bundle.putLong("post_id", postId);

        fragment.setArguments(bundle);
        return fragment;
    }

    public static GeneralMembersListFragment fromPreFetchedList(MemberList memberList, String title)
    {
        GeneralMembersListFragment fragment = new GeneralMembersListFragment();
        Bundle bundle = new Bundle();
        // No "initial_page" is stored, so the adapter keeps its default start page.
        bundle.putSerializable("members", memberList);
        bundle.putSerializable("title", title);
        bundle.putSerializable("type", DEFAULT_LIST_TYPE);

        fragment.setArguments(bundle);
        return fragment;
    }

    public static GeneralMembersListFragment fromInitialList(MemberList memberList, String title, @ListType int listType)
    {
        GeneralMembersListFragment fragment = new GeneralMembersListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("members", memberList);
        bundle.putSerializable("title", title);
        bundle.putSerializable("type", listType);
        // Integer division gives the count of whole pages already held: 25 members / 10 gives page
        // 2, and 9 members gives page 0. memberList and its members list must be non-null here.
        bundle.putSerializable("initial_page", memberList.members.size() / RecyclerViewAdapter.NUMBER_PER_PAGE);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.members_list_fragment, container, false);
        unbinder = ButterKnife.bind(this, root);

        String                 title   = (String) getArguments().getSerializable("title");
        List<MemberData> members = null;

        // getInt returns 0 (PRE_FETCHED) when no "type" argument exists.
        listType = getArguments().getInt("type");

        // With location disabled, NEARBY and LOCATION lists show an error, become INVALID and drop
        // any supplied members, so the list opens empty with its message.
        if (!Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION))
        {
            if (listType == ListType.NEARBY ||
                listType == ListType.LOCATION)
            {
                DialogHelper.showErrorDialog(R.string.error_location_feature_disabled_template);
                listType = ListType.INVALID;
                if (getArguments() != null)
                {
                    getArguments().remove("members");
                }
            }
        }

        // The "members" argument is optional; without it the list starts empty and fills from
        // fetches.
        if (getArguments().getSerializable("members") != null)
        {
            members = ((MemberList) getArguments().getSerializable("members")).members;
        }

        if (members == null)
        {
            members = new ArrayList<>();
        }

        if (getArguments().getSerializable("id") != null)
        {
            subjectId = getArguments().getLong("id");
        }

        // Instructor lists need the post id for the fetch and the space id for each row's space
        // context.
        if (listType == ListType.INSTRUCTORS)
        {
            spaceId = getArguments().getLong("space_id");
            postId = getArguments().getLong("post_id");
        }

        if (listType == ListType.BY_SPACE_MEMBER_FILTER || listType == ListType.BY_BUNDLE_MEMBER_FILTER)
        {
            spaceId = getArguments().getLong("space_id");
            memberFilter = (MemberQueryOptions) getArguments().getSerializable("member_filter");
        }

        // Tags are stripped, and Html.fromHtml then turns any remaining entities into plain text.
        title = Html.fromHtml(HtmlUtil.stripHtml(title)).toString();
        titleModel.setTitle(title)
                  .setColorStyle(TitleColorStyle.DEFAULT_DARK);

        // Only referred-member lists get the invite button in the title bar.
        if (this.listType == ListType.REFERRED)
        {
            titleModel.setPrimaryRightIcon(R.drawable.add_user_24,
                    gutter -> FragmentNavigator.showInviteMembers());
        }

        titleComponent.attachToFragment(this, mTopBarLayout);

        // spaceId is still 0 for kinds that set none; rows fall back to the current network when
        // this space is null or not valid.
        space = FlexSpace.get(spaceId);
        adapter = new RecyclerViewAdapter();
        adapter.setItems(members);
        // These two kinds never request pages from the network, so the adapter is told there is
        // nothing more to load.
        if (listType == ListType.PRE_FETCHED ||
            listType == ListType.INVALID)
        {
            adapter.markNoMore();
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        mRecyclerView.setAdapter(adapter);
        // Only fromInitialList stores this; the cast unboxes the stored Integer.
        if (getArguments().getSerializable("initial_page") != null)
        {
            adapter.setInitialPage((int) getArguments().getSerializable("initial_page"));
        }

        // PRE_FETCHED, PROFESSION, LOCATION, NEARBY and INSTRUCTORS have no case and keep the
        // empty view's existing text.
        switch (listType)
        {
            case ListType.FOLLOWED:
                mEmptyListText.setTextRes(R.string.no_following_members);
                break;
            case ListType.FOLLOWING:
                mEmptyListText.setTextRes(R.string.no_members_follow_you);
                break;
            case ListType.REFERRED:
                mEmptyListText.setTextRes(R.string.no_referred_members);
                break;
            case ListType.INVALID:
                mEmptyListText.setTextRes(R.string.no_location_template);
                break;
            case ListType.BY_SPACE_MEMBER_FILTER:
            case ListType.BY_BUNDLE_MEMBER_FILTER:
                mEmptyListText.setTextRes(R.string.no_members);
                break;
        }

        // The empty text starts hidden and is only shown after a fetch returns nothing, except for
        // INVALID lists, which never fetch and show it at once.
        ViewHelper.toggleViews(listType == ListType.INVALID, mEmptyListText);
        return root;
    }

    /**
     * Delegates to the navigator instead of handling back here.
     */
    public void back()
    {
        FragmentNavigator.handleBackPressed();
    }

    public final class RecyclerViewAdapter extends PaginatedRecyclerViewAdapter
    {
        /**
         * Also divides the seed size in fromInitialList, so the initial page matches this page
         * size.
         */
        private static final int NUMBER_PER_PAGE = 10;

        @Override
        public int getNumberPerPageForFetch()
        {
            return NUMBER_PER_PAGE;
        }

        @Override
        public final void fetchMoreItems()
        {
            // Reads the fragment's listType at call time; INVALID has no case, so no request is
            // made for it.
            switch (listType)
            {
                case ListType.PRE_FETCHED:
                    // Completes at once with no new items; the cast picks the List overload, and
                    // the override then checks the seeded items for emptiness.
                    onFetchSuccess((List) null);
                    break;
                case ListType.FOLLOWED:
                    NetworkPresenter.getFollowedMembers(
                            GeneralMembersListFragment.this,
                            subjectId,
                            getPage(),
                            NUMBER_PER_PAGE,
                            this::onFetchSuccess,
                            this::onFetchError);
                    break;
                case ListType.FOLLOWING:
                    NetworkPresenter.getFollowingMembers(
                            GeneralMembersListFragment.this,
                            subjectId,
                            getPage(),
                            NUMBER_PER_PAGE,
                            this::onFetchSuccess,
                            this::onFetchError);
                    break;
                case ListType.REFERRED:
                    // Referred members are also scoped to the current network's id.
                    NetworkPresenter.getReferredMembers(
                            GeneralMembersListFragment.this,
                            subjectId,
                            Network.current().getId(),
                            getPage(),
                            NUMBER_PER_PAGE,
                            this::onFetchSuccess,
                            this::onFetchError);
                    break;
                case ListType.PROFESSION:
                    // Ignores subjectId and queries by the current user's segment id.
                    NetworkPresenter.getSpaceMembersByProfession(
                            GeneralMembersListFragment.this,
                            User.current().getSegmentId(),
                            getPage(),
                            NUMBER_PER_PAGE,
                            this::onFetchSuccess,
                            this::onFetchError);
                    break;
                case ListType.LOCATION:
                    // LOCATION queries around the current user, while NEARBY below uses subjectId.
                    NetworkPresenter.getNearbyMember(
                            GeneralMembersListFragment.this,
                            User.current().getId(),
                            getPage(),
                            NUMBER_PER_PAGE,
                            this::onFetchSuccess,
                            this::onFetchError);
                    break;
                case ListType.NEARBY:
                    NetworkPresenter.getMembersNearMember(
                            GeneralMembersListFragment.this,
                            subjectId,
                            getPage(),
                            NUMBER_PER_PAGE,
                            null,
                            this::onFetchSuccess,
                            this::onFetchError);
                    break;
                case ListType.INSTRUCTORS:
                    NetworkPresenter.getInstructors(
                        GeneralMembersListFragment.this,
                        postId,
                        getPage(),
                        NUMBER_PER_PAGE,
                        this::onFetchSuccess,
                        this::onFetchError);
                    break;
                case ListType.BY_SPACE_MEMBER_FILTER:
                    // Passes the member filter with nulls for the other query options.
                    NetworkPresenter.getSpaceAllMembers(
                            GeneralMembersListFragment.this,
                            spaceId,
                            getPage(),
                            NUMBER_PER_PAGE,
                            null,
                            memberFilter,
                            null,
                            null,
                            this::onFetchSuccess,
                            this::onFetchError);
                    break;
                case ListType.BY_BUNDLE_MEMBER_FILTER:
                    // spaceId here is the bundle id stored by forBundleMembersFiltered.
                    NetworkPresenter.getBundlesMembers(
                            GeneralMembersListFragment.this,
                            spaceId,
                            getPage(),
                            NUMBER_PER_PAGE,
                            memberFilter,
                            this::onFetchSuccess,
                            this::onFetchError);
                    break;
            }
        }

        @Override
        public void onBindPaginatedViewHolder(final PaginatedRecyclerViewAdapter.ViewHolder holder, final int position)
        {
            ((ViewHolder) holder).memberModel.setExpanded(expandedPosition == position);

            MemberData          data               = (MemberData) mItems.get(position);
            // Captures the position at bind time. Expanding sets the shared position and rebinds
            // every row, so exactly one row shows expanded; for example, expanding row 3 after row
            // 1 leaves only row 3 expanded.
            MNConsumer<Boolean> onExpandedConsumer = expanded ->
            {
                expandedPosition = expanded ? position : -1;
                notifyDataSetChanged();
            };
            ViewHolder          viewHolder = (ViewHolder) holder;

            viewHolder.memberModel.setSpaceIdContext(spaceId);

            // The joined-date subtitle appears only on referred lists; other kinds pass an empty
            // string.
            viewHolder.memberModel.setMember(data,
                (space != null && space.isValid()) ? space : Network.current(),
                listType == ListType.REFERRED
                ? MNString.fromStringRes(R.string.joined_template, TimeKeeper.formatMonthDayYear(data.createdAt))
                : MNString.EMPTY);
            viewHolder.memberModel.markDirty();

            // The listener only ever passes true, so a row stops being expanded only when another
            // row expands.
            viewHolder.memberComponent.setOnExpandedListener(component -> onExpandedConsumer.accept(true));
            viewHolder.memberComponent.renderAndPopulate();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.component_member_list_item, parent, false));
        }

        @Override
        public void onFetchSuccess(List items)
        {
            // The base handler runs first, so the emptiness check sees the items after this page
            // is added.
            super.onFetchSuccess(items);

            ViewHelper.toggleViews(adapter.getItems().isEmpty(), mEmptyListText);
        }

        /**
         * Only calls the base method.
         */
        @Override
        public void setInitialPage(int initialPage)
        {
            super.setInitialPage(initialPage);
        }

        public class ViewHolder
            extends PaginatedRecyclerViewAdapter.ViewHolder
        {
            public final MemberListModel     memberModel;
            public final MemberListComponent memberComponent;

            /**
             * Each created row gets its own model and component pair, themed by the list's space
             * only when that space is valid.
             */
            public ViewHolder(View view)
            {
                super(view);

                memberModel = new MemberListModel();
                memberComponent = new MemberListComponent(memberModel);

                // Uses the enclosing fragment's layout inflater.
                memberComponent.attachRootView(view, getLayoutInflater());

                if (space != null && space.isValid())
                {
                    memberModel.setThemeContext(space);
                }
            }

            @Override
            public View getLoadingView()
            {
                return memberComponent.getProgressBar();
            }

            @Override
            public View getContentView()
            {
                return memberComponent.getContentLayout();
            }
        }
    }
}
