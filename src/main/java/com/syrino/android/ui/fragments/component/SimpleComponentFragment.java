/*
 * Hosts components in a single group, tag 0, bound to one container layout. onSetupContainer
 * registers the layout, and onCreateComponents inflates each component into it and applies the
 * group margins. The remaining methods add, remove, replace or style that group.
 */
package com.syrino.android.ui.fragments.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.syrino.android.R;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.models.utils.StringUtil;
import com.syrino.android.ui.components.todo_base.BaseComponent;
import com.syrino.android.ui.components.todo_base.ComponentGroup;

/**
 * Has no pinned areas, scroll handling, badge or background layers; every group call uses tag 0.
 */
public abstract class SimpleComponentFragment extends BaseComponentFragment
{
    //region View Bindings
    @BindView(R.id.container)
    LinearLayout mContainer;
    //endregion

    //region Components
    public void addBodyComponent(BaseComponent... components)
    {
        for (BaseComponent component : components)
        {
            // Appends in argument order to group 0, the only group here.
            addComponent(0, component);
        }
    }

    public void clearBodyComponents()
    {
        clearComponents(0);
    }

    @Override
    public int getLayout()
    {
        return R.layout.container_simple_fragment;
    }

    @Override
    public void onCreateComponents(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Tag 0 is the only group, matching the single createGroup call in onSetupContainer.
        final int groupTag = 0;
        ComponentGroup componentGroup = getComponentGroup(groupTag);
        ViewGroup viewGroup = getViewGroup(groupTag);
        StringUtil.formatNumberedTemplate(
            "Creating {0} Components",
            componentGroup.size());

        for (BaseComponent component : componentGroup)
        {
            View view = component.createView(inflater, container, savedInstanceState);

            // addView throws when the view already has a parent, so a view still attached
            // elsewhere is detached first.
            if (view.getParent() != null)
            {
                ((ViewGroup) view.getParent()).removeView(view);
            }

            viewGroup.addView(view);
        }

        // Applied once, after every view of the group has been added.
        componentGroup.applyMargins(viewGroup);
    }
    //endregion

    //region Content Customization

    @Override
    public void onSetupContainer()
    {
        createGroup(0, mContainer);
    }
    //endregion

    //region Add, Remove, Edit Container Components
    public void removeBodyComponent(BaseComponent component)
    {
        removeComponent(0, component);
    }

    public void replaceBodyComponent(BaseComponent target, BaseComponent... components)
    {
        replaceComponent(0, target, components);
    }

    @Override
    public void setBackgroundColor(@ColorInt int backgroundColor)
    {
        // mContainer is the layout registered for group 0, so this method and
        // withBodyBackgroundColor reach the same view once setup has run.
        mContainer.setBackgroundColor(backgroundColor);
    }

    public void withBodyBackgroundColor(@ColorInt int backgroundColor)
    {
        ViewGroup viewGroup = getViewGroup(0);
        viewGroup.setBackgroundColor(backgroundColor);
    }

    public void withBodyMargins(@Nullable @Dimension Integer left,
                                @Nullable @Dimension Integer right,
                                @Nullable @Dimension Integer top,
                                @Nullable @Dimension Integer bottom)
    {
        getComponentGroup(0)
            .withLeftMargin(left)
            .withRightMargin(right)
            .withTopMargin(top)
            .withBottomMargin(bottom);
    }

    public void withBodyMarginsRes(@Nullable Integer left,
                                   @Nullable Integer right,
                                   @Nullable Integer top,
                                   @Nullable Integer bottom)
    {
        // Non-null sides are dimension resource ids resolved to pixels by resolveDimen; null sides
        // stay null, and the pixel overload does the rest.
        Integer leftPx = left == null ? null : Integer.valueOf(resolveDimen(left.intValue()));
        Integer rightPx = right == null ? null : Integer.valueOf(resolveDimen(right.intValue()));
        Integer topPx = top == null ? null : Integer.valueOf(resolveDimen(top.intValue()));
        Integer bottomPx = bottom == null ? null : Integer.valueOf(resolveDimen(bottom.intValue()));

        withBodyMargins(leftPx, rightPx, topPx, bottomPx);
    }

    @Override
    public void setBackgroundColor(MNColor mnColor)
    {
        // Resolves mnColor against this fragment before coloring the container.
        mContainer.setBackgroundColor(mnColor.get(this));
    }

    /**
     * Inserts into group 0 from position onward: position 2 with components A and B passes 2 for A
     * and 3 for B.
     */
    public void addBodyComponent(int position, BaseComponent... components)
    {
        for (BaseComponent component : components)
        {
            // Each component is added after the previous one, so the arguments keep their order.
            addComponent(0, component, position++);
        }
    }
    //endregion
}
