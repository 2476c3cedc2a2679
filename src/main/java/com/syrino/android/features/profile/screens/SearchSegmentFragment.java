/*
 * Popup screen where the user picks a segment, either from a server list searched by the edit-box
 * text or by typing a custom one. Each text change resets paging, bumps a generation counter and
 * requests page 1. While more pages may exist, the adapter's trailing loading row fetches further
 * pages of 100. Callbacks drop responses from older generations or stale query text, then append
 * items and update hasMore and loading. Tapping a row or pressing Done stores the segment on the
 * current user, and save() either commits to the server or just navigates back.
 */
package com.syrino.android.features.profile.screens;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.syrino.android.R;
import com.syrino.android.app.analytics.legacy.LegacyAnalytics;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.constants.TitleColorStyle;
import com.syrino.android.data.json.ListData;
import com.syrino.android.data.json.space.SegmentData;
import com.syrino.android.data.models.User;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.extensions.MNColorKt;
import com.syrino.android.presenters.utils.HackUtil;
import com.syrino.android.ui.components.headers.TitleComponent;
import com.syrino.android.ui.components.headers.TitleModel;
import com.syrino.android.ui.dialogs.LoadingDialog;
import com.syrino.android.ui.utils.DialogUtil;
import com.syrino.android.ui.views.CustomEditText;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SelfBalancingTitleLayout;

import java.util.ArrayList;

import timber.log.Timber;

public class SearchSegmentFragment extends PromptFragment
{
    /**
     * Request pages start at 1: a new query sends INITIAL_PAGE + 1.
     */
    private static final int INITIAL_PAGE = 0;

    public SegmentAdapter adapter;
    public final ArrayList<SegmentData> segments = new ArrayList<>();
    /**
     * Stops save() from starting a second commit while one is in flight; it is reset only on
     * error, because success leaves the screen.
     */
    public boolean saving     = false;
    public int     page       = INITIAL_PAGE;
    /**
     * Stays true until a page returns fewer than 100 items or none; while true, the list shows one
     * extra loading row.
     */
    public boolean hasMore    = true;
    /**
     * Set before each request and cleared by both callbacks, so the loading row does not start a
     * second page fetch while one is pending.
     */
    public boolean loading    = false;
    /**
     * Bumped for each new query, so callbacks from requests sent before it are ignored.
     */
    private int requestGeneration = 0;

    /**
     * The title component is built from this model; both exist before the view does and are set up
     * in onCreateView.
     */
    public final TitleModel     titleModel     = TitleModel.createFor(this);
    public final TitleComponent titleComponent = new TitleComponent(this.titleModel);

    @BindView (R.id.top_bar_layout)       SelfBalancingTitleLayout mTopBarLayout;
    @BindView (R.id.segment_list)         ListView                 mListView;
    @BindView (R.id.segment_edit)         CustomEditText           mEditText;
    @BindView (R.id.search_icon)          ImageView                mSearchIcon;

    @Override
    public boolean isPopupNavigation()
    {
        return true;
    }

    @Override
    public View onCreateView (@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.search_segment_fragment, container, false);

        // Binding must come before any use of the list, edit box or icon below; it also attaches
        // the text watcher.
        unbinder = ButterKnife.bind(this, view);

        adapter = new SegmentAdapter();
        this.mListView.setAdapter(adapter);

        ColorPainter.paint(this.mSearchIcon, MNColorKt.ifDarkLight(R.color.grey_4, R.color.semantic_placeholder));

        // Tapping the title scrolls the list to the top, and the Done button runs applySelection.
        this.titleModel.configureFor(this)
                .setColorStyle(TitleColorStyle.DEFAULT_DARK)
                .setTitle(R.string.choose_segment_template, title -> scrollToTop())
                .setPrimaryRightTextButton(R.string.done, button -> applySelection())
                .markDirty();

        this.titleComponent.attachToFragment(this, this.mTopBarLayout);

        LegacyAnalytics.sendGAScreen("Segment Picker");

