/*
 * Loads a remote image into a circular view by passing the url, the view itself and an error
 * drawable to RemoteAsset.asyncLoadImage. Overloads without an error image use
 * getDefaultErrorImage, which subclasses can override because it is public and not final.
 */
package com.syrino.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.utils.RemoteAsset;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Circular counterpart of AsyncImageView: a CircleImageView (border colour, width and overlay)
 * with the same remote load overloads.
 */
public class AsyncCircularImageView extends CircleImageView
{
    @DrawableRes
    public int getDefaultErrorImage()
    {
        // Fallback shown when no error image is passed to load.
        return R.drawable.greyed_default_avatar;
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
     * The success-callback variants use the five-argument asyncLoadImage, and both pass null as
     * the last argument.
     */
    public void load(String url, MNAction onSuccess)
    {
        RemoteAsset.asyncLoadImage(url, this, getDefaultErrorImage(), onSuccess, null);
    }

    public void load(String url, @DrawableRes int errorImage, MNAction onSuccess)
    {
        RemoteAsset.asyncLoadImage(url, this, errorImage, onSuccess, null);
    }

    public AsyncCircularImageView(Context context)
    {
        super(context);
    }

    public AsyncCircularImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AsyncCircularImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
