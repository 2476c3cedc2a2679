package com.syrino.android.features.profile.screens

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.ProgressBar
import app.callbacks.DispatchConsumer
import com.syrino.android.R
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.databinding.SsoProfileDialogBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paintLoadingProgressBar
import com.syrino.android.presenters.utils.NetworkUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.ViewHelper

/**
 * Shows the network's SSO provider page in a web view, for profile data the network locks to its
 * SSO (avatar, mini bio or email). Closing it refreshes the session, so the changes made on the
 * provider's side show in the app; DispatchConsumer selector 12 then slides the dialog out.
 */
@SuppressLint("SetJavaScriptEnabled")
class SSOProfileDialog : MBDialog()
{
    lateinit var containerView: View

    // Read by SSOProfileWebViewClient (Java) to remove the spinner once a page has loaded.
    @JvmField
    var mHeaderSpinner: ProgressBar? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        val binding = SsoProfileDialogBinding.inflate(inflater, container, false)
        containerView = binding.root
        mHeaderSpinner = binding.headerRequestSpinner

        binding.headerTitle.setText(Network.current().ssoName.get(this))
        binding.headerRequestSpinner.paintLoadingProgressBar(ifDarkLight(R.color.grey_7, R.color.semantic_placeholder))
        ViewHelper.showViews(binding.headerRequestSpinner)
        binding.cancelButton.setOnClickListener { onDoneClicked() }

        binding.ssoWebView.apply {
            requestFocus()
            webViewClient = SSOProfileWebViewClient(this@SSOProfileDialog)
            webChromeClient = WebChromeClient()
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            NetworkUtil.setWebUIUserAgent(this)
            loadUrl(Network.current().ssoAuthenticationUrl)
        }

        ViewHelper.hideViews(containerView)
        AnimationHelper.runAnimation(containerView, { }, R.anim.slide_in_bottom, 200L)

        return containerView
    }

    // The session is refreshed before closing, so profile data edited on the SSO side is reloaded.
    private fun onDoneClicked()
    {
        LoadingDialog.showDark()
        AppSession.refresh(this, DispatchConsumer(this, 12))
    }

    private fun dismissSuper()
    {
        super.dismiss()
    }

    companion object
    {
        private const val ARGUMENT_FROM_PROFILE_EDIT = "from_profile_edit"

        /**
         * fromProfileEdit is true when opened from profile editing (a locked avatar or bio) and
         * false when opened to update the email.
         */
        @JvmStatic
        fun create(fromProfileEdit: Boolean): SSOProfileDialog
        {
            val dialog = SSOProfileDialog()
            val arguments = dialog.arguments ?: Bundle()
            arguments.putBoolean(ARGUMENT_FROM_PROFILE_EDIT, fromProfileEdit)
            dialog.arguments = arguments
            return dialog
        }

        /** Closes the dialog once its slide-out animation has run (DispatchingAction case 9). */
        @JvmStatic
        fun prepareInviteDispatcher(dialog: SSOProfileDialog)
        {
            dialog.dismissSuper()
        }
    }
}
