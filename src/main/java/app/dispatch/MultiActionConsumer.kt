/*
 * Dispatches one callback result to one of ten handler bodies chosen by caseId, so a single
 * Serializable class can serve many callbacks. The constructor keeps an untyped target and
 * context, and acceptThrows casts them and the result to the types its case expects. Each caseId
 * must therefore be paired with matching objects, or a ClassCastException is thrown. Any caseId
 * other than 0 to 8 runs the checklist branch.
 */
package app.dispatch

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.models.LogcatEntry
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.live.components.PermissionsRequestComposite
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalPaymentFragmentModel
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemComponent
import com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklistItem
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper
import timber.log.Timber
import java.io.Serializable

// caseId selects which callback body handles the result
class MultiActionConsumer : MNConsumer<Any?>, Serializable {
   val caseId: Int
   val target: Any?
   val context: Any?


   constructor(caseId: Int, target: Any?, context: Any?) {
      this.caseId = caseId
      this.target = target
      this.context = context
   }


   @Suppress("UNCHECKED_CAST")
   override fun acceptThrows(result: Any?) {
      when (caseId) {
         // Forwards the token string from context together with the fetched user, so the
         // two-argument consumer gets both in one call.
         0 -> MNCallback.safeInvoke(target as MNBiConsumer<Any?, Any?>, (context as UserTokenData).tokenString, result as UserData)
         1 -> Conversation.applyFetchedConversation(target as Conversation, context as MNConsumer<Any?>, result as ConversationData)
         2 -> {
            val stringBuilder = context as StringBuilder
            // Each entry adds its message plus a newline, so entries "a" and "b" appended to an
            // empty builder give "a\nb\n" before the whole text goes to target.
            for (entry in result as List<LogcatEntry>) {
               stringBuilder.append(entry.message).append("\n")
            }
            (target as MNConsumer<String>).accept(stringBuilder.toString())
         }

         3 -> {
            val fragment = target as SwitcherPageFragment
            val component = context as MenuItemComponent
            val sessionResult = result as AppSessionResult
            // The loading dialog is closed before branching, so it disappears on both success and
            // failure.
            LoadingDialog.close()
            if (sessionResult.isSuccess) {
               fragment.networkList.removeChild(component)
               fragment.renderAndPopulate()
            } else {
               Timber.w("Failed to remove network: %s", sessionResult.originalError.message)
               DialogHelper.showErrorDialog(sessionResult.originalError)
            }
         }

         4 -> {
            val composite = target as EventInfoComposite
            val linkModel = context as LinkModel
            val error = result as CommandError

            val message = error.message
            // Falls back to the generic retry text only when the error carries no message. The
            // link is returned to its idle state either way.
            ToastUtil.showError(message ?: composite.resolveString(R.string.error_try_again))
            linkModel.markIdle()
         }

         5 -> {
            val composite = target as PermissionsRequestComposite
            if (result as Boolean) {
               // A granted permission leaves the pending set before checkPermissions runs again,
               // so that check sees only what is still outstanding. A denial changes nothing.
               composite.pendingPermissions.remove(context as DevicePermissionHandler.Permission)
               composite.checkPermissions()
            }
         }

         6 -> {
            val cleanupAction = target as MNAction
            val errorConsumer = context as MNConsumer<CommandError>
            val error = result as CommandError

            Timber.w("File Upload Failure: %s", error.message)
            // Cleanup runs before the error is passed on, so the error consumer sees the state
            // after cleanup.
            cleanupAction.run()
            MNCallback.safeInvoke(errorConsumer, error)
         }

         7 -> MNDebouncer().debouncedAction(
            ExternalProfilePhotoFragmentModel.AvatarSelectionAction(
               target as ExternalProfilePhotoFragmentModel,
               context as StackedAvatarModel
            )
         ).run()

         8 -> {
            val model = target as InternalPaymentFragmentModel
            // The fetched customer is stored on the model before the follow-up action runs, so
            // that action can read it.
            model.customerData = result as CustomerData
            (context as MNAction).run()
         }

         else -> {
            val component = target as ChecklistItemComponent<*, *>
            val item = context as WelcomeChecklistItem
            // Marks the checklist item done, then opens the post linked to the item with a spinner
            // and a logging error handler.
            component.checkItem()
            ContentController.selectPostId(item.data.post.id).withSpinner(true)
               .withLoggingErrorHandler().go()
         }
      }
   }


}
