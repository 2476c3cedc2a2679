/*
 * A single stateless object acting as several library callbacks. It reports whether the database
 * lock is held by the current thread, delegates Graph request creation to FacebookSdk.i, rebuilds
 * PlaybackException from a bundle, and turns any remote-config fetch response into a completed
 * null task. subscribe clears the shared PhoneContactsHandler.contacts list and fills it with
 * every non-blank email of every contact, running one email query per contact, then emits the
 * list. The companion helpers add to objects passed in and return new empty ones.
 */
package androidx.room

import android.os.Bundle
import android.provider.ContactsContract
import androidx.arch.core.util.Function
import androidx.sqlite.db.SupportSQLiteDatabase
import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.PlaybackException
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.presenters.utils.PhoneContactsHandler
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import org.apache.commons.lang3.function.FailableToLongFunction
import org.bouncycastle.asn1.ASN1EncodableVector
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.asn1.DERSequence
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider
import org.json.JSONObject
import timber.log.Timber

class l_2 : Function<Any?, Any?>, FacebookSdk.GraphRequestCreator, Bundleable.Creator<Bundleable>,
    SuccessContinuation<Any?, Any?>, ObservableOnSubscribe<Any?>, FailableToLongFunction<Any?, Throwable> {
    override fun apply(supportSQLiteDatabase: Any?): Any {
        supportSQLiteDatabase as SupportSQLiteDatabase
        // The Boolean result is returned boxed as Any.
        return supportSQLiteDatabase.isDbLockedByCurrentThread
    }

    override fun createPostRequest(
        accessToken: AccessToken?,
        graphPath: String,
        graphObject: JSONObject?,
        callback: GraphRequest.Callback?
    ): GraphRequest {
        return FacebookSdk.i(accessToken, graphPath, graphObject, callback)
    }

    /**
     * Always 0, whatever the argument.
     */
    override fun applyAsLong(obj: Any?): Long {
        return 0
    }

    /**
     * The fetch response is not used; the continuation always succeeds with a null result.
     */
    override fun then(response: Any?): Task<Any?> {
        response as ConfigFetchHandler.FetchResponse?
        return Tasks.forResult(null)
    }

    override fun subscribe(emitter: ObservableEmitter<Any?>) {
        // The list is shared and cleared first, so this subscription's emails replace any earlier
        // contents.
        val contacts = PhoneContactsHandler.contacts.apply {
            clear()
        }
        val contentResolver = MBApplication.getMainActivity().contentResolver
        // Fetches every contact, then runs a separate email query for each one, so N contacts mean
        // N + 1 queries.
        val cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null)
        cursor?.use {
            while (cursor.moveToNext()) {
                val contactId =
                    cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))
                // The selection is "contact_id = ?" with the id bound as an argument. Contact "42"
                // matches only email rows whose contact_id is 42.
                val emailCursor = contentResolver.query(
                    ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    null,
                    String.format("%s = ?", ContactsContract.CommonDataKinds.Email.CONTACT_ID),
                    arrayOf(contactId),
                    null
                )
                emailCursor?.use {
                    while (emailCursor.moveToNext()) {
                        val name =
                            emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME))
                        Timber.d("Name: $name")
                        val email =
                            emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA))
                        Timber.d("Email: $email")
                        // Null or blank addresses are skipped; a contact with two addresses gives
                        // two entries.
                        if (email.isNotBlankOrNull()) {
                            contacts += ContactBody.create(name, email)
                        }
                    }
                }
            }
        }
        // Emits the list as one item; with no contacts or a null cursor it is empty.
        emitter.onNext(contacts)
    }

    override fun fromBundle(bundle: Bundle): Bundleable {
        return PlaybackException(bundle)
    }

    companion object {

        /**
         * Appends the algorithm type to the given builder, then registers encoderScheme with the
         * provider under the builder's whole text. A builder holding "SHA256WITH" plus "RSA"
         * registers "SHA256WITHRSA". The result is a new empty StringBuilder, not the one passed
         * in.
         */
        @JvmStatic
        fun appendAlgorithm(
            stringBuilder: StringBuilder,
            httpAlgorithmType: String?,
            httpExtensionNames: ConfigurableProvider,
            encoderScheme: String?,
            httpEncoder: ASN1ObjectIdentifier
        ): StringBuilder {
            stringBuilder.apply {
                append(httpAlgorithmType)
                httpExtensionNames.addAlgorithm(encoderScheme, httpEncoder, toString())
            }
            return StringBuilder()
        }

        @JvmStatic
        fun addSequence(
            encryptionAlgorithmClass: ASN1EncodableVector,
            algorithmClass: ASN1EncodableVector
        ): ASN1EncodableVector {
            // The first vector is wrapped as one DER sequence element and added to the second; the
            // return is a fresh empty vector, not either argument.
            algorithmClass.add(DERSequence(encryptionAlgorithmClass))
            return ASN1EncodableVector()
        }
    }
}
