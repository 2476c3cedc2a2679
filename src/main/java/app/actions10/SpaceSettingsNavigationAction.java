/*
 * Serializable action that sends a navigation command opening the management settings of the space
 * whose id it captured at construction.
 */
package app.actions10;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.navigation.commands.NavigateToSpaceManagementSettings;
import com.syrino.android.ui.utils.DialogUtil;
import com.syrino.android.utils.NavigationUtilsKt;

import java.io.Serializable;

public final class SpaceSettingsNavigationAction implements MNAction, Serializable
{
    public final long spaceId;

    public SpaceSettingsNavigationAction(long spaceId)
    {
        this.spaceId = spaceId;
    }

    @Override
    public void runThrows()
    {
        long spaceId = this.spaceId;
        DialogUtil util = DialogUtil.INSTANCE;
        // The command's other two arguments are an empty lambda and null, so this action adds no
        // behavior through them.
        NavigationUtilsKt.sendNavigationCommand(new NavigateToSpaceManagementSettings(spaceId, () -> {}, null));
    }
}
