/*
 * Shows the action row under a comment: cheer and reply counters, a reply button and dot, a
 * relative timestamp, an options icon and a spinner. Each chainable setter stores one value and
 * calls refreshViews, which redraws every child from the stored state, so the final look does not
 * depend on the order of setter calls. setFromComment copies a whole comment and its card theme
 * into that state at once. Listeners are set through chainable setters, and every tap first asks
 * the intercept listener, which can swallow it before the matching listener runs.
 */
package com.syrino.android.features.detail.comments.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.IconView
import com.syrino.android.ui.views.IconWithTextView
import com.syrino.android.ui.views.SpinnerView

@StabilityInferred(parameters = 0)
class CommentActionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned once in init from the inflated layout and left public, so callers can reach the
     * child views directly.
     */
    val cheerIcon: IconWithTextView
    val replyIcon: IconWithTextView
    val replyDot: ImageView
    val replyButton: CustomTextView
    val replySpinner: SpinnerView
    val timestampText: CustomTextView
    val optionsIcon: IconView

    /**
     * These listeners may stay null; a tap on a control whose listener is null does nothing after
     * the intercept check.
     */
    internal var onCheerIconClickListener: MNConsumer<CommentActionView>? = null
    internal var onReplyIconClickListener: MNConsumer<CommentActionView>? = null
    internal var onReplyClickListener: MNConsumer<CommentActionView>? = null
    internal var onOptionsClickListener: MNConsumer<CommentActionView>? = null
    /**
     * Runs before every click listener; when it is null or returns false the click goes through.
     */
    internal var interceptClickListener: MNResult<Boolean>? = null

    private var contrast = 0
    private var depth = 0
    /**
     * Starts as the current network's theme and is replaced only by setFromComment with the card's
     * context theme.
     */
    private var themeData: ThemeData = Network.current().theme
    private var timestamp = ""
    private var cheerCount = 0
    private var replyCount = 0
    private var cheerFilled = false
    private var replyFilled = false
    private var busy = false

    init {
        // Inflating with this as the root attaches the layout's children to this LinearLayout, so
        // the lookups below find them.
        val view = LayoutInflater.from(context).inflate(R.layout.comment_action_view, this)
        cheerIcon = view.findViewById(R.id.cheer_icon)
        replyIcon = view.findViewById(R.id.reply_icon)
        replyDot = view.findViewById(R.id.reply_dot)
        replyButton = view.findViewById(R.id.reply_button)
        replySpinner = view.findViewById(R.id.reply_spinner)
        timestampText = view.findViewById(R.id.timestamp_text)
        optionsIcon = view.findViewById(R.id.options_icon)

        // A true result from the intercept listener consumes the click
        cheerIcon.setOnClickListener {
            if (interceptClickListener?.run() != true) {
                onCheerIconClickListener?.accept(this)
            }
        }
        replyIcon.setOnClickListener {
            if (interceptClickListener?.run() != true) {
                onReplyIconClickListener?.accept(this)
            }
        }
        replyButton.setOnClickListener {
            if (interceptClickListener?.run() != true) {
                onReplyClickListener?.accept(this)
            }
        }
        // The dot fires the same listener as the reply button, so both act as one reply target.
        replyDot.setOnClickListener {
            if (interceptClickListener?.run() != true) {
                onReplyClickListener?.accept(this)
            }
        }
        optionsIcon.setOnClickListener {
            if (interceptClickListener?.run() != true) {
                onOptionsClickListener?.accept(this)
            }
        }
    }

    /**
     * Contrast 1 and 2 pick special palettes in resolveIconColor and refreshViews; any other
     * value, including the default 0, uses the normal palette.
     */
    fun setContrastStyle(value: Int): CommentActionView {
        this.contrast = value
        refreshViews()
        return this
    }

    /**
     * Only depth 0 lets the reply counter icon show; see the end of refreshViews.
     */
    fun setDepth(value: Int): CommentActionView {
        this.depth = value
        refreshViews()
        return this
    }

    fun setTimestamp(text: String): CommentActionView {
        this.timestamp = text
        refreshViews()
        return this
    }

    fun setCheerCount(count: Int): CommentActionView {
        this.cheerCount = count
        refreshViews()
        return this
    }

    fun toggleCheerFill(filled: Boolean): CommentActionView {
        this.cheerFilled = filled
        refreshViews()
        return this
    }

    fun setReplyCount(count: Int): CommentActionView {
        this.replyCount = count
        refreshViews()
        return this
    }

    fun toggleReplyFill(filled: Boolean): CommentActionView {
        this.replyFilled = filled
        refreshViews()
        return this
    }

    fun toggleBusy(flag: Boolean): CommentActionView {
        this.busy = flag
        refreshViews()
        return this
    }

    /**
     * themeData is assigned before the first setter because it has no refresh of its own, so the
     * first redraw already uses the card's theme; each following setter redraws the whole row
     * again.
     */
    fun setFromComment(comment: Comment): CommentActionView {
        themeData = comment.card.contextTheme
        setContrastStyle(comment.card.contrastStyle)
        setDepth(comment.depth)
        setCheerCount(comment.cheerCount)
        toggleCheerFill(comment.hasUserCheered)
        setReplyCount(comment.replyCount)
        toggleReplyFill(comment.hasUserReplied)
        setTimestamp(comment.createdAtRelative)
        return this
    }

    fun setOnCheerIconClickListener(handler: MNConsumer<CommentActionView>): CommentActionView {
        onCheerIconClickListener = handler
        return this
    }

    fun setOnReplyIconClickListener(handler: MNConsumer<CommentActionView>): CommentActionView {
        onReplyIconClickListener = handler
        return this
    }

    fun setOnReplyClickListener(handler: MNConsumer<CommentActionView>): CommentActionView {
        onReplyClickListener = handler
        return this
    }

    fun setOnOptionsClickListener(handler: MNConsumer<CommentActionView>): CommentActionView {
        onOptionsClickListener = handler
        return this
    }

    /**
     * Unlike the other setters this returns Unit and accepts null, which turns interception off.
     */
    fun setInterceptClickListener(interceptClickListener: MNResult<Boolean>?) {
        this.interceptClickListener = interceptClickListener
    }

    /**
     * Only the default contrast looks at filled: contrast 0 with filled true gives the theme link
     * color, with filled false the grey_3 and semantic_placeholder pair, while contrasts 1 and 2
     * return the same color for both states.
     */
    private fun resolveIconColor(filled: Boolean): MNColor {
        return when (contrast) {
            1 ->
                ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
            2 ->
                themeData.textOnButtonColor
            else -> {
                if (filled) {
                    themeData.linkColor
                } else {
                    ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder)
                }
            }
        }
    }

    /**
     * Rebuilds every child from the stored fields, so calling it again with unchanged state gives
     * the same result.
     */
    private fun refreshViews() {
        cheerIcon.setCount(cheerCount)
        cheerIcon.setIcon(if (cheerFilled) R.drawable.cheer_fill_24 else R.drawable.cheer_24)
        cheerIcon.setColor(resolveIconColor(cheerFilled))
        replyIcon.setCount(replyCount)
        replyIcon.setIcon(if (replyFilled) R.drawable.comment_fill_24 else R.drawable.comment_24)
        replyIcon.setColor(resolveIconColor(replyFilled))
        timestampText.text = timestamp
        // At contrast 2 the text uses isButtonColorLight to pick black_alpha70 or white_alpha60,
        // while the icons at contrast 2 use textOnButtonColor directly.
        val textColor = when (contrast) {
            1 ->
                ifDarkLight(R.color.white, R.color.semantic_placeholder)
            2 ->
                if (themeData.isButtonColorLight) R.color.black_alpha70 else R.color.white_alpha60
            else ->
                ifDarkLight(R.color.grey_3, R.color.semantic_placeholder)
        }
        ColorPainter.paint(replyDot, textColor)
        replyButton.setTextColorRes(textColor)
        timestampText.setTextColorRes(textColor)
        ColorPainter.paint(optionsIcon, textColor)

        // For example depth 1 with 5 replies hides the reply icon, and depth 0 with 0 replies
        // hides it too; only a top-level comment with replies shows it.
        replyIcon.visible(depth == 0 && replyCount > 0)
        replySpinner.visible(busy)
    }
}
