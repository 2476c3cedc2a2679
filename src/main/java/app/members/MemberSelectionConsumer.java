/*
 * Expands one row of the members list: when run, it moves the fragment's expandedPosition to this
 * consumer's row and refreshes the rows whose state changed. Every consumer writes the same
 * fragment field, so the last one to run decides which row is expanded.
 */
package app.members;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.features.content.shared.MemberListComponent;
import com.syrino.android.features.members.screens.GeneralMembersListFragment;
import com.syrino.android.features.members.screens.GeneralMembersListFragment.RecyclerViewAdapter;

import java.io.Serializable;

public final class MemberSelectionConsumer implements MNConsumer, Serializable
{
    public final GeneralMembersListFragment.RecyclerViewAdapter adapter;
    public final int position;

    public MemberSelectionConsumer(RecyclerViewAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void acceptThrows(Object object)
    {
        MemberListComponent item = (MemberListComponent)object;
        RecyclerViewAdapter adapter = this.adapter;
        GeneralMembersListFragment fragment = adapter.fragment;
        int i = fragment.expandedPosition;
        int i2 = this.position;
        // Example: with row 2 expanded and this row 5, rows 2 then 5 are refreshed; if row 5 was
        // already expanded, only row 5 is refreshed, once.
        if (i != i2)
        {
            adapter.notifyItemChanged(i);
        }
        fragment.expandedPosition = i2;
        adapter.notifyItemChanged(i2);
    }
}
