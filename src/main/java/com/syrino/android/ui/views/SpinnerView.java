/*
 * An indeterminate circular progress spinner whose size and tint come from layout attributes or
 * from setters. Every constructor ends in init, which installs a mutated copy of the loading
 * drawable and then applies the size and color. setColor tints that drawable through
 * COLOR_RES_IDS. setSize stores an icon size and requests a layout, and onMeasure then turns that
 * size into a fixed square dimension.
 */
package com.syrino.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syrino.android.R;
import com.syrino.android.data.constants.IconSize;
import com.syrino.android.extensions.ViewKt;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SpinnerView extends ProgressBar
{

    @Retention( RetentionPolicy.SOURCE )
    @IntDef( { Color.LIGHT, Color.DARK } )
    public @interface Color
    {
        int LIGHT = 0;
        int DARK = 1;
    }

    /**
     * Indexed by the Color constants, so the entries must stay in the order LIGHT, then DARK.
     */
    public static final int[] COLOR_RES_IDS =
            {
                    R.color.white,
                    R.color.grey_3,
            };

    /**
     * Icon size value that IconSize converts to a pixel dimension in onMeasure; it defaults to 16
     * when the attribute is absent.
     */
    public int size;
    public @Color int color;

    public SpinnerView( @NonNull Context context )
    {
        this( context, null );
    }

    public SpinnerView( @NonNull Context context, @Nullable AttributeSet attrs )
    {
        // The theme's progressBarStyle attribute (the platform Widget_ProgressBar style) is the default.
        this( context, attrs, android.R.attr.progressBarStyle );
    }

    public SpinnerView(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
        init( context, attrs, defStyleAttr, 0 );
    }

    public SpinnerView(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes )
    {
        super( context, attrs, defStyleAttr, defStyleRes );
        init( context, attrs, defStyleAttr, defStyleRes );
    }

    public final void init( Context context, AttributeSet attributeSet, int defStyle, int defStyleRes )
    {
        setIndeterminate( true );
        // mutate() gives this view its own drawable state, so the color filter does not affect
        // other users of the same drawable. The drawable must be set before setColor runs, because
        // setColor filters it.
        setIndeterminateDrawable( ViewKt.resolveDrawable( this, R.drawable.loading_circle_dark ).mutate() );

        TypedArray typedArray = context.obtainStyledAttributes( attributeSet, R.styleable.SpinnerView, defStyle, defStyleRes );
        // Attribute index 1 holds the size (default 16) and index 0 holds the color (default
        // DARK).
        setSize( typedArray.getInt( 1, 16 ) );
        setColor( typedArray.getInt( 0, Color.DARK ) );

        typedArray.recycle();
    }

    @Override
    public void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
    {
        // The parent's specs are replaced, so the spinner is always measured as a square of the
        // dimension for size, whatever its layout params request.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec( IconSize.Companion.getDimenFromIconSize( this, size ), MeasureSpec.EXACTLY );
        heightMeasureSpec = MeasureSpec.makeMeasureSpec( IconSize.Companion.getDimenFromIconSize( this, size ), MeasureSpec.EXACTLY );
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );

        setMeasuredDimension( getMeasuredWidth(), getMeasuredHeight() );
    }

    public SpinnerView setColor( @Color int color )
    {
        this.color = color;
        // SRC_IN keeps the drawable's alpha and replaces its color with the resolved one.
        getIndeterminateDrawable().setColorFilter( ViewKt.resolveColor( this, COLOR_RES_IDS[this.color]),
                PorterDuff.Mode.SRC_IN );
        return this;
    }

    public SpinnerView setSize( int size )
    {
        this.size = size;
        // Causes onMeasure to run again with the new size.
        requestLayout();
        return this;
    }

}
