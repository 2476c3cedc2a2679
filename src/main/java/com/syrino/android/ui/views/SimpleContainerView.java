/*
 * Stacks BaseComponent views vertically and keeps the components registered in a ComponentGroup
 * alongside the child views. Adding inflates a component's view, inserts it at a position, renders
 * it and re-applies margins across the group. Removing looks the child up by the component's root
 * view. replaceComponent combines the two to swap one component for several at the same position.
 */
package com.syrino.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.syrino.android.models.utils.StringUtil;
import com.syrino.android.ui.components.todo_base.BaseComponent;
import com.syrino.android.ui.components.todo_base.ComponentGroup;
import com.syrino.android.ui.utils.ViewHelper;

import org.apache.commons.lang3.ArrayUtils;

public class SimpleContainerView extends LinearLayout
{
    public final LayoutInflater inflater;
    public final ComponentGroup componentGroup;

    public SimpleContainerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.setOrientation(VERTICAL);
        this.inflater = LayoutInflater.from(context);
        this.componentGroup = new ComponentGroup();
    }

    /***********************************************************************************************
     *
     * ComponentGroup
     *
     **********************************************************************************************/
    public void addComponent(BaseComponent component)
    {
        // An index of -1 appends to the end.
        addComponent(component, -1);
    }

    public int removeComponent(BaseComponent component)
    {
        StringUtil.formatNumberedTemplate("Removing Component {0}", component.getClass().getSimpleName());

        // This is -1 when the component's root view is not a direct child, and the group is then
        // left unchanged.
        int index = indexOfChild(component.getRootView());
        if (index != -1)
        {
            removeViewAt(index);
            componentGroup.removeComponent(component);
        }

        return index;
    }

    public void renderAndPopulate()
    {
        // Renders every registered component, then applies margins relative to this container.
        componentGroup.renderAndPopulate();
        componentGroup.applyMargins(this);
    }

    public void replaceComponent(BaseComponent currentComponent, BaseComponent... newComponents)
    {
        StringUtil.formatNumberedTemplate("Replacing Component {0}", currentComponent.getClass().getSimpleName());

        int index = removeComponent(currentComponent);

        // If currentComponent is not found, none of the new components are added.
        if (index != -1)
        {
            // Inserting each at the same index pushes earlier ones down, so the array is reversed
            // first. Replacing the child at 2 with A, B, C inserts C, B, A at 2 and leaves A, B, C
            // at 2, 3, 4. ArrayUtils.reverse works in place, so the caller's array ends up
            // reversed.
            ArrayUtils.reverse(newComponents);

            for (BaseComponent component : newComponents)
            {
                addComponent(component, index);
            }
        }
    }

    /***********************************************************************************************
     *
     * Margins
     *
     **********************************************************************************************/
    public void withBodyMargins(@Nullable Integer left, @Nullable Integer top, @Nullable Integer right, @Nullable Integer bottom)
    {
        ViewHelper.alterMargins(this, left, top, right, bottom);
    }

    public void addComponent(BaseComponent component, int index)
    {
        StringUtil.formatNumberedTemplate("Adding Component {0}", component.getClass().getSimpleName());

        componentGroup.addComponent(component);

        View view = component.createView(inflater, this, null);

        // addView throws if the view already has a parent, so it is detached from any previous
        // parent first.
        if (view.getParent() != null)
        {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        addView(view, index);
        component.renderAndPopulate();

        // Margins are recomputed for the whole group after every insertion.
        componentGroup.applyMargins(this);
    }
}
