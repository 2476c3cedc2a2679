/*
 * Acts as a ContainerHost with no fragment stack of its own. Dismissing falls back to the app-wide
 * back handling in FragmentNavigator, it always reports a single fragment and no match for
 * popToContainerFragment, and push, pop and return-intent calls do nothing.
 */
package com.syrino.android.ui.components.todo_base;

import android.content.Intent;

import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.ui.fragments.component.BaseComponentFragment;

public class DummyContainerHost implements ContainerHost
{
    @Override
    public void dismissHost()
    {
        FragmentNavigator.handleBackPressed();
    }

    @Override
    public boolean hasMultipleFragments()
    {
        return false;
    }

    @Override
    public void popContainerFragment()
    {

    }

    @Override
    public boolean popToContainerFragment(Class fragmentClass)
    {
        return false;
    }

    @Override
    public void pushContainerFragment(BaseComponentFragment fragment)
    {

    }

    @Override
    public void pushContainerFragment(BaseComponentFragment fragment, boolean addToBackstack, int enterAnim)
    {

    }

    @Override
    public void setReturnIntent(Intent intent)
    {
        // TODO: handle this better
    }
}