        return view;
    }

    @Override
    public boolean canScrollDown ()
    {
        return this.mListView.canScrollVertically(1);
    }

    @Override
    public boolean canScrollUp ()
    {
        return this.mListView.canScrollVertically(-1);
    }

    /**
     * Works from the trimmed typed text. An exact, case-sensitive title match among loaded
     * segments is saved as a canned segment, any other non-empty text is saved as custom, and
     * empty text does nothing, leaving the screen open. Typing "Sales" with "Sales" loaded saves
     * it as canned, while "sales" saves as custom.
     */
    public void applySelection ()
    {
        String input = this.mEditText.getTrimmedText();

        for (SegmentData segment : this.segments)
        {
            // Only loaded segments are searched, so a matching title on a page not yet fetched is
            // saved as custom text; each title must be non-null.
            if (segment.title.equals(input))
            {
                User.current().setCannedSegment(segment);
                this.save();
                return;
            }
        }

        if(!input.isEmpty())
        {
            User.current().setCustomSegment(input);
            this.save();
        }
    }

    public void scrollToTop ()
    {
        this.mListView.setSelection(0);
    }

    @Override
    public void onStop ()
    {
        super.onStop();
        AppUtil.hideKeyboard();
    }

    @OnTextChanged (value = R.id.segment_edit, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged (Editable s)
    {
        // Each edit restarts at page 1 and empties the list, and resetting the adapter redraws it.
        // hasMore keeps its previous value until the page-1 response sets it.
        this.page = INITIAL_PAGE + 1;
        this.segments.clear();
        this.mListView.setAdapter(adapter);

        final String query = this.mEditText.getTrimmedText();

        this.loading = true;
        // Pre-increment means this request's callbacks act only while no newer query has started.
        // Typing "a" then "ab" leaves the "a" response at generation 1 against a current 2, so it
        // is dropped.
        final int generation = ++this.requestGeneration;

        // Asks for 100 items, matching the hasMore threshold in onSegmentsLoaded.
        NetworkPresenter.getSegments(this, this.page, 100, query,
                (listData) -> { if (generation == this.requestGeneration) this.onSegmentsLoaded(query, listData); },
                (error) -> { if (generation == this.requestGeneration) this.onSegmentsError(query, error); });
    }

    /**
     * Stored as the row view's tag; a null tag marks the loading row so it is never reused as a
     * segment row.
     */
    public final class SegmentViewHolder
    {
        public CustomTextView titleView;
        public SegmentData    segment;
    }

    public final class SegmentAdapter extends BaseAdapter
    {
        /**
         * Every row reports this same id.
         */
        private static final int DEFAULT_ID = 0;

        /** The screen this adapter fills. */
        public SearchSegmentFragment getFragment()
        {
            return SearchSegmentFragment.this;
        }

        @Override
        public final int getCount ()
        {
            // Adds one position for the loading row while more pages may exist, so 100 segments
            // with hasMore gives 101 rows.
            return SearchSegmentFragment.this.hasMore
                    ? SearchSegmentFragment.this.segments.size() + 1
                    : SearchSegmentFragment.this.segments.size();
        }

        @Override
        public final Object getItem (int position)
        {
            // Valid only for segment rows, because the loading row's position has no item.
            return SearchSegmentFragment.this.segments.get(position);
        }

        @Override
        public final long getItemId (int position)
        {
            return DEFAULT_ID;
        }

        @Override
        public final View getView (int position, View convertView, ViewGroup parent)
        {
            LayoutInflater inflater = AppUtil.getInflater();

            // The extra last row is a loading indicator; showing it fetches the next page
            if(hasMore && position == getCount() - 1)
            {
                View view;

                view = inflater.inflate(R.layout.simple_list_item_loading, parent, false);

                if(!loading)
                {
                    // Advances the page only when no request is pending. A failed request steps
                    // the page back, so the next attempt asks for the same page again.
                    page++;

                    final String query = mEditText.getTrimmedText();

                    loading = true;
                    // The current generation is reused, not bumped, so this page fetch is dropped
                    // if the query changes before it returns.
                    final int generation = requestGeneration;

                    NetworkPresenter.getSegments(SearchSegmentFragment.this, page, 100, query,
                            (listData) -> { if (generation == requestGeneration) onSegmentsLoaded(query, listData); },
                            (error) -> { if (generation == requestGeneration) onSegmentsError(query, error); });
                }

                // A null tag sends this view into the inflate branch if the list later hands it
                // back as convertView.
                view.setTag(null);

                return view;
            }

            View                view;
            SegmentViewHolder viewHolder;

            if ((null == convertView) || (convertView.getTag() == null))
            {
                view = inflater.inflate(R.layout.simple_list_item, parent, false);
                viewHolder = new SegmentViewHolder();

                viewHolder.titleView = (CustomTextView)view.findViewById(R.id.item_title);

                view.setTag(viewHolder);
            }
            else
            {
                view = convertView;
                viewHolder = (SegmentViewHolder)view.getTag();
            }

            SegmentData segment = SearchSegmentFragment.this.segments.get(position);

            viewHolder.titleView.setText(segment.title);
            viewHolder.segment = segment;
            // The listener reads the holder from the clicked view's tag, so it uses the segment
            // bound at click time even after the view is recycled.
            view.setOnClickListener(clicked -> {
                SegmentViewHolder holder = (SegmentViewHolder) clicked.getTag();
                User.current().setCannedSegment(holder.segment);
                save();
            });

            return view;
        }
    }

    /**
     * Commits the user change only when mSaveOnServer is set. Success closes the loading dialog
     * and goes back, and failure shows the error and allows saving again. Without mSaveOnServer it
     * only goes back.
     */
    public final void save ()
    {
        if (this.mSaveOnServer)
        {
            if (this.saving)
            {
                return;
            }

            this.saving = true;

            LoadingDialog.showDark();

            User.current().commitChanges(this,
                    () -> {
                        LoadingDialog.close();
                        FragmentNavigator.handleBackPressed();
                    },
                    error -> {
                        LoadingDialog.close();
                        DialogUtil.showError(error);
                        this.saving = false;
                    });
        }
        else
        {
            FragmentNavigator.handleBackPressed();
        }
    }

    public void onSegmentsLoaded (String query, ListData listData)
    {
        // Drops results whose query no longer matches the edit-box text; a dropped response leaves
        // loading unchanged.
        if (!this.mEditText.getTrimmedText().equals(query))
        {
            return;
        }

        if (!HackUtil.isNullOrEmpty(listData.items))
        {
            // A full page of 100 or more means another page may exist: 100 items keeps the loading
            // row, while 37 removes it.
            this.hasMore = listData.items.size() >= 100;
            this.segments.addAll(new ArrayList<>(listData.items));
        }
        else
        {
            this.hasMore = false;
        }

        adapter.notifyDataSetChanged();

        this.loading = false;
    }

    public void onSegmentsError(String query, CommandError error)
    {
        // Logged before the query check, so errors for outdated text are still recorded.
        Timber.e("Failed to fetch Segment List: %s", error.getMessage());

        if (!this.mEditText.getTrimmedText().equals(query))
        {
            return;
        }

        // Undoes the page advance so the loading row retries the same page. After a page-1 failure
        // page drops to 0, and the next loading-row fetch asks for page 1 again.
        this.page--;
        this.loading = false;
    }
}
