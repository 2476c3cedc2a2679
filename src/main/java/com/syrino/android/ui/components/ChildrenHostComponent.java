/*
 * Base for components that own an ordered group of child components and mirror them as views
 * inside an attached LinearLayout. Children can be added, removed or replaced one by one, rebuilt
 * as a whole in populateView, or supplied by a dynamic loader according to the child policy. View
 * work only happens once a container is attached and the layout is initialized, and creating views
 * also needs an inflater. Otherwise only the component group changes.
 */
package com.syrino.android.ui.components;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.ui.components.todo_base.BaseComponent;
import com.syrino.android.ui.components.todo_base.BaseComponentModel;
import com.syrino.android.ui.components.todo_base.ComponentGroup;

import app.consumers2.SwitchCallbackConsumer;

import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public abstract class ChildrenHostComponent<C extends BaseComponent, M extends BaseComponentModel> extends BaseComponent<C, M>
{
    public static final int AT_START = 0;
    /**
     * As an index, -1 appends, since ViewGroup.addView treats -1 as the end.
     */
    public static final int AT_END   = -1;

    public LinearLayout childContainer;
    public MNBiConsumer<C, MNConsumer<List<BaseComponent>>> dynamicChildLoader;

    /**
     * 0 refuses and clears children, 1 is the constructor default, and 2 and 3 use the dynamic
     * loader.
     */
    public int childPolicy;

    public final ComponentGroup children = new ComponentGroup();

    public ChildrenHostComponent(M model)
    {
        super(model);

        this.childPolicy = 1;
    }

    public C addChild(BaseComponent component)
    {
        return this.addChild(component, AT_END);
    }

    public void attachChildContainer(LinearLayout layout)
    {
        this.childContainer = layout;
    }

    public void clearChildren()
    {
        this.clearChildrenViews();
        this.children.clear();
    }

    public void clearChildrenViews()
    {
        if(isContainerAttached() && isLayoutInitialized())
            this.childContainer.removeAllViews();
    }

    @Nullable
    public BaseComponent getChildAt(int index)
    {
        // Returns null for an out-of-range index instead of throwing.
        return (index < 0 || index >= this.children.size()) ? null : this.children.get(index);
    }

    public LinearLayout getChildContainer()
    {
        return this.childContainer;
    }

    public int getChildCount()
    {
        return this.children.size();
    }

    public int getChildPolicy()
    {
        return this.childPolicy;
    }

    public boolean hasChild(BaseComponent component)
    {
        return this.children.containsComponent(component);
    }

    public boolean hasChildren()
    {
        return !this.children.isEmpty();
    }

    public boolean isContainerAttached()
    {
        return this.childContainer != null;
    }

    // policies 2 and 3 load their children through the dynamic loader
    public boolean isDynamic()
    {
        return this.childPolicy == 2
            || this.childPolicy == 3;
    }

    public void loadChildren(MNAction callback)
    {
        // Without a loader, every policy just runs the callback right away.
        if (this.dynamicChildLoader == null)
        {
            MNCallback.safeInvoke(callback);
            return;
        }
        switch (this.childPolicy)
        {
            case 0:
            case 1:
                MNCallback.safeInvoke(callback);
                return;
            case 2:
                // policy 2 loads only once, while there are no children yet
                if (hasChildren())
                {
                    MNCallback.safeInvoke(callback);
                    return;
                }
            // Case 2 falls through to here when there are no children. The group is cleared, and
            // the loader gets this component plus a consumer wrapping the callback, so the
            // callback is handed on only inside that consumer.
            case 3:
            default:
                clearChildren();
                this.dynamicChildLoader.accept((C) this, (MNConsumer) new SwitchCallbackConsumer(7, this, callback));
                return;
        }
    }

    @Override
    public void populateView()
    {
        super.populateView();

        if(!isLayoutInitialized()) return;
        if(!isContainerAttached()) return;
        if(!hasInflater()) return;

        if(!hasChildren())
        {
            clearChildrenViews();
            return;
        }

        for(BaseComponent c : this.children)
        {
            View child = c.createView(mInflater, childContainer, mSavedInstanceState);
            // Android refuses to add a view that still has a parent, so any earlier parent is
            // detached first.
            if(child.getParent() != null)
            {
                ViewGroup parent = (ViewGroup) child.getParent();
                parent.removeView(child);
            }
            childContainer.addView(child);
            c.renderAndPopulate();
        }

        children.applyMargins(this.childContainer);
    }

    public int removeChild(BaseComponent component)
    {
        if (isContainerAttached() && isLayoutInitialized())
        {
            // The returned index is the view's position in the container, and the component leaves
            // the group only when its view is found. -1 means nothing was removed or no view work
            // is possible.
            int index = this.childContainer.indexOfChild(component.getRootView());
            if (index != -1)
            {
                this.childContainer.removeViewAt(index);
                children.removeComponent(component);
            }
            return index;
        }
        return -1;
    }

    public void removeChildAt(int index)
    {
        if(index < 0 || index >= this.children.size()) return;
        this.removeChild(this.children.get(index));
    }

    public void replaceChild(BaseComponent oldComponent, BaseComponent... newComponents)
    {
        // Without an initialized layout or an inflater nothing happens, and the old child stays.
        if(!isLayoutInitialized()) return;
        if(!hasInflater()) return;

        int position = this.removeChild(oldComponent);
        if(position != -1) //if the old child was found and removed, ...
        {
            //insert the new kids in reverse, so the first new component is at the oldComponent's position
            ArrayUtils.reverse(newComponents);
            // For example, with the old child at 2 and new [A, B], the array is reversed to [B,
            // A]. B goes to 2, then A goes to 2 and pushes B to 3. The reversal changes the
            // caller's varargs array in place.
            for(BaseComponent c : newComponents) this.addChild(c, position);
        }
    }

    public C setChildPolicy(int policy)
    {
        this.childPolicy = policy;
        // Switching to policy 0 drops all children, and any policy change re-renders.
        if (policy == 0)
        {
            this.children.clear();
        }
        renderAndPopulate();
        return (C) this;
    }

    public C setDynamicChildLoader(MNBiConsumer<C, MNConsumer<List<BaseComponent>>> loader)
    {
        this.dynamicChildLoader = loader;
        return (C) this;
    }

    public C addChild(BaseComponent component, int index)
    {
        // policy 0 accepts no children
        if(this.childPolicy == 0) return (C) this;
        // The child joins the group even when no view can be made yet; populateView adds its view
        // later.
        this.children.addComponent(component, index);
        if(isContainerAttached() && isLayoutInitialized() && hasInflater())
        {
            // An existing root view is reused instead of creating a new one.
            View view = component.hasRootView() ? component.getRootView() : component.createView(mInflater, childContainer, mSavedInstanceState);
            if(view.getParent() != null)
            {
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
            }
            this.childContainer.addView(view, index);
            component.renderAndPopulate();
        }
        return (C) this;
    }

    public void replaceChild(BaseComponent component, List<BaseComponent> components)
    {
        this.replaceChild(component, components.toArray(new BaseComponent[0]));
    }
}
