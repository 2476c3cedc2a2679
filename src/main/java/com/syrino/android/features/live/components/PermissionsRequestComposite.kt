/*
 * Builds a full-height permission prompt with a close button, a title and subtitle, and an
 * allow-access button, all stacked in one container. The text comes from the first entry of a
 * pending map, which is copied from the model's ordered permission list. The first population
 * starts checkPermissions, and the allow button runs the same check. While entries remain, the
 * check re-posts itself to the root view; once the map is empty it fires onPermissionsGranted.
 */
package com.syrino.android.features.live.components

import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.layoutInflater
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.ImageModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

class PermissionsRequestComposite(
    model: PermissionsRequestCompositeModel,
) : BaseCompositeComponent<PermissionsRequestComposite, PermissionsRequestCompositeModel>(model) {
    /**
     * Lazy, so rootView is read only on first use in onSetupComponents and not while fields
     * initialize.
     */
    private val lazyInflater by lazy { rootView.layoutInflater }

    private val permissionsContainer = ContainerComponent(ContainerModel())
    /**
     * Title and subtitle are fields rather than locals so that checkPermissions can change their
     * text after onPopulateView has added them.
     */
    private val titleComponent = TextComponent(TextModel())
    private val subtitleComponent = TextComponent(TextModel())

    /**
     * This is set when onPopulateView starts a check and reset once the pending map is empty, so
     * repopulating does not start another check while entries are pending.
     */
    internal var permissionsChecked = false
    /**
     * This copy is taken at construction, so later edits to model.permissionList are not seen.
     * Because the source is a LinkedHashMap, the copy keeps insertion order and first() is the
     * earliest-added permission.
     */
    internal val pendingPermissions = model.permissionList
        .toMutableMap()

    /**
     * Shows the first pending entry's pair, with first as the title and second as the subtitle.
     * With entries left, it posts itself to the root view's queue and runs again on a later pass.
     * Otherwise it resets permissionsChecked and reports the grant.
     */
    internal fun checkPermissions() {
        if (pendingPermissions.isNotEmpty()) {
            pendingPermissions
                .entries
                .first()
                .let {
                    titleComponent.model.setText(it.value.first)
                    subtitleComponent.model.setText(it.value.second)
                }
        }

        if (pendingPermissions.isEmpty()) {
            permissionsChecked = false

            // On an empty map, all returns true, so onPermissionsGranted runs here whenever it is
            // set.
            if (pendingPermissions.entries.all {
                    DevicePermissionHandler.hasPermission(it.key)
                }) {
                model.onPermissionsGranted?.run()
            }
        } else {
            rootView.post { checkPermissions() }
        }
    }

    override fun onPopulateView() {
        // Cleared first so that each population rebuilds the children instead of appending
        // duplicates; the reused title and subtitle fields are added again below.
        permissionsContainer.clearChildren()

        // Close button
        val closeBtn = ImageComponent(ImageModel().also {
            // One resolved size for both sides keeps the close icon square at 40dp.
            val size = resolveDimen(R.dimen.pixel_40dp)
            it.imageHeight = size
            it.imageWidth = size
            it.imageResId = R.drawable.close_24
            it.imageColorTint = resolveColor(ifDarkLight(R.color.white, R.color.semantic_placeholder))
            // onDismiss is optional; if it is null, the tap does nothing.
            it.setOnClickHandler { model.onDismiss?.run() }
        }).also {
            it.withLeftMarginRes(R.dimen.pixel_24dp)
            it.withTopMarginRes(R.dimen.pixel_32dp)
            it.withPaddingRes(R.dimen.pixel_9dp)
        }

        // Children stack in the order they are added: close, spacer, title, subtitle, button,
        // spacer.
        permissionsContainer.addChild(closeBtn)
        permissionsContainer.addChild(DividerComponent.spaceDividerFullWeight())

        // Permission title and subtitle
        titleComponent.apply {
            setHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
            withHorizontalMarginsRes(R.dimen.pixel_16dp)
            withBottomMarginRes(R.dimen.pixel_12dp)
        }.model.also {
            it.setStyle(TextStyle.TEXT_STYLE_3_WHITE_MEDIUM)
        }

        permissionsContainer.addChild(titleComponent)

        subtitleComponent.apply {
            setHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
            withHorizontalMarginsRes(R.dimen.pixel_16dp)
            withBottomMarginRes(R.dimen.pixel_32dp)
        }.model.also {
            it.setStyle(TextStyle.TEXT_STYLE_4_WHITE_REGULAR)
        }

        permissionsContainer.addChild(subtitleComponent)

        // Allow access button
        val btn = LegacyButtonComponent(LegacyButtonModel().also {
            it.size = 1
            it.setTitle(R.string.allow_access)
            it.setOnClickHandler {
                // The click only re-runs the check, which refreshes the text from whichever entry
                // is now first in the pending map.
                checkPermissions()
            }
        }).also { btn ->
            btn.horizontalAnchor = HorizontalAlignmentStyle.CENTER
            btn.style = ButtonStyle.FILL_WHITE_G1_SMALL
            btn.setAsWrapContent()
            btn.withHorizontalPaddingRes(R.dimen.pixel_16dp)
        }

        permissionsContainer.addChild(btn)
        permissionsContainer.addChild(
            DividerComponent.spaceDividerFullWeight()
        )

        // Only the first population, or the first one after the map has emptied, starts a check.
        if (!permissionsChecked) {
            permissionsChecked = true
            checkPermissions()
        }
    }

    override fun onSetupComponents() {
        // Makes the root fill its parent's height, in line with matchParentHeight on the
        // container.
        rootView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

        // The container's view is created with the root's inflater before the container is
        // registered through addComponent.
        permissionsContainer.createView(lazyInflater)
        permissionsContainer.model.matchParentHeight = true
        addComponent(permissionsContainer)
    }

    override fun onRenderLayout() {}
}
