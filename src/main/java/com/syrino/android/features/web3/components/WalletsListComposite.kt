/*
 * Shows an intro text above a recycler of WalletListItemComposite rows built from
 * model.walletsList, with an optional add-wallet footer. onSetupComponents sets up the intro and a
 * recycler with a vertical linear layout. onPopulateView creates the adapter, and its binder fills
 * each row's model with the wallet, theme, style, selection and unlink handlers. Selection lives
 * in the Wallet objects. Tapping an unselected row clears every wallet, marks the tapped one and
 * notifies the adapter. walletsListAdapter is lateinit and assigned only in onPopulateView, so
 * onItemClickedHandler needs onPopulateView to have run first.
 */
package com.syrino.android.features.web3.components

import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent
import com.syrino.android.ui.decorations.SpaceDecoration

class WalletsListComposite(model: WalletsListModel) :
    BaseCompositeComponent<WalletsListComposite, WalletsListModel>(model) {

    internal val listModel = model
    private lateinit var walletsListAdapter: LegacyComponentAdapter<Wallet>
    private lateinit var recyclerLayoutManager: LinearLayoutManager
    private val introText = TextComponent(TextModel())
    private val recycler = RecyclerComponent(RecyclerModel())
    internal val addWalletButton = TextComponent(TextModel())

    /**
     * In canScrollVertically, a positive direction checks downward scrolling and a negative
     * direction checks upward.
     */
    fun canScrollDown() = recycler.recycler.canScrollVertically(1)
    fun canScrollUp() = recycler.recycler.canScrollVertically(-1)

    /**
     * The returned action runs onUnlinkWalletClicked, then marks the row busy and asks to confirm;
     * Disconnect hands the wallet to onUnlinkWalletHandler.
     */
    private fun getUnlinkWalletHandler(item: WalletListItemModel, wallet: Wallet): MNAction {
        return MNAction {
            listModel.onUnlinkWalletClicked?.run()
            app.actions2.WalletActionTask(item, wallet, 1, this).run()
        }
    }

    internal fun onItemClickedHandler(item: WalletListItemModel, wallet: Wallet) {
        // Tapping a row that is already selected, or any row when selection is off, does nothing.
        // Wallets are only deselected when walletsList is a Wallets; otherwise the safe cast
        // yields null and the deselect step is skipped.
        if (listModel.areItemsSelectable && !item.isSelected) {
            (listModel.walletsList as? Wallets)?.deselectAllWallets()
            // Rebinds every row so the old selection loses its 2dp border. For example, with 3
            // wallets this refreshes positions 0 to 2.
            walletsListAdapter.notifyItemRangeChanged(0, listModel.walletsList.count)
            item.wallet.isSelected = true
            listModel.onSelectWalletHandler?.accept(item.wallet)
            // Rebinds the new selection after its flag is set and the handler has received the
            // wallet.
            walletsListAdapter.notifyItemChanged(listModel.walletsList.getItemPosition(wallet))
        }
    }

    override fun onPopulateView() {
        LegacyComponentAdapter.create(this, model.walletsList, viewContext)
            .also {
                it.registerComponentBinder(object : ComponentBinder<Wallet> {
                    // This binder accepts every Wallet, so each row in the list is a
                    // WalletListItemComposite.
                    override fun canBind(data: Wallet) = true

                    override fun createComponent(): BaseComponent<*, *> =
                        WalletListItemComposite(WalletListItemModel())

                    override fun populateComponent(component: BaseComponent<*, *>, data: Wallet) {
                        val item = (component as WalletListItemComposite).model
                        item.wallet = data
                        item.isConnected = true
                        item.canUserUnlink = this@WalletsListComposite.model.canUserUnlink
                        // The theme must be set before the style lookup below, which reads
                        // item.themeContext.
                        item.setThemeContext(Network.current().theme)

                        if (model.areItemsSelectable) {
                            // A lone wallet is marked selected and reported to
                            // onSelectWalletHandler each time its row is bound, not only the first
                            // time.
                            if (model.walletsList.count == 1) {
                                item.wallet.isSelected = true
                                model.onSelectWalletHandler?.accept(item.wallet)
                            }

                            item.setOnClickHandler { onItemClickedHandler(item, item.wallet) }
                        }

                        // The handler captures this wallet, so a recycled row always unlinks the
                        // wallet it was last bound to.
                        item.onUnlinkClickedHandler = getUnlinkWalletHandler(item, data)

                        item.style = model.style.getWalletListItemStyle(item.themeContext)
                        item.markDirty()
                    }
                })
            }
            .also { walletsListAdapter = it }

        recycler.model.adapter = walletsListAdapter

        introText.model.apply {
            setText(listModel.introText)
            markDirty()
        }

        // When showAddButton is true, the footer is a new container that wraps the shared
        // addWalletButton each time the view is populated.
        if (model.showAddButton)
            walletsListAdapter.footer = (ContainerComponent.create()
                .addChild(addWalletButton))
    }

    override fun onRenderLayout() {
        // Both colors come from the list style for the current themeContext.
        introText.model.setStyle(TextStyle.TEXT_STYLE_4_GREY_3_REGULAR, model.style.computeIntroTextColor(themeContext))

        addWalletButton.model.setStyle(TextStyle.TEXT_STYLE_3_SPACE_REGULAR, model.style.computeAddButtonColor(themeContext))
    }

    override fun onSetupComponents() {
        introText.apply {
            withHorizontalMarginsRes(R.dimen.pixel_16dp)
            withVerticalMarginRes(R.dimen.pixel_24dp)
        }

        addWalletButton.model.apply {
            setText(MNString.fromStringRes(R.string.add_web3_wallet))
            // Runs onAddWalletClicked, then offers the wallet providers to connect.
            this.setOnClickHandler(app.dispatch6.ConsumerDispatcher(this@WalletsListComposite, 17))
        }

        // The layout manager is kept in a field and then handed to the recycler model.
        recyclerLayoutManager = LinearLayoutManager(viewContext)
        recycler.apply {
            withHorizontalMarginsRes(R.dimen.pixel_16dp)
            withBottomMarginRes(R.dimen.pixel_24dp)
        }
        recycler.model.apply {
            this.layoutManager = recyclerLayoutManager
            // Swipe-to-refresh and the automatic empty state are off, and rows are spaced with a
            // 16dp SpaceDecoration.
            setSwipeToRefreshEnabled(false)
            itemDecorator = SpaceDecoration(R.dimen.pixel_16dp, false)
            automaticEmptyStateToggle = false
        }

        // Adding the intro first puts it above the recycler.
        addComponent(introText)
        addComponent(recycler)
    }
}
