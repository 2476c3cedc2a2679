/*
 * Holds the groups in its own list, refilled by setResultList and loadContent; while loading is
 * set the adapter reports zero rows without clearing the stored groups. Each bound row wraps its
 * group in a DiscoveryGroup and builds a fresh child adapter: a members adapter for member groups,
 * otherwise a card adapter given the current fragment and space. A touch listener on each card row
 * reports press and release to the listener set through setOnTouchChangeListener.
 * updateFragmentAndSpace does not redraw, so new values reach only rows bound afterwards.
 */
package com.syrino.android.features.carousel.adapters;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.actions2.ClickActionListener;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.data.json.DiscoveryGroupData;
import com.syrino.android.databinding.DiscoveryAllItemBinding;
import com.syrino.android.features.carousel.data.DiscoveryGroup;
import com.syrino.android.features.carousel.utils.DiscoveryViewHelper;
import com.syrino.android.ui.adapters.holders.MNViewHolder;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list of discovery groups: each row shows a group's label, its cards in a horizontal
 * DiscoveryCardAdapter (its members in a DiscoveryMembersAdapter) and a "see more" link when the
 * group offers more.
 */
public class DiscoveryAdapter extends RecyclerView.Adapter<DiscoveryAdapter.GroupViewHolder>
{
    /**
     * setResultList copies the incoming groups into this list, while getResultList hands out this
     * same list.
     */
    private final List<DiscoveryGroupData> resultList = new ArrayList<>();
    @Nullable private MBFragment fragment;
    /**
     * The no-argument constructor keeps this current-network default and a null fragment.
     */
    private OwnableSpace space = Network.current();
    private boolean loading;
    @Nullable private MNConsumer<Boolean> onTouchChangeListener;

    public DiscoveryAdapter()
    {
    }

    public DiscoveryAdapter(MBFragment fragment, OwnableSpace space)
    {
        this.fragment = fragment;
        this.space = space;
    }

    public List<DiscoveryGroupData> getResultList()
    {
        return resultList;
    }

    /**
     * Clears before adding so no old group survives; an empty list leaves the adapter with no
     * rows.
     */
    public void setResultList(List<DiscoveryGroupData> groups)
    {
        resultList.clear();
        resultList.addAll(groups);
        notifyDataSetChanged();
    }

    /**
     * Ends the loading state and shows the fetched groups.
     */
    public void loadContent(List<DiscoveryGroupData> groups)
    {
        loading = false;
        setResultList(groups);
    }

    /**
     * Toggling loading hides or restores every row at once, since getItemCount reads it; the
     * stored groups are kept.
     */
    public void setLoading(boolean loading)
    {
        this.loading = loading;
        notifyDataSetChanged();
    }

    /**
     * No notify here, so rows already on screen keep the old fragment and space until they are
     * rebound.
     */
    public void updateFragmentAndSpace(@Nullable MBFragment fragment, OwnableSpace space)
    {
        this.fragment = fragment;
        this.space = space;
    }

    /**
     * Told true while a row's cards are being touched and false when the touch ends, so a scrolling
     * parent can stop intercepting horizontal drags.
     */
    public void setOnTouchChangeListener(MNConsumer<Boolean> listener)
    {
        this.onTouchChangeListener = listener;
    }

    @Override
    public int getItemCount()
    {
        // For example, 5 stored groups still read as 0 rows until loading ends.
        return loading ? 0 : resultList.size();
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        DiscoveryAllItemBinding binding = DiscoveryAllItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        // Each row's cards scroll horizontally inside the vertical list.
        binding.cardsRecyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.cardsRecyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener()
        {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e)
            {
                if (onTouchChangeListener != null)
                {
                    // The masked action separates a second finger as ACTION_POINTER_DOWN, so only
                    // the first finger down reports true; up or cancel reports false, and moves
                    // report nothing.
                    int action = e.getActionMasked();
                    if (action == MotionEvent.ACTION_DOWN) onTouchChangeListener.accept(true);
                    else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) onTouchChangeListener.accept(false);
                }
                // Returning false never claims the gesture, so the cards list still scrolls and
                // its items still get taps.
                return false;
            }
        });
        binding.membersRecyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The row's progress bar is removed once, at creation, so no bound row shows it.
        ViewHelper.removeViews(binding.progressBar);
        return new GroupViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position)
    {
        DiscoveryGroupData group = resultList.get(position);
        DiscoveryGroup discovery = new DiscoveryGroup(group);
        DiscoveryAllItemBinding b = holder.binding;

        // A group of members shows them in the members section; any other group as cards.
        if (discovery.getType() == 1)
        {
            // A recycled row may have shown either section, so each bind hides one section and
            // shows the other explicitly.
            ViewHelper.removeViews(b.cardsLayout, b.cardsRecyclerView, b.cardsSeeMoreTextView, b.cardsTextLayout, b.cardsTextView);
            ViewHelper.showViews(b.membersLayout, b.membersRecyclerView, b.membersTextLayout, b.membersTextView);
            b.membersTextView.setText(discovery.getLabel().get());
            // A new members adapter per bind; it takes its members from the group when built.
            DiscoveryMembersAdapter membersAdapter = new DiscoveryMembersAdapter(fragment, discovery);
            b.membersRecyclerView.setAdapter(membersAdapter);
            if (discovery.hasMore())
            {
                ViewHelper.showViews(b.membersSeeMoreTextView);
                b.membersTextLayout.setOnClickListener(new ClickActionListener(membersAdapter, 0));
            }
            else
            {
                ViewHelper.removeViews(b.membersSeeMoreTextView);
                // Turning off clickable stops taps on a header that a recycled row may have left
                // with a listener.
                b.membersTextLayout.setClickable(false);
            }
            // Returning early keeps the card setup below to card groups only.
            return;
        }
        ViewHelper.removeViews(b.membersLayout, b.membersRecyclerView, b.membersSeeMoreTextView, b.membersTextLayout, b.membersTextView);
        ViewHelper.showViews(b.cardsLayout, b.cardsRecyclerView, b.cardsTextLayout, b.cardsTextView);
        b.cardsTextView.setText(discovery.getLabel().get());

        // The fragment is passed only when known, since the no-argument constructor leaves it
        // null.
        DiscoveryCardAdapter cardAdapter = new DiscoveryCardAdapter(space);
        if (fragment != null) cardAdapter.updateFragment(fragment);
        cardAdapter.updateModels(discovery, group.items);
        b.cardsRecyclerView.setAdapter(cardAdapter);

        if (discovery.hasMore())
        {
            ViewHelper.showViews(b.cardsSeeMoreTextView);
            DiscoveryViewHelper.addSeeMoreOnClickListener(b.cardsTextLayout, discovery);
            DiscoveryViewHelper.addOnScrollListener(b.cardsTextLayout, b.cardsRecyclerView, b.cardsSeeMoreTextView);
        }
        else
        {
            ViewHelper.removeViews(b.cardsSeeMoreTextView);
            // Same as for the members header: a recycled header may still hold a see-more
            // listener.
            b.cardsTextLayout.setClickable(false);
        }
    }

    /**
     * Keeps the row's binding so bind can reach both sections directly.
     */
    public static class GroupViewHolder extends MNViewHolder
    {
        final DiscoveryAllItemBinding binding;

        GroupViewHolder(DiscoveryAllItemBinding binding)
        {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
