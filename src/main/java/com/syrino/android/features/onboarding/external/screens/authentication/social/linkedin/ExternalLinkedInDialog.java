/*
 * Runs LinkedIn authorization-code sign-in inside a WebView. onCreateView creates a random state
 * token, loads the authorization URL from ExternalLinkedInPresenter and intercepts every
 * navigation. When a redirect reaches the configured callback link, the state parameter is
 * checked, the code is read, and the presenter exchanges it for an access token. The outcome
 * returns as intent extras: RESULT_SUCCESS with RESULT_TOKEN and RESULT_EXPIRES, or RESULT_FAILURE
 * holding a CommandError. LoadingDialog is shown while the first page loads and again during the
 * exchange, and onPageFinished closes it.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrino.android.R;
import com.syrino.android.app.managers.AppConfig;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.ui.dialogs.LoadingDialog;
import com.syrino.android.ui.dialogs.MBDialog;

import java.security.SecureRandom;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class ExternalLinkedInDialog extends MBDialog {

    public static final String RESULT_SUCCESS = "result_success";
    public static final String RESULT_TOKEN = "result_token";
    public static final String RESULT_EXPIRES = "result_expires";
    public static final String RESULT_FAILURE = "result_failure";

    @BindView(R.id.linkedin_web_view)
    WebView mWebView;

    /**
     * Generated anew in each onCreateView and compared with the state parameter of the callback
     * redirect.
     */
    public String stateToken;


    /**
     * Puts the error under RESULT_FAILURE and dismisses; it is used for the state mismatch, a
     * missing code, and a failed token exchange.
     */
    public static void dismissWithError(ExternalLinkedInDialog selector, CommandError error) {
        Intent data = new Intent().putExtra(RESULT_FAILURE, error);
        selector.setReturnIntent(data);
        selector.dismiss();
    }

    @Override
    public void onBackPressed() {
        // The canceled-operation failure is set before the base back handling so that it is the
        // result returned.
        Intent data = new Intent().putExtra(RESULT_FAILURE, CommandError.canceledOperation());
        setReturnIntent(data);
        super.onBackPressed();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.linkedin_dialog, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        LoadingDialog.showDark();
        // URL-safe state token from a secure random source
        stateToken = RandomStringUtils.random(20, 0, 0, true, true, null, new SecureRandom());

        mWebView.requestFocus(View.FOCUS_DOWN);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                LoadingDialog.close();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // A prefix match, so any url that begins with the callback link is treated as the
                // authorization answer.
                if (url.startsWith(AppConfig.getLinkedInCallbackLink())) {
                    Timber.i("Authorize");
                    Uri uri = Uri.parse(url);

                    // StringUtils.equals handles null, so a redirect without a state parameter
                    // also fails here, with generic error 2.
                    if (!StringUtils.equals(uri.getQueryParameter(ExternalLinkedInPresenter.STATE_PARAM), stateToken)) {
                        Timber.e("Authorize: State Token does not match!");
                        dismissWithError(ExternalLinkedInDialog.this, CommandError.genericError(2));
                        return true;
                    }

                    // RESPONSE_TYPE_VALUE is "code", so the same constant names both the requested
                    // response type and the redirect's parameter.
                    String authCode = uri.getQueryParameter(ExternalLinkedInPresenter.RESPONSE_TYPE_VALUE);
                    // A redirect without a code is reported as a canceled operation.
                    if (authCode == null) {
                        Timber.i("Authorize: The user did not allow authorization.");
                        dismissWithError(ExternalLinkedInDialog.this, CommandError.canceledOperation());
                        return true;
                    }

                    Timber.i("Authorize: Token Received");
                    LoadingDialog.showDark();
                    // The exchange runs asynchronously, and its callbacks end the dialog with
                    // either the token and its expiry in seconds or the error.
                    ExternalLinkedInPresenter.authenticate(ExternalLinkedInDialog.this, authCode, (token, expires) -> {
                                Intent data = new Intent()
                                        .putExtra(RESULT_SUCCESS, true)
                                        .putExtra(RESULT_TOKEN, token)
                                        .putExtra(RESULT_EXPIRES, expires);
                                setReturnIntent(data);
                                dismiss();

                            }, error -> {
                                Timber.e(error.toString());
                                dismissWithError(ExternalLinkedInDialog.this, error);
                            }
                    );

                } else {
                    Timber.i("Authorize: Redirecting to: %s", url);
                    // Every other url is loaded by hand in the same WebView; because this method
                    // returns true on each branch, the WebView never loads a url by itself.
                    mWebView.loadUrl(url);
                }

                return true;
            }
        });

        // The state token is embedded here and must come back unchanged for the check above to
        // pass.
        String authorizationUrl = ExternalLinkedInPresenter.getAuthorizationUrl(stateToken);
        Timber.i("Authorize: Loading Auth URL: %s", authorizationUrl);
        mWebView.loadUrl(authorizationUrl);

        return view;
    }
}
