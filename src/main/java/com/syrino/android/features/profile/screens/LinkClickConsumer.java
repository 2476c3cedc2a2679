/*
 * Two-argument callback whose behaviour is set by an integer given at construction. With 0 it
 * casts its arguments to an edit component and a string and does nothing more. Any other value
 * treats the second argument as link info and passes its URL to the URL handler with an empty
 * consumer.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.features.media.data.LinkInfo;
import com.syrino.android.models.utils.UrlUtil;
import com.syrino.android.presenters.utils.RxUtil;
import com.syrino.android.ui.components.LegacyEditComponent;
import com.syrino.android.ui.views.CustomTextView;

import java.io.Serializable;

public final class LinkClickConsumer implements MNBiConsumer, Serializable
{
    /**
     * Only 0 is special; every other value selects the link branch, so 1 and -5 both open the URL.
     */
    public final int switching_field;

    public LinkClickConsumer(int i)
    {
        this.switching_field = i;
    }

    @Override
    public final void accept(final Object target, Object value)
    {
        switch (this.switching_field)
        {
            case 0:
            {
                LegacyEditComponent component = (LegacyEditComponent) target;
                String text = (String) value;
                BaseProfileFragment.Companion companion = BaseProfileFragment.Companion;
                return;
            }
            default:
            {
                CustomTextView view = (CustomTextView) target;
                // The text view target is cast, but only the link's URL is used.
                UrlUtil.handleUrl(((LinkInfo) value).getUrl(), true, true, RxUtil.getEmptyConsumer());
                return;
            }
        }
    }
}
