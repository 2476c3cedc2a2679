/*
 * Shows the user's notifications in a recycler view whose rows read straight from
 * NotificationManager's shared list, with a title bar, pull-to-refresh, a loading spinner, an
 * empty message and a mark-all-as-read toast. onCreateView builds the title bar and list,
 * refreshes the current user and starts a fetch through onUpdateFragmentView. A finished fetch
 * lands in updateView, which sets the spinner, empty text, toast and adapter from the manager's
 * state. The scroll listener slides the toast out and back with the scroll direction, using the
 * unread flag that updateView stores. Tapping the toast marks everything read on the server and
 * then clears the local unread count.
 */
package com.syrino.android.features.notifications.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.drawer.DrawerActionRunnable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.z1_2;
import com.syrino.android.R;
import com.syrino.android.app.navigation.CurrentNetworkContext;
import com.syrino.android.app.time.TimeKeeper;
import com.syrino.android.data.constants.TitleColorStyle;
import com.syrino.android.data.json.NotificationData;
import com.syrino.android.data.models.User;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.extensions.MNColorKt;
import com.syrino.android.features.content.shared.ItemPreviewCardComponent;
import com.syrino.android.features.content.shared.ItemPreviewCardModel;
import com.syrino.android.features.drawer.constants.ShowDrawerButton;
import com.syrino.android.features.notifications.NotificationManager;
import com.syrino.android.ui.components.headers.TitleComponent;
import com.syrino.android.ui.components.headers.TitleModel;
import com.syrino.android.ui.decorations.SpaceDecoration;
import com.syrino.android.ui.dialogs.LoadingDialog;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SelfBalancingTitleLayout;
import com.syrino.android.ui.views.StickyToastView;
import com.syrino.android.ui.views.recycler.MNRecyclerView;

import app.dispatch.MultiTaskConsumer;

import app.actions.TrackingAction;
import app.actions.DispatchConsumer;

import app.consumers.ProfileNavConsumer;
import app.consumers.ClickHandlerConsumer;

@ShowDrawerButton
public class NotificationFragment extends MBFragment implements CurrentNetworkContext
{
    /**
     * Adapter position scrollToTop moves to when the title is tapped.
     */
    public static final int TOP_POSITION = 0;

