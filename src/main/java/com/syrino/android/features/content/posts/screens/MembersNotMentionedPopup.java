/*
 * Asks the user whether to post although some members will not be notified, and hands back a yes
 * or no result under a request id. showAppropriateDialog chooses the UI by count: exactly one
 * member gets a small two-button dialog whose answer is posted to a request id prepared on the
 * current fragment. Any other count opens this fragment for a result, with the members passed as
 * the "members_list" argument. The fragment reads that list in onCreateView, lists each member
 * with an attribution line, and its two action buttons post false or true to its request id before
 * going back.
 */
package com.syrino.android.features.content.posts.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.navigation.DisableSpaceContext;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.navigation.SpaceContext;
import com.syrino.android.data.constants.TitleColorStyle;
import com.syrino.android.data.json.MemberData;
import com.syrino.android.data.models.ActionWithTitle;
import com.syrino.android.extensions.PersonThinDataKt;
import com.syrino.android.models.utils.IdFactory;
import com.syrino.android.presenters.utils.HackUtil;
import com.syrino.android.ui.components.headers.TitleComponent;
import com.syrino.android.ui.components.headers.TitleModel;
import com.syrino.android.ui.dialogs.SmallDialog;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SelfBalancingTitleLayout;
import com.syrino.android.ui.views.recycler.MNRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MembersNotMentionedPopup extends MBFragment implements DisableSpaceContext
{
    /**
     * Declared here but not read anywhere in this class.
     */
    public static final int DEFAULT_VALUE = 0;
    @BindView(R.id.title_textview)   CustomTextView mTitleText;
    @BindView(R.id.top_bar_layout)       SelfBalancingTitleLayout mTopBarLayout;
    @BindView(R.id.recyclerview)         MNRecyclerView           mRecyclerView;

    /**
     * Filled in onCreateView and read directly by the inner adapter, so it must be set before the
     * list is laid out.
     */
    public List<MemberData> members;
    public final TitleModel titleModel = TitleModel.createFor(this);
    public final TitleComponent titleComponent = new TitleComponent(titleModel);

    /**
     * Returns the request id under which the answer will be posted, for the caller to match the
     * result. An empty list is not special-cased: it takes the else branch and opens the popup
     * with no rows.
     */
    public static String showAppropriateDialog(ArrayList<MemberData> members)
    {
        String requestId;
        if (members.size() == 1)
        {
            // Only this branch makes its own id; the popup branch takes the id returned by
            // FragmentNavigator.
            requestId = IdFactory.generate(MembersNotMentionedPopup.class);
            MBFragment currentFragment = FragmentNavigator.getCurrentFragment();
            // With no current fragment, nothing is prepared, but the dialog still posts its answer
            // under the id.
            if (currentFragment != null)
            {
                currentFragment.prepareForFragmentResult(requestId);
            }
            // requestId is assigned in both branches, so it is not effectively final; the lambda
            // needs this final copy.
            final String reqId = requestId;

            // A single member gets a small dialog instead of the full popup; the fragment under it
            // stays resumed, so the result is handed to it at once (forceTrigger).
            MNConsumer<Boolean> handleResultCallback = result -> MBFragment.postResult(reqId, result, true);

            new SmallDialog.SmallDialogBuilder()
                    .withTitle(MNString.fromStringRes(R.string.member_not_notify_template, members.get(0).getFullName()))
                    .withGutters(new ActionWithTitle(R.string.cancel, () -> {
                                MNCallback.safeInvoke(handleResultCallback, Boolean.FALSE);
                            }
                    ), new ActionWithTitle(R.string.post_anyway, () ->{
                                MNCallback.safeInvoke(handleResultCallback, Boolean.TRUE);
                            }
                    ))
                    .show();
        }
        else
        {
            MembersNotMentionedPopup fragment = new MembersNotMentionedPopup();
            // The key must match the one read in onCreateView, or the popup falls back to an empty
            // list.
            HackUtil.attachFragmentArg(fragment, "members_list", members);
            requestId = FragmentNavigator.showFragmentForResult(fragment);
        }
        return requestId;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View layout = inflater.inflate(R.layout.members_not_mentioned_popup, container, false);
        // Must run before the bound views below are used; the generated binding fills mTitleText,
        // mTopBarLayout and mRecyclerView.
        unbinder = ButterKnife.bind(this, layout);
        // The empty-list default keeps getItemCount and binding from failing when the argument is
        // absent.
        members = getArgumentSafe("members_list", new ArrayList<>());
        titleModel.configureFor(this)
                .setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
                .markDirty();
        titleComponent.attachToFragment(this, mTopBarLayout);

        mTitleText.setTextRes(R.string.members_not_notify);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        mRecyclerView.setAdapter(new MemberListAdapter());
        return layout;
    }

    @Override
    public boolean isPopupNavigation()
    {
        return true;
    }

    @Override
    public boolean canScrollUp()
    {
        // Negative direction: true while the list is not scrolled to its top.
        return mRecyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean canScrollDown()
    {
        // Positive direction: true while more rows remain below.
        return mRecyclerView.canScrollVertically(1);
    }

    @OnClick(R.id.left_action_button)
    public void close()
    {
        // Posts false under the request id this fragment was shown with, then leaves the popup.
        postResult(getRequestID(), false);
        FragmentNavigator.handleBackPressed();
    }

    @OnClick(R.id.right_action_button)
    public void postAnyway()
    {
        // Same as close, but posts true so the caller goes ahead with the post.
        postResult(getRequestID(), true);
        FragmentNavigator.handleBackPressed();
    }

    /**
     * Inner, non-static class so it can read the fragment's members list on every count and bind.
     */
    public final class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.MemberViewHolder>
    {
        @Override
        public final int getItemCount()
        {
            return members.size();
        }

        @NonNull
        @Override
        public final MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            return new MemberViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mention_member_not_notify_item, parent, false));
        }

        @Override
        public final void onBindViewHolder(@NonNull MemberViewHolder holder, int index)
        {
            MemberData mention = members.get(index);
            holder.avatarImage.load(mention.avatarUrl);
            holder.nameText.setText(mention.getFullName());
            // The attribution is worked out against the primary space of the current non-dialog
            // fragment.
            MNString segmentTitle = PersonThinDataKt.getAttributionTitle(mention, SpaceContext.getPrimarySpace(FragmentNavigator.getCurrentFragmentNonDialog()));
            holder.segmentText.setText(segmentTitle);
        }

        public final class MemberViewHolder extends RecyclerView.ViewHolder
        {
            public final CustomTextView         nameText;
            public final CustomTextView         segmentText;
            public final AsyncCircularImageView avatarImage;

            public MemberViewHolder(View itemView)
            {
                super(itemView);
                nameText = itemView.findViewById(R.id.name_text);
                avatarImage = itemView.findViewById(R.id.avatar_image);
                segmentText = itemView.findViewById(R.id.segment_text);
            }
        }
    }
}
