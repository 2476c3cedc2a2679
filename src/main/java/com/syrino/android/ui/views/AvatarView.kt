/*
 * Builds a round avatar image with overlays for an activity count, a mini avatar, presence,
 * blacklist and disabled badges, and a close icon, all constrained against the main avatar.
 * Changes follow two paths. Setters on model end in refreshData, which picks visibilities and
 * images. Setters on styleModel end in applyIndicatorStyles, which sets sizes, colours and
 * symbols, and refresh runs both. presenceRegistered records whether presenceCallback is
 * registered with Presence; refreshData and both window hooks check it so the callback is
 * registered at most once and unregistered only when registered.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.callbacks2.ActionConsumer
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import com.syrino.android.R
import com.syrino.android.app.realtime.Presence
import com.syrino.android.data.constants.AvatarSize
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.centerInParent
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.load
import com.syrino.android.extensions.resolveColor
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.toBottomRight
import com.syrino.android.extensions.toColorStateList
import com.syrino.android.extensions.toTopRight
import com.syrino.android.extensions.toggleShowGone
import com.syrino.android.extensions.updateConstraints
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.models.view.AvatarStyleModel
import timber.log.Timber

class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Ids are set at creation because the constraints built in init refer to each child by its id.
     */
    private val activityIndicatorView = IndicatorView(context)
        .apply {
            id = R.id.avatar_indicator
        }
    private val avatarIconView = IconView(context)
        .apply {
            id = R.id.avatar
            shapeAppearanceModel = createCornerShape()
        }
    private val miniAvatarView = IconView(context)
        .apply {
            id = R.id.avatar_mini
            shapeAppearanceModel = createCornerShape()
            // The mini avatar gets 1dp inner padding inside a 3dp stroke whose colour depends on
            // dark or light mode.
            resolveDimen(R.dimen.pixel_1dp).let {
                setContentPadding(it, it, it, it)
            }
            strokeWidth = resolveDimen(R.dimen.pixel_3dp).toFloat()
            strokeColor = resolveColor(
                ifDarkLight(R.color.grey_1, R.color.semantic_placeholder)
            ).toColorStateList()
        }
    /**
     * These badges are internal rather than private, so other code in the module can reach them.
     * All three share the avatar's bottom-right anchor.
     */
    internal val presenceIndicatorView = IndicatorView(context)
        .apply {
            id = R.id.avatar_presence
        }
    internal val blacklistIndicatorView = IndicatorView(context)
        .apply {
            id = R.id.avatar_blacklist
        }
    internal val disabledIndicatorView = IndicatorView(context)
        .apply {
            id = R.id.avatar_disabled
        }
    private val closeIconView = IconView(context)
        .apply {
            id = R.id.avatar_close_icon
        }

    /**
     * The same instance is passed to both registerCallback and unregisterCallback, so
     * unregistering matches the earlier registration.
     */
    private val presenceCallback = ActionConsumer(this, PRESENCE_UPDATE)
    /**
     * Prevents registering twice or unregistering when nothing is registered. Every register or
     * unregister call in this class updates it.
     */
    private var presenceRegistered = false

    var styleModel : AvatarStyleModel
    var model : Avatar

    /*
     * Public API
     */
    fun clearActivityIndicatorCount() {
        // Model setters like this one change only data, so each is followed by refreshData to
        // redraw indicators and images.
        model.resetIndicatorCount()
        refreshData()
    }

    fun clearMiniAvatar() {
        model.clearMiniAvatar()
        refreshData()
    }

    /**
     * Passing no theme stores null, which makes applyIndicatorStyles skip setThemeContext, so the
     * indicator keeps any theme context it already had.
     */
    @JvmOverloads
    fun setActivityIndicatorColorStyle(
        customColorStyle : Int,
        themeData : ThemeData? = null
    ) {
        styleModel.activityIndicatorColorStyle = customColorStyle
        styleModel.activityIndicatorTheme = themeData
        applyIndicatorStyles()
    }

    fun setActivityIndicatorCount(count : Int) {
        model.activityIndicatorCount = count
        refreshData()
    }

    fun setAvatarUrl(avatarUrl : String) {
        model.avatarUrl = avatarUrl
        refreshData()
    }

    @JvmOverloads
    fun setBlacklistColorStyle(
        customColorStyle : Int
    ) {
        styleModel.blacklistColorStyle = customColorStyle
        applyIndicatorStyles()
    }

    fun setMiniAvatarUrl(avatarUrl : String) {
        model.miniAvatarUrl = avatarUrl
        refreshData()
    }

    @JvmOverloads
    fun setPresenceColorStyle(
        customColorStyle : Int,
        themeData : ThemeData? = null
    ) {
        styleModel.presenceIndicatorColorStyle = customColorStyle
        styleModel.presenceIndicatorTheme = themeData
        applyIndicatorStyles()
    }

    /**
     * Sizes rejected by AvatarSize.isValidSize are only logged and leave styleModel.size
     * unchanged.
     */
    fun setSize(size : Int) {
        if (AvatarSize.isValidSize(size)) {
            styleModel.size = size
            applyIndicatorStyles()
        } else {
            Timber.d("Invalid avatar size specified, size was ignored! " + size)
        }
    }

    fun toggleActivityIndicator(show : Boolean) {
        model.showActivityIndicator = show
        refreshData()
    }

    /*
     * View Functions
     */
    init {
        // Both must be assigned before setSize below, which writes into styleModel.
        model = Avatar()
        styleModel = AvatarStyleModel()

        // Children draw in the order they are added, so the avatar is drawn first, beneath every
        // badge and the close icon.
        addView(avatarIconView)
        addView(activityIndicatorView)
        addView(miniAvatarView)
        addView(presenceIndicatorView)
        addView(disabledIndicatorView)
        addView(blacklistIndicatorView)
        addView(closeIconView)

        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.AvatarView, defStyleAttr, defStyleRes
        )
        // The size comes from the avatarSize attribute, defaulting to 40, and passes through
        // setSize so invalid values are logged and skipped.
        setSize(typedArray.getInt(R.styleable.AvatarView_avatarSize, 40))
        typedArray.recycle()

        updateConstraints { constraints -> with(constraints) {
            centerInParent(R.id.avatar)

            // Connecting both the left and right edges of the activity indicator to the avatar's
            // left edge centres it on that edge. It therefore straddles the avatar's left side,
            // vertically centred.
            centerVertically(R.id.avatar_indicator, R.id.avatar)
            connect(
                R.id.avatar_indicator, ConstraintSet.LEFT,
                R.id.avatar, ConstraintSet.LEFT
            )
            connect(
                R.id.avatar_indicator, ConstraintSet.RIGHT,
                R.id.avatar, ConstraintSet.LEFT
            )
            // Every overlay starts with show false; refreshData later decides which ones appear.
            activityIndicatorView.toggleShowGone(false, constraints)

            toBottomRight(R.id.avatar_mini, R.id.avatar)
            miniAvatarView.toggleShowGone(false, constraints)

            toBottomRight(R.id.avatar_presence, R.id.avatar)
            presenceIndicatorView.toggleShowGone(false, constraints)
            toBottomRight(R.id.avatar_blacklist, R.id.avatar)
            blacklistIndicatorView.toggleShowGone(false, constraints)
            toBottomRight(R.id.avatar_disabled, R.id.avatar)
            disabledIndicatorView.toggleShowGone(false, constraints)

            toTopRight(R.id.avatar_close_icon, R.id.avatar)
            closeIconView.toggleShowGone(false, constraints)
        } }
    }

    /**
     * RelativeCornerSize 0.5 gives each corner a radius of half the shorter side, so a square view
     * becomes a circle; for example, 40 by 40 gets radius 20.
     */
    private fun createCornerShape() = ShapeAppearanceModel.builder()
        .setAllCorners(
            RoundedCornerTreatment()
        )
        .setAllCornerSizes(
            RelativeCornerSize(
                0.5f
            )
        )
        .build()

    /**
     * Maps styleModel.size to the image's iconSize for eight sizes; any other size only logs a
     * warning and keeps the previous iconSize. Only size 56 also resizes the mini avatar, to 24.
     */
    private fun applyIndicatorStyles() {
        when (styleModel.size) {
            16 -> avatarIconView.iconSize = 16
            24 -> avatarIconView.iconSize = 24
            30 -> avatarIconView.iconSize = 30
            32 -> avatarIconView.iconSize = 32
            40 -> avatarIconView.iconSize = 40
            56 -> {
                avatarIconView.iconSize = 56
                miniAvatarView.iconSize = 24
            }
            64 -> avatarIconView.iconSize = 64
            96 -> avatarIconView.iconSize = 96
            else -> Timber.w("Unsupported Size Type Specified: " + styleModel.size)
        }

        // styleModels
        activityIndicatorView.apply {
            setInnerColorStyle(styleModel.activityIndicatorColorStyle)
            styleModel.activityIndicatorTheme?.let {
                setThemeContext(it)
            }
        }

        presenceIndicatorView.apply {
            setInnerColorStyle(styleModel.presenceIndicatorColorStyle)
            // The border colour comes from passing this view to presenceIndicatorBorderColor, and
            // the border width resource is applied as layout padding.
            setLayoutColor(styleModel.presenceIndicatorBorderColor.get(this@AvatarView))
            setLayoutPaddingRes(styleModel.presenceIndicatorBorderWidthRes)
            styleModel.presenceIndicatorTheme?.let {
                setThemeContext(it)
            }
        }

        blacklistIndicatorView.apply {
            setInnerColorStyle(styleModel.blacklistColorStyle)
            // The blacklist and disabled badges share the same dark/light border colour and 2dp
            // border. Only their symbols differ, and the disabled badge also tints its symbol with
            // that colour.
            setLayoutColor(resolveColor(
                ifDarkLight(R.color.grey_1, R.color.semantic_placeholder)
            ))
            setLayoutPaddingRes(R.dimen.pixel_2dp)
            setSymbol(R.drawable.close_16)
        }

        disabledIndicatorView.apply {
            setInnerColorStyle(styleModel.disabledColorStyle)
            setLayoutColor(resolveColor(
                ifDarkLight(R.color.grey_1, R.color.semantic_placeholder)
            ))
            setLayoutPaddingRes(R.dimen.pixel_2dp)
            setSymbol(R.drawable.avatar_disabled)
            setSymbolTint(resolveColor(
                ifDarkLight(R.color.grey_1, R.color.semantic_placeholder)
            ))
        }

        closeIconView.apply {
            // The close icon keeps a fixed size of 16 regardless of styleModel.size.
            iconSize = 16
            setBackgroundResource(R.drawable.close_circle_white_fill_16)
        }
    }

    override fun onDetachedFromWindow() {
        // Unregistering before super stops updates to a detached view. Clearing the flag lets a
        // later attach register again.
        if (presenceRegistered) {
            Presence.unregisterCallback(presenceCallback)
            presenceRegistered = false
        }
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration on attach happens only with no mini avatar and a tracking mode other than
        // NONE, which matches what refreshData registers. The private chat subscription is tied to
        // the view-tree lifecycle owner and is skipped when there is none.
        if (!presenceRegistered && !model.hasMiniAvatarUrl &&
            model.updateTrackingMode != Avatar.UpdateTrackingMode.NONE) {
            Presence.registerCallback(presenceCallback)
            presenceRegistered = true
        }
        if (model.updateTrackingMode == Avatar.UpdateTrackingMode.ALL_STATUS) {
            findViewTreeLifecycleOwner()?.let {
                TogglePrivateChatHandler().subscribeToEvent(
                    it, action = PrivateChatEventHandler(this))
            }
        }
    }

    fun refresh() {
        applyIndicatorStyles()
        refreshData()
    }

    fun refreshData() {
        // The activity indicator is updated first, on every path, including the mini-avatar early
        // return.
        updateConstraints(
            ActivityIndicatorUpdater(
                indicatorView = activityIndicatorView,
                avatarView = this
            )
        )
        // PRIMARY AVATAR
        if (model.avatarUrl.isNotBlank()) {
            // A non-blank URL wins over avatarResId. A resource id of -1 or lower means none; with
            // neither, the image keeps whatever it last showed.
            avatarIconView.load(model.avatarUrl)
        } else if (model.avatarResId > -1) {
            avatarIconView.load(
                String.empty(),
                model.avatarResId
            )
        }

        // With a mini avatar, the presence and other status badges are hidden and the callback is
        // dropped, whatever updateTrackingMode says.
        if (model.hasMiniAvatarUrl) {
            miniAvatarView.load(model.miniAvatarUrl)
            updateConstraints {
                miniAvatarView.toggleShowGone(true, it)
                updateConstraints(UntrackPresenceUpdater(this@AvatarView))
                if (presenceRegistered) {
                    Presence.unregisterCallback(presenceCallback)
                    presenceRegistered = false
                }
                updateConstraints(UntrackOtherStatusUpdater(this@AvatarView))
            }
            // This return also skips the close-icon step at the end, so showCloseIcon isn't
            // applied while a mini avatar is set.
            return
        }

        updateConstraints {
            miniAvatarView.toggleShowGone(false, it)
        }

        // NONE applies both untrack updaters and unregisters. PRESENCE_ONLY applies
        // OnlineIndicatorUpdater, registers, and untracks other statuses. ALL_STATUS applies
        // OnlineIndicatorUpdater, registers, and applies AvatarFeatureVisibilityUpdater.
        when (model.updateTrackingMode) {
            Avatar.UpdateTrackingMode.NONE -> {
                updateConstraints(UntrackPresenceUpdater(this))
                if (presenceRegistered) {
                    Presence.unregisterCallback(presenceCallback)
                    presenceRegistered = false
                }
                updateConstraints(UntrackOtherStatusUpdater(this))
            }
            Avatar.UpdateTrackingMode.PRESENCE_ONLY -> {
                updateConstraints(OnlineIndicatorUpdater(this))
                if (!presenceRegistered) {
                    Presence.registerCallback(presenceCallback)
                    presenceRegistered = true
                }
                updateConstraints(UntrackOtherStatusUpdater(this))
            }
            Avatar.UpdateTrackingMode.ALL_STATUS -> {
                updateConstraints(OnlineIndicatorUpdater(this))
                if (!presenceRegistered) {
                    Presence.registerCallback(presenceCallback)
                    presenceRegistered = true
                }
                updateConstraints(AvatarFeatureVisibilityUpdater(this))
            }
        }

        // The close icon's visibility follows model.showCloseIcon and is reached only when there
        // is no mini avatar.
        updateConstraints {
            closeIconView.toggleShowGone(model.showCloseIcon, it)
        }
    }

    companion object {
        private const val PRESENCE_UPDATE = 16
    }
}
