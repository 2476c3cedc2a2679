/*
 * A single object acting as several library callbacks. Only fromBundle reads the type field: 1
 * rebuilds a PercentageRating and any other value rebuilds a VideoSize. The other overrides return
 * the database version, forward the seek-processed event, delegate text length counting, or return
 * 0. subscribe clears the shared PhoneContactsHandler.contacts list, refills it with phone-number
 * rows from the device contacts, and emits that same list once.
 */
package androidx.room

import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import androidx.arch.core.util.Function
import androidx.sqlite.db.SupportSQLiteDatabase
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.PercentageRating
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Rating
import com.google.android.exoplayer2.util.Assertions
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.material.textfield.TextInputLayout
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.extensions.empty
import com.syrino.android.presenters.utils.PhoneContactsHandler
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import org.apache.commons.lang3.function.FailableToLongBiFunction

class k_2(@JvmField val type: Int) : Function<Any?, Any?>, Bundleable.Creator<Bundleable>,
    ListenerSet.Event<Any?>, TextInputLayout.LengthCounter,
    ObservableOnSubscribe<Any?>, FailableToLongBiFunction<Any?, Any?, Throwable> {
    /**
     * The Int version is returned boxed as Any.
     */
    override fun apply(supportSQLiteDatabase: Any?): Any {
        supportSQLiteDatabase as SupportSQLiteDatabase
        return supportSQLiteDatabase.version
    }

    /**
     * Always 0, whatever the arguments.
     */
    override fun applyAsLong(obj: Any?, u: Any?): Long {
        return 0
    }

    override fun fromBundle(bundleable: Bundle): Bundleable {
        when (type) {
            1 -> {
                val percentKey = PercentageRating.c
                // The stored rating type must be 1; checkArgument throws IllegalArgumentException
                // otherwise, and also when the key is missing, since the default is -1.
                val ratingType = bundleable.getInt(Rating.a, -1)
                Assertions.checkArgument(ratingType == 1)
                val percent = bundleable.getFloat(percentKey, -1.0f)
                // -1 is the default for a missing key and gives an unrated PercentageRating; any
                // stored value, such as 0.5f, is passed through.
                return if (percent == -1.0f) {
                    PercentageRating()
                } else PercentageRating(percent)
            }
            else -> {
                // Missing keys fall back to width 0, height 0, rotation 0 and pixel ratio 1.0.
                val width = bundleable.getInt(VideoSize.a, 0)
                val height = bundleable.getInt(VideoSize.b, 0)
                val degree = bundleable.getInt(VideoSize.c, 0)
                val pixelWidthHeightRatio = bundleable.getFloat(
                    VideoSize.d,
                    1.0f
                )
                return VideoSize(width, height, degree, pixelWidthHeightRatio)
            }
        }
    }

    override fun invoke(obj: Any?) {
        (obj as Player.Listener).onSeekProcessed()
    }

    override fun countLength(editable: Editable?): Int {
        return TextInputLayout.a(editable)
    }

    override fun subscribe(emitter: ObservableEmitter<Any?>) {

        // The list is shared and cleared first, so each subscription replaces the previous results
        // instead of adding to them.
        val contacts = PhoneContactsHandler.contacts.apply {
            clear()
        }

        val projection = arrayOf(
            ContactsContract.Data.CONTACT_ID,
            ContactsContract.Data.DISPLAY_NAME,
            ContactsContract.Data.PHOTO_URI,
            ContactsContract.Data.PHOTO_THUMBNAIL_URI,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.Data.MIMETYPE// To determine if its a phone number or an email address
        )

        // No selection, so rows of every data kind for every contact come back; MIMETYPE is used
        // below to keep only phone rows. A null cursor skips the loop and the emitted list stays
        // empty.
        val contactCursor = MBApplication.getMainActivity().contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            projection,
            null,
            null,
            null
        )

        contactCursor?.use {
            while (contactCursor.moveToNext()) {

                val name =
                    contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME))
                // Phone rows carry no email, so it is always empty here.
                val email = String.empty()
                val mimetype =
                    contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Data.MIMETYPE))

                // Each phone row becomes its own entry, so a contact with two numbers yields two
                // ContactBody items.
                if (mimetype == ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE) { // If its a phone number
                    val phone =
                        contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                    // A contact without a thumbnail gets an empty string instead of null.
                    val photo =
                        contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Data.PHOTO_THUMBNAIL_URI))
                            ?: String.empty()
                    val contactBody = ContactBody.create(name, email, phone, photo)

                    contacts += contactBody
                }
            }
        }

        // Emits the filled list as one item; the cursor is already closed by use.
        emitter.onNext(contacts)
    }
}
