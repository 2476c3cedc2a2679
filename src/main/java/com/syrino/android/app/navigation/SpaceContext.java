package com.syrino.android.app.navigation;

import androidx.annotation.Nullable;

import com.syrino.android.app.models.spaces.Spaces;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.models.spaces.api.NonOwnableSpace;
import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.app.models.spaces.api.Space;

/**
 * A screen that works inside a space. Its primary space is the owning space (the current network
 * unless the screen says otherwise) and its secondary space an optional space within it.
 */
public interface SpaceContext
{
    default OwnableSpace getPrimarySpaceContext()
    {
        if (this instanceof EmptyNetworkContext) return Network.EMPTY.INSTANCE;
        return Network.current();
    }

    default NonOwnableSpace getSecondarySpaceContext()
    {
        return NonOwnableSpace.EMPTY.INSTANCE;
    }

    /**
     * The primary space of the given screen. A screen that is no space context, or is marked
     * DisableSpaceContext, leaves the space that was current before it, and without one the
     * current network.
     */
    static OwnableSpace getPrimarySpace(@Nullable Object fragment)
    {
        if (fragment instanceof SpaceContext && !(fragment instanceof DisableSpaceContext))
        {
            return ((SpaceContext) fragment).getPrimarySpaceContext();
        }
        Space current = Spaces.INSTANCE.getCurrentSpace().getValue();
        if (current instanceof OwnableSpace && current.isValid())
        {
            return (OwnableSpace) current;
        }
        return Network.current();
    }

    static OwnableSpace getPrimarySpace()
    {
        return getPrimarySpace(FragmentNavigator.getCurrentFragment());
    }

    static OwnableSpace getPrimaryNonDialogSpace()
    {
        return getPrimarySpace(FragmentNavigator.getCurrentFragmentNonDialog());
    }

    static NonOwnableSpace getSecondarySpace(@Nullable Object fragment)
    {
        if (fragment instanceof SpaceContext && !(fragment instanceof DisableSpaceContext))
        {
            return ((SpaceContext) fragment).getSecondarySpaceContext();
        }
        return NonOwnableSpace.EMPTY.INSTANCE;
    }

    /**
     * True when the space is the primary or secondary space of the screen now showing.
     */
    static boolean isSpaceInContext(long spaceId)
    {
        Object fragment = FragmentNavigator.getCurrentFragment();
        return getPrimarySpace(fragment).getId() == spaceId || getSecondarySpace(fragment).getId() == spaceId;
    }
}
