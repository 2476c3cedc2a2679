package com.syrino.android.models.utils

import com.linkedin.android.spyglass.mentions.MentionSpan
import com.linkedin.android.spyglass.mentions.Mentionable
import com.linkedin.android.spyglass.mentions.MentionsEditable
import com.syrino.android.app.managers.Config
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.MemberMention
import org.apache.commons.text.StringEscapeUtils

/**
 * Member mentions in post and comment html are anchors to the member's profile deep link,
 * "<scheme>spaces/<network id>/members/<member id>", with the member's name as the text.
 */
object MentionUtil
{
    private val MENTION_LINK = Regex("spaces/(\\d+)/members/(\\d+)/?$")
    private val MENTION_ANCHOR = Regex("<a\\s+[^>]*href=\"([^\"]*)\"[^>]*>")

    @JvmStatic
    fun createMentionAnchor(networkId: Long, memberId: Long, displayName: String): String
    {
        val link = "${Config.linkSchemeProtocol}spaces/$networkId/members/$memberId"
        return "<a href=\"$link\">${StringEscapeUtils.escapeHtml4(displayName)}</a>"
    }

    @JvmStatic
    fun isMentionSpan(url: String?): Boolean = url != null && MENTION_LINK.containsMatchIn(url)

    /** The mention behind a mention link, named by the link's text. */
    @JvmStatic
    fun convertLinkToMention(url: String, displayText: String): Mentionable
    {
        val member = MemberData()
        member.id = memberIdOf(url) ?: -1L
        val name = displayText.removePrefix("@").trim()
        member.firstName = name.substringBefore(' ')
        member.lastName = name.substringAfter(' ', "")
        return MemberMention(member)
    }

    /** Ids of the members mentioned in the editor text, in order, without repeats. */
    @JvmStatic
    fun getMentionMemberIdsFromMentionsText(text: MentionsEditable): List<Long> =
        text.getSpans(0, text.length, MentionSpan::class.java)
            .sortedBy { text.getSpanStart(it) }
            .mapNotNull { (it.mention as? MemberMention)?.memberId }
            .distinct()

    /** Ids of the members whose mention anchors appear in the html, in order, without repeats. */
    @JvmStatic
    fun findMemberIdsFromMentionAnchors(html: String?): List<Long> =
        if (html.isNullOrEmpty()) emptyList()
        else MENTION_ANCHOR.findAll(html).mapNotNull { memberIdOf(it.groupValues[1]) }.distinct().toList()

    private fun memberIdOf(url: String): Long? = MENTION_LINK.find(url)?.groupValues?.get(2)?.toLongOrNull()
}
