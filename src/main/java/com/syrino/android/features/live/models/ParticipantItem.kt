package com.syrino.android.features.live.models

/**
 * A row of a live space's participants list: a section header, a separator or an attendee.
 */
interface ParticipantItem
