package com.syrino.android.app.models.strings

import android.content.Context
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import com.syrino.android.contexts.MBApplication
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import java.util.Locale

/**
 * Text that is resolved only when shown: plain strings, string resources and plural resources
 * with their format arguments, joined in order. MNString arguments are resolved against the same
 * context before formatting.
 */
class MNString internal constructor(
    private var parts: List<Part>,
    private val case: Case = Case.NONE,
    private val downArrow: Boolean = false,
    private val fallback: MNString? = null,
) : Serializable {

    enum class Case { NONE, UPPER, LOWER, FIRST_UPPER }

    sealed class Part : Serializable {
        abstract fun resolve(context: Context): String
    }

    class Literal(private val text: String) : Part() {
        override fun resolve(context: Context) = text
    }

    class Resource(@StringRes private val id: Int, private val args: Array<out Any?>) : Part() {
        override fun resolve(context: Context): String =
            if (args.isEmpty()) context.getString(id)
            // A template in StringUtil's {0} form is filled by StringUtil, one in Android's %1$s form by the resources.
            else if (StringUtil.placeholderPattern.matcher(context.getString(id)).find()) StringUtil.getString(context, id, *resolveArgs(context, args))
            else context.getString(id, *resolveArgs(context, args))
    }

    class Plural(@PluralsRes private val id: Int, private val quantity: Int, private val args: Array<out Any?>) : Part() {
        override fun resolve(context: Context): String =
            if (args.isEmpty()) context.resources.getQuantityString(id, quantity)
            else context.resources.getQuantityString(id, quantity, *resolveArgs(context, args))
    }

    fun get(): String = get(MBApplication.context)

    fun get(handler: SubscriptionHandler): String = get(handler.viewContext)

    fun get(context: Context?): String {
        val resolvedContext = context ?: MBApplication.context
        var text = parts.joinToString("") { it.resolve(resolvedContext) }
        if (text.isBlank() && fallback != null) {
            text = fallback.get(resolvedContext)
        }
        text = when (case) {
            Case.UPPER -> text.uppercase(Locale.getDefault())
            Case.LOWER -> text.lowercase(Locale.getDefault())
            Case.FIRST_UPPER -> text.replaceFirstChar { it.titlecase(Locale.getDefault()) }
            Case.NONE -> text
        }
        return if (downArrow) "$text $DOWN_ARROW" else text
    }

    fun isBlank(): Boolean = get().isBlank()

    fun isNotBlank(): Boolean = !isBlank()

    fun withUpperCase() = MNString(parts, Case.UPPER, downArrow, fallback)

    fun withLowerCase() = MNString(parts, Case.LOWER, downArrow, fallback)

    fun capitalizeFirstLetter() = MNString(parts, Case.FIRST_UPPER, downArrow, fallback)

    /**
     * Adds a down arrow after the text when [condition] holds, marking that more choices follow.
     */
    fun withConditionalDownArrow(condition: Boolean) = MNString(parts, case, condition, fallback)

    /**
     * The text shows [fallback] in place of a blank result.
     */
    fun ifBlank(fallback: String) = MNString(parts, case, downArrow, fromString(fallback))

    fun ifBlank(@StringRes fallback: Int) = MNString(parts, case, downArrow, fromStringRes(fallback))

    override fun toString(): String = get()

    // Appends literal text after this string's parts.
    operator fun plus(text: String) = MNString(parts + Literal(text), case, downArrow, fallback)

    // Appends literal text, or another string's parts, after this string's parts.
    fun append(text: String) = plus(text)

    fun append(other: MNString) = MNString(parts + other.parts, case, downArrow, fallback)

    // Appends the string resource in place. Not an operator, so += cannot append to a shared instance such as EMPTY.
    fun plusAssign(@StringRes id: Int) {
        parts = parts + Resource(id, emptyArray())
    }

    companion object {
        private const val DOWN_ARROW = "\u25BE"

        @JvmField
        val EMPTY = MNString(emptyList())

        @JvmStatic
        fun fromString(text: String?): MNString = MNString(listOf(Literal(text ?: "")))

        @JvmStatic
        fun fromStringRes(@StringRes id: Int, vararg args: Any?): MNString = MNString(listOf(Resource(id, args)))

        @JvmStatic
        fun fromPluralStringRes(@PluralsRes id: Int, quantity: Int, vararg args: Any?): MNString =
            MNString(listOf(Plural(id, quantity, args)))

        private fun resolveArgs(context: Context, args: Array<out Any?>): Array<Any?> =
            Array(args.size) { index ->
                val arg = args[index]
                if (arg is MNString) arg.get(context) else arg
            }
    }
}
