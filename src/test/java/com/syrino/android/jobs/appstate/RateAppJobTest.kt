package com.syrino.android.jobs.appstate

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import com.syrino.android.StartHarness
import com.syrino.android.app.time.DateTimeFormat
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.models.utils.SharedPrefUtil
import java.security.cert.CertificateFactory
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Rating the app, in a JVM of its own (after the other app-state jobs in one JVM its start filled the heap). */
@RunWith(RobolectricTestRunner::class)
class RateAppJobTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /** A member who has used the app on several days is asked to rate it: the Play Store's review flow opens and the app records the prompt. */
    @Test
    fun rateTheApp() {
        StartHarness.close(StartHarness.launchSignedIn())
        // The network keeps the prompt on and the backend finds the member due for it.
        StartHarness.store().setNetworkFeature("app_review_prompt", true)
        StartHarness.store().promptForReview(StartHarness.MEMBER_EMAIL)
        // The device: the Play Store with its review service, and the start counts the app kept on earlier days.
        val playStore = PlayStoreReviewService.install()
        SharedPrefUtil.putLong("pref_total_app_start_count", 9)
        SharedPrefUtil.putLong("pref_app_unique_day_start_count", 2)
        SharedPrefUtil.putString("pref_app_last_start_timestamp", TimeKeeper.formatDate(DateTimeFormat.ISO_8601, Date(System.currentTimeMillis() - 86_400_000)))
        SharedPrefUtil.removeValue("pref_app_last_review_prompt_timestamp")
        val controller = StartHarness.launch()
        // The review service answers on the library's own thread; the flow opens once its answer is back.
        var review: Intent? = null
        val end = System.currentTimeMillis() + 10_000
        while (review == null && System.currentTimeMillis() < end) {
            review = generateSequence { shadowOf(controller.get()).nextStartedActivity }
                .firstOrNull { it.component?.className == PlayCoreDialogWrapperActivity::class.java.name }
            if (review == null) StartHarness.wait(controller.get(), 100)
        }
        assertEquals(listOf(RuntimeEnvironment.getApplication().packageName), playStore.requests)
        assertEquals(playStore.confirmation, review?.getParcelableExtra<PendingIntent>("confirmation_intent"))
        assertEquals(10L, SharedPrefUtil.getLong("pref_total_app_start_count"))
        assertEquals(3L, SharedPrefUtil.getLong("pref_app_unique_day_start_count"))
        assertTrue(SharedPrefUtil.getString("pref_app_last_review_prompt_timestamp").isNotBlank())
        StartHarness.close(controller)
    }

    /** The Play Store's in-app review service as the review library binds it: each request is answered with the review screen's intent. */
    private class PlayStoreReviewService : Binder() {
        val confirmation: PendingIntent = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
            Intent("com.google.android.finsky.REVIEW").setPackage(PLAY_STORE), PendingIntent.FLAG_IMMUTABLE)
        val requests = mutableListOf<String>()

        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            if (code != 2) return super.onTransact(code, data, reply, flags)
            data.enforceInterface("com.google.android.play.core.inappreview.protocol.IInAppReviewService")
            requests += data.readString()!!
            if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data)
            val callback = data.readStrongBinder()
            val answer = Parcel.obtain()
            answer.writeInterfaceToken("com.google.android.play.core.inappreview.protocol.IInAppReviewServiceCallback")
            answer.writeInt(1)
            Bundle().apply { putParcelable("confirmation_intent", confirmation); putBoolean("is_review_no_op", false) }.writeToParcel(answer, 0)
            callback.transact(2, answer, null, IBinder.FLAG_ONEWAY)
            answer.recycle()
            return true
        }

        companion object {
            const val PLAY_STORE = "com.android.vending"

            /** Installs the Play Store, signed with its certificate, and answers the review library's bind to its service. */
            fun install(): PlayStoreReviewService {
                val app = RuntimeEnvironment.getApplication()
                val cert = RateAppJobTest::class.java.getResourceAsStream("play-store.pem")!!.use { CertificateFactory.getInstance("X.509").generateCertificate(it) }
                shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                    packageName = PLAY_STORE
                    signatures = arrayOf(Signature(cert.encoded))
                })
                val service = PlayStoreReviewService()
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                    Intent("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE").setPackage(PLAY_STORE),
                    ComponentName(PLAY_STORE, "com.google.android.finsky.inappreviewservice.InAppReviewService"), service)
                return service
            }
        }
    }
}
