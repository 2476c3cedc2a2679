/*
 * Shows quiz results as one recycler list. The adapter's header holds the title and the score
 * header, and its footer holds an optional component from the model. QuizResultsItemBinder builds
 * one row per question. onRenderLayout copies the summary fields into the header's model and then
 * re-renders the recycler. onPopulateView rebuilds the footer.
 */
package com.syrino.android.features.quiz.components

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.models.generic.SimpleIndexablePageableModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

class QuizResultsComposite(
    model: QuizResultsModel
) : BaseCompositeComponent<QuizResultsComposite, QuizResultsModel>(model) {
    val titleText = TextComponent(TextModel())
    val headerComponent = QuizResultHeaderComponent(QuizResultHeaderModel())
    val recyclerComponent = RecyclerComponent(RecyclerModel())

    /**
     * Lazy, so model.data, lifecycleScope and viewContext are read on first access, which happens
     * in onSetupComponents, and not at construction.
     */
    val adapter: ComponentAdapter<*> by lazy {
        val pageableModel = SimpleIndexablePageableModel(this@QuizResultsComposite.model.data)

        ComponentAdapter.create(lifecycleScope, pageableModel, viewContext).apply {
            registerComponentBinder(QuizResultsItemBinder(this@QuizResultsComposite))
        }
    }

    /**
     * Both checks invert the recycler's edge tests, so true means there is more content in that
     * direction.
     */
    fun canScrollDown(): Boolean {
        return !recyclerComponent.isScrolledToBottom()
    }

    fun canScrollUp(): Boolean {
        return !recyclerComponent.isScrolledToTop()
    }

    override fun onSetupComponents() {
        // Clearing first stops repeated setup from adding the recycler twice. The adapter header
        // is likewise cleared before the title and score header are added again.
        clearAllComponents()

        titleText.withDefaultHorizontalMargins().withBottomMarginRes(R.dimen.pixel_24dp)
            .also { it.model.setStyle(TextStyle.TEXT_STYLE_1_GREY_1_BOLD) }
        recyclerComponent.model.apply {
            adapter = this@QuizResultsComposite.adapter
            layoutManager = LinearLayoutManager(viewContext)
            isSwipeToRefreshEnabled = false
        }

        adapter.header.apply {
            clearChildren()
            addChild(titleText)
            addChild(headerComponent)
        }
        addComponent(recyclerComponent)
    }

    override fun onRenderLayout() {
        titleText.model.text = model.title

        headerComponent.model.total = model.total
        headerComponent.model.score = model.score
        headerComponent.model.passScore = model.passScore
        headerComponent.model.passOrFail = model.passOrFail
        // The header's correctChoicesSelected is taken from the model's totalCorrect.
        headerComponent.model.correctChoicesSelected = model.totalCorrect
        headerComponent.model.shouldShowPassCriteria = model.shouldShowPassCriteria

        recyclerComponent.renderAndPopulate()
    }

    override fun onPopulateView() {
        val adapterFooter = adapter.footer

        // The footer is cleared on every populate. A null model footer then removes any earlier
        // one, and a non-null one is never added twice.
        adapterFooter.clearChildren()

        when (val modelFooter = model.footer) {
            null -> {}
            else -> adapterFooter.addChild(modelFooter)
        }
    }
}
