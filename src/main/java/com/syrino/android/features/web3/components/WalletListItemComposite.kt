/*
 * Renders one wallet row, with a logo on the left and, on the right, the provider name, a
 * shortened address, a connected bullet and, if allowed, a disconnect button. onSetupComponents
 * builds the component tree and points nearly every part's click handler at actionPerformed, so a
 * tap on most of the row signals a click on the model. onPopulateView copies the wallet data into
 * the children. onRenderLayout applies the selection border and the colors from the model's style.
 * onShowSpinner switches the disconnect button between busy and disabled, or idle and enabled.
 */
package com.syrino.android.features.web3.components

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.outline.SmallOnLightOutlineButtonStyle
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.extensions.inTextEllipsis
import com.syrino.android.ui.components.BulletTextComponent
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.ImageModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

class WalletListItemComposite(model: WalletListItemModel) :
    BaseCompositeComponent<WalletListItemComposite, WalletListItemModel>(model) {

    // Containers
    private val container = ContainerComponent.create()
    /**
     * Holds logoImage as its left component and actionsContainer as its right component, both set
     * in onSetupComponents.
     */
    private val splitContainer = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
    private val actionsContainer = ContainerComponent(ContainerModel())

    // Components
    private val logoImage = ImageComponent(ImageModel())
    private val providerText = TextComponent(TextModel())
    private val addressText = TextComponent(TextModel())
    private val connectedBullet = BulletTextComponent.createIconBullet(R.string.connected, 5)
    private val unlinkButton = ButtonComponent(ButtonModel())

    override fun onPopulateView() {
        logoImage.model.apply {
            this.imageUrl = model.wallet.providerImageUrl
            this.imageHeight = resolveDimen(R.dimen.pixel_32dp)
        }

        providerText.model.setText(model.wallet.provider)

        // Shortens the address with inTextEllipsis, passing the companion counts 6 for the start
        // and 4 for the end.
        addressText.model.setText(
            model.wallet.address.inTextEllipsis(AMOUNT_OF_CHARS_FROM_START, AMOUNT_OF_CHARS_FROM_END)
        )

        // The list binder always sets isConnected to true, so rows shown by WalletsListComposite
        // keep this bullet visible.
        connectedBullet.model.toggleVisible(model.isConnected)

        // The button is added here rather than in setup, so it only exists for rows that allow
        // unlinking. It goes after the provider, address and bullet children, and the container is
        // rendered again to show it.
        if (model.canUserUnlink) {
            actionsContainer.addChild(unlinkButton)
            actionsContainer.renderAndPopulate()
        }
    }

    override fun onRenderLayout() {
        container.model.apply {
            // Selected rows get the network's intermediate border color at 2dp. Other rows go back
            // to setWhiteColor(true) with a 1dp width, so deselecting a row also clears its
            // border.
            if (model.isSelected) {
                setBorderColorFromSpace(Network.intermediate(true))
                borderWidth = R.dimen.pixel_2dp
            } else {
                setWhiteColor(true)
                borderWidth = R.dimen.pixel_1dp
            }
            // The background depends on the model's style and themeContext, which the list binder
            // sets for each row before it calls markDirty.
            backgroundColor = model.style.computeBackgroundColor(themeContext)
            markDirty()
        }

        providerText.model.apply {
            setStyle(TextStyle.TEXT_STYLE_3_GREY_1_BOLD, model.style.computeProviderNameColor(themeContext))
            markDirty()
        }

        addressText.model.apply {
            setStyle(TextStyle.TEXT_STYLE_5_GREY_4_REGULAR, model.style.computeAddressTextColor(themeContext))
            markDirty()
        }
    }

    override fun onSetupComponents() {
        container.apply {
            setStyle(30)
            withTopPaddingRes(R.dimen.pixel_8dp)
            withHorizontalPaddingRes(R.dimen.pixel_16dp)
            withBottomPaddingRes(R.dimen.pixel_16dp)
        }
        container.model.apply {
            setWhiteColor(true)
            setCornerRadius(R.dimen.pixel_24dp)
            // The container, texts, bullet, logo, actions container and split container all
            // forward to actionPerformed, so a tap on most of the row reaches the same click
            // signal.
            setOnClickHandler { actionPerformed() }
        }

        providerText.model.setOnClickHandler { actionPerformed() }

        addressText.model.setOnClickHandler { actionPerformed() }

        connectedBullet.apply {
            withMarginsRes(R.dimen.pixel_0dp)
            withTopPaddingRes(R.dimen.pixel_4dp)
            withBottomPaddingRes(R.dimen.pixel_8dp)
        }
        connectedBullet.model.apply {
            setBullet(R.drawable.check_16)
            bulletIconSize = MNDimen.fromDimensionRes(R.dimen.pixel_10dp)
            bulletIconRightMargin = MNDimen.fromDimensionRes(R.dimen.pixel_2dp)
            setOnClickHandler { actionPerformed() }
        }

        unlinkButton.apply {
            withHorizontalPaddingRes(R.dimen.pixel_16dp)
            withVerticalPaddingRes(R.dimen.pixel_5dp)
        }
        unlinkButton.model.apply {
            setWrapContentWidth()
            setWrapContentHeight()
            buttonText = MNString.fromStringRes(R.string.disconnect)
            componentStyle = SmallOnLightOutlineButtonStyle()
            // The disconnect button runs the model's unlink handler rather than actionPerformed.
            setOnClickHandler { model.onUnlinkClickedHandler.run() }
        }

        // Only the three text parts are added here; the unlink button is appended in
        // onPopulateView when allowed.
        actionsContainer.model.setOnClickHandler { actionPerformed() }
        actionsContainer.apply {
            addChild(providerText)
            addChild(addressText)
            addChild(connectedBullet)
        }

        logoImage.apply {
            withTopMarginRes(R.dimen.pixel_8dp)
            withRightPaddingRes(R.dimen.pixel_16dp)
        }
        logoImage.model.setOnClickHandler { actionPerformed() }

        splitContainer.apply {
            setSkipAttachingClickListeners(true)
            setLeftComponent(logoImage)
            setRightComponent(actionsContainer)
        }
        splitContainer.model.apply {
            setColumnWidth(4)
            setOnClickHandler { actionPerformed() }
        }

        container.addChild(splitContainer)

        addComponent(container)
    }

    /**
     * Forwards to model.signalClick(). WalletsListComposite sets the model's click handler only
     * when its items are selectable.
     */
    internal fun actionPerformed() = model.signalClick()

    /**
     * The button is marked both busy and disabled, so it cannot be pressed again while the busy
     * state is shown. Clearing the busy state re-enables it.
     */
    override fun onShowSpinner(renderAsBusy: Boolean) {
        super.onShowSpinner(renderAsBusy)
        unlinkButton.model.apply {
            if (renderAsBusy) {
                markBusy()
                markDisabled()
            } else {
                markIdle()
                markEnabled()
            }
        }
    }

    companion object {
        /**
         * These are the character counts passed to inTextEllipsis for the address.
         */
        private const val AMOUNT_OF_CHARS_FROM_START = 6
        private const val AMOUNT_OF_CHARS_FROM_END = 4
    }

}
