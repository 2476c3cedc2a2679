/*
 * Fills the plan-selection bundle area once a bundle list arrives. A non-empty list replaces the
 * placeholder with a horizontally scrolling recycler backed by a DiscoveryCardAdapter, and the
 * recycler's scroll start and stop events are forwarded to the fragment. An empty list replaces
 * the same placeholder with a hand-built horizontal row of two greyed cards, the first labelled as
 * not available for purchase. Both paths work on the same container and placeholder passed in at
 * construction.
 */
package onboarding.external.callbacks

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.carousel.data.DiscoveryEmpty
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragment
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.views.CustomTextView
import java.io.Serializable
import timber.log.Timber

class BundleListConsumer(
        @JvmField val container: ContainerComponent,
        @JvmField val placeholder: PlaceholderComponent,
        @JvmField val recycler: RecyclerComponent,
        @JvmField val fragment: ExternalPlanSelectionFragment
): MNConsumer<Any?>, Serializable {
    /**
     * Casting to List<BundleThinData> checks only that the value is a List, because the element
     * type is erased. A non-list fails here, while a list of other items fails only later when its
     * elements are read.
     */
    override fun acceptThrows(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val bundleItems = value as List<BundleThinData>

        if (bundleItems.isNotEmpty())
        {
            // The recycler takes the placeholder's slot first; it is configured and rendered
            // afterwards.
            container.replaceChild(placeholder, recycler)

            val repository = Network.intermediate(true)

            val bundleDiscoveryAdapter = DiscoveryCardAdapter(repository).also { adapter ->
                adapter.updateFragment(fragment)
                // The bundles are reshaped by toHackSearchResult before reaching the adapter, with
                // a DiscoveryEmpty passed as the first model.
                adapter.updateModels(DiscoveryEmpty(), BundleThinData.toHackSearchResult(bundleItems))
            }

            recycler.model.apply()
            {
                adapter = bundleDiscoveryAdapter
                // Horizontal and not reversed, so the cards scroll sideways in list order.
                layoutManager = LinearLayoutManager(recycler.viewContext,
                        LinearLayoutManager.HORIZONTAL, false)
                // Scroll start and stop on the carousel are passed straight to the fragment's
                // handlers.
                onStartScroll = MNConsumer { fragment.handleStartScroll(it) }

                onStopScroll = MNAction {
                    fragment.handleStopScroll()
                }
            }
            recycler.withTopMarginRes(R.dimen.pixel_8dp)
            recycler.withBottomMarginRes(R.dimen.pixel_8dp)
            // The 8dp top and bottom margins are set before renderAndPopulate, which runs after
            // the adapter and layout manager are assigned.
            recycler.renderAndPopulate()

            // After 500 ms the list is scrolled smoothly by 1 pixel horizontally. This nudges the
            // carousel without visibly moving the cards.
            fragment.runWithDelay({ recycler.recycler.smoothScrollBy(1, 0) }, 500)
        }
        else
        {
            // An empty list is only logged as a warning; the user still sees placeholder cards
            // instead of an empty gap.
            Timber.w("There aren't any external bundles available for this paid network.")

            //Shows placeholder Bundle Cards marked as not available for purchase.
            val bundleDiscoveryContainer =  HorizontalScrollView(fragment.context).apply()
            {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
            }

            // A HorizontalScrollView can hold only one direct child, so both cards go into this
            // horizontal row and the row goes into the scroll view.
            val backgroundElementsContainer = LinearLayout(fragment.context).apply()
            {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                orientation = LinearLayout.HORIZONTAL
            }

            bundleDiscoveryContainer.addView(backgroundElementsContainer)

            //We are creating a dummy of a usual Item Card.
            val framedLayout = fragment.run()
            {
                val discoveryCardBackground = FrameLayout(viewContext).also()
                {
                    // The card uses the bundle card width and height, with a 20dp left margin and
                    // an 8dp right margin separating it from the second card.
                    FrameLayout.LayoutParams(resolveDimen(R.dimen.bundle_discovery_card_width),
                            resolveDimen(R.dimen.bundle_discovery_card_height)).apply()
                    {
                        leftMargin = resolveDimen(R.dimen.pixel_20dp)
                        rightMargin = resolveDimen(R.dimen.pixel_8dp)
                        gravity = Gravity.CENTER
                    }.also { param -> it.layoutParams = param }

                    it.setBackgroundResource(R.drawable.rounded_rectangle_6dp_fill)

                    // ifDarkLight chooses between the two colours according to the current theme,
                    // so the card matches the placeholder look in either mode.
                    ColorPainter.paintBackground(it, ifDarkLight(R.color.white_alpha10, R.color.semantic_placeholder))
                }

                val notAvailableText = CustomTextView(context).also()
                {
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply()
                    {
                        // The 42dp side margins keep the centred label inside the card, leaving
                        // space at both edges.
                        leftMargin = resolveDimen(R.dimen.pixel_42dp)
                        rightMargin = resolveDimen(R.dimen.pixel_42dp)
                        gravity = Gravity.CENTER
                    }.also { param -> it.layoutParams = param}

                    it.textAlignment = View.TEXT_ALIGNMENT_CENTER

                    it.setText(R.string.not_available_for_purchase)

                    it.setTextAppearance(R.style.TextStyle3_White_Alpha50_Regular)
                }

                discoveryCardBackground.addView(notAvailableText)

                discoveryCardBackground
            }

            // Placeholder card
            val discoveryPlaceholder = View(fragment.context).also()
            {
                ViewGroup.MarginLayoutParams(fragment.resolveDimen(R.dimen.bundle_discovery_card_width),
                        fragment.resolveDimen(R.dimen.bundle_discovery_card_height)).apply()
                {
                    rightMargin = fragment.resolveDimen(R.dimen.pixel_20dp)
                }.also { param -> it.layoutParams = param }

                it.setBackgroundResource(R.drawable.rounded_rectangle_6dp_fill)

                ColorPainter.paintBackground(it, ifDarkLight(R.color.white_alpha10, R.color.semantic_placeholder))
            }

            // The labelled card is added first, so it appears to the left of the blank one.
            backgroundElementsContainer.apply()
            {
                addView(framedLayout)
                addView(discoveryPlaceholder)
            }

            // ViewComponent wraps the raw scroll view so that it can stand in for the placeholder
            // inside container.
            container.replaceChild(placeholder, ViewComponent(bundleDiscoveryContainer))
        }
    }
}
