/*
 * A space type that adds nothing beyond NonOwnableSpace.
 */
package com.syrino.android.app.models.spaces.api

interface Segment : NonOwnableSpace {

}
