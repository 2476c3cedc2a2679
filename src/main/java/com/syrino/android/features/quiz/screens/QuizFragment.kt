/*
 * Runs a quiz as a vertical pager of question pages with Back and Continue/Submit buttons in the
 * footer. onSetupComponents first resets the activity-scoped QuizViewModel, then loads any earlier
 * answers into it and jumps to the first unanswered question. The currentPage field is the
 * fragment's own page index. The button handlers and onResume move the pager to match it, and
 * updateNavigationButtons refreshes both buttons from it. Saving an answer goes through
 * submitAnswer inside lifecycleScope, and a matching QuizUpdatedEvent closes the screen.
 */
package com.syrino.android.features.quiz.screens

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.callbacks9.CheerViewChangeListener
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.component.button.style.fill.SecondaryFillButtonStyle
import com.syrino.android.app.component.viewpager.ViewPagerComponent
import com.syrino.android.app.component.viewpager.ViewPagerModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.extensions.getEventBus
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.features.quiz.realtime.QuizUpdatedEvent
import com.syrino.android.features.quiz.viewmodel.QuizViewModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable
import kotlinx.coroutines.launch

class QuizFragment : FullComponentFragment() {

    /**
     * Read once, during setup. If the argument is missing, an empty card is used instead of
     * failing.
     */
    private val quizDataLazy = lazy {
        getArgumentSafe(PARAM_QUIZ_DATA, CourseItemCard.empty())
    }
    /**
     * The view model is scoped to the activity, so its state outlives this fragment, which is why
     * setup begins with reset().
     */
    private val viewModelLazy = activityViewModels<QuizViewModel> { QuizViewModelFactoryProvider() }
    val viewModel by viewModelLazy
    lateinit var attemptData: QuizAttemptThinData
    /**
     * This is kept apart from the pager's own position. If the pager view is not ready yet, the
     * value stays stored here and onResume applies it.
     */
    internal var currentPage: Int = 0
    internal var skipOnBackEnabled = true

