package com.syrino.android.features.chat.component.detail

/**
 * Marks the models of the rows a conversation's message list is built from: attribution,
 * message and separator.
 */
interface ChatComponentModel
