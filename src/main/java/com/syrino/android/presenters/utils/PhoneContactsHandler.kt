package com.syrino.android.presenters.utils

import android.provider.ContactsContract
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.presenters.threads.AsyncExecutor
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import timber.log.Timber
import java.util.ArrayList

object PhoneContactsHandler
{
	// Shared by both fetch methods. Each fetch emits a copy, so later changes to it
	// are not visible to whoever received it.
	val contacts = ArrayList<ContactBody>()

	fun fetchContactMailList(
		handler: SubscriptionHandler,
		onSuccess : MNConsumer<List<ContactBody>>,
		onError : MNConsumer<Throwable>
	) {
		// Emits the whole list as a single item, even when it is empty.
		val contactsObservable = Observable.create { subscriber: ObservableEmitter<List<ContactBody>> ->
			subscriber.onNext(readMailContacts())
		}
		AsyncExecutor.execute(handler, contactsObservable, onSuccess, onError)
	}

	fun fetchContactPhoneList(
		handler: SubscriptionHandler,
		onSuccess : MNConsumer<List<ContactBody>>,
		onError : MNConsumer<Throwable>
	) {
		// Emits a copy of the shared list, refilled with the phone numbers.
		val contactsObservable = Observable.create { subscriber: ObservableEmitter<List<ContactBody>> ->
			subscriber.onNext(readPhoneContacts())
		}
		AsyncExecutor.execute(handler, contactsObservable, onSuccess, onError)
	}

	/** The device's contacts with an email address (each contact's emails), read into [contacts]. */
	@Synchronized
	private fun readMailContacts(): ArrayList<ContactBody>
	{
		// The shared contacts list is cleared before refilling, so entries from an earlier run
		// never carry over.
		contacts.clear()
		val contentResolver = MBApplication.getMainActivity().contentResolver
		val cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null)
		cursor?.use {
			while (cursor.moveToNext()) {
				val contactId =
					cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))
				// A separate email query runs per contact, bound by contact id through a
				// placeholder instead of string concatenation.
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
						// Entries without a non-blank email are skipped, so every added contact
						// carries an email.
						if (email.isNotBlankOrNull()) {
							contacts += ContactBody.create(name, email)
						}
					}
				}
			}
		}
		return ArrayList(contacts)
	}

	/** The device's contacts' phone numbers (rows of the phone MIME type in ContactsContract.Data), read into [contacts]. */
	@Synchronized
	private fun readPhoneContacts(): ArrayList<ContactBody>
	{
		// The shared contacts list is cleared first, so each subscription emits only the contacts
		// read by this pass.
		contacts.clear()

		val projection = arrayOf(
			ContactsContract.Data.CONTACT_ID,
			ContactsContract.Data.DISPLAY_NAME,
			ContactsContract.Data.PHOTO_URI,
			ContactsContract.Data.PHOTO_THUMBNAIL_URI,
			ContactsContract.CommonDataKinds.Phone.NUMBER,
			ContactsContract.Data.MIMETYPE// To determine if its a phone number or an email address
		)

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
				// This source holds phone numbers only, so the email is always empty.
				val email = String.empty()
				val mimetype =
					contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Data.MIMETYPE))

				// Rows of other MIME types are skipped.
				if (mimetype == ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE) { // If its a phone number
					val phone =
						contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
					val photo =
						contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Data.PHOTO_THUMBNAIL_URI))
							?: String.empty()
					contacts += ContactBody.create(name, email, phone, photo)
				}
			}
		}

		// A null cursor still emits the list, now empty.
		return ArrayList(contacts)
	}
}
