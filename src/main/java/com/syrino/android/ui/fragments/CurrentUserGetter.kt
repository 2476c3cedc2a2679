package com.syrino.android.ui.fragments

import com.syrino.android.data.models.User

// Classes to use as arguments to update the NavigationDrawer
internal object CurrentUserGetter : () -> User {
    /**
     * Supplies the current user to the navigation drawer factory each time it is called.
     */
    override fun invoke(): User = User.current()
}
