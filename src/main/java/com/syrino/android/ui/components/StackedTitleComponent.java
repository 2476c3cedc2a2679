/*
 * Shows a title stacked above a subtitle from StackedTitleModel. In onPopulateView each text view
 * is shown and filled when its string is non-blank and removed otherwise, so the block shrinks to
 * the lines that have text. The other hooks are empty.
 */
package com.syrino.android.ui.components;

import android.view.View;

import butterknife.BindView;

import com.syrino.android.R;
import com.syrino.android.ui.components.todo_base.BaseComponent;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.CustomTextView;

public class StackedTitleComponent extends BaseComponent<StackedTitleComponent, StackedTitleModel>
{
    @BindView(R.id.title) CustomTextView mTitleView;
    @BindView(R.id.subtitle) CustomTextView mSubTitleView;

    public final StackedTitleModel model;

    public StackedTitleComponent(StackedTitleModel model)
    {
        super(model);
        this.model = model;
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.component_stacked_title;
    }

    @Override
    public void onInitializeLayout(View rootView)
    {

    }

    @Override
    public void onPopulateView()
    {
        // Both branches set visibility, so repopulating after a field becomes blank removes a view
        // that was shown before.
        if (model.hasTitle())
        {
            ViewHelper.showViews(this.mTitleView);
            this.mTitleView.setText(model.getTitle());
        }
        else
        {
            ViewHelper.removeViews(this.mTitleView);
        }

        if (model.hasSubTitle())
        {
            ViewHelper.showViews(this.mSubTitleView);
            this.mSubTitleView.setText(model.getSubTitle());
        }
        else
        {
            ViewHelper.removeViews(this.mSubTitleView);
        }
    }

    @Override
    public void onRenderLayout()
    {
    }
}
