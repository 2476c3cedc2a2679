/*
 * Runs the composer toolbar: attachment buttons, a hashtag button with a coachmark, a "make it
 * better" button with its option menu, and a suggestions panel for mentions and hashtags.
 * onInitializeLayout wires clicks and adapter callbacks once, and onPopulateView sets visibility
 * from the model's flags each time it runs. Suggestion searches and panel changes are queued on
 * one main-thread handler. The suggestions panel and the option menu take turns: showing either
 * one hides the other.
 */
package com.syrino.android.features.content.composer.toolbar

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import app.actions7.SuggestionsRefreshTask

import androidx.lifecycle.lifecycleScope

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.databinding.ComponentComposerToolbarBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isVisible
import com.syrino.android.extensions.safePost
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.composer.adapters.MentionMemberAdapter
import com.syrino.android.features.hashtags.adapters.HashtagAdapter
import com.syrino.android.features.hashtags.service.HashtagsServiceImpl
import com.syrino.android.features.hashtags.usecases.GetHashtagsUseCaseImpl
import com.syrino.android.features.hashtags.util.SuggestionsUtil
import com.syrino.android.features.textenhancement.data.TextEnhancementTypes
import com.syrino.android.models.global.CoachmarksModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.overlays.BaseOverlay

import kotlinx.coroutines.launch

