package com.syrino.android.features.drawer.pages

import com.syrino.android.data.models.User

/**
 * Gives the current user on each call.
 */
object CurrentUserProvider : () -> User {
    override fun invoke(): User {
        return User.current()
    }
}
