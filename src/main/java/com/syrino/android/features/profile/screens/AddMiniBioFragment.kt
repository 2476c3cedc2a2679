package com.syrino.android.features.profile.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.callbacks.TaggedConsumer
import app.callbacks.TaggedConsumer2
import app.dispatch6.CallbackDispatcher
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.databinding.AddMiniBioFragmentBinding
import com.syrino.android.extensions.autoCleared
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog

/**
 * Prompt screen for the user's mini bio (the short tagline under the name).
 */
class AddMiniBioFragment : PromptFragment() {

    internal var binding by autoCleared<AddMiniBioFragmentBinding>()

    /**
     * Guards against double submission; cleared when the save ends, so a failed save can be
     * retried.
     */
    internal var isSaving = false

    val titleModel = TitleModel.createFor(this)
    val titleComponent = TitleComponent(titleModel)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.add_mini_bio_fragment, container, false)
        binding = AddMiniBioFragmentBinding.bind(view)

        titleModel.configureFor(this)
            .setPrimaryRightTextButton(R.string.save) { _: TextGutterModel -> TaggedConsumer(this, 11).accept(null) }
            .setColorStyle(TitleColorStyle.DEFAULT_DARK).markDirty()
        titleComponent.attachToFragment(this, binding.topBarLayout.root)

        LegacyAnalytics.sendGAScreen("Profile Mini Bio")
        binding.taglineEdittext.setText(User.current().miniBio)
        binding.taglineEdittext.requestFocus()
        AppUtil.showKeyboard()

        return view
    }

    /**
     * Stores the trimmed text as the user's mini bio; with mSaveOnServer it is committed first and
     * the screen closes once the commit succeeded, otherwise it closes right away.
     */
    fun save() {
        if (isSaving) return
        isSaving = true

        User.current().setMiniBio(binding.taglineEdittext.trimmedText)
        if (mSaveOnServer) {
            LoadingDialog.showDark()
            User.current().commitChanges(this, CallbackDispatcher(this, 11), TaggedConsumer2(this, 9))
        } else {
            isSaving = false
            close()
        }
    }

    fun close() {
        FragmentNavigator.handleBackPressed()
    }

    override fun onStop() {
        super.onStop()
        // Balances the keyboard shown in onCreateView.
        AppUtil.hideKeyboard()
    }
}