class ComposerToolbarComponent(model: ComposerToolbarComponentModel) :
    BaseComponent<ComposerToolbarComponent, ComposerToolbarComponentModel>(model) {

    internal val binding by AutoComponentViewBinding(this) { ComponentComposerToolbarBinding.bind(rootView) }
    /**
     * Shared by the search and toggle methods. searchForSuggestions clears every pending message
     * on it, so it also drops any 50 ms showSuggestions post still waiting from toggleHashtags or
     * toggleMentions.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Created on first access, which happens in onInitializeLayout when its handlers are set.
     */
    internal val mentionAdapter by lazy {
        MentionMemberAdapter(getSubscriptionContext())
    }
    internal val hashtagAdapter by lazy { 
        HashtagAdapter(GetHashtagsUseCaseImpl(HashtagsServiceImpl())) 
    }
    /**
     * Created with the component, but it only gets a view and its callbacks in onInitializeLayout.
     */
    internal val optionMenuComponent = ComposerToolbarOptionMenuComponent(ComposerToolbarOptionMenuModel())

    override fun getLayoutResource(): Int = R.layout.component_composer_toolbar

    override fun onInitializeLayout(view: View) {
        // onPopulateView sets this again and also requires attachments to be enabled, so it wins
        // on later renders.
        binding.gifButton.visible(model.supportGifAttachments)

        binding.run {
            mediaButton.setOnClickListener { model.onMediaClicked(this@ComposerToolbarComponent) }
            photoButton.setOnClickListener { model.onPhotoClicked(this@ComposerToolbarComponent) }
            fileButton.setOnClickListener { model.onFileClicked(this@ComposerToolbarComponent) }
            gifButton.setOnClickListener { model.onGifClicked(this@ComposerToolbarComponent) }

            makeItBetterButton.run {
                setSize(3)
                setIcon(
                    R.drawable.ai_24,
                    ifDarkLight(MNColor.white, MNColor.iconEmphasisColor),
                    HorizontalAlignment.CENTER,
                    MNDimen.fromDimensionRes(R.dimen.pixel_0dp),
                )
                setIconSize(24)
                setSpinnerColor(Color.TRANSPARENT)
                // Calls with the default argument, so each click asks for the opposite of
                // model.optionsMenuToggled.
                setOnClickListener { toggleMakeItBetterMenu() }
            }
        }

        optionMenuComponent.run {
            attachRootView(binding.optionMenu.root)
            model.run {
                onEventOptionClick = this@ComposerToolbarComponent.model.onOptionMenuOptionClicked
                onUndoClick = this@ComposerToolbarComponent.model.onOptionMenuUndoClicked
            }
        }

        hashtagAdapter.run {
            spaceId = model.spaceId
            hashtagEntityType = model.hashtagEntityType
            hashtagField = model.hashtagField
            onSearchResultHandler = MNConsumer { results ->
            }
            // The owner gets the hashtag first, then the component-level onSuggestionSelected
            // callback gets this toolbar.
            onResultSelectedHandler = MNConsumer {
                model.onHashtagSuggestionSelected?.accept(it)
                model.onSuggestionSelected(this@ComposerToolbarComponent)
            }
        }

        mentionAdapter.run {
            setOnSearchResultHandler(MNConsumer {
            })
            setOnResultSelectedHandler(MNConsumer {
                // The selected mention goes to the owner, which puts it in place of the token
                // being typed.
                model.onMentionSuggestionSelected?.accept(it)
                (model.onResultSelectedCallback as MNConsumer<ComposerToolbarComponent>).run {
                    // The callback is cast without a check and gets this toolbar after the mention
                    // has been passed on.
                    accept(this@ComposerToolbarComponent)
                }
            })
        }
    }

    override fun onRenderLayout() {
        // No implementation required.
    }

    /**
     * Example: with attachments enabled and isVideoPostEnabled true, only the media button shows,
     * plus GIF if supported. With video disabled, photo and file show and media hides.
     */
    override fun onPopulateView() {
        val attachmentButtonsEnabled = model.isAttachmentButtonsEnabled

        binding.mediaButton.visible(attachmentButtonsEnabled && model.isVideoPostEnabled)
        binding.photoButton.visible(attachmentButtonsEnabled && !model.isVideoPostEnabled)
        binding.fileButton.visible(attachmentButtonsEnabled && !model.isVideoPostEnabled)
        binding.gifButton.visible(attachmentButtonsEnabled && model.supportGifAttachments)

        if (attachmentButtonsEnabled && model.supportHashtagPrompt) {
            binding.hashtagButtonFrame.visible(true)
            binding.hashtagButtonFrame.setOnClickListener { model.onHashtagButtonClicked?.run() }
            // The coachmark appears only when no overlay is open and the coachmark check passes.
            // Otherwise it is hidden while the hashtag button stays visible.
            if (!BaseOverlay.isShowing() &&
                CoachmarksModel.shouldShowCoachmark("pref_hashtags_prompt_button_tip")) {
                // The first pass schedules one repopulate after 800 ms with
                // shouldShowHashtagPrompt set. That second pass sees the flag as true and does not
                // post again.
                if (!model.shouldShowHashtagPrompt) binding.hashtagButtonFrame.safePost(
                    {
                        model.shouldShowHashtagPrompt = true
                        populateView()
                    },
                    800L,
                )
                binding.hashtagButtonCoachmark.run {
                    visible(true)
                    // The start check keeps a repopulate from restarting a coachmark that is
                    // already running.
                    if (!isStarted()) start()
                }
            } else {
                binding.hashtagButtonCoachmark.visible(false)
            }
        } else {
            binding.hashtagButtonFrame.visible(false)
        }

        // Applies the stored toggle again so a repopulate keeps the button's state. It does
        // nothing when the feature is unsupported.
        toggleMakeItBetterButton(model.makeItBetterButtonToggled)
    }

    /**
     * Debounces searches. Pending work is cleared first, even when no new task is posted, so a
     * token predicted to be empty cancels any search already queued. Otherwise a
     * SuggestionsRefreshTask runs after a delay taken from the query keywords.
     */
    fun searchForSuggestions(cursorStartPosition: Int) {
        // prevent duplicated searches from the queue
        mainHandler.removeCallbacksAndMessages(null)

        val query = model.draftPost.suggestionsQuery
        if (!hashtagAdapter.predictablyEmptyResult(query.tokenString)) {
            mainHandler.postDelayed(
                SuggestionsRefreshTask(this, cursorStartPosition),
                SuggestionsUtil.getDuration(query.keywords)
            )
        }
    }

    fun toggleHashtags(show: Boolean) {
        // doShow is false when the adapter predicts no results for the current token, even if show
        // is true. The model and the owner get that effective value.
        val doShow = show && !hashtagAdapter.predictablyEmptyResult(model.draftPost.suggestionsQuery.tokenString)
        // Entity type and field are copied from the model again because they may have changed
        // since onInitializeLayout.
        hashtagAdapter.hashtagEntityType = model.hashtagEntityType
        hashtagAdapter.hashtagField = model.hashtagField
        model.hashtagsToggled = doShow
        model.onSuggestionsToggled?.accept(doShow)
        mainHandler.postDelayed({ showSuggestions(doShow) }, 50L)
    }

    fun toggleMakeItBetterButton(show: Boolean) {
        // With the feature off, neither the view nor model.makeItBetterButtonToggled changes.
        if (!model.supportMakeItBetter) {
            return
        }
        binding.makeItBetterButton.visible(show)
        model.makeItBetterButtonToggled = show
    }

    fun toggleMakeItBetterButtonBusy(show: Boolean) {
        binding.makeItBetterButton.showSpinner(show)
    }

    fun toggleMakeItBetterMenu(show: Boolean = !model.optionsMenuToggled) {
        // When no menu data is loaded yet, this call only fetches it with the spinner on. It
        // neither opens the menu nor changes optionsMenuToggled, so showing needs a later call
        // once menuData is set.
        if (show && optionMenuComponent.model.menuData == null) {
            toggleMakeItBetterButtonBusy(true)
            lifecycleScope.launch {
                TextEnhancementTypes.getOrFetchTypes(
                    {
                        toggleMakeItBetterButtonBusy(false)
                        optionMenuComponent.model.run {
                            menuData = it
                        }
                        // Marks the menu model dirty so the option menu re-renders with the new
                        // data.
                        optionMenuComponent.model.markDirty()
                    },
                    {
                        // On failure the spinner is cleared and menuData stays null, so the next
                        // open tries the fetch again.
                        toggleMakeItBetterButtonBusy(false)
                    }
                )
            }
        } else {
            model.optionsMenuToggled = show
            showOptionMenu(show)
        }
    }

    fun toggleMakeItBetterUndoButton(show: Boolean) {
        optionMenuComponent.model.run {
            // The flag alone does not redraw the menu; markDirty does.
            showUndoOption = show
            markDirty()
        }
    }


    /**
     * Works like toggleHashtags but leaves the adapter's settings untouched and sets
     * mentionsToggled instead.
     */
    fun toggleMentions(show: Boolean) {
        val doShow = show && !mentionAdapter.predictablyEmptyResult(model.draftPost.suggestionsQuery.tokenString)
        model.mentionsToggled = doShow
        model.onSuggestionsToggled?.accept(doShow)
        mainHandler.postDelayed(
            { showSuggestions(doShow) },
            50L
        )
    }

    /**
     * Showing the menu hides the suggestions panel. Hiding it does not bring the panel back.
     */
    internal fun showOptionMenu(show: Boolean) {
        if (show) {
            if (binding.suggestionsLayout.isVisible()) {
                binding.suggestionsLayout.gone()
            }
        }
        binding.optionMenuLayout.visible(show)
    }

    /**
     * Mirrors showOptionMenu: showing suggestions hides the option menu. With show false, only the
     * suggestions layout is hidden.
     */
    internal fun showSuggestions(show: Boolean) {
        if (show) {
            if (binding.optionMenuLayout.isVisible()) {
                binding.optionMenuLayout.gone()
            }
        }
        binding.suggestionsLayout.visible(show)
    }
}
