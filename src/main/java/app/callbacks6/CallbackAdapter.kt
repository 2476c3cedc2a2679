/*
 * One object serves four callback interfaces, and each callback casts the stored target to the
 * type it needs. An instance therefore only works for the callback that matches the target it was
 * built with, and any other call throws ClassCastException.
 */
package app.callbacks6

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.features.members.screens.SpaceMembersListFragment
import com.syrino.android.ui.dialogs.MBDialog

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class CallbackAdapter(val target: Any) : SuccessContinuation<Any?, Any?>, ObservableOnSubscribe<Any>, MNResponder<Any, Any>, SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        (target as SpaceMembersListFragment).membersAdapter.reset()
    }

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        // Emits one value, the bitmap loaded from the target path wrapped in MNOptional.
        emitter.onNext(MNOptional(AppUtil.loadLocalBitmap(target as String)))
    }

    override fun accept(t: Any): Any {
        ((target as BugReporterFragment).parentDialog as MBDialog?)?.dismiss()
        // The responder answers true whether or not a parent dialog existed to dismiss.
        return true
    }

    override fun then(p0: Any?): Task<Any?> {
        return Tasks.forResult(target as ConfigFetchHandler.FetchResponse)
    }


}
