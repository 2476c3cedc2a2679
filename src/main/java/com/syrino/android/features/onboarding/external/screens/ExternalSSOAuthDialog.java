/*
 * Shows a single sign-on web page in a dialog and reports the outcome as a return intent holding a
 * result code and, on success, the final link. create stores the title and url as arguments, and
 * onCreateView binds the views, configures the WebView with SsoWebViewClient, loads the url and
 * slides the view in. SsoWebViewClient sets a success intent when a link carrying the token query
 * value appears, and the cancel button sets a cancel intent. Both paths then call dismiss, which
 * plays a slide-out animation and only afterwards closes the dialog. Callers read the result with
 * isSuccessfulResult and parseMuatToken.
 */
package com.syrino.android.features.onboarding.external.screens;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrino.android.R;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.extensions.MNColorKt;
import com.syrino.android.models.utils.StringUtil;
import com.syrino.android.models.utils.UrlUtil;
import com.syrino.android.presenters.utils.HackUtil;
import com.syrino.android.presenters.utils.NetworkUtil;
import com.syrino.android.ui.dialogs.MBDialog;
import com.syrino.android.ui.utils.AnimationHelper;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.CustomTextView;

import java.io.Serializable;

/**
 * JavaScript is enabled on the WebView in onCreateView, which this annotation acknowledges.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ExternalSSOAuthDialog extends MBDialog {

    public static final String RESULT = "result";
    public static final String LINK = "link";

    /**
     * RESULT values; a result intent without the RESULT extra is read as RESULT_ERROR.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_ERROR = 2;

    @BindView(R.id.header_request_spinner) ProgressBar mHeaderSpinner;
    @BindView(R.id.header_title) CustomTextView mHeaderTitle;
    @BindView(R.id.sso_web_view) WebView mWebView;
    public View mView;

    public static ExternalSSOAuthDialog create(MNString title, String url) {

        ExternalSSOAuthDialog dialog = new ExternalSSOAuthDialog();
        HackUtil.attachDialogArgs(dialog,
                HackUtil.createMap(new String[]{"title", "url"}, new Serializable[]{title, url}));
        return dialog;
    }

    /**
     * Lets the animation callback in dismiss reach dismissSuper, which closes the dialog without
     * starting the animation again.
     */
    public static void superDismiss(ExternalSSOAuthDialog dialog) {
        dialog.dismissSuper();
    }

    public static boolean isSuccessfulResult(Intent data) {
        // A null intent, or one lacking RESULT, counts as unsuccessful because the default read is
        // RESULT_ERROR.
        return data != null && data.getIntExtra(RESULT, RESULT_ERROR) == RESULT_SUCCESS;
    }

    /**
     * Returns an empty string for any non-success result; otherwise a missing LINK becomes a
     * non-null string before the token value is extracted from it.
     */
    public static String parseMuatToken(Intent data) {
        if (!ExternalSSOAuthDialog.isSuccessfulResult(data)) {
            return "";
        }

        String link = StringUtil.getNonNullString(data.getStringExtra(LINK));
        return UrlUtil.extractMuatQueryValue(link);
    }

    @OnClick(R.id.cancel_button)
    public void cancel() {
        var returnIntent = new Intent();
        // The cancel intent is set before dismiss so that it is the result returned when the
        // dialog closes.
        returnIntent.putExtra(RESULT, RESULT_CANCEL);
        setReturnIntent(returnIntent);
        dismiss();
    }

    @Override
    public void dismiss() {
        // The real dismissal runs only when the 200 ms slide-out animation ends; mView must
        // already exist, so this relies on onCreateView having run.
        AnimationHelper.runAnimation(mView, () -> superDismiss(this), R.anim.slide_out_bottom, 200L);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.sso_dialog, container, false);
        mUnbinder = ButterKnife.bind(this, mView);

        // Falls back to MNString.EMPTY when no title argument is present.
        mHeaderTitle.setText(getArgumentSafe("title", MNString.EMPTY));

        ColorPainter.paintLoadingProgressBar(
                mHeaderSpinner,
                MNColorKt.ifDarkLight(R.color.grey_7, R.color.semantic_placeholder)
        );
        // The spinner stays visible until SsoWebViewClient removes it when a page finishes
        // loading.
        ViewHelper.showViews(mHeaderSpinner);

        mWebView.requestFocus();
        // This client watches each navigation for the token link that ends the flow.
        mWebView.setWebViewClient(new SsoWebViewClient(this));
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        NetworkUtil.setWebUIUserAgent(mWebView);

        String url = getArgumentSafe("url", "");
        mWebView.loadUrl(url);
        ViewHelper.hideViews(mView);
        // The end callback is empty because nothing has to happen once the slide-in finishes.
        AnimationHelper.runAnimation(mView, () -> { }, R.anim.slide_in_bottom, 200L);

        return mView;
    }

    public void setTitle(String title) {
        mHeaderTitle.setText(title);
    }

    /**
     * Calls the base dismiss directly, skipping the animated override above.
     */
    private void dismissSuper() {
        super.dismiss();
    }

}
