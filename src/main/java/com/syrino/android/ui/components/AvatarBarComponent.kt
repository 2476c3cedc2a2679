/*
 * Shows a horizontally scrolling row of avatars from the model's data source, with an optional
 * trailing see-more slot, or a single loading row while the model is busy. onInitializeLayout
 * wires the recycler, adapter and arrows once; onPopulateView and onShowSpinner then only ask the
 * adapter to rebind, and the adapter reads the model afresh for count, view type and every row.
 * Taps go back out through the model's signal methods.
 */
package com.syrino.android.ui.components

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.AvatarSize
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.databinding.ComponentAvatarBarBinding
import com.syrino.android.databinding.ComponentAvatarBarItemBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.inflate
import com.syrino.android.extensions.setBackgroundColorRes
import com.syrino.android.extensions.setLayoutParamsWidthRes
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.recycler.LoadingViewHolder
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Component Model Type: [AvatarBarModel]
 *
 * General Design: The basic horizontal, scrollable Avatar bar.
 */
class AvatarBarComponent(model: AvatarBarModel): BaseComponent<AvatarBarComponent, AvatarBarModel>(model) {
    /**
     * Bound to rootView on first access and reused afterwards.
     */
    val b: ComponentAvatarBarBinding by lazy {
        ComponentAvatarBarBinding.bind(rootView)
    }

    /**
     * Pixel width of one side arrow, used by both arrow handlers to shorten the scroll step.
     */
    internal val arrowWidth by lazy {
        resolveDimen(R.dimen.component_avatar_bar_arrow_width)
    }

    override fun getLayoutResource() = R.layout.component_avatar_bar

