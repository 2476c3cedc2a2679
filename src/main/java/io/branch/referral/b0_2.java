/*
 * Builds the server request that registers a session close. The context constructor reads device,
 * bundle and session identifiers from preferences into a JSON body, adding the link click ID and
 * app version only when they are available. On success the stored session parameters are reset to
 * the no-value marker. Failure callbacks do nothing, and the request is never sent as a GET.
 */
package io.branch.referral;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class b0_2 extends ServerRequest
{
    public b0_2(Defines.RequestPath requestPath, JSONObject body, Context context)
    {
        super(requestPath, body, context);
    }

    /**
     * <p>Creates a Server request for Close().
     */
    public b0_2(Context context)
    {
        super(context, Defines.RequestPath.RegisterClose);

        JSONObject post = new JSONObject();
        try
        {
            post.put(Defines.Jsonkey.RandomizedDeviceToken.getKey(), prefHelper_.getRandomizedDeviceToken());
            post.put(Defines.Jsonkey.RandomizedBundleToken.getKey(), prefHelper_.getRandomizedBundleToken());
            post.put(Defines.Jsonkey.SessionID.getKey(), prefHelper_.getSessionID());

            // "bnc_no_value" marks an unset preference, so the link click ID is sent only when one
            // has been stored.
            if (!prefHelper_.getLinkClickID().equals("bnc_no_value"))
            {
                post.put(Defines.Jsonkey.LinkClickID.getKey(), prefHelper_.getLinkClickID());
            }

            if (t_2.c() != null) {
                post.put(Defines.Jsonkey.AppVersion.getKey(), t_2.c().a());
            }
            setPost(post);
        } catch (JSONException ex)
        {
            ex.printStackTrace();
            // A JSON failure sets constructError_ instead of throwing; because setPost comes after
            // the puts, no body is set in that case.
            constructError_ = true;
        }
    }

    @Override
    public void handleFailure(int statusCode, String causeMsg) {
    }

    @Override
    public boolean handleErrors(Context context) {
        // An error (true) is reported only when the app lacks internet permission.
        return !super.doesAppHasInternetPermission(context);
    }

    @Override
    public void onRequestSucceeded(ServerResponse resp, Branch branch) {
        prefHelper_.setSessionParams("bnc_no_value");
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public void clearCallbacks() {

    }

    @Override
    public boolean isGetRequest() {
        return false;
    }
}
