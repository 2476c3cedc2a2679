/*
 * Performs one deferred UI step when run, chosen by kind, after casting the untyped target to the
 * type that kind expects. A kind paired with a target of another type throws ClassCastException
 * when run, not at construction. Most kinds are short: closing the loading dialog, swapping a
 * composer attachment, refreshing a table of contents, opening a bio prompt, jumping to an event's
 * space chat, resetting a post background, opening a poll draft, following an external link, or
 * leaving account management. Kind 5 is the long path, filling a feed query fragment's filter and
 * sort panels with checkbox groups built from the space's feed feature.
 */
package app.actions2

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponentModel
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.course.components.TableOfContentsModel
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.feed.cards.prompt.profile.bio.SmallBioPromptCard
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.screens.FeedQueryFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragmentModel
import com.syrino.android.features.profile.screens.AddMiniBioFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import app.dispatch6.CallbackDispatcher2
import app.dispatch6.CallbackDispatcher3
import app.dispatch6.ConsumerDispatcher
import java.io.Serializable

class ViewActionTask(
    val target: Any,
    val kind: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> {
                // Only the loading dialog is closed here, but the cast still throws first if the
                // target is of another type.
                val vh = target as DiscoveryCardAdapter.BundleViewHolder
                LoadingDialog.close()
            }
            1 -> {
                val component = target as ComposerToolbarComponent
                (component.model as ComposerToolbarComponentModel).onRemoveAttachment?.run()
                // The attachment's optional remove callback runs first, then the image chooser
                // opens with a dispatcher bound back to this component with kind 5, and the
                // keyboard is hidden last.
                DialogUtil.showImageChooserDialog(ConsumerDispatcher(component, 5))
                AppUtil.hideKeyboard()
            }
            2 -> {
                val fragment = target as TableOfContentsFragment
                // The content is refreshed before the refresh indicator is stopped and the model
                // is marked idle.
                fragment.refreshContent(true)
                fragment.composite.setIsRefreshing(false)
                (fragment.composite.model as TableOfContentsModel).markIdle()
            }
            3 -> {
                val card = target as SmallBioPromptCard
                card.launchPromptFragment(AddMiniBioFragment())
            }
            4 -> {
                val composite= target as EventInfoComposite
                // Navigates to the event's space by its tag id, with the chat feature selected.
                sendNavigationCommand(NavigateToSpace(composite.event.spaceTag.id, selectedFeature = "chat"))
            }
            5 -> {
                val fragment = target as FeedQueryFragment
                // Both filters and sorts must exist to build the panel. If either is missing, for
                // example filters present but no sorts, the loading dialog is closed and a retry
                // error is shown instead.
                if (!fragment.space.feedFeature.hasFeedFilters() || !fragment.space.feedFeature.hasFeedSorts()) {
                    LoadingDialog.close()
                    DialogUtil.showError(R.string.error_try_again)
                } else {
                    // This runs before hasFilter and isSort are read below, so the checkboxes see
                    // the filter state after it is synchronized with this space.
                    fragment.spaceFeedFilter.synchronize(fragment.space)

                    // Only Network spaces get the extra description text and a 20dp divider above
                    // the filter list.
                    if (fragment.space is Network) {
                        fragment.filterContainer.addChild(
                            TextComponent.create(
                                R.string.filters_description,
                                TextStyle.TEXT_STYLE_3_GREY_4_REGULAR,
                                1
                            )
                        )
                        fragment.filterContainer.addChild(DividerComponent.spaceDivider20dp())
                    }

                    val filterComponents: ArrayList<CheckBoxComponent> =
                        ArrayList()
                    fragment.filterContainer.addChild(
                        TextComponent.create(
                            R.string.filter_by_ellipsis,
                            TextStyle.SUBTEXT_GREY_1
                        )
                    )
                    fragment.filterContainer.addChild(DividerComponent.spaceDivider10dp())
                    // Each filter entry becomes a checkbox. It is checked when the current filter
                    // already has that entry's id, and it is tagged with the entry itself.
                    for (feedQueryEntry in fragment.space.feedFeature.feedFilters) {
                        val checkboxComponent =
                            CheckBoxComponent(CheckBoxModel())
                        checkboxComponent.getModel().setText(feedQueryEntry.name)
                            .toggleChecked(fragment.spaceFeedFilter.hasFilter(feedQueryEntry.id))
                            .setDataTag(feedQueryEntry)
                            .setStyle(0)
                        // Network spaces use color style 1; any other space themes the checkbox
                        // from the space and uses color style 3.
                        if (fragment.space is Network) {
                            checkboxComponent.getModel().setColorStyle(1)
                        } else {
                            checkboxComponent.getModel().setThemeContext(fragment.space)
                                .setColorStyle(3)
                        }
                        // The group list and the container receive the checkboxes in the same
                        // order.
                        filterComponents.add(checkboxComponent)
                        fragment.filterContainer.addChild(checkboxComponent)
                    }
                    // The filter group uses selection mode 1 and routes toggles to the fragment
                    // through CallbackDispatcher3 with kind 7. No index is toggled here, because
                    // each box's checked state was already set above.
                    fragment.filterGroup =
                        CheckboxGroup(filterComponents).setSelectionMode(1)
                            .setToggleHandler(CallbackDispatcher3(fragment, 7))

                    fragment.sortContainer.addChild(
                        TextComponent.create(
                            R.string.sort_by_ellipsis,
                            TextStyle.SUBTEXT_GREY_1
                        )
                    )
                    fragment.sortContainer.addChild(DividerComponent.spaceDivider10dp())
                    val sortComponents: ArrayList<CheckBoxComponent> =
                        ArrayList()
                    // i tracks each sort's position, and selection keeps the index of the last
                    // sort that isSort matches, defaulting to 0. With sorts A, B, C and B current,
                    // selection is 1; with none current, the first sort gets toggled.
                    var i = 0
                    var selection = 0
                    for (feedQueryEntry in fragment.space.feedFeature.feedSorts) {
                        val checkboxComponent =
                            CheckBoxComponent(CheckBoxModel())
                        checkboxComponent.getModel().setText(feedQueryEntry.name)
                            .setDataTag(feedQueryEntry).setStyle(1)
                        if (fragment.space is Network) {
                            checkboxComponent.getModel().setColorStyle(1)
                        } else {
                            checkboxComponent.getModel().setThemeContext(fragment.space)
                                .setColorStyle(3)
                        }
                        fragment.sortContainer.addChild(checkboxComponent)
                        sortComponents.add(checkboxComponent)
                        if (fragment.spaceFeedFilter.isSort(feedQueryEntry.id)) {
                            selection = i
                        }
                        i++
                    }
                    // The sort group uses selection mode 0 and toggles the chosen index before
                    // CallbackDispatcher2 with kind 5 is attached as its handler.
                    fragment.sortGroup =
                        CheckboxGroup(sortComponents).setSelectionMode(0)
                            .toggleIndex(selection)
                            .setToggleHandler(CallbackDispatcher2(fragment, 5))

                    // The badge is updated and the loading dialog is closed only after both groups
                    // are built and assigned to the fragment.
                    fragment.updateFloatingBadge()
                    LoadingDialog.close()
                }
            }
            6 -> {
                val fragment = target as PostFragment
                // Reacts to the background change and clears the container image. It then sets a
                // color that ifDarkLight picks from white and semantic_placeholder.
                fragment.onBackgroundImageChanged()
                fragment.clearContainerBackgroundImage()
                fragment.withContainerBackgroundColorRes(ifDarkLight(R.color.white, R.color.semantic_placeholder))
            }
            7 -> {
                val fragment = target as FlexSpaceFragment
                // Opens a post screen for a new poll draft created for the fragment's primary
                // space context with the list argument.
                PostFragment.create(DraftPoll.createForSpace(fragment.primarySpaceContext, "list")).show()
            }
            8 -> {
                val component = target as ExternalLinkAttachmentDefaultComponent
                // A model with its own click handler gets the click signalled to it. Otherwise a
                // read event is sent for the embedded link and its url is opened through UrlUtil.
                if ((component.model as ExternalLinkAttachmentModel).hasClickHandler()) {
                    (component.model as ExternalLinkAttachmentModel).signalClick()
                } else {
                    (component.model as ExternalLinkAttachmentModel).getExternalLinkAttachment().sendReadEventForEmbeddedLink()
                    UrlUtil.handleUrl((component.model as ExternalLinkAttachmentModel).getExternalLinkAttachment().url)
                }
            }
            else -> {
                // Any other kind clears the save button's busy state before navigating back
                // through the model's strategy.
                val model = target as ExternalAccountManagementFragmentModel
                model.saveButtonModel.markBusy(false)
                model.strategy.goBack()
            }
        }
    }
}