    override fun onInitializeLayout(view: View) {
        val context = view.context
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val adapter = AvatarBarAdapter(this)
        val itemAnimator = DefaultItemAnimator()
        val root = b.root
        val recycler = b.recycler

        root.setBackgroundColorRes(model.backgroundColorRes)

        with(recycler) {
            setAdapter(adapter)
            setLayoutManager(layoutManager)
            setItemAnimator(itemAnimator)
            setNestedScrollingEnabled(false)
        }

        with(b) {
            leftArrow.setOnClickListener(onLeftClick())
            rightArrow.setOnClickListener(onRightClick())
        }

        // Arrow visibility is refreshed only from scroll callbacks, and both are hidden whenever
        // the model has arrows turned off.
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (!model.showSideScrollArrows) {
                    b.leftArrow.gone()
                    b.rightArrow.gone()
                    return
                }

                // Example: with 6 items, first visible 0 and last visible 3 hide the left arrow
                // and show the right; once 2 to 5 are visible, left shows and right hides because
                // 5 equals lastIndex.
                val lastIndex = adapter.itemCount - 1
                b.leftArrow.visible(layoutManager.findFirstVisibleItemPosition() > 0)
                b.rightArrow.visible(layoutManager.findLastVisibleItemPosition() < lastIndex)
            }
        })
    }

    // Scrolls by the visible width, less the space taken by both arrows
    private fun onRightClick() = View.OnClickListener {
        b.recycler.smoothScrollBy(b.recycler.width - 2 * arrowWidth.toInt(), 0)
    }

    /**
     * Mirror of the right scroll: a 1000 px recycler with 40 px arrows moves 920 px left.
     */
    private fun onLeftClick() = View.OnClickListener {
        b.recycler.smoothScrollBy(-(b.recycler.width - 2 * arrowWidth.toInt()), 0)
    }

    /**
     * Rebinds every row, since the busy state, data and see-more flag can all change the item
     * count; the adapter must already have been set by onInitializeLayout.
     */
    override fun onPopulateView() {
        val adapter = b.recycler.adapter
        adapter!!.notifyDataSetChanged()
    }

    override fun onRenderLayout() {
    }

    /**
     * The adapter shows the spinner as a single loading row, so a busy change only needs a full
     * rebind.
     */
    override fun onShowSpinner(busy: Boolean) {
        onPopulateView()
    }

    class AvatarBarAdapter(
        val component: AvatarBarComponent
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * While busy there is one loading row; otherwise one row per avatar plus a trailing
         * see-more row, so 5 avatars with showSeeMore give 6.
         */
        override fun getItemCount(): Int = with(component.model) {
            if (isBusy) return 1

            return dataSource.count + if (showSeeMore) 1 else 0
        }

        /**
         * Type 0 builds a loading row and 1 an avatar row; all rows share one type at any moment.
         */
        override fun getItemViewType(position: Int): Int {
            return if (component.model.isBusy) 0 else 1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val context = parent.context

            return if (viewType == 0) {
                LoadingViewHolder(context)
            } else {
                val view = parent.inflate(R.layout.component_avatar_bar_item)

                AvatarItemHolder(view)
            }
        }

        /**
         * Loading rows need no binding. With showSeeMore on, the last position is the see-more
         * slot, so of 6 rows position 5 gets an empty Avatar and the see-more icon.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder !is AvatarItemHolder) return

            val isLast = position == itemCount - 1
            val showSeeMoreItem = isLast && component.model.showSeeMore
            val avatar = getAvatar(position, showSeeMoreItem)

            with(holder.binding) {
                setupAvatarView(avatar, showSeeMoreItem)
                setupSeeMore(showSeeMoreItem)
                setupFirstNameView(avatar)
                setupLastNameView(avatar)
                setupPagePadding(isLast)
            }
        }

        /**
         * Sets the model's tracking mode on the data-source item itself before it is bound.
         */
        private fun getAvatar(position: Int, showSeeMoreItem: Boolean): Avatar {
            if (showSeeMoreItem) return Avatar()

            with(component.model) {
                return (dataSource.getItem(position) as Avatar).apply {
                    updateTrackingMode = avatarIndicatorMode
                }
            }
        }

        /**
         * The icon sends the same see-more signal as a tap on that slot's avatar.
         */
        private fun ComponentAvatarBarItemBinding.setupSeeMore(showSeeMoreItem: Boolean) {
            seeMoreIcon.toggleVisibilityWithAction(showSeeMoreItem, {
                setOnClickListener { it.onSeeMoreClicked() }
            })
        }

        /**
         * Both name rows appear only with showFullName, at a fixed 56dp width.
         */
        private fun ComponentAvatarBarItemBinding.setupFirstNameView(avatar: Avatar) {
            firstNameTextview.toggleVisibilityWithAction(component.model.showFullName, {
                setLayoutParamsWidthRes(R.dimen.pixel_56dp)
                setText(avatar.person.firstName)
                setTextColorRes(component.model.fullNameColorRes)
            })
        }

        private fun ComponentAvatarBarItemBinding.setupLastNameView(avatar: Avatar) {
            lastNameTextview.toggleVisibilityWithAction(component.model.showFullName, {
                setLayoutParamsWidthRes(R.dimen.pixel_56dp)
                setText(avatar.person.lastName)
                setTextColorRes(component.model.fullNameColorRes)
            })
        }

        /**
         * The presence indicator border takes the bar's background color; the click handler
         * chooses between the see-more and avatar signals.
         */
        private fun ComponentAvatarBarItemBinding.setupAvatarView(avatar: Avatar, showSeeMoreItem: Boolean) {
            with(this.avatar) {
                setSize(AvatarSize.SIZE_56)
                model = avatar
                styleModel.presenceIndicatorBorderColor = MNColor.fromColorRes(component.model.backgroundColorRes)
                setOnClickListener { it.onAvatarClicked(showSeeMoreItem, avatar) }
                refresh()
            }
        }

        /**
         * Each row gets an 8dp leading margin and only the last also gets an 8dp trailing one, so
         * the list is padded at both ends.
         */
        private fun ComponentAvatarBarItemBinding.setupPagePadding(showing: Boolean) {
            root.setMarginsRes(
                R.dimen.pixel_8dp,
                0,
                (if (showing) R.dimen.pixel_8dp else R.dimen.pixel_0dp),
                0
            )
        }

        private fun View.onAvatarClicked(showSeeMoreItem: Boolean, avatar: Avatar) {
            if (showSeeMoreItem) {
                component.model.signalSeeMoreClick()
            } else {
                component.model.signalAvatarClick(avatar)
            }
        }

        private fun View.onSeeMoreClicked() {
            component.model.signalSeeMoreClick()
        }
    }

    class AvatarItemHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        val binding: ComponentAvatarBarItemBinding = ComponentAvatarBarItemBinding.bind(view)
    }

    companion object
}
