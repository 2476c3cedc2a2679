/*
 * A rounded, centered bar that shows a title and an optional right icon, inflated from
 * sticky_toast_layout into itself. Every constructor ends in initView, which inflates and binds
 * the child views through ButterKnife, sets padding, background and theme-dependent colors, and
 * then applies the title and icon from attributes. Callers can change the title, attach a click
 * handler to the icon, or hide the whole view with dismiss.
 */
package com.syrino.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syrino.android.R;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.extensions.MNColorKt;
import com.syrino.android.extensions.ViewKt;
import com.syrino.android.ui.utils.ViewHelper;

public class StickyToastView extends LinearLayout
{
    @BindView( R.id.titleTextView ) CustomTextView mTitleTextView;
    @BindView( R.id.rightIconImageView ) ImageView mRightIconImageView;

    /**
     * Returned by ButterKnife.bind; it allows the bound child fields to be cleared later.
     */
    public Unbinder unbinder;

    public StickyToastView( Context context )
    {
        this( context, null );
    }

    public StickyToastView( Context context, @Nullable AttributeSet attrs )
    {
        this( context, attrs, 0 );
    }

    public StickyToastView( Context context, @Nullable AttributeSet attrs, int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
        initView( context, attrs, defStyleAttr, 0 );
    }

    public StickyToastView( Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes )
    {
        super( context, attrs, defStyleAttr, defStyleRes );
        initView( context, attrs, defStyleAttr, defStyleRes );
    }

    public final void initView( Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes )
    {
        // Inflating into this view attaches the layout as children. Binding must come next, so
        // that both fields are set before the attribute step below uses them.
        View inflatedView = inflate( context, R.layout.sticky_toast_layout, this );
        unbinder = ButterKnife.bind( this, inflatedView );

        // set final attributes
        setGravity( Gravity.CENTER );
        ViewKt.alterPaddingRes( this, R.dimen.pixel_16dp, R.dimen.pixel_8dp, R.dimen.pixel_16dp, R.dimen.pixel_8dp );
        setBackgroundResource( R.drawable.rounded_rectangle_4dp_fill );
        // The fill drawable is set first so that paintBackground has a background to color.
        ColorPainter.paintBackground( this, MNColorKt.ifDarkLight(R.color.grey_6, R.color.semantic_placeholder) );

        // obtain aggregate attributes
        TypedArray attributes = context.obtainStyledAttributes( attrs, R.styleable.StickyToastView, defStyleAttr, defStyleRes );

        // Attribute index 1 is the title; when it is absent, getString returns null.
        mTitleTextView.setText( attributes.getString( 1 ) );
        // A missing icon attribute yields -1, which setRightIcon treats as no icon.
        setRightIcon( attributes.getResourceId( 0, -1 ) );

        attributes.recycle();
    }

    /**
     * Takes the toast off the screen.
     */
    public void dismiss()
    {
        // GONE, rather than INVISIBLE, means the toast no longer takes up layout space.
        setVisibility(View.GONE);
    }

    public void setRightIcon( @DrawableRes int rightIconResId )
    {
        // With -1 the icon view is left exactly as the layout defines it; it is neither shown nor
        // changed.
        if( rightIconResId != -1 )
        {
            ViewHelper.showViews( mRightIconImageView );

            mRightIconImageView.setImageResource( rightIconResId );
            ColorPainter.paint( mRightIconImageView, MNColorKt.ifDarkLight(R.color.black, R.color.semantic_placeholder) );
        }
    }

    public void setRightIconClickListener( View.OnClickListener listener )
    {
        mRightIconImageView.setOnClickListener( listener );
    }

    public void setTitle( @StringRes int titleStringResId )
    {
        mTitleTextView.setText( titleStringResId );
    }

    public void setTitle( String title )
    {
        mTitleTextView.setText( title );
    }
}
