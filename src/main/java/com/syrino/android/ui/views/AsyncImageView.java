/*
 * An image view whose load overloads pass the URL, this view and an error drawable to
 * RemoteAsset.asyncLoadImage. Overloads without an explicit error image use getDefaultErrorImage,
 * so a subclass can change that fallback by overriding it.
 */
package com.syrino.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;

import com.google.android.material.imageview.ShapeableImageView;
import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.utils.RemoteAsset;

public class AsyncImageView extends ShapeableImageView
{
    /**
     * Overridable fallback drawable for loads that don't pass their own error image.
     */
    @DrawableRes
    public int getDefaultErrorImage()
    {
        return R.drawable.white_rectangle;
    }

    public void load(String url)
    {
        RemoteAsset.asyncLoadImage(url, this, getDefaultErrorImage());
    }

    public void load(String url, @DrawableRes int errorImage)
    {
        RemoteAsset.asyncLoadImage(url, this, errorImage);
    }

    /**
     * onSuccess is passed through along with a null final argument.
     */
    public void load(String url, MNAction onSuccess)
    {
        RemoteAsset.asyncLoadImage(url, this, getDefaultErrorImage(), onSuccess, null);
    }

    public void load(String url, @DrawableRes int errorImage, MNAction onSuccess)
    {
        RemoteAsset.asyncLoadImage(url, this, errorImage, onSuccess, null);
    }

    /**
     * Chains to the three-argument constructor with no attributes and style 0.
     */
    public AsyncImageView(Context context)
    {
        this(context, null);
    }

    public AsyncImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
