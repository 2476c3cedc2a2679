package com.syrino.android.presenters.utils

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.presenters.threads.AsyncExecutor
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.util.ArrayList

object PhoneContactsHandler
{
	// Shared by both fetch methods. The list itself is emitted, not a copy, so later changes to it
	// are visible to whoever received it.
	val contacts = ArrayList<ContactBody>()

	fun fetchContactMailList(
		handler: SubscriptionHandler,
		onSuccess : MNConsumer<List<ContactBody>>,
		onError : MNConsumer<Throwable>
	) {
		// Emits the whole list as a single item, even when it is empty.
		val contactsObservable = Observable.create { subscriber: ObservableEmitter<List<ContactBody>> ->
			subscriber.onNext(contacts)
		}
		AsyncExecutor.execute(handler, contactsObservable, onSuccess, onError)
	}

	fun fetchContactPhoneList(
		handler: SubscriptionHandler,
		onSuccess : MNConsumer<List<ContactBody>>,
		onError : MNConsumer<Throwable>
	) {
		// Emits the same shared list as fetchContactMailList.
		val contactsObservable = Observable.create { subscriber: ObservableEmitter<List<ContactBody>> ->
			subscriber.onNext(contacts)
		}
		AsyncExecutor.execute(handler, contactsObservable, onSuccess, onError)
	}
}
