/*
 * Serves as one MNConsumer for many unrelated callbacks: kind picks one of fifteen branches,
 * target is the object the callback acts on, and the value given to acceptThrows is the delivered
 * result. Both are cast without checks, so each kind must be paired with its target type and
 * receive its value type, or delivery throws ClassCastException. Java serialization of an instance
 * succeeds only when target is itself serializable.
 */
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
     * Needed for the cast to CompletableDeferred<Any> in kind 12, whose type argument can't be
     * checked at run time.
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(URISyntaxException::class)
    override fun acceptThrows(value: Any?) {
        // Kinds 0 to 13 are matched exactly. Any other value falls to the last branch, which opens
        // the space's company URL in a browser.
        when (kind) {
            // Copies the model's inputText into the component's fieldInput.
            0 -> { val component = target as EditComponent; val input = value as EditModel; component.b.fieldInput.setText(input.inputText) }
            // The saved-post ids are stored on the current user before action runs, so the action
            // sees the updated list.
            1 -> { val action = target as MNAction; val savedPosts = value as SavedPostsData; User.current().setSavedPosts(savedPosts.savedPostIds); action.run() }
            2 -> { val fragment = target as DiscoveryFragment; val gutterModel = value as IconGutterModel; WebUiNavigator.inSpace(fragment.space).custom(fragment.space.groupManagementTitle, WebUrls.featureSettings(fragment.space, fragment.space.discoveryFeature)).show() }
            3 -> { val model = target as ButtonGutterModel; val error = value as CommandError; model.markBusy(false); Timber.e("Could not fetch existing member conversation: " + error.message) }
            4 -> { val fragment = target as BugReporterFragment; val report = value as BugReport; JiraFiler.fileBug(fragment, report, SwitchConsumer(fragment, 2), MNConsumer { fragment.onError() }) }
            // An empty list hides the button and a non-empty one shows it. markDirty runs in both
            // cases, after the visibility change.
            5 -> { val model = target as FloatingActionButtonModel; val listData = value as ListData<*>; if (listData.isEmpty()) model.gone() else model.show(); model.markDirty() }
            // The referral link replaces the clipboard model's textToCopy before the model is
            // marked dirty.
            6 -> { val fragment = target as LevelDetailFragment; val linkData = value as ReferralLinkData; val model: ClipboardFieldModel = fragment.clipboardComponent.model; model.textToCopy = linkData.referralLink; model.markDirty() }
            // The confirmation dialog appears only for a speaker who is not the creator while the
            // space is transmitting. For example, the creator, or a speaker in a space that isn't
            // transmitting, gets onDismiss at once.
            7 -> { val fragment = target as LiveBroadcastFragment; val button = value as ButtonModel; if (fragment.broadcast.isSpeaker() && !fragment.broadcast.isCreator() && fragment.broadcast.liveSpace.isTransmitting) fragment.showSmallDialog(ReturnViewerConfirmDialogBuilder(fragment)) else fragment.onDismiss.run() }
            8 -> { val footer = target as ExternalOnboardingFooterModel; val error = value as CommandError; Timber.e("Continue Onboarding Failed: %s", error.message); DialogUtil.showError(error); footer.markNextButtonIdle() }
            // Resets the sign-in button to idle first, then logs a warning and shows the error
            // dialog.
            9 -> { val model = target as ExternalSSOAuthFragmentModel; val error = value as CommandError; model.ssoSignInButtonViewModel.markIdle(); Timber.w("SSO Sign In Failed: " + error.message); DialogUtil.showError(error) }
            10 -> { val composite = target as CreditCardComposite; val text = value as String; composite.model.name = text }
            // badge.tag must hold the Long passed to NavigateToSpace, or the cast throws. The send
            // runs in the fragment's lifecycleScope, so it is cancelled if that lifecycle is
            // destroyed first.
            11 -> { val fragment = target as ProfileFragment; val badge = value as BadgeModel; Timber.d("Clicked Space Badge: " + badge.text); fragment.lifecycleScope.launch { MBApplication.navigationBus.send(NavigateToSpace(badge.tag as Long)) } }
            // Wraps the list's items in SimpleResult.Success. If the deferred is already
            // completed, complete returns false and this value is dropped.
            12 -> { val deferred = target as CompletableDeferred<Any>; val listData = value as ListData<*>; deferred.complete(SimpleResult.Success<Any?, Any?>(listData.items)) }
            // A failed result logs its originalError and calls WebFragment.onDeepLinkFailed. Only
            // a successful result sets deepLinkHandled to true.
            13 -> { val fragment = target as WebFragment; val result = value as DeepLinkResult; if (!result.isSuccess()) { Timber.d("Failed to handle the deep link: " + result.originalError); WebFragment.onDeepLinkFailed(fragment) } else { fragment.deepLinkHandled = true } }
            else -> { val fragment = target as BaseAboutFragment<*>; val link = value as LinkModel; Timber.d("Opening Link: %s", fragment.space.companyUrl); AppUtil.launchBrowser(fragment.space.companyUrl) }
        }
    }
}
