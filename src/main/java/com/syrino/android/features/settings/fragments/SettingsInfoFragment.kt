/*
 * Builds the feedback and info settings screen from feedback links, the app's legal pages, an
 * optional link to the current network's own terms and the app version. Every link button opens a
 * URL in the browser through AppUtil.launchBrowser, with the URLs taken from AppConfig or from the
 * network.
 */
package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString

class SettingsInfoFragment : BaseSettingsFragment<SettingsInfoFragment>()
{
    override fun onSetupComponents()
    {
        super.onSetupComponents()
        setTitle(R.string.settings_feedback_and_info)

        // Feedback
        addHeaderText(R.string.group_feedback).withTopMarginRes(R.dimen.pixel_20dp)
        addButton(R.string.info_report_problem) { enterPostDetailsFragment(EXTERNAL_KEY_REPORT_PROBLEM) }
        addButton(R.string.info_help_center) { openHelpCenter() }

        // App Info
        addHeaderText(R.string.group_app_info).withTopMarginRes(R.dimen.pixel_20dp)
        addButton(R.string.info_terms_of_service) { gotoExternalTerms(SettingsSubSection.TERMS_OF_SERVICE) }
        addButton(R.string.info_privacy_policy) { gotoExternalTerms(SettingsSubSection.PRIVACY_POLICY) }

        // Shown only when the network has external terms; the label fills the template with the
        // network's terms name and resolves it against this fragment.
        if (Network.current().hasExternalTerms())
        {
            addButton(MNString.fromStringRes(
                R.string.external_privacy_policy_template,
                Network.current().externalTermsName).get(this)
            ) { gotoExternalPrivacyPolicy() }
        }

        // Shows the full version info as labeled text rather than as a button.
        addLabeledText(R.string.info_version, AppUtil.getFullVersionInfo())

        LegacyAnalytics.sendGAScreen("Settings Feedback and Info")
    }

    /**
     * Opens the external page kept under the given key; report-a-problem is the only such page.
     */
    private fun enterPostDetailsFragment(externalKey: String)
    {
        AppUtil.launchBrowser(AppConfig.getReportProblemLink())
    }

    private fun openHelpCenter()
    {
        AppUtil.launchBrowser(AppConfig.getHelpPageLink())
    }

    private fun gotoExternalTerms(section: SettingsSubSection)
    {
        // The when is used as an expression over the enum, so adding a constant to
        // SettingsSubSection fails to compile until it gets a link here.
        AppUtil.launchBrowser(
            when (section)
            {
                SettingsSubSection.TERMS_OF_SERVICE -> AppConfig.getTermsOfUseLink()
                SettingsSubSection.PRIVACY_POLICY -> AppConfig.getPrivacyPolicyLink()
            }
        )
    }

    /**
     * Opens the network's own terms, which it names itself.
     */
    private fun gotoExternalPrivacyPolicy()
    {
        AppUtil.launchBrowser(Network.current().externalTermsUrl)
    }

    /**
     * The legal pages of the app itself.
     */
    enum class SettingsSubSection
    {
        TERMS_OF_SERVICE,
        PRIVACY_POLICY
    }

    companion object
    {
        // Passed by the report-problem button to enterPostDetailsFragment.
        const val EXTERNAL_KEY_REPORT_PROBLEM = "report_problem"
    }
}
