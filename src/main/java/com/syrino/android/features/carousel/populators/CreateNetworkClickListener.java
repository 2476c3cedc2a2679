/*
 * Tap handler that ignores the clicked view and asks the external onboarding navigator to begin
 * network creation.
 */
package com.syrino.android.features.carousel.populators;

import android.view.View;

import com.syrino.android.features.onboarding.external.models.ExternalOnboarding;

public final class CreateNetworkClickListener implements View.OnClickListener
{
    @Override
    public final void onClick(View view)
    {
        ExternalOnboarding.INSTANCE.getNavigator().beginNetworkCreate();
    }
}
