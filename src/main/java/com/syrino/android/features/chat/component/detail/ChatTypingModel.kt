/*
 * Tracks which people are typing in a chat and turns that list into indicator text. Each event
 * first removes that user's entries, so repeated events for one id leave a single entry.
 */
package com.syrino.android.features.chat.component.detail

import android.content.Context
import com.syrino.android.R
import com.syrino.android.data.json.PersonTinyData
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.resolveString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ChatTypingModel : BaseComponentModel<ChatTypingModel>()
{
    val typingUsers: MutableList<PersonTinyData> = arrayListOf()

    fun buildIndicatorText(context: Context) : String
    {
        // For example, one typist is named in the template, while two or more give a generic
        // message with no names.
        return when (typingUsers.size) {
            0 -> String.empty
            1 -> context.resolveString(R.string.person_typing_template, typingUsers.first().name)
            else ->  context.resolveString(R.string.multiple_people_typing)
        }
    }

    val anyUsersTyping: Boolean
        get() = typingUsers.isNotEmpty()

    fun processTypingEvent(event: TypingEventData)
    {
        removeTypingUser(event.user)
        if (event.typing) {
            typingUsers.add(event.user)
        }
    }

    fun removeTypingUser(user: PersonTinyData)
    {
        // Matching is by id rather than object equality, so a fresh copy of the same person still
        // removes the stored entry.
        typingUsers.removeAll { it.id == user.id }
    }
}
