/*
 * Screen where the user edits the profile introduction text. onCreateView wires a title bar whose
 * Save action calls saveIntroduction. When the about-me feature flag is on and no draft has been
 * applied yet, it also shows a button that fetches questions and opens the suggestion screen for a
 * result. onFragmentResult accepts that result only when its request id matches, fills the field
 * from the user's introductionText and hides the button. A text watcher, present only between
 * onResume and onPause, keeps Save enabled just while the text is non-blank. onBack clears the
 * user's introduction before navigation continues.
 */
package com.syrino.android.features.profile.screens

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.databinding.AddIntroFragmentBinding
import com.syrino.android.extensions.autoCleared
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.aboutmegenerator.service.AboutMeServiceImpl
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestions
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestionsImpl
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.view.ButtonViewModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import kotlinx.coroutines.launch

class AddIntroFragment : PromptFragment(), OnFragmentBackListener {

    /**
     * Bound in onCreateView; every other member that reads it relies on the view having been
     * created.
     */
    internal var binding by autoCleared<AddIntroFragmentBinding>()

    /**
     * Blocks repeated saves. It is reset only in the commit failure callback, so after a success
     * or a local-only save it stays true.
     */
    internal var saveInProgress = false
    /**
     * Once true, onCreateView no longer shows the AI button when the view is recreated.
     */
    var aiDraftApplied = false
    /**
     * Set from the Long result returned by the suggestion screen.
     */
    var suggestionId: Long? = null
    /**
     * Empty while no suggestion request is pending. onFragmentResult ignores results whose id
     * differs from this one.
     */
    var pendingRequestId: String = String.empty()

    val titleModel = TitleModel.createFor(this)
    val titleComponent = TitleComponent(titleModel)

    private val textChangeListener = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            // Save is enabled only for non-blank text; for example, three spaces leave it
            // disabled.
            titleModel.toggleRightItemEnabled(
                "ID:Primary_Right_Action",
                binding.introEdittext.isNotBlank()
            ).markDirty()
        }
    }

    override fun onBack(onContinueBack: MNAction?) {
        // Going back discards the introduction stored on the current user. If onContinueBack is
        // null, only the clearing happens.
        User.current()
            .clearIntroduction()
        onContinueBack?.run()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.add_intro_fragment, container, false)
        binding = AddIntroFragmentBinding.bind(view)

        titleModel.configureFor(this)
            .setPrimaryRightTextButton(R.string.save) { _: TextGutterModel -> saveIntroduction() }
            .setColorStyle(TitleColorStyle.DEFAULT_DARK).markDirty()
        titleComponent.attachToFragment(this, binding.topBarLayout.root)

        LegacyAnalytics.sendGAScreen("Profile Introduction")
        // Visible only when the flag is on and no draft has been applied. The lambda sets up the
        // button's model, icon and click handler.
        binding.aiGeneratorButton.toggleVisibilityWithAction(
            Network.current().isFeatureFlagEnabled(FeatureFlag.ABOUT_ME_ASSISTANT) && !aiDraftApplied,
            {
                setButtonModel(
                    ButtonViewModel.asFill(
                        MNString.fromStringRes(R.string.get_me_started),
                        3,
                        Network.current().theme
                    )
                )
                setIcon(
                    R.drawable.ai_24,
                    Network.current().theme.textOnButtonColor,
                    HorizontalAlignment.LEFT
                )
                // Created once per view and shared by every click on the button.
                val getAboutMeQuestions = GetAboutMeQuestionsImpl(AboutMeServiceImpl())
                setOnClickListener {
                    LoadingDialog.showDark()
                    // Runs in the view lifecycle scope. The loading dialog opened above is closed
                    // through onComplete on both the success and failure branches.
                    viewLifecycleOwner.lifecycleScope.launch {
                        fetchAboutMeQuestions(getAboutMeQuestions) { LoadingDialog.close() }
                    }
                }
            }
        )

        // The field is focused and the keyboard shown right away; onStop hides the keyboard again.
        binding.introEdittext.requestFocus()
        AppUtil.showKeyboard()

        return view
    }

    override fun onFragmentResult(requestId: String, result: Serializable?) {
        super.onFragmentResult(requestId, result)
        // The field is filled from User.current().introductionText, not from the result, which
        // only supplies the suggestion id.
        if (requestId == pendingRequestId && result is Long) {
            // Clearing the id stops a later result from being applied a second time.
            pendingRequestId = String.empty()
            suggestionId = result
            binding.introEdittext.setText(User.current().introductionText)
            aiDraftApplied = true
            binding.aiGeneratorButton.gone()
        }
    }

    // Loads the questions and opens the suggestion screen, remembering its request id for the result
    internal suspend fun fetchAboutMeQuestions(getAboutMeQuestions: GetAboutMeQuestions, onComplete: MNAction) {
        when (val result = getAboutMeQuestions.invoke()) {
            is SimpleResult.Success -> {
                // The navigator's request id is kept so onFragmentResult can tell this screen's
                // result apart from others.
                pendingRequestId = FragmentNavigator.showFragmentForResult(
                    AboutMeSuggestionFragment.create(result.data)
                )
                onComplete.run()
            }
            is SimpleResult.Failure -> {
                ToastUtil.showError(R.string.error_try_again)
                onComplete.run()
            }
        }
    }

    internal fun saveIntroduction() {
        if (saveInProgress) return
        saveInProgress = true
        
        // When mSaveOnServer is false, nothing is written here and the screen simply goes back.
        if (mSaveOnServer) {
            LoadingDialog.showDark()
            // The trimmed text is set on the user before commitChanges runs.
            User.current().introductionText = binding.introEdittext.trimmedText

            User.current()
                .commitChanges(
                    this,
                    {
                        LoadingDialog.close()
                        FragmentNavigator.handleBackPressed()
                    },
                    {
                        LoadingDialog.close()
                        ToastUtil.showError(R.string.error_try_again)
                        // Only the failure path re-enables saving, which allows a retry.
                        saveInProgress = false
                    })
        } else {
            FragmentNavigator.handleBackPressed()
        }
    }

    override fun onPause() {
        // Removing the watcher here and adding it in onResume keeps it from being registered
        // twice.
        binding.introEdittext.removeTextChangedListener(textChangeListener)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.introEdittext.addTextChangedListener(textChangeListener)
    }

    override fun onStop() {
        super.onStop()
        AppUtil.hideKeyboard()
    }
}
