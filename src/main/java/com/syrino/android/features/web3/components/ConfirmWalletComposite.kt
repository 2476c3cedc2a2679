/*
 * Builds a confirmation screen for a token-gated bundle from a ConfirmWalletModel.
 * onSetupComponents styles two containers and attaches them to the composite: a white details card
 * and a transparent footer. onPopulateView clears both and refills them on every call. The card
 * gets the bundle's features, the token price and the connected wallet, divided by separators. The
 * footer gets optional buttons, the signed-in email, a footnote, and privacy and terms links.
 * Every style and color is computed from model.style against themeContext.
 */
package com.syrino.android.features.web3.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import android.view.View
import com.syrino.android.R.dimen as RDimen
import com.syrino.android.R.drawable as RDrawable
import com.syrino.android.R.string as RString
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.component.button.style.outline.OnDarkOutlineButtonStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsComponent
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.ui.components.BulletTextComponent
import com.syrino.android.ui.components.BulletTextModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

class ConfirmWalletComposite(
    model: ConfirmWalletModel
) : BaseCompositeComponent<ConfirmWalletComposite, ConfirmWalletModel>(model) {
    /**
     * Created once and reused; its padding, colors and border are set only in onSetupComponents,
     * while its children are rebuilt in each populate.
     */
    private val detailsContainer = ContainerComponent.createWhiteCard()
    private val footerContainer = ContainerComponent.create()
    /**
     * Reads model.bundle on every access, so assigning a new bundle to the model and repopulating
     * shows the new data.
     */
    internal val bundle get() = model.bundle

    override fun onRenderLayout() {
    }

    override fun onSetupComponents() {
        detailsContainer.apply {
            withTopPaddingRes(RDimen.pixel_20dp)
            withTopMarginRes(RDimen.pixel_20dp)
            withHorizontalPaddingRes(RDimen.pixel_24dp)
            withBottomPaddingRes(RDimen.pixel_24dp)
            val style = this@ConfirmWalletComposite.model.style
            // Background and border colors are computed once here from the current themeContext;
            // onPopulateView does not recompute them.
            style.computeDetailsBackgroundColor(this@ConfirmWalletComposite.themeContext).run { getModel().backgroundColor = this }
            style.computeDetailsBorderColor(this@ConfirmWalletComposite.themeContext).run { getModel().borderColor = this }
            // The border width is assigned a dimension resource id, not a pixel value.
            getModel().borderWidth = RDimen.pixel_1dp
        }
        footerContainer.apply {
            withTopMarginRes(RDimen.pixel_40dp)
            withBottomMarginRes(RDimen.pixel_51dp)
            setStyle(1)
            // The footer gets a transparent background so only its children are drawn over what
            // lies behind it.
            backgroundColor = MNColor.black_alpha0
        }

        // The containers join the composite only here; onPopulateView only fills them.
        addComponent(detailsContainer)
        addComponent(footerContainer)
    }

    override fun onPopulateView() {
        // Bundle Details
        detailsContainer.clearChildren()
        detailsContainer.addChild(
            createTitleText(MNString.fromStringRes(RString.what_you_will_get))
        )

        ContainerComponent.create().apply containerBundle@{
            withTopPaddingRes(RDimen.pixel_46dp)
            withBottomPaddingRes(RDimen.pixel_22dp)

            addChild(
                createMainText(
                    MNString.fromString(bundle.name)
                )
            )

            addChild(
                createSubtitleText(
                    MNString.fromStringRes(RString.token_gated)
                )
            )

            // Bullet texts are collected first: a membership line only for external bundles, then
            // one access line per product from getProducts. An external bundle with two products
            // gives three dot bullets, each styled by computeFeatureListStyle.
            mutableListOf<MNString>().apply {
                if (bundle.isExternalBundle) {
                    add(MNString.fromStringRes(RString.membership_to_template))
                }

                bundle.getProducts().forEach { space ->
                    add(MNString.fromStringRes(RString.access_to_template, space.name))
                }
            }.forEach { text ->
                this@containerBundle.addChild(
                    BulletTextComponent(
                        BulletTextModel().setBulletAsDot().setText(text)
                    ).setStyle(
                        this@ConfirmWalletComposite.model.style.computeFeatureListStyle(
                            this@ConfirmWalletComposite.themeContext
                        )
                    )
                )
            }

            // A show-more line appears only when more products exist than productCount covers. The
            // template gets the difference: a total of 7 with a count of 3 shows 4. Its click is
            // routed to onClickSeeMore.
            if (bundle.totalProductCount > bundle.productCount) {
                TextComponent.create(
                    this@ConfirmWalletComposite.resolveString(
                        RString.show_more_template,
                        bundle.totalProductCount - bundle.productCount
                    ),
                    this@ConfirmWalletComposite.model.style.computeFeatureSeeMoreStyle(
                        this@ConfirmWalletComposite.themeContext
                    )
                )
                    .withTopMarginRes(RDimen.pixel_15dp)
                    .withLeftPaddingRes(RDimen.pixel_20dp)
                    .apply {
                        (this.model as TextModel).setOnClickHandler(::onClickSeeMore)
                    }.run { this@containerBundle.addChild(this) }
            }
        }.run { detailsContainer.addChild(this) }

        // The divider color comes from the style, and the resulting separator sits between the
        // bundle and price sections.
        model.style.computeDividerColor(themeContext)
            .run { DividerComponent.separator(this) }
            .run { detailsContainer.addChild(this) }

        // Price component
        ContainerComponent.create().apply price@{
            withVerticalMarginRes(RDimen.pixel_24dp)
            // Inside this apply, addChild belongs to the price container, not the details card.
            createTitleText(MNString.fromStringRes(RString.token_required_to_join)).run(::addChild)
            // Price text is filled from the plan's token gate amount and token name.
            createMainText(
                MNString.fromStringRes(
                    RString.token_gated_price_template,
                    this@ConfirmWalletComposite.model.plan.tokenGate.tokenAmount,
                    this@ConfirmWalletComposite.model.plan.tokenGate.tokenName
                )
            ).run(::addChild)
        }.run { detailsContainer.addChild(this) }

        model.style.computeDividerColor(themeContext)
            .run { DividerComponent.separator(this) }
            .run { detailsContainer.addChild(this) }

        // wallet
        ContainerComponent.create().apply wallet@{
            withTopMarginRes(RDimen.pixel_24dp)

            // Builds a "connected" icon bullet, then adds the provider title and the short address
            // to the wallet container before the bullet itself, so the bullet ends up last.
            this@ConfirmWalletComposite.model.style.computeStatusStyle(this@ConfirmWalletComposite.themeContext)
                .run { BulletTextComponent.createIconBullet(RString.connected, this) }
                .withMarginsRes(RDimen.pixel_0dp)
                .apply apply@{
                    // Here model is the bullet component's own model, cast to BulletTextModel so
                    // the check icon and its 10dp size can be set.
                    val bulletModel = model as BulletTextModel
                    bulletModel.setBullet(RDrawable.check_16)
                    bulletModel.setBulletIconSize(MNDimen.fromDimensionRes(RDimen.pixel_10dp))
                }.apply {
                    // Inside this block the receiver is the bullet, so the title and subtitle are
                    // sent explicitly to the wallet container.
                    createTitleText(
                        MNString.fromStringRes(
                            RString.provider_wallet_template,
                            this@ConfirmWalletComposite.model.wallet.provider
                        )
                    ).run(this@wallet::addChild)

                    createSubtitleText(
                        MNString.fromString(this@ConfirmWalletComposite.model.wallet.shortAddress)
                    ).run(this@wallet::addChild)

                    this@wallet.addChild(this)
                }
        }.run { detailsContainer.addChild(this) }

        // footer
        footerContainer.clearChildren()
        // The confirm button exists only while onConfirmClickHandler is set; its click passes an
        // empty MNAction to that consumer.
        if (model.shouldShowConfirm) {
            ButtonComponent.create().apply confirm@{
                // Unqualified model here is the button's model, which is why the composite's
                // handler is reached through this@ConfirmWalletComposite.
                model.apply {
                    setThemeContext(themeContext)
                    buttonText = MNString.fromStringRes(RString.confirm_access)
                    componentStyle = FillButtonStyle()
                    setOnClickHandler { this@ConfirmWalletComposite.model.onConfirmClickHandler?.accept(MNAction { }) }
                }
                footerContainer.addChild(this)
            }
        }

        // This visibility flag needs both a handler and multiple bundles; see ConfirmWalletModel.
        if (model.shouldShowSeeOtherBuyingOptions) {
            ButtonComponent.create().apply other@{
                model.apply {
                    setThemeContext(themeContext)
                    buttonText = MNString.fromStringRes(RString.see_other_buying_options)
                    componentStyle = OnDarkOutlineButtonStyle()
                    setOnClickHandler { this@ConfirmWalletComposite.model.onSeeOtherBuyingOptionsClickHandler?.run() }
                }
                // The 10dp top margin is applied even when no confirm button precedes it.
                withTopMarginRes(RDimen.pixel_10dp)
                footerContainer.addChild(this)
            }
        }

        // Shows the email of User.current() with a no-op click handler.
        if (model.shouldShowSignedInAs) {
            ExternalSignedInAsModel().apply {
                componentStyle = model.style.getSignedInStyle()
                email = User.current().email
                setOnClickHandler { }
            }
                .run { ExternalSignedInAsComponent(this) }
                .withVerticalPaddingRes(RDimen.pixel_17dp)
                .run { footerContainer.addChild(this) }
        }

        // The footnote is always added, centered, after any buttons.
        TextModel().apply {
            setText(RString.token_gated_footnote)
            setStyle(model.style.computeFootnoteStyle(this@ConfirmWalletComposite.themeContext))
        }.run { TextComponent(this) }
            .withTopPaddingRes(RDimen.pixel_24dp)
            .setHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
            .run { footerContainer.addChild(this) }

        // The privacy and terms links sit side by side as the footer's last row. Each opens its
        // AppConfig link through AppUtil.launchBrowser.
        HorizontalSplitContainerModel()
            .run { HorizontalSplitContainerComponent(this) }
            .setLeftComponent(
                TextComponent.create(
                    RString.privacy_policy,
                    model.style.computePrivacyPolicyStyle(themeContext),
                    clickHandler = ::onClickPrivacyPolicy
                )
            )
            .setRightComponent(
                TextComponent.create(
                    RString.terms,
                    model.style.computeTermsOfUseStyle(themeContext),
                    clickHandler = ::onClickTermsOfUse
                )
            )
            .withTopMarginRes(RDimen.pixel_16dp)
            .run { footerContainer.addChild(this) }

        // Both containers are flagged dirty after their children are replaced.
        detailsContainer.model.markDirty()
        footerContainer.model.markDirty()
    }

    /**
     * All three text helpers pass the same trailing 0 and differ only in the style they take from
     * model.style.
     */
    private fun createMainText(text: MNString) = TextComponent.create(
        text,
        model.style.computeMainTextStyle(themeContext),
        0
    )

    private fun createSubtitleText(text: MNString) = TextComponent.create(
        text,
        model.style.computeSubtitleTextStyle(themeContext),
        0
    )

    private fun createTitleText(text: MNString) = TextComponent.create(
        text,
        model.style.computeTitleTextStyle(themeContext),
        0
    )

    private fun onClickSeeMore(model: TextModel) {

    }

    private fun onClickPrivacyPolicy(model: TextModel) {
        AppUtil.launchBrowser(AppConfig.getPrivacyPolicyLink())
    }

    private fun onClickTermsOfUse(model: TextModel) {
        AppUtil.launchBrowser(AppConfig.getTermsOfUseLink())
    }
}
