/*
 * Builds a small dialog for a space with two gutter actions, which pass false or true to the
 * caller's onDismiss consumer. The companion factory puts the space and the consumer into the
 * arguments bundle. The dialog reads them back lazily and hands them to an inner fragment. Once
 * its components are set up, that fragment shows a badge and fills in its count from a network
 * request.
 */
package com.syrino.android.features.content.posts.dialogs

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Tag
import com.syrino.android.ui.components.BadgeWithCountComponent
import com.syrino.android.ui.components.BadgeWithCountModel
import com.syrino.android.ui.dialogs.SmallContainerDialog
import com.syrino.android.ui.dialogs.SmallDialogFragment
import com.syrino.android.ui.fragments.component.BaseComponentFragment
import java.io.Serializable
import java.util.ArrayList

class NotifyAllDialog : SmallContainerDialog() {

    private val space by lazy { getArgumentSafe<Tag>("space",
        Tag.create()
    ) }

    /**
     * The no-op fallback drops the choice when no consumer was passed in the arguments.
     */
    internal val onDismiss by lazy {
        getArgumentSafe<MNConsumer<Boolean>>(
            "onDismiss",
            MNConsumer { }
        )
    }

    /**
     * The list order is dont_notify, which passes false, then notify, which passes true.
     */
    override fun onCreateInitialContainer(): BaseComponentFragment {
        val actions = ArrayList<ActionWithTitle>()

        // Don't notify
        actions.add(ActionWithTitle(R.string.dont_notify) {
            onDismiss.accept(false)
        })

        // Notify
        actions.add(ActionWithTitle(R.string.notify) {
            onDismiss.accept(true)
        })

        return NotifyAllFragment(space, actions)
    }

    class NotifyAllFragment(
        private val space: Tag,
        private val dismissActions: List<ActionWithTitle>,
    ): SmallDialogFragment() {

        /**
         * Kotlin runs init blocks and property initialisers in declaration order, so this block
         * runs before spaceTitle and badge. It adds the title, subtitle and actions to any
         * arguments that already exist.
         */
        init {
            val args = arguments ?: Bundle()
            val values = linkedMapOf<String, Any>()

            values["title"] = MNString.fromStringRes(R.string.notify_members_title)
            values["subtitle"] = MNString.fromStringRes(R.string.notify_members_subtitle)

            // The cast needs a Serializable list. The ArrayList built in onCreateInitialContainer
            // is one, but another List type would throw ClassCastException.
            values["gutter_actions"] = dismissActions as Serializable

            for ((key, value) in values) {
                args.putSerializable(key, value as Serializable)
            }

            arguments = args
        }

        /**
         * A type of "Network" gives the fixed string. Any other type, for example a group type,
         * goes to getSiloName, and the result fills the template.
         */
        private val spaceTitle = space.toSpaceType().let { type ->
            if (type == "Network") {
                MNString.fromStringRes(R.string.sent_today_in_network)
            } else {
                MNString.fromStringRes(
                    R.string.sent_today_in_group_template,
                    Network.current().getSiloName(type))
            }
        }

        val badge = BadgeWithCountComponent(
            BadgeWithCountModel().setTitle(spaceTitle)
        )

        override fun onSetupComponents() {
            super.onSetupComponents()
            addBodyComponent(0, badge)
            // Busy is set before the request, so the badge shows loading until onCountLoaded or
            // onError clears it.
            badge.model.markBusy()

            NetworkPresenter.getNotifyAllCount(
                this,
                Network.current().id,
                space.id,
                { onCountLoaded(it.notifiedCount) },
                this::onError,
            )
        }

        /**
         * Only clears busy, so the badge keeps its previous count.
         */
        private fun onError(t: Throwable) {
            badge.model.markBusy(false)
        }

        private fun onCountLoaded(count: Int) {
            // The badge view reads the count only when the model is marked dirty.
            badge.model.setCount(count).markDirty()
            badge.model.markBusy(false)
        }
    }

    companion object {
        @JvmStatic
        fun createForSpace(
            space: Tag,
            onDismiss: MNConsumer<Boolean>
        ): NotifyAllDialog {
            val dialog = NotifyAllDialog()
            val arguments = dialog.arguments ?: Bundle()
            val args = linkedMapOf<String, Any>("space" to space)
            args["onDismiss"] = onDismiss

            // Every value must be Serializable, or the cast throws ClassCastException, and this
            // includes the onDismiss consumer.
            for ((key, value) in args) {
                arguments.putSerializable(key, value as Serializable)
            }
            dialog.arguments = arguments
            return dialog
        }
    }
}
