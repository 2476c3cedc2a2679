/*
 * A participant-list item that carries no state of its own.
 */
package com.syrino.android.features.live.models

class ParticipantSeparatorItem() : ParticipantItem
{
}
