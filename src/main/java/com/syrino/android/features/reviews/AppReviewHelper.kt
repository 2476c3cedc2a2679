/*
 * Decides whether to show the Google Play in-app review prompt, and keeps the app-start statistics
 * in SharedPrefUtil that feed that decision. trackAppStart adds one to a total start count on
 * every call, adds one to a unique-day count when the stored last start is not today, and then
 * overwrites the last start timestamp. showPromptForReviewIfNecessary checks a network feature
 * flag and the user's eligibility first, then reads both counts and the last prompt timestamp. It
 * requests and launches the review flow only when every threshold is met. The prompt timestamp is
 * written only after a successful request, which starts the cooldown.
 */
package com.syrino.android.features.reviews

import android.app.Activity
import com.google.android.play.core.review.ReviewManagerFactory
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.time.DateTimeFormat
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isToday
import com.syrino.android.extensions.parseAsISO8601
import com.syrino.android.models.utils.SharedPrefUtil
import timber.log.Timber
import java.time.ZonedDateTime
import java.util.Date

object AppReviewHelper {

    /**
     * Both timestamps are stored as ISO 8601 strings written by TimeKeeper and read back with
     * parseAsISO8601.
     */
    private const val PREF_APP_LAST_REVIEW_PROMPT_TIMESTAMP = "pref_app_last_review_prompt_timestamp"
    private const val PREF_APP_LAST_START_TIMESTAMP = "pref_app_last_start_timestamp"
    private const val PREF_TOTAL_APP_START_COUNT = "pref_total_app_start_count"
    private const val PREF_APP_UNIQUE_DAY_START_COUNT = "pref_app_unique_day_start_count"

    /**
     * All three thresholds must hold together; for example, 12 starts spread over only 2 distinct
     * days still fails the unique-day check.
     */
    private const val MINIMUM_APP_START_COUNT = 10
    private const val MINIMUM_UNIQUE_DAY_START_COUNT = 3
    private const val MINIMUM_DAY_COOLDOWN = 7

    fun showPromptForReviewIfNecessary(activity: Activity) {
        // The manager is created before any eligibility check, even when no prompt follows, and
        // the same instance both requests and launches the flow.
        val reviewManager = ReviewManagerFactory.create(activity)
        var shouldPromptForReview = false

        // The checks run in order (feature flag, user eligibility, then stored counters), and the
        // first failing check leaves shouldPromptForReview false.
        if (!Network.current().isFeatureFlagEnabled(FeatureFlag.APP_REVIEW_PROMPT)) {
            Timber.d("shouldPromptForReview() -> false, feature flag is disabled")
        } else if (!User.current().shouldPromptForStoreReview()) {
            Timber.d("shouldPromptForReview() -> false, user is not eligible for the prompt yet")
        } else {
            val now = ZonedDateTime.now()
            // A missing or blank stored value means the user has never been prompted.
            var lastReviewPromptTimestamp = SharedPrefUtil.getString(PREF_APP_LAST_REVIEW_PROMPT_TIMESTAMP)?.takeIf { it.isNotBlank() }
            var lastReviewPromptZonedDateTime = if (lastReviewPromptTimestamp != null) lastReviewPromptTimestamp.parseAsISO8601() else null
            // A user who was never prompted gets Int.MAX_VALUE, which always passes the cooldown;
            // a prompt 3 calendar days ago gives 3, which fails the 7-day minimum.
            val daysSinceLastPrompt = if (lastReviewPromptZonedDateTime != null) TimeWizard.calendarDaysBetween(lastReviewPromptZonedDateTime, now) else Int.MAX_VALUE

            // Both counts default to 0 until trackAppStart has stored them.
            val appStartCount = SharedPrefUtil.getLong(PREF_TOTAL_APP_START_COUNT, 0L)
            val uniqueDayStartCount = SharedPrefUtil.getLong(PREF_APP_UNIQUE_DAY_START_COUNT, 0L)

            Timber.d("shouldPromptForReview() -> appStartCount: $appStartCount, " +
                "uniqueDayStartCount: $uniqueDayStartCount, " +
                "daysSinceLastPrompt: $daysSinceLastPrompt " +
                "($lastReviewPromptZonedDateTime)"
            )

            shouldPromptForReview = appStartCount >= MINIMUM_APP_START_COUNT
                && uniqueDayStartCount >= MINIMUM_UNIQUE_DAY_START_COUNT
                && daysSinceLastPrompt >= MINIMUM_DAY_COOLDOWN
        }

        // launch the in-app review flow once the review request completes
        if (shouldPromptForReview) reviewManager.requestReviewFlow().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // The flow is only launched when the request succeeds; a failed request shows
                // nothing and is not retried here. A launched prompt is recorded for the cooldown.
                reviewManager.launchReviewFlow(activity, task.result)
                // The timestamp is recorded when the launch is requested; the result of
                // launchReviewFlow is not observed, so a prompt that does not appear still starts
                // the 7-day cooldown.
                SharedPrefUtil.putString(PREF_APP_LAST_REVIEW_PROMPT_TIMESTAMP, TimeKeeper.formatDate(DateTimeFormat.ISO_8601, Date()))
            }
        }
    }

    /**
     * Each call counts as one app start; for example, two calls at 9:00 and 18:00 on the same day
     * add 2 to the total but only 1 to the unique-day count.
     */
    fun trackAppStart() {
        val sb = StringBuilder("Tracking App Start: ")

        val lastStartTimestamp = SharedPrefUtil.getString(PREF_APP_LAST_START_TIMESTAMP)
        sb.append("Last App Start Timestamp -> '$lastStartTimestamp', ")
        val nonBlankLastStartTimestamp = lastStartTimestamp?.takeIf { it.isNotBlank() }
        // A first start (no stored timestamp) yields null, which the check below treats as a new
        // day.
        var lastStartZonedDateTime = if (nonBlankLastStartTimestamp != null) nonBlankLastStartTimestamp.parseAsISO8601() else null
        val uniqueDayStartCount = SharedPrefUtil.getLong(PREF_APP_UNIQUE_DAY_START_COUNT, 0L)

        // increment 'unique day start count' if last start wasn't today
        if (lastStartZonedDateTime?.isToday() == true) {
            sb.append("NOT incrementing Unique Day Start Count ($uniqueDayStartCount), ")
        }
        else {
            val newUniqueDayStartCount = uniqueDayStartCount + 1
            sb.append("incrementing Unique Day Start Count -> $newUniqueDayStartCount, ")

            SharedPrefUtil.putLong(PREF_APP_UNIQUE_DAY_START_COUNT, newUniqueDayStartCount)
        }


        // set the last start timestamp to current
        val now = TimeKeeper.formatDate(DateTimeFormat.ISO_8601, Date())
        sb.append("Current Timestamp -> $now, ")

        SharedPrefUtil.putString(PREF_APP_LAST_START_TIMESTAMP, now)

        // increment 'total' start count
        val totalAppStartCount = SharedPrefUtil.getLong(PREF_TOTAL_APP_START_COUNT, 0L)
        sb.append("incrementing Total App Start Count -> ${totalAppStartCount + 1}")

        SharedPrefUtil.putLong(PREF_TOTAL_APP_START_COUNT, totalAppStartCount + 1)

        // All steps are collected into one log line through the StringBuilder.
        Timber.d(sb.toString())
    }
}
