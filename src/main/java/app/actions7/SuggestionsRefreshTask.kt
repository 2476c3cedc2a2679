/*
 * Refreshes the composer suggestions from the draft's state. It shows the panel when hashtags or
 * mentions are toggled, then attaches the matching adapter and starts a search with the draft's
 * query keywords. If both are toggled, hashtags win.
 */
package app.actions7

import com.syrino.android.extensions.removeLastWord
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.models.utils.HtmlUtil

class SuggestionsRefreshTask(
    val toolbar: ComposerToolbarComponent,
    val cursor: Int
) : Runnable {
    override fun run() {
        toolbar.showSuggestions(toolbar.model.hashtagsToggled || toolbar.model.mentionsToggled)
        if (toolbar.model.hashtagsToggled) {
            val keywords = toolbar.model.draftPost.suggestionsQuery.keywords
            toolbar.binding.suggestionsRecycler.adapter = toolbar.hashtagAdapter
            toolbar.toggleHashtags(true)
            // The cursor offset is applied to this break-converted text, not to the raw draft
            // content.
            val postContent = HtmlUtil.replaceBreakWithNewline(toolbar.model.draftPost.content)
            toolbar.hashtagAdapter.beginSearch(
                keywords,
                postContent.removeLastWord(postContent.length - cursor.coerceAtMost(postContent.length))
            )
        } else if (toolbar.model.mentionsToggled) {
            val keywords = toolbar.model.draftPost.suggestionsQuery.keywords
            toolbar.binding.suggestionsRecycler.adapter = toolbar.mentionAdapter
            toolbar.mentionAdapter.beginSearch(keywords)
            toolbar.toggleMentions(true)
        }
    }
}
