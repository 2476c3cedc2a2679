package app.actions10

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.feed.screens.ErrorHandlingConsumer
import app.network.consumers.NetworkResultConsumer2
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

class JoinSpaceAction(
    val spaceType: String,
    val network: Long,
    val afterJoin: MNAction
) : MNAction, Serializable {
    /**
     * The dark loading dialog appears for every space type, but only a FlexSpace starts a join
     * request; for any other type the dialog is closed again.
     */
    override fun runThrows() {
        LoadingDialog.showDark()

        // The match is on the exact, case-sensitive string.
        if (spaceType == "FlexSpace") {
            NetworkPresenter.joinFlexSpace(
                FragmentNavigator.getSubscriptionHandler(),
                network,
                NetworkResultConsumer2(
                    3,
                    afterJoin)
                ,
                ErrorHandlingConsumer(4))
        } else {
            LoadingDialog.close()
        }
    }
}
