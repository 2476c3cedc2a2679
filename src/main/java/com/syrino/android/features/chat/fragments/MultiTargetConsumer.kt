/*
 * Handles a value delivered to a callback by routing on caseIndex. The branches cover member row
 * selection, page errors for a space collection, hashtag picks, and password strength results
 * during sign-up. Each branch casts the stored arguments and the incoming value to the types it
 * expects, so the creator must pair the index with matching arguments. Only the last branch
 * accepts a null thirdArg; the others cast it to a non-null type.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.PasswordStrengthData
import com.syrino.android.features.midetec.fragments.FlexSpaceCollectionFragment
import com.syrino.android.features.hashtags.adapters.HashtagAdapter
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.ui.components.SelectableMemberModel
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import timber.log.Timber
import java.io.Serializable

class MultiTargetConsumer(
    @JvmField val firstArg: Any,
    @JvmField val secondArg: Any,
    @JvmField val caseIndex: Int,
    @JvmField val thirdArg: Any?
) : MNConsumer<Any?>, Serializable {

    @Throws(Exception::class)
    override fun acceptThrows(value: Any?) {
        when (caseIndex) {
            0 -> {
                val rowModel = firstArg as SelectableMemberModel
                val fragment = secondArg as ConversationMemberFragment
                val adapter = thirdArg as LegacyComponentAdapter<*>
                val model = value as SelectableMemberModel

                // A disabled row ignores the event entirely, so neither the fragment nor the row
                // state changes.
                if (!rowModel.isEnabled) return
                // shouldSelect ends as the inverse of the current selection. An unselected row
                // becomes selected after handleSelectAction, and a selected row becomes unselected
                // after deselectMember.
                var shouldSelect = false
                if (!rowModel.isSelected) {
                    shouldSelect = true
                    fragment.handleSelectAction(model.memberData)
                } else {
                    fragment.deselectMember(model.memberData)
                }
                // The row's flag is written only after the fragment has been told, so the
                // fragment's handlers still see the previous selection state.
                rowModel.isSelected = shouldSelect
                // This redraws every row in the adapter, not just the one that changed.
                adapter.notifyDataSetChanged()
            }
            1 -> {
                val spacesModel = firstArg as FlexSpaceCollectionFragment.CollectionSpacesModel
                val onError = secondArg as MNConsumer<Any?>
                val fragment = thirdArg as FlexSpaceCollectionFragment
                val error = value as CommandError
                // Forwards the error to the model together with the error callback and fragment
                // this consumer was built with.
                spacesModel.onPageError(onError, fragment, error)
            }
            2 -> {
                val hashtagData = firstArg as HashtagData
                val adapter = secondArg as HashtagAdapter
                val holder = thirdArg as HashtagAdapter.ViewHolder

                Timber.d("Selected Hashtag: %s", hashtagData.text)
                // Delivers the hashtag this holder was bound with, the same one logged above.
                MNCallback.safeInvoke(adapter.onResultSelectedHandler, hashtagData)
            }
            else -> {
                // Any index other than 0 to 2 lands here, and thirdArg may be null.
                val signUpModel = firstArg as ExternalSignUpFragmentModel
                val password = secondArg as String
                val afterBlock = thirdArg as MNAction?
                val strengthData = value as PasswordStrengthData
                // The latest result is stored even when it no longer matches the text in the
                // field.
                signUpModel.lastStrengthResult = strengthData
                val model = signUpModel.passwordModel

                // The message updates only for the password still in the field and only while the
                // field has focus. For example, a result for "abc" that arrives after the field
                // reads "abcd" is skipped here.
                if (password == model.inputText.get(signUpModel.handler) && model.hasFocus) {
                    signUpModel.handleStrengthResponse()
                    model.markPropertyChanged("LEFT_MESSAGE")
                }

                // The button still follows every response, stale or not. A rejected strength
                // disables it, and anything else enables it.
                val isEnabled = !strengthData.reject
                val createAccountButtonModel = signUpModel.createAccountButtonModel
                createAccountButtonModel.markEnabled(isEnabled)
                createAccountButtonModel.markDirty()
                // The optional follow-up runs last, after the button has been marked dirty.
                if (afterBlock != null) afterBlock.run()
            }
        }
    }

}
