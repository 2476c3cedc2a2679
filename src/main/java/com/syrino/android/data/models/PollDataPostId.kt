/*
 * Function object that reads postId from a UserPollData value.
 */
package com.syrino.android.data.models

import com.syrino.android.data.json.UserPollData

data object PollDataPostId : (UserPollData) -> Any?
{
    override fun invoke(userPollData: UserPollData): Any? = userPollData.postId
}
