/*
 * Turns a Throwable from a network call into either a success or a CommandError for one command.
 * HTTP failures are mapped by status code, a NoContentException becomes an empty success, I/O
 * failures become a network error, and anything else becomes a retrofit error that is also
 * reported to Crashlytics. Every error path ends in CommandExecutor.handleCommandError with the
 * same callbacks, command and handler.
 */
package app.network.consumers

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrino.android.R
import com.syrino.android.TechDebt
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.presenters.utils.SubscriptionHandler

import app.compose.MiscUtils as MessageFormatter

import java.io.IOException
import java.io.Serializable

import retrofit2.HttpException

import timber.log.Timber

class HttpErrorTranslator(@JvmField val handler: SubscriptionHandler, @JvmField val command: Command<*>, @JvmField val onSuccess: MNConsumer<Any>, @JvmField val onError: MNConsumer<CommandError>) : MNConsumer<Throwable>, Serializable {
  override fun acceptThrows(obj: Throwable) {
     if (obj is HttpException) {
         Timber.d(MessageFormatter.concat("Caught HTTP Exception: ", obj.message))
         // The response can be null; the code is then null too, and the when below falls to its
         // else branch with 99.
         val response = obj.response()
         Timber.d("Translating HTTP Error Response (HTTP ${response?.code()}): ${response?.message()}")
         // Map the HTTP status code onto the matching command error
         val commandError: CommandError = when (response?.code()) {
             400 -> CommandError.fromResponse(2, response)
             401 -> CommandError.fromResponse(1, response)
             402 -> CommandError.fromResponse(18, response)
             403 -> CommandError.fromResponse(20, response)
             // 404, 406 and 500 build the error from the status code and a local string resource,
             // while the fromResponse branches pass the response itself.
             404 -> CommandError(response!!.code(), 3, TechDebt.resolveString(R.string.error_item_deleted))
             406 -> CommandError(response!!.code(), 4, TechDebt.resolveString(R.string.error_account_disabled))
             422 -> CommandError.fromResponse(3, response)
             423 -> CommandError.fromResponse(14, response)
             426 -> CommandError.fromResponse(0, response)
             500 -> CommandError(response!!.code(), 3, TechDebt.resolveString(R.string.error_server))
             // Only these 5xx codes share the try-again text; 509, for example, is not listed and
             // falls to the else branch with 99.
             501, 502, 503, 504, 505, 506, 507, 508, 510, 511 ->
                 CommandError(response!!.code(), 3, TechDebt.resolveString(R.string.error_try_again_later))
             599 -> CommandError.networkError()
             else -> CommandError.fromResponse(99, response)
         }
         CommandExecutor.handleCommandError(this.onSuccess, this.onError, this.command, this.handler, commandError)
     } else if (obj is CommandExecutor.NoContentException) {
         Timber.d("Caught No Content Exception. Converting to Empty Success Response.")
         // Goes straight to onSuccess, so handleCommandError is skipped in this case.
         this.onSuccess.accept(Any())
     } else if (obj is IOException) {
         Timber.d(MessageFormatter.concat("Caught I/O Exception: ", obj.message))
         val commandError = CommandError.networkError()
         CommandExecutor.handleCommandError(this.onSuccess, this.onError, this.command, this.handler, commandError)
     } else {
         Timber.d(MessageFormatter.concat("Caught Unknown Exception: ", obj.message))
         // Only this branch records the throwable to Crashlytics.
         FirebaseCrashlytics.getInstance().recordException(obj)
         val commandError = CommandError.retrofitError()
         CommandExecutor.handleCommandError(this.onSuccess, this.onError, this.command, this.handler, commandError)
     }
  }
}
