package com.syrino.android.app.navigation.deeplink

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication

/**
 * Fetches a deep link needs before it can be routed.
 */
object Tasks {

    /**
     * Resolves the link's invite token in its network and stores the invite on the context
     * before onSuccess runs.
     */
    @JvmStatic
    fun fetchInviteData(context: DeepLinkContext, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        NetworkPresenter.getInviteToken(
            MBApplication.mainActivity,
            context.networkId,
            context.inviteTokenParam,
            { inviteData ->
                context.inviteData = inviteData
                onSuccess.run()
            },
            onError
        )
    }
}
