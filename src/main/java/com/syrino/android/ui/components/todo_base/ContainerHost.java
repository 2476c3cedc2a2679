package com.syrino.android.ui.components.todo_base;

import android.content.Intent;

import com.syrino.android.ui.fragments.component.BaseComponentFragment;

/**
 * This interface generally refers to a dialog
 * which can serve as a host for a {@link BaseComponentFragment}.
 */
public interface ContainerHost
{
    /**
     * Dismiss/remove the {@link ContainerHost} from the screen.
     */
    void dismissHost();

    /**
     * Returns whether this {@link ContainerHost} has more than one
     * {@link BaseComponentFragment} on its activity stack.
     *
     * (E.g. Can we navigate back from the current screen?)
     */
    boolean hasMultipleFragments();

    /**
     * Pop the top {@link BaseComponentFragment} off the activity stack from this {@link ContainerHost}.
     */
    void popContainerFragment();

    /**
     * Pops the container fragments to back to the first {@link com.syrino.android.ui.fragments.component.BaseComponentFragment}
     * of the passed class.
     */
    boolean popToContainerFragment(Class container);

    /**
     * Push a {@link BaseComponentFragment} onto the activity stack from this {@link ContainerHost}.
     */
    void pushContainerFragment(BaseComponentFragment fragment);

    /**
     * Push a {@link BaseComponentFragment} onto the activity stack from this {@link ContainerHost}.
     */
    void pushContainerFragment(BaseComponentFragment fragment, boolean addToBackstack, int enterAnim);

    /**
     * Hands a result intent back to whatever opened the host.
     */
    void setReturnIntent(Intent intent);
}