    val titleComponent = TitleComponent(TitleModel.createFor(this))
    val viewPagerComponent = ViewPagerComponent(ViewPagerModel())
    val nextButtonComponent = ButtonComponent(ButtonModel())
    val nextButton: ButtonComponent get() = nextButtonComponent
    val backButtonComponent = ButtonComponent(ButtonModel())
    val buttonsContainerComponent = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())

    override fun canBodyScroll() = false
    override fun canScrollDown() = true
    override fun canScrollUp() = true
    override fun isPopupNavigation() = true
    override var isSkipOnBack: Boolean
        get() = skipOnBackEnabled
        set(shouldSkip) {
            skipOnBackEnabled = shouldSkip
        }
    override fun getPrimarySpaceContext(): OwnableSpace = Network.current()
    override fun onResume() {
        super.onResume()
        // Page 0 is the pager's default, so it is skipped. Any later page is restored without
        // animation.
        if (currentPage > 0) {
            viewPagerComponent.viewPagerLayout?.setCurrentItem(currentPage, false)
        }
    }
    override fun onSetupComponents() {
        viewModel.reset()
        attemptData = getArgumentSafe(PARAM_ANSWER_DATA, QuizAttemptThinData())
        viewModel.onAnswerSelectedHandler = MNAction {
            /* The local answer is already updated by the answer toggle listener */
            /* Shows/hides the continue button accordingly; the last answer is saved with Submit */
            viewModel.toggleUserCanContinue(true)
        }

        // This must be assigned before the adapter below asks quizQuestionIds for its item count.
        viewModel.quizData = quizDataLazy.value

        viewModel.canContinue.observe(viewLifecycleOwner) { enabled ->
            nextButtonComponent.model.markEnabled(enabled)
        }

        addBodyComponent(viewPagerComponent)
        addFooterComponent(DividerComponent.separator(MNColor.grey_6))
        addFooterComponent(buttonsContainerComponent)

        /* displays existing user answers if available */
        if (attemptData.isNotEmpty()) {
            /* Copies them to the local-only answers */
            attemptData.answers.forEach { answer ->
                viewModel.localAnswers[answer.postId] = answer.choiceId
            }
        }

        titleComponent.apply {
            model.apply {
                toggleBottomDivider(false)
                setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
                setCornerStyle(0)
                setPrimaryLeftAsBack {
                    this@QuizFragment.requestBack()
                }
            }

            attachToFragment(this@QuizFragment)
        }

        viewPagerComponent.model.apply {
            adapter = object : FragmentStateAdapter(this@QuizFragment) {
                override fun getItemCount(): Int = viewModel.quizQuestionIds.size
                override fun createFragment(position: Int) =
                    QuizQuestionFragment.create(position)
            }
            canSwipePages = false
            orientation = ViewPager2.ORIENTATION_VERTICAL
        }

        /* Navigates to the first unanswered question, or to the last one if all were answered */
        if (attemptData.isNotEmpty()) {
            // Example: ids [a, b, c] with answers for a and b gives index 2. With all three
            // answered, indexOfFirst returns -1 and the fallback size - 1 also gives 2.
            val indexOfQuestion = viewModel.quizQuestionIds.indexOfFirst { id ->
                id !in attemptData.answers.map { choiceData ->
                    choiceData.postId
                }
            }
            val itemIndex = when (indexOfQuestion) {
                -1 -> null
                else -> indexOfQuestion
            } ?: viewModel.quizQuestionIds.size - 1
            // viewPagerLayout may still be null here. currentPage is set anyway so onResume can
            // move the pager later.
            viewPagerComponent.viewPagerLayout?.setCurrentItem(itemIndex, false)
            currentPage = itemIndex
        }

        viewPagerComponent.model.markDirty()

        buttonsContainerComponent.apply {
            withPaddingRes(
                R.dimen.pixel_16dp,
                R.dimen.pixel_16dp,
                R.dimen.pixel_12dp,
                R.dimen.pixel_12dp
            )
        }

        backButtonComponent.apply {
            withRightMarginRes(R.dimen.pixel_4dp)
            model.apply {
                componentStyle = SecondaryFillButtonStyle()
                buttonText = MNString.fromStringRes(R.string.back)
                setOnClickHandler {
                    // This guard stops the index from going below 0.
                    if (currentPage <= 0) return@setOnClickHandler
                    currentPage--
                    viewPagerComponent.viewPagerLayout?.setCurrentItem(currentPage, true)
                    updateNavigationButtons()
                    // The rollback runs after the decrement, so it gets the index of the page
                    // being returned to.
                    viewModel.rollbackAnswer(currentPage)
                }
            }
        }

        nextButtonComponent.apply {
            withLeftMarginRes(R.dimen.pixel_4dp)
            model.apply {
                componentStyle = FillButtonStyle()
                // This is only the first label. updateNavigationButtons sets it again whenever the
                // page changes.
                buttonText = MNString.fromStringRes(if (isLastQuestion()) R.string.submit else R.string.continue_text)
                setOnClickHandler {
                    // The save suspends, so it runs in lifecycleScope and is cancelled if the
                    // fragment is destroyed.
                    lifecycleScope.launch {
                        submitAnswer(this@QuizFragment, viewModel)
                    }
                }
            }
        }
        buttonsContainerComponent.setLeftComponent(backButtonComponent)
        buttonsContainerComponent.setRightComponent(nextButtonComponent)
        buttonsContainerComponent.model.markDirty()

        updateNavigationButtons()

        // Events are handled only while the fragment is RESUMED. Only events whose quizId matches
        // this quiz's postId close the screen.
        collectOnLifecycle(getEventBus(this).subscribe(), Lifecycle.State.RESUMED) { event ->
            when(event) {
                is QuizUpdatedEvent -> {
                    if (event.quizId != viewModel.quizData.postId) return@collectOnLifecycle
                    /* This quiz was updated, so leave the page */
                    FragmentNavigator.handleBackPressed()
                }
            }
        }
    }

    /**
     * Leaving a quiz with recorded answers first asks for confirmation; returns whether the back
     * press was handled here.
     */
    internal fun requestBack(): Boolean = CheerViewChangeListener(this, 0).accept(null) as Boolean

    /** Submits the current attempt and opens the results once it is accepted. */
    internal suspend fun submitQuizAttempt() = submitQuizAttempt(this)

    /**
     * Example: with 5 questions, page 4 is the last one. With 0 questions, page 0 already counts
     * as last.
     */
    fun isLastQuestion() =
        currentPage >= viewModel.quizQuestionCount - 1

    /**
     * This must run after every change to currentPage, so the button label and enabled states stay
     * in step with the page.
     */
    fun updateNavigationButtons()
    {
        nextButtonComponent.model.apply {
            buttonText =
                MNString.fromStringRes(if (isLastQuestion()) R.string.submit else R.string.continue_text)

            // Before canContinue has a value, Continue stays disabled.
            markEnabled(
                viewModel.canContinue.value ?: false
            )
            markDirty()
        }

        backButtonComponent.model.apply {
            // Back is disabled on the first page, which matches the guard in its click handler.
            markEnabled(currentPage > 0)
            markDirty()
        }
    }

    companion object {

        const val PARAM_QUIZ_DATA = "quiz_questions"
        const val PARAM_ANSWER_DATA = "attempt_data"
        fun create(
            quizData: CourseItemCard,
            attemptData: QuizAttemptThinData = QuizAttemptThinData(),
        ): QuizFragment {
            val fragment = QuizFragment()
            // A new fragment has no arguments, so a fresh Bundle is normally created here.
            val arguments = fragment.arguments ?: Bundle()
            mapOf<String, Any>(
                PARAM_QUIZ_DATA to quizData,
                PARAM_ANSWER_DATA to attemptData
            ).forEach { (key, value) ->
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
}
