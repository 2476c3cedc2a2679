/*
 * Keeps a short history of UTM campaign parameter sets, read from a JSON object of deep-link
 * parameters, and persists it as a JSON string in shared preferences under pref_utm. One lazily
 * created instance is shared through getInstance. initialize must run before the other methods,
 * since it is the only place utmHistory is assigned: it restores the saved entries and sets the
 * map's fixed size to 5. handleBranchIOParams then adds an entry keyed by server time in
 * milliseconds and rewrites the whole saved map, and getUTMList returns the entries in reverse of
 * the map's iteration order.
 */
package com.syrino.android.data.models;

import com.syrino.android.app.time.TimeKeeper;
import com.syrino.android.data.json.body.TrackingModuleBody;
import com.syrino.android.models.utils.FixedSizeHashMap;
import com.syrino.android.models.utils.SharedPrefUtil;
import com.syrino.android.presenters.utils.JsonConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MarketingInfo
{

    /**
     * Created on the first getInstance call and reused afterwards; it is public and mutable, so
     * any code can replace it directly.
     */
    public static MarketingInfo instance;

    /**
     * Null until initialize runs; each key is the server time in milliseconds at which that entry
     * was recorded.
     */
    public        FixedSizeHashMap<Long, TrackingModuleBody> utmHistory;
    public final static String                               UTM_SOURCE     = "utm_source";
    public final static String                               UTM_MEDIUM     = "utm_medium";
    public final static String                               UTM_TERM       = "utm_term";
    public final static String                               UTM_CONTENT    = "utm_content";
    public final static String                               UTM_CAMPAIGN   = "utm_campaign";
    public final static String                               UTM_FROM       = "utm_from";
    public final static String                               UTM_LP         = "utm_lp";
    public final static String                               UTM_TIME       = "utm_time";

    public static MarketingInfo getInstance()
    {
        if (instance == null)
        {
            instance = new MarketingInfo();
        }
        return instance;
    }

    public List<TrackingModuleBody> getUTMList()
    {
        // The values are copied into a new list first, so reversing it leaves the map's own order
        // untouched.
        List<TrackingModuleBody> utms = new ArrayList<>(this.utmHistory.values());
        Collections.reverse(utms);
        return utms;
    }

    public void handleBranchIOParams(JSONObject params)
    {
        if (params == null)
        {
            return;
        }
        try
        {
            // getString throws JSONException when a key is absent, so if any of the seven keys is
            // missing, no entry is stored and the catch below logs a warning.
            String utm_source   = params.getString(UTM_SOURCE);
            String utm_medium   = params.getString(UTM_MEDIUM);
            String utm_term     = params.getString(UTM_TERM);
            String utm_content  = params.getString(UTM_CONTENT);
            String utm_campaign = params.getString(UTM_CAMPAIGN);
            String utm_from     = params.getString(UTM_FROM);
            String utm_lp       = params.getString(UTM_LP);
            // A key that is present but empty or whitespace-only also drops the whole entry; all
            // seven values must contain text.
            if (StringUtils.isAnyBlank(utm_source, utm_medium, utm_term, utm_content, utm_campaign, utm_from, utm_lp))
            {
                return;
            }
            TrackingModuleBody newUTM = new TrackingModuleBody();
            newUTM.utmSource = utm_source;
            newUTM.utmMedium = utm_medium;
            newUTM.utmTerm = utm_term;
            newUTM.utmContent = utm_content;
            newUTM.utmCampaign = utm_campaign;
            newUTM.utmFrom = utm_from;
            newUTM.utmLp = utm_lp;
            newUTM.utmTime = TimeKeeper.getInstance().getServerTimeISO8601();


            this.utmHistory.put(TimeKeeper.getInstance().getServerTimeMillis(), newUTM);
            // The full map is serialized again after every addition, so the preference holds the
            // history as of this call.
            SharedPrefUtil.putString("pref_utm", JsonConverter.serializeUTMMap(this.utmHistory));
        } catch (JSONException e)
        {
            Timber.w("Failed to fetch UTM Field Data! Error: %s", e.getMessage());
        }
    }

    public void initialize()
    {
        String utms = SharedPrefUtil.getString("pref_utm", "");
        // Replaces whatever utmHistory held before with the last saved state, and the size of 5 is
        // then set on that restored map.
        utmHistory = JsonConverter.deserializeUTMMap(utms);
        this.utmHistory.setFixedSize(5);
    }
}
