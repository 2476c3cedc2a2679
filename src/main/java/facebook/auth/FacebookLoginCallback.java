/*
 * Bridges Facebook login results into an RxJava emitter: success emits the LoginResult, cancel
 * emits a canceled-operation error, and other failures either emit an auth-failure error or, for
 * authorization errors, log out and may retry sign-in.
 */
package facebook.auth;

import com.facebook.AccessToken;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.syrino.android.R;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.features.onboarding.external.screens.authentication.social.facebook.ExternalFacebookPresenter;
import com.syrino.android.presenters.utils.RxUtil;

import io.reactivex.ObservableEmitter;

import java.util.Arrays;

import timber.log.Timber;

public final class FacebookLoginCallback implements FacebookCallback {
    public final ObservableEmitter emitter;

    public FacebookLoginCallback(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void onCancel() {
        RxUtil.safeOnError(emitter, CommandError.canceledOperation());
    }

    @Override
    public final void onError(FacebookException e) {
        Timber.e(e.toString());
        // Authorization errors are retried instead of reported, and any current token is logged
        // out first so the new attempt starts without it.
        if (e instanceof FacebookAuthorizationException) {
            if (AccessToken.getCurrentAccessToken() != null) {
                LoginManager.getInstance().logOut();
            }

            // The shared attemptCount limits retries: a new login asking for public_profile and
            // email runs only while it is above zero, and each authorization error lowers it by
            // one; starting at 1, the first error retries and the second does not.
            int attemptCount = ExternalFacebookPresenter.attemptCount;
            if (attemptCount > 0) LoginManager.getInstance().logInWithReadPermissions(MBApplication.getMainActivity(), Arrays.asList(new String[]{"public_profile", "email"}));

            ExternalFacebookPresenter.attemptCount = attemptCount - 1;
        } else {
            RxUtil.safeOnError(emitter, new CommandError(
                    7,
                    R.string.error_facebook_auth_failure
            ));
        }
    }

    @Override
    public final void onSuccess(Object result) {
        RxUtil.safeOnNext(emitter, (LoginResult) result);
    }
}
