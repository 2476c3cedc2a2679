/*
 * Builds a popup screen with one multiline edit field for each question passed in through the
 * "questions" argument, followed by a Suggest button. The create factory stores the questions in
 * the argument bundle, and the lazy questions property reads them back from it. The button starts
 * disabled. Every edit to any field re-checks all fields, and the button is enabled only while
 * each field has text. A click copies each field's text into the question that matches its data
 * tag, shows a dark loading dialog, runs submitAboutMe in lifecycleScope, and closes the dialog
 * when that call returns.
 */
package com.syrino.android.features.aboutmegenerator.screens

import aboutme.submitAboutMe
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditComponentInputStyle
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.aboutmegenerator.component.button.style.AboutMeGeneratorButtonStyle
import com.syrino.android.features.aboutmegenerator.component.edit.style.AboutMeGeneratorEditStyle
import com.syrino.android.features.aboutmegenerator.component.edit.style.AboutMeGeneratorFocusedEditStyle
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.json.request.AboutMeBody
import com.syrino.android.features.aboutmegenerator.service.AboutMeServiceImpl
import com.syrino.android.features.aboutmegenerator.usecases.GenerateAboutMeImpl
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable
import kotlinx.coroutines.launch

class AboutMeSuggestionFragment: FullComponentFragment(), CurrentNetworkContext {

    internal val questions by lazy {
        // Read once on first access, with an empty AboutMeQuestions given as the fallback value.
        getArgumentSafe("questions", AboutMeQuestions())
    }
    internal val aboutMeUseCase = GenerateAboutMeImpl(AboutMeServiceImpl())

    private val titleComponent: TitleComponent = TitleComponent(
            TitleModel.createFor(this).apply { setTitle(R.string.get_me_started) }
    )
    internal lateinit var suggestButton: ButtonComponent
    /**
     * Fields are kept in question order; both the click handler and the text-change check loop
     * over this list.
     */
    internal val questionComponents = ArrayList<BaseComponent<EditComponent, EditModel>>()
    /**
     * Stops a second click from starting another submission while one is being set up.
     */
    internal var isSuggesting = false

    companion object {
        /**
         * Every value in args is cast to Serializable before it goes into the bundle, so
         * AboutMeQuestions must implement Serializable or the cast throws ClassCastException.
         */
        fun create(
                questions: AboutMeQuestions
        ): AboutMeSuggestionFragment {
            val fragment = AboutMeSuggestionFragment()
            // Reuses any bundle the fragment already holds, so arguments that are already there
            // are kept.
            val arguments = fragment.arguments ?: Bundle()
            val args = LinkedHashMap<String, Any>()
            args["questions"] = questions
            for ((key, value) in args) {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun isPopupNavigation(): Boolean {
        return true
    }

    override fun onSetupComponents() {
        titleComponent.attachToFragment(this)
        setBackgroundColorRes(R.color.grey_1)
        withBodyMarginsRes(R.dimen.pixel_20dp)

        // Clearing first stops fields from piling up in the list if setup runs again.
        questionComponents.clear()
        questions.questions.forEach { question ->
            val questionId = question.questionId
            val questionText = question.questionText
            val questionComponent = EditComponent(EditModel())
            questionComponent.model.apply {
                // The question id becomes the field's data tag, and handleSuggestClicked uses that
                // tag to write the text back into the right question.
                setDataTag(questionId)
                titleText = questionText.toMNString()
                hintText = MNString.fromStringRes(R.string.about_me_question_hint)
                inputStyle = EditComponentInputStyle.MULTILINE
                inputLimit = 100
                showInputLimit = true
                defaultComponentStyle = AboutMeGeneratorEditStyle()
                focusedComponentStyle = AboutMeGeneratorFocusedEditStyle()
                // Any change re-checks every field, not just this one.
                setTextChangeHandler { _, text -> handleTextChangeFor(questionComponent, text) }
            }

            addBodyComponent(questionComponent)
            questionComponents.add(questionComponent)
        }

        suggestButton = ButtonComponent(ButtonModel())
        suggestButton.model.apply {
            buttonText = MNString.fromStringRes(R.string.suggest)
            iconResId = R.drawable.ai_24
            componentStyle = AboutMeGeneratorButtonStyle()
            // Stays disabled until handleTextChangeFor finds text in every field.
            markDisabled()
            setOnClickHandler { handleSuggestClicked() }
        }

        addBodyComponent(suggestButton)
    }

    private fun handleSuggestClicked() {
        // Returns early while isSuggesting is set.
        if (isSuggesting) return
        isSuggesting = true

        setOverlayLoading(true)
        // The body is built from the questions argument, and only non-blank answers are sent.
        // Each field's text is stored as the answer of the question named by its data tag.
        questionComponents.forEach { component ->
            questions.questions.firstOrNull { it.questionId == component.model.dataTag }?.answer =
                component.model.inputText.get(this)
        }
        val body = AboutMeBody.createFromQuestions(questions)
        // On success submitAboutMe stores the text, posts the result and closes this screen.
        lifecycleScope.launch {
            submitAboutMe {
                setOverlayLoading(false)
            }
            // Closes the loading dialog once submitAboutMe returns.
            setOverlayLoading(false)
        }
        isSuggesting = false
    }

    private fun setOverlayLoading(loading: Boolean) {
        // Showing and closing both go through the static LoadingDialog, so only one dialog is
        // involved.
        if (loading) LoadingDialog.showDark() else LoadingDialog.close()
    }

    private fun handleTextChangeFor(editComponent: EditComponent, text: String) {
        // The changed text itself is not read; the method checks hasInputText on every field.
        // Example: with three fields and two filled, any finds the empty one and the button is
        // disabled; once all three are filled, any returns false and the button is enabled.
        suggestButton.model.markEnabled(!questionComponents.any {
            it.model.hasInputText.not()
        })
    }
}
