/*
 * Base for fragments whose screens are made of BaseComponents placed into numbered zones. Each
 * zone in componentGroups pairs the ViewGroup that holds the views with the ComponentGroup that
 * holds the components. onCreateView inflates getLayout(), binds views, and then calls the
 * subclass hooks in order: onSetupContainer registers zones through createGroup,
 * onSetupComponents, and then onCreateComponents fills them through addComponent. Add, remove and
 * replace keep each zone's view order and component list in step, and onResume renders and
 * populates every registered group.
 */
package com.syrino.android.ui.fragments.component;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.ui.components.todo_base.BaseComponent;
import com.syrino.android.ui.components.todo_base.ComponentGroup;
import com.syrino.android.ui.components.todo_base.ContainerHost;
import com.syrino.android.ui.components.todo_base.DummyContainerHost;
import com.syrino.android.ui.dialogs.MBDialog;
import com.syrino.android.ui.fragments.MBFragment;

import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public abstract class BaseComponentFragment extends MBFragment
{
    //region Fields
    public  boolean                                                 viewCreated             = false;

    protected MBDialog                                              mHostDialog;
    protected ContainerHost                                         mHost;
    protected View                                                  mView;
    /**
     * Key is the zone number; a zone must be registered by createGroup before any add, remove,
     * clear or getViewGroup call on it.
     */
    public final SparseArray<Pair<ViewGroup, ComponentGroup>> componentGroups = new SparseArray<>();
    //endregion

    //region Abstract Methods
    public abstract void onSetupContainer();

    public abstract void onSetupComponents();

    public abstract void onCreateComponents(LayoutInflater inflater,
                                            ViewGroup container,
                                            Bundle savedInstanceState);

    public abstract int getLayout();

    public abstract void setBackgroundColor(MNColor color);

    public abstract void setBackgroundColor(@ColorInt int color);
    //endregion

    //region Public Methods
    public void addComponent(int zone, BaseComponent component)
    {
        // A position of -1 makes ViewGroup.addView append the view at the end.
        addComponent(zone, component, -1);
    }

    public void attachContainerHost(ContainerHost host)
    {
        mHost = host;
    }

    public void attachHostDialog(MBDialog dialog)
    {
        mHostDialog = dialog;
    }

    public void clearComponents(int zone)
    {
        // An unregistered zone gives a NullPointerException here, in getViewGroup.
        ComponentGroup componentGroup = getComponentGroup(zone);
        ViewGroup group = getViewGroup(zone);

        componentGroup.clear();
        group.removeAllViews();
    }

    public void createGroup(int zone, ViewGroup group)
    {
        // SparseArray.append with a zone already present replaces the earlier pair, so the old
        // zone's components are no longer tracked.
        componentGroups.append(zone, new Pair<>(group, new ComponentGroup()));
    }

    public ComponentGroup getComponentGroup(int zone)
    {
        return componentGroups.get(zone) == null ? null : componentGroups.get(zone).second;
    }

    public ContainerHost getContainerHost()
    {
        // Without an attached host a new DummyContainerHost is returned on each call, so callers
        // never get null but should not keep state on the result.
        return mHost == null ? new DummyContainerHost() : mHost;
    }

    @Nullable
    public MBDialog getHostDialog()
    {
        return mHostDialog;
    }

    @Nullable
    public View getRootView()
    {
        return mView;
    }

    @Override
    public @NonNull Context getViewContext()
    {
        // Uses the inflated view's context once it exists, which may differ from the fragment's
        // own context.
        if (mView != null) return mView.getContext();
        return super.getViewContext();
    }

    public ViewGroup getViewGroup(int zone)
    {
        // Unlike getComponentGroup, this does not check for null and throws for an unregistered
        // zone.
        return componentGroups.get(zone).first;
    }

    //region Lifecycle
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Because reinitializeOnCreate defaults to true, the view is rebuilt on every call unless
        // a subclass overrides it.
        if (!viewCreated || reinitializeOnCreate())
        {
            viewCreated = true;

            mView = inflater.inflate(getLayout(), container, false);
            unbinder = ButterKnife.bind(this, mView);

            // Zones are cleared before onSetupContainer so that a rebuild starts from an empty map
            // and re-registers each zone against the new view.
            componentGroups.clear();
            onSetupContainer();
            onSetupComponents();
            onCreateComponents(inflater, container, savedInstanceState);

            return mView;
        }
        else
        {
            // The reused view is only rebound; zones and components are kept as they were.
            unbinder = ButterKnife.bind(this, mView);

            return mView;
        }
    }

    public boolean reinitializeOnCreate()
    {
        return true;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // onViewDestroy is a no-op hook that runs after the superclass has handled onDestroy.
        onViewDestroy();
    }

    public void onViewDestroy()
    {

    }

    @Override
    public void onResume()
    {
        super.onResume();
        renderAndPopulate();
    }
    //endregion

    public int removeComponent(int zone, BaseComponent component)
    {
        ComponentGroup componentGroup = getComponentGroup(zone);
        ViewGroup group = getViewGroup(zone);

        // The index is looked up by the component's root view, so a component whose view is not in
        // this zone's group returns -1 and changes nothing.
        int viewIndex = group.indexOfChild(component.getRootView());
        if (viewIndex != -1)
        {
            group.removeViewAt(viewIndex);
            componentGroup.removeComponent(component);
        }
        return viewIndex;
    }

    public void renderAndPopulate()
    {
        int size = componentGroups.size();

        for (int i = 0; i < size; i++)
            componentGroups.valueAt(i).second.renderAndPopulate();
    }

    public void replaceComponent(int zone, BaseComponent oldComponent, BaseComponent... newComponents)
    {
        int insertIndex = removeComponent(zone, oldComponent);

        if (insertIndex != -1)
        {
            // The caller's array is reversed in place. Inserting each element at the same index
            // then restores the original order: with the old component at index 2 and new [A, B],
            // B goes in at 2, then A at 2, which leaves A at 2 and B at 3.
            ArrayUtils.reverse(newComponents);
            for (BaseComponent newComponent : newComponents)
                addComponent(zone, newComponent, insertIndex);
        }
    }
    //endregion

    public void addComponent(int zone, BaseComponent component, int insertPosition)
    {
        ComponentGroup componentGroup = getComponentGroup(zone);
        ViewGroup group = getViewGroup(zone);

        componentGroup.addComponent(component, insertPosition);
        // The inflater parent is mView cast to ViewGroup, so the root layout must be a ViewGroup.
        View view = component.createView(getLayoutInflater(), (ViewGroup) mView, null);
        // The view is detached from any earlier parent first, because ViewGroup.addView throws
        // IllegalStateException for a child that already has a parent.
        if (view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);
        group.addView(view, insertPosition);
    }

    //region Helper Methods
    public void replaceComponent(int zone, BaseComponent oldComponent, List<BaseComponent> newComponents)
    {
        replaceComponent(zone, oldComponent, newComponents.toArray(new BaseComponent[newComponents.size()]));
    }
    //endregion
}
