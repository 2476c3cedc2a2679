/*
 * Assigns StickyToastView's title and right-icon fields by finding their ids in a source view, and
 * clears them again on unbind. The one-argument constructor uses the target itself as the source.
 */
package com.syrino.android.ui.views;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrino.android.R;

public class StickyToastView_ViewBinding implements Unbinder
{
    public StickyToastView target;

    @UiThread
    public StickyToastView_ViewBinding( StickyToastView target )
    {
        this( target, target );
    }

    @UiThread
    public StickyToastView_ViewBinding( StickyToastView target, View source )
    {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
        // quoted field name appears in that error.
        target.mTitleTextView = Utils.findRequiredViewAsType( source, R.id.titleTextView, "field 'mTitleTextView'", CustomTextView.class );
        target.mRightIconImageView = Utils.findRequiredViewAsType( source, R.id.rightIconImageView, "field 'mRightIconImageView'", ImageView.class );
    }

    @Override
    @CallSuper
    public void unbind()
    {
        StickyToastView target = this.target;
        // target is nulled on the first call, so a second unbind throws.
        if( target == null ) throw new IllegalStateException( "Bindings already cleared." );
        this.target = null;

        target.mTitleTextView = null;
        target.mRightIconImageView = null;
    }
}
