/*
 * Cycles through the model's loading messages on the main thread until the component reports
 * loading done, then shows the end message, counts down second by second and finishes. The
 * component carries all shared state: loadingMode is the next message index, countDownSeconds the
 * remaining count. Each step joins its job, so messages and countdown numbers show one after
 * another.
 */
package app.callbacks3

import com.syrino.android.features.live.components.LiveBroadcastLoadingComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

suspend fun messageLoopCoroutine(component: LiveBroadcastLoadingComponent) {
   
   while (!component.loadingDone) {
       if (component.model.messagesList.isEmpty()){
           continue
       }
      
       // Wraps the index once it passes the end and runs the round-complete callback before reuse;
       // with three messages and loadingMode 3 it resets to 0, runs the callback and shows message
       // 0.
       if (component.loadingMode >= (component.model.messagesList.size)) {
           component.loadingMode = 0
           component.model.onMessagesRoundComplete?.run()
       }
       // Reads with the current index, then advances it for the next pass.
       val messageString: String = component.model.messagesList[component.loadingMode++]
       val millis = component.model.messageFrequencyMillis
       // Joining makes the loop wait for the delay below, so each message stays up for
       // messageFrequencyMillis before the next one.
       GlobalScope.launch(Dispatchers.Main) {
           if (messageString == null || messageString.isEmpty()) {
               return@launch
           }
           Timber.d("showing message $messageString for $millis milliseconds")
           
           component.messageText = messageString
           component.renderAndPopulate()
           delay(millis)
       }.join()
   }
   
   val suspendJob: Job =
       component.showMessageJob(component.model.endMessage, component.model.endMessageMillis)
   suspendJob.join()
   // Set before the countdown, so every countdown render already sees it.
   component.hideProgressOnDone = true
   // Counts down, showing each remaining second for one second
   while (component.countDownSeconds > 0) {
       val countDownSeconds = component.countDownSeconds
       component.countDownSeconds = component.countDownSeconds - 1
       // With countDownSeconds 3 this shows "3", "2" and "1" for 1000 ms each, decrementing before
       // each show.
       val job = component.showMessageJob(countDownSeconds.toString(), 1000)
       job.join()
   }
   
   component.stopLoadingAndFinish()
}
