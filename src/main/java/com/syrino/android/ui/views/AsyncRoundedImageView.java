/*
 * Gives RoundedImageView the same loading helpers as AsyncImageView. Each load passes the URL,
 * this view and an error drawable to RemoteAsset.asyncLoadImage, and falls back to
 * getDefaultErrorImage when no error image is given.
 */
package com.syrino.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;

import com.makeramen.roundedimageview.RoundedImageView;
import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.utils.RemoteAsset;

public class AsyncRoundedImageView extends RoundedImageView
{
    /**
     * Subclasses override this to change the fallback used by load(String).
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

    public void load(String url, @DrawableRes int errorImage, MNAction onSuccess)
    {
        RemoteAsset.asyncLoadImage(url, this, errorImage, onSuccess, null);
    }
    
    /**
     * Unlike in AsyncImageView, each constructor calls its own super counterpart instead of
     * chaining.
     */
    public AsyncRoundedImageView(Context context)
    {
        super(context);
    }
    
    public AsyncRoundedImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public AsyncRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
