/*
 * Shows one announcement, a text message with its creator's avatar and date, in a popup screen.
 * newInstance stores the AnnouncementData as a fragment argument, and onCreateView reads it back
 * into the announcement field. onCreateView then inflates and binds the layout, builds a title bar
 * and gives the list a one-row adapter. The adapter fills that row from the announcement field, so
 * the field must be set before the list binds. When the announcement's postData is not empty, a
 * parallax header showing the post title is drawn above the row and the bar title changes.
 */
package com.syrino.android.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrino.android.R;
import com.syrino.android.app.navigation.DisableSpaceContext;
import com.syrino.android.app.navigation.MainContainerNavigatable;
import com.syrino.android.app.time.DateTimeFormat;
import com.syrino.android.app.time.TimeKeeper;
import com.syrino.android.data.constants.TitleColorStyle;
import com.syrino.android.data.json.AnnouncementData;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.extensions.MNColorKt;
import com.syrino.android.presenters.utils.HackUtil;
import com.syrino.android.ui.adapters.holders.MNViewHolder;
import com.syrino.android.ui.components.headers.TitleComponent;
import com.syrino.android.ui.components.headers.TitleModel;
import com.syrino.android.ui.decorations.HeaderDecoration;
import com.syrino.android.ui.dialogs.FullScreenContainerDialog;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.AsyncRoundedImageView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SelfBalancingTitleLayout;
import com.syrino.android.ui.views.recycler.MNRecyclerView;

public class AnnouncementFragment extends MBFragment implements DisableSpaceContext
{
    /**
     * Built with this fragment when the fragment is constructed, then configured in onCreateView
     * and shown in the top bar through titleComponent.
     */
    public final TitleModel titleModel = TitleModel.createFor(this);
    public final TitleComponent titleComponent = new TitleComponent(titleModel);
    public AnnouncementData announcement;

    @BindView(R.id.top_bar_layout)
    SelfBalancingTitleLayout mTopBarLayout;

    @BindView(R.id.recyclerview)
    MNRecyclerView mRecyclerView;

    public View mView;

    /**
     * Returns the view kept in mView, which stays null until onCreateView assigns it.
     */
    @Override
    public View getView()
    {
        return mView;
    }

    public static AnnouncementFragment newInstance(AnnouncementData announcement)
    {
        AnnouncementFragment fragment = new AnnouncementFragment();

        // The key must match the one onCreateView reads with getSerializable, or the announcement
        // is not found.
        HackUtil.attachFragmentArg(fragment, "announcement", announcement);

        return fragment;
    }

    @Override
    public boolean isPopupNavigation()
    {
        return true;
    }

    @Override
    public boolean canScrollUp()
    {
        // A direction of -1 asks about scrolling upward and 1 about scrolling downward. Both calls
        // depend on mRecyclerView, which is bound only once onCreateView has run.
        return mRecyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean canScrollDown()
    {
        return mRecyclerView.canScrollVertically(1);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Assumes the fragment was built by newInstance, so the arguments hold a serializable
        // AnnouncementData under this key. It is read first because both the title choice and the
        // adapter use it.
        announcement = (AnnouncementData) getArguments().getSerializable("announcement");
        mView = inflater.inflate(R.layout.announcement_fragment, container, false);
        // Binding fills mTopBarLayout and mRecyclerView, so it must come before the recycler view
        // gets its layout manager and adapter below.
        unbinder = ButterKnife.bind(this, mView);
        RecyclerViewAdapter adapter = new RecyclerViewAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mRecyclerView.getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        // The model is configured before titleComponent is attached to the top bar at the end of
        // this method.
        titleModel.configureFor(this)
                  .setCornerStyle(1)
                  .setColorStyle(TitleColorStyle.DEFAULT_DARK)
                  .markDirty();

        // Choice of screen type: an empty postData gives the host-message title and no header,
        // while a non-empty postData gives the event title plus a header with the post title.
        if (announcement.postData.isEmpty())
        {
            titleModel.setTitle(R.string.message_host);
        }
        else
        {
            titleModel.setTitle(R.string.message_event);

            // The header is inflated once with 2dp above and 5dp below it and a parallax factor of
            // 0.6. Its title text is set before the decoration is added to the list.
            HeaderDecoration announcementHeaderDecoration = HeaderDecoration.with(mRecyclerView)
                    .inflate(R.layout.list_title_header)
                    .setTopMargin(resolveDimen(R.dimen.pixel_2dp))
                    .setBottomMargin(resolveDimen(R.dimen.pixel_5dp))
                    .parallax(0.6f)
                    .build();

            CustomTextView headerTitle = announcementHeaderDecoration.getView().findViewById(R.id.title_textview);
            headerTitle.setTextAsHtml(announcement.postData.title);
            mRecyclerView.addItemDecoration(announcementHeaderDecoration);
        }

        titleComponent.attachToFragment(this, mTopBarLayout);

        return mView;
    }

    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>
    {
        @Override
        public int getItemCount()
        {
            // The list always has exactly one row, so onBindViewHolder never uses its position
            // argument.
            return 1;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewAdapter.ViewHolder viewHolder, int position)
        {
            // The shared message_item layout has several variants. The message part is shown and
            // the loading part removed, and the text is shown and the image removed, so the row is
            // always the plain text form.
            ViewHelper.showViews(viewHolder.messageLayout);
            ViewHelper.removeViews(viewHolder.loadingLayout);

            ViewHelper.showViews(viewHolder.textView);
            ViewHelper.removeViews(viewHolder.imageView);

            viewHolder.textView.setTextAsHtml(announcement.text);
            viewHolder.textView.setOnLinkClickedListener(url -> MainContainerNavigatable.goToUrl(url, true));
            ColorPainter.paintBackground(viewHolder.textView, MNColorKt.ifDarkLight(R.color.grey_3, R.color.semantic_placeholder));

            ViewHelper.showViews(viewHolder.avatarImageView);
            viewHolder.avatarImageView.load(announcement.creator.avatarUrl, MNColorKt.ifDarkLight(R.color.grey_5, R.color.semantic_placeholder));
            // The full-screen container dialog is dismissed first, then the app navigates to the
            // creator's profile by id.
            viewHolder.avatarImageView.setOnClickListener(
                    v ->
                    {
                        FullScreenContainerDialog.getInstance().dismiss();
                        MainContainerNavigatable.goToProfile(announcement.creator.id);
                    }
            );

            ViewHelper.showViews(viewHolder.dateTextView);
            // createdAt is read as an ISO 8601 timestamp and formatted with the localized week,
            // month and day pattern. It is then shown in upper case.
            String parsedDate = TimeKeeper.formatISO8601(DateTimeFormat.LOCALIZED_WEEK_MONTH_DAY, announcement.createdAt);
            viewHolder.dateTextView.setText(parsedDate.toUpperCase());
        }

        public class ViewHolder extends MNViewHolder
        {
            @BindView(R.id.message_layout)
            protected View messageLayout;
            @BindView(R.id.loading_layout)
            protected View loadingLayout;
            @BindView(R.id.text_view)
            protected CustomTextView textView;
            @BindView(R.id.image_view)
            protected AsyncRoundedImageView imageView;
            @BindView(R.id.avatar_imageview)
            protected AsyncCircularImageView avatarImageView;
            @BindView(R.id.date_text_view)
            protected CustomTextView dateTextView;

            public final View view;

            public ViewHolder(View itemView)
            {
                super(itemView);
                view = itemView;
            }
        }
    }
}
