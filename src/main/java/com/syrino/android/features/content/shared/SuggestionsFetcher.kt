package com.syrino.android.features.content.shared

import com.linkedin.android.spyglass.tokenization.QueryToken
import com.syrino.android.features.content.composer.adapters.MentionMemberAdapter
import com.syrino.android.features.hashtags.adapters.HashtagAdapter

/**
 * Turns a query token from the composer bar's input into a member or hashtag search.
 */
class SuggestionsFetcher(private val model: ComposerBarModel)
{
    /**
     * Stores the token on the draft, then starts the search its trigger asks for: "@" searches
     * members when mentions are supported and "#" searches hashtags when hashtags are on. Results
     * arrive through the adapters' search-result handlers, so the tokenizer always gets an empty
     * list.
     */
    fun getSuggestions(query: QueryToken, mentionAdapter: MentionMemberAdapter, hashtagAdapter: HashtagAdapter): List<String>
    {
        model.draft.suggestionsQuery = query
        val keywords = query.keywords
        val token = query.tokenString
        when
        {
            token.startsWith("@") && model.supportAtMentions && keywords.isNotBlank() -> mentionAdapter.beginSearch(keywords)
            token.startsWith("#") && model.supportHashtags -> hashtagAdapter.beginSearch(keywords)
        }
        return emptyList()
    }
}