    @BindView(R.id.top_bar_layout)
    SelfBalancingTitleLayout mTopBarLayout;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recyclerview)
    MNRecyclerView mRecyclerView;

    @BindView(R.id.empty_textview)
    CustomTextView mEmptyTextView;

    @BindView(R.id.mark_as_read_toast)
    StickyToastView mMarkAllAsReadToast;

    @BindView(R.id.notification_loading_spinner)
    ProgressBar mSpinner;

    public RecyclerViewAdapter notificationsAdapter;
    public final ClickHandlerConsumer itemClickListener = new ClickHandlerConsumer(3);
    /**
     * Tracks whether the toast is slid in, so a run of scroll events in one direction starts at
     * most one animation.
     */
    public boolean markAsReadBadgeVisible = true;
    /**
     * Cached by updateView from NotificationManager; while it is false, scrolling never moves the
     * toast.
     */
    public boolean hasUnreadNotifications;

    public static NotificationFragment create()
    {
        return new NotificationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.notification_fragment, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Tapping the title scrolls the list to the top, and the left icon opens the main
        // activity's drawer.
        TitleModel titleModel = TitleModel.createFor(this)
                                          .setTitle(R.string.notifications, title -> scrollToTop(this))
                                          .setColorStyle(TitleColorStyle.DEFAULT_DARK)
                                          .setPrimaryLeftIcon(R.drawable.menu_show_24, gutter -> MBApplication.getMainActivity().openDrawer(true))
                                          .setPrimaryRightIcon(R.drawable.settings_24, new ProfileNavConsumer(2));
        TitleComponent topBar = new TitleComponent(titleModel);
        topBar.attachRootView(mTopBarLayout, inflater);
        topBar.renderAndPopulate();

        // refreshListener is a field initialized when the fragment is constructed, so it is
        // already set here even though it is declared further down.
        mSwipeRefreshLayout.setOnRefreshListener(this.refreshListener);

        // A new adapter for each view; it stores no rows itself, since its count and every row
        // come from NotificationManager.
        notificationsAdapter = new RecyclerViewAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        mRecyclerView.addItemDecoration(new SpaceDecoration(R.dimen.pixel_3dp, true));
        mRecyclerView.setAdapter(notificationsAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                // Example: with unread notifications and the toast shown, dy = 20 hides it, a
                // later dy = 10 does nothing, and dy = -20 shows it again; moves of 15 pixels or
                // less in either direction change nothing.
                if (!hasUnreadNotifications) return;

                if (dy > 15 && markAsReadBadgeVisible)
                {
                    markAsReadBadgeVisible = false;
                    hideMarkAsReadBadge();
                }
                else if (dy < -15 && !markAsReadBadgeVisible)
                {
                    markAsReadBadgeVisible = true;
                    showMarkAsReadBadge();
                }
            }
        });

        ColorPainter.paintLoadingProgressBar(
                mSpinner,
                MNColorKt.ifDarkLight(
                        R.color.grey_7,
                        R.color.semantic_placeholder
                )
        );
        mMarkAllAsReadToast.setTitle(R.string.mark_all_as_read);

        User.current().refresh(this, new TrackingAction(3), new DispatchConsumer(3));

        // Load the notifications
        onUpdateFragmentView(new Intent());

        return rootView;
    }

    @Override
    public void onUpdateFragmentView(@NonNull Intent state)
    {
        // Every update, including the empty Intent passed from onCreateView, calls super and then
        // fetches the list again.
        super.onUpdateFragmentView(state);
        fetchNotifications();
    }

    public void updateView()
    {
        // updateView runs as the fetch callback, possibly after the view is gone; this check keeps
        // it from touching unbound views.
        if (!isViewAvailable()) { return; }

        ViewHelper.removeViews(mSpinner);

        mSwipeRefreshLayout.setRefreshing(false);
        // Set the mark all as read toast visibility
        hasUnreadNotifications = NotificationManager.hasUnreadNotifications();
        // The flag is stored first, so the scroll listener works from the same state that decided
        // whether the toast shows.
        ViewHelper.toggleViews(hasUnreadNotifications, mMarkAllAsReadToast);
        // Both branches notify the adapter and differ only in showing or removing the empty
        // message.
        if (NotificationManager.hasNotifications())
        {
            ViewHelper.removeViews(mEmptyTextView);
            if (notificationsAdapter != null) notificationsAdapter.notifyDataSetChanged();
        }
        else
        {
            ViewHelper.showViews(mEmptyTextView);
            if (notificationsAdapter != null) notificationsAdapter.notifyDataSetChanged();
        }
    }

    public final void fetchNotifications()
    {
        // The spinner is shown and the empty text hidden before the request; on failure the
        // spinner hides and pull-to-refresh stops, while the empty text stays hidden and the
        // adapter is not notified.
        ViewHelper.showViews(mSpinner);
        ViewHelper.removeViews(mEmptyTextView);
        NotificationManager.fetch(this,
                                  this::updateView,
                                  error ->
                                  {
                                      if (!isViewAvailable()) { return; }
                                      ViewHelper.removeViews(mSpinner);
                                      mSwipeRefreshLayout.setRefreshing(false);
                                  });
    }

    /**
     * Runs when the toast is tapped, through the debounced listener set up by the view binding.
     */
    @OnClick(R.id.mark_as_read_toast)
    public void markAllAsRead()
    {
        LoadingDialog.showDark();
        NotificationManager.markAllAsRead(this,
                                          () ->
                                          {
                                              // After the server succeeds, the local unread count
                                              // is set to zero, so badges elsewhere agree before the
                                              // next refresh.
                                              User.current().getUserData().unreadNotificationCount = 0;
                                              new DrawerActionRunnable(this, 1).run();
                                          },
                                          new MultiTaskConsumer(1));
    }

    /**
     * Static helper that takes the fragment explicitly, as the title tap does; the views must be
     * bound, since unbinding sets mRecyclerView to null.
     */
    public static void scrollToTop(NotificationFragment fragment)
    {
        fragment.mRecyclerView.scrollToPosition(TOP_POSITION);
    }

    public final z1_2 refreshListener = new z1_2(this);

    public void showMarkAsReadBadge()
    {
        // Slides the toast back to its laid-out position, slowing as it arrives.
        mMarkAllAsReadToast.animate()
                           .translationY(0)
                           .setInterpolator(new DecelerateInterpolator(2))
                           .start();
    }

    public void hideMarkAsReadBadge()
    {
        // Example: a bottom margin of 16 px and a height of 48 px move the toast down 64 px, its
        // own height plus its margin. The cast requires the toast to sit in a RelativeLayout.
        int margin = ((RelativeLayout.LayoutParams) mMarkAllAsReadToast.getLayoutParams()).bottomMargin;
        mMarkAllAsReadToast.animate()
                           .translationY(margin + mMarkAllAsReadToast.getHeight())
                           .setInterpolator(new AccelerateInterpolator(2))
                           .start();
    }

    /**
     * Item count and rows come straight from NotificationManager, so a change to the manager's
     * list needs a notify on this adapter, as updateView does, before the next bind.
     */
    public final class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>
    {
        public class ViewHolder extends RecyclerView.ViewHolder
        {
            public final ItemPreviewCardModel model = new ItemPreviewCardModel();
            public final ItemPreviewCardComponent component = new ItemPreviewCardComponent(model);

            public final View rootView;

            public ViewHolder(View itemView)
            {
                super(itemView);
                rootView = itemView;
                // Each holder attaches its component once and reuses it across binds.
                this.component.attachRootView(itemView, getLayoutInflater());
            }
        }

        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_item_preview_card, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter.ViewHolder holder, int position)
        {
            NotificationData notification = NotificationManager.getNotifications().get(position);

            // Unread notifications show the indicator, and each row keeps its notification as the
            // data tag next to the click consumer shared by all rows.
            holder.model
                  .setImageUrl(notification.avatarUrl)
                  .setContentHtmlText(notification.text)
                  .setInfoText(TimeKeeper.getInstance().getRelativeDeltaString(notification.lastActivityAt))
                  .setShowIndicator(!notification.isRead)
                  .setDataTag(notification)
                  .markDirty();

            // Read and unread notifications use different card styles
            holder.component.setStyle(notification.isRead ? ItemPreviewCardComponent.Style.GREYED : ItemPreviewCardComponent.Style.NO_TITLE)
                            .setOnClickListener(itemClickListener)
                            .renderAndPopulate();
        }

        @Override
        public int getItemCount()
        {
            return NotificationManager.notificationsCount();
        }
    }
}
