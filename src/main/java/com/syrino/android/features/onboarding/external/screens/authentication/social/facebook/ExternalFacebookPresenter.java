package com.syrino.android.features.onboarding.external.screens.authentication.social.facebook;

import androidx.room.b_2;

import com.facebook.login.LoginResult;

import io.reactivex.Observable;

public class ExternalFacebookPresenter {
    public static int attemptCount = 3;

    public static Observable<LoginResult> authenticate(){
        // Each call resets the shared counter to 3 before a new observable is created.
        attemptCount = 3;

        return Observable.create(new b_2());
    }


}
