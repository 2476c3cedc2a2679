package app.listeners

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.contexts.MBApplication
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.data.json.SavedPostsData
import com.syrino.android.data.models.User
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.carousel.screens.DiscoveryFragment
import com.syrino.android.features.debug.bugreporter.JiraFiler
import com.syrino.android.features.debug.bugreporter.data.BugReport
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.features.invite.components.ClipboardFieldModel
import com.syrino.android.features.invite.screens.LevelDetailFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthFragmentModel
import com.syrino.android.features.payments.components.CreditCardComposite
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.features.webui.WebUrls
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.ui.utils.DialogUtil
import app.live.callbacks2.ReturnViewerConfirmDialogBuilder
import dispatch.SwitchConsumer
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.Serializable
import java.net.URISyntaxException

/** Runs one of several consumer callbacks, chosen by [kind], against [target]. */
class DispatchingConsumer(val target: Any, val kind: Int) : MNConsumer<Any?>, Serializable {
    /**
     * The casts below are unchecked because each branch trusts that the kind given at construction
     * matches the types of target and value; a mismatch throws ClassCastException on the first
     * call, not when the object is built.
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(URISyntaxException::class)
    override fun acceptThrows(value: Any?) {
        // Each kind fixes both the target type and the value type, so kind and target must always
        // be passed as a matched pair. Any unlisted kind, including negative ones, falls through
        // to the about-page link branch.
        when (kind) {
            0 -> { val t = target as EditComponent; val input = value as EditModel; t.b.fieldInput.setText(input.inputText) }
            // The saved post ids are stored on the current user before the action runs, so the
            // action already sees the updated list.
            1 -> { val t = target as MNAction; val r = value as SavedPostsData; User.current().setSavedPosts(r.savedPostIds); t.run() }
            2 -> { val t = target as DiscoveryFragment; val m = value as IconGutterModel; WebUiNavigator.inSpace(t.space).custom(t.space.groupManagementTitle, WebUrls.featureSettings(t.space, t.space.discoveryFeature)).show() }
            3 -> { val t = target as ButtonGutterModel; val e = value as CommandError; t.markBusy(false); Timber.e("Could not fetch existing member conversation: " + e.message) }
            // The bug is filed with the fragment as owner, and both callbacks are built here so
            // each one refers back to the same fragment.
            4 -> { val t = target as BugReporterFragment; val m = value as BugReport; JiraFiler.fileBug(t, m, SwitchConsumer(t, 2), MNConsumer { t.onError() }) }
            // An empty list hides the button and a non-empty one shows it; it is marked dirty in
            // either case so the new visibility gets drawn.
            5 -> { val t = target as FloatingActionButtonModel; val r = value as ListData<*>; if (r.isEmpty()) t.gone() else t.show(); t.markDirty() }
            6 -> { val t = target as LevelDetailFragment; val r = value as ReferralLinkData; val model: ClipboardFieldModel = t.clipboardComponent.model; model.textToCopy = r.referralLink; model.markDirty() }
            // Only a speaker who is not the creator, in a space that is transmitting, is asked to
            // confirm before leaving; everyone else leaves at once.
            7 -> { val t = target as LiveBroadcastFragment; val tm = value as ButtonModel; if (t.broadcast.isSpeaker() && !t.broadcast.isCreator() && t.broadcast.liveSpace.isTransmitting) t.showSmallDialog(ReturnViewerConfirmDialogBuilder(t)) else t.onDismiss.run() }
            // The next button is set idle again after the error is shown, so the user can retry.
            8 -> { val t = target as ExternalOnboardingFooterModel; val e = value as CommandError; Timber.e("Continue Onboarding Failed: %s", e.message); DialogUtil.showError(e); t.markNextButtonIdle() }
            9 -> { val t = target as ExternalSSOAuthFragmentModel; val e = value as CommandError; t.ssoSignInButtonViewModel.markIdle(); Timber.w("SSO Sign In Failed: " + e.message); DialogUtil.showError(e) }
            10 -> { val t = target as CreditCardComposite; val r = value as String; t.model.name = r }
            11 -> { val t = target as ProfileFragment; val m = value as BadgeModel; Timber.d("Clicked Space Badge: " + m.text); t.lifecycleScope.launch { MBApplication.navigationBus.send(NavigateToSpace(m.tag as Long)) } }
            // The deferred is completed with a success result holding the items; if it was already
            // completed, this call has no effect.
            12 -> { val t = target as CompletableDeferred<Any>; val r = value as ListData<*>; t.complete(SimpleResult.Success<Any?, Any?>(r.items)) }
            // The handled flag is set only on success; a failure is logged and passed to the
            // fragment's failure handler instead.
            13 -> { val t = target as WebFragment; val r = value as DeepLinkResult; if (!r.isSuccess()) { Timber.d("Failed to handle the deep link: " + r.originalError); WebFragment.onDeepLinkFailed(t) } else { t.deepLinkHandled = true } }
            else -> { val t = target as BaseAboutFragment<*>; val l = value as LinkModel; Timber.d("Opening Link: %s", t.space.companyUrl); AppUtil.launchBrowser(t.space.companyUrl) }
        }
    }
}
