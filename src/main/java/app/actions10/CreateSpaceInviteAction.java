/*
 * Serializable action that, each time it runs, builds and shows the invite dialog for the one
 * space whose id was captured at construction.
 */
package app.actions10;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.invite.screens.InviteFragment;
import com.syrino.android.ui.utils.DialogUtil;

import java.io.Serializable;

public final class CreateSpaceInviteAction implements MNAction, Serializable
{
    public final long spaceId;

    public CreateSpaceInviteAction(long spaceId)
    {
        this.spaceId = spaceId;
    }

    @Override
    public void runThrows()
    {
        DialogUtil util = DialogUtil.INSTANCE;
        InviteFragment.Companion.createForSpace(this.spaceId).show();
    }
}
