/*
 * Toggles the mute state of one space chat conversation for the current user: the muted flag
 * captured at construction is the state before the toggle, so true unmutes and false mutes.
 */
package app.actions10;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.data.models.User;
import com.syrino.android.ui.utils.DialogUtil;

import java.io.Serializable;

public final class MutedChatToggleAction implements MNAction, Serializable
{
    public final boolean muted;
    public final long conversationId;


    public MutedChatToggleAction(boolean muted, long conversationId)
    {
        this.muted = muted;
        this.conversationId = conversationId;
    }

    @Override
    public void runThrows()
    {
        DialogUtil util = DialogUtil.INSTANCE;
        boolean muted = this.muted;
        long conversationId = this.conversationId;
        // Example: built with (true, 42) it calls removeMutedSpaceChatConversation(42); built with
        // (false, 42) it calls addMutedSpaceChatConversation(42).
        if (muted)
        {
            User.Companion.current().removeMutedSpaceChatConversation(conversationId);
        }
        else
        {
            User.Companion.current().addMutedSpaceChatConversation(conversationId);
        }
    }
}
