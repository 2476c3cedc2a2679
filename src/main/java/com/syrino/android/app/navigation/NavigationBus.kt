package com.syrino.android.app.navigation

import com.syrino.android.app.messages.BaseMessageBus
import com.syrino.android.app.navigation.commands.NavigationCommand

/**
 * Message bus for navigation commands.
 */
class NavigationBus : BaseMessageBus<NavigationCommand>()
