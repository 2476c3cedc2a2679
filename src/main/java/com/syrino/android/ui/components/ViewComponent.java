/*
 * Wraps any Android View in a component. The component_view layout's root is cast to a
 * LinearLayout and the wrapped view is added as its child when the layout is initialized.
 * Rendering sets the layout's gravity from the horizontal alignment style, LEFT by default, to
 * position the child. The model carries nothing; inflate lets a caller build the component against
 * a parent and get the wrapped view back.
 */
package com.syrino.android.ui.components;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.syrino.android.R;
import com.syrino.android.data.constants.HorizontalAlignmentStyle;
import com.syrino.android.ui.components.todo_base.BaseComponent;
import com.syrino.android.ui.components.todo_base.HorizontalAlignableComponent;

@SuppressLint("RtlHardcoded")
public class ViewComponent<V extends View>
        extends BaseComponent<ViewComponent<V>, ViewComponentModel>
        implements HorizontalAlignableComponent<ViewComponent<V>>
{
    public final V wrappedView;

    public LinearLayout layout;
    public @HorizontalAlignmentStyle
    int horizontalAlignment = HorizontalAlignmentStyle.LEFT;

    public ViewComponent(@NonNull V wrappedView)
    {
        super(new ViewComponentModel());
        this.wrappedView = wrappedView;
    }

    /**
     * Builds the view with the parent's inflater and returns the wrapped view as the type the
     * caller names.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T inflate(@NonNull ViewGroup parent)
    {
        createView(LayoutInflater.from(parent.getContext()));
        // The cast is unchecked: T is whatever the caller assigns to, and a mismatched type fails
        // with ClassCastException at the caller's assignment.
        return (T) wrappedView;
    }

    public V getWrappedView()
    {
        return wrappedView;
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.component_view;
    }

    @Override
    public void onInitializeLayout(@NonNull View rootView)
    {
        // The layout's root must be a LinearLayout. layout stays null until this runs, so
        // onRenderLayout depends on initialization having happened first.
        layout = (LinearLayout) rootView;
        // An Android view can have only one parent, so adding a wrapped view that already sits in
        // another parent throws IllegalStateException.
        layout.addView(wrappedView);
    }

    @Override
    public void onPopulateView()
    {
    }

    @Override
    public void onRenderLayout()
    {
        layout.setGravity(HorizontalAlignmentStyle.Companion.mapStyleToGravity(horizontalAlignment));
    }

    @Override
    public ViewComponent<V> setHorizontalAlignment(
            @HorizontalAlignmentStyle int horizontalAlignment)
    {
        // Only stores the value; the gravity changes at the next render.
        this.horizontalAlignment = horizontalAlignment;
        return this;
    }
}
