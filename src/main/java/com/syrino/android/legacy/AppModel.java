/*
 * Keeps legacy app-wide state in a lazily created singleton, chiefly a per-network map of whether
 * the pulse animation is still enabled, stored as JSON in shared preferences under
 * "pref_enable_pulse_animation". initialize (or reset) loads that map and must run before
 * shouldShowPulse or disablePulse, which read it directly.
 */
package com.syrino.android.legacy;

import android.graphics.Bitmap;

import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.features.content.shared.data.DraftQuickPost;
import com.syrino.android.models.utils.SharedPrefUtil;
import com.syrino.android.presenters.utils.JsonConverter;

import java.util.Map;

@kotlin.Deprecated(message = "This should be deleted ASAP")
public class AppModel 
{

    public static AppModel instance = null;

    public static AppModel getInstance()
    {
        if(instance == null)
        {
            instance = new AppModel();
        }
        return instance;
    }

    public Map<Long, Boolean> pulseEnabledByNetwork;
    public Bitmap screenShot;

    public void cleanUpWhenSignOut()
    {
        DraftQuickPost.deleteAllDraftQuickPosts();
    }

    public void disablePulse()
    {
        // Writes only while the pulse is still shown for the current network, so repeated calls
        // leave the saved preference alone.
        if(this.shouldShowPulse()){
            this.pulseEnabledByNetwork.put(Network.current().getId(), false);
            SharedPrefUtil.putString(
                    "pref_enable_pulse_animation", JsonConverter.serializeBooleanMap(this.pulseEnabledByNetwork));
        }
    }

    public void initialize()
    {
        this.pulseEnabledByNetwork =
                JsonConverter.deserializeBooleanMap(SharedPrefUtil.getString("pref_enable_pulse_animation"));
    }

    public void reset()
    {
        this.initialize();
    }

    public boolean shouldShowPulse()
    {
        // A network with no entry counts as enabled, so the pulse shows until disablePulse stores
        // false for that network id.
        if(!this.pulseEnabledByNetwork.containsKey(Network.current().getId()))
        {
            return true;
        }

        return this.pulseEnabledByNetwork.get(Network.current().getId());
    }
}
