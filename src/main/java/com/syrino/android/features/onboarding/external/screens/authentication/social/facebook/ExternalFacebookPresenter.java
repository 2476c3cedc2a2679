/*
 * Wraps the Facebook SDK login in an Observable; authenticate resets attemptCount to 3 on each
 * call.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.social.facebook;

import com.facebook.login.LoginManager;
import com.syrino.android.contexts.MBApplication;
import facebook.auth.FacebookLoginCallback;
import java.util.Arrays;

import com.facebook.login.LoginResult;

import io.reactivex.Observable;

public class ExternalFacebookPresenter {
    public static int attemptCount = 3;

    public static Observable<LoginResult> authenticate(){
        attemptCount = 3;

        // Nothing runs until subscription; each subscriber registers a FacebookLoginCallback
        // holding its emitter, then starts a login asking for public_profile and email.
        return Observable.create(emitter -> {
            LoginManager.getInstance().registerCallback(MBApplication.getMainActivity().getCallbackManager(), new FacebookLoginCallback(emitter));
            LoginManager.getInstance().logInWithReadPermissions(MBApplication.getMainActivity(), Arrays.asList("public_profile", "email"));
        });
    }


}
