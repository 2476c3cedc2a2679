/*
 * Wraps LocalBroadcastManager so fragments can register callbacks for named local broadcasts,
 * keeping a static map from each fragment to a two-way map of broadcast name and receiver. Tracked
 * receivers can then be paused and resumed as a group with toggleBroadcasts, or removed one at a
 * time with unregisterLocalReceiver. Senders wrap their data under "message_payload", and each
 * receiver unwraps it, tags it with the broadcast name and hands it to the callback.
 */
package com.syrino.android.legacy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.ui.fragments.MBFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Note: For new work, please use the Event Bus
 */
@kotlin.Deprecated(message = "Please use Event Bus. Beep Beep")
public class BroadcastUtil
{
    /**
     * Each inner BiMap holds one receiver per name; registering the same name again for a fragment
     * replaces the stored receiver, so toggle and unregister then reach only the newest one.
     */
    public static final HashMap<MBFragment, BiMap<String, BroadcastReceiver>> receiversByFragment = new HashMap<>();

    public static BroadcastReceiver registerLocalReceiver(MBFragment fragment, String broadcastName, MNConsumer<Bundle> callback)
    {
        String fragmentTag = fragment.getFragmentTag();
        BroadcastReceiver receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                if(callback != null)
                {
                    // A missing payload becomes an empty bundle, so the callback always gets a
                    // non-null bundle.
                    Bundle bundle = intent.getBundleExtra("message_payload");
                    if(bundle == null)
                    {
                        bundle = new Bundle();
                    }
                    // Tags the bundle with the broadcast name so one callback used for several
                    // broadcasts can tell which one fired.
                    bundle.putString("Key::broadcast_name", broadcastName);
                    callback.accept(bundle);
                }
            }
        };

        LocalBroadcastManager.getInstance(MBApplication.getContext()).registerReceiver(receiver, new IntentFilter(
                broadcastName));

        // The per-fragment map is created on that fragment's first registration.
        if(!receiversByFragment.containsKey(fragment))
        {
            receiversByFragment.put(fragment, HashBiMap.create());
        }
        receiversByFragment.get(fragment).put(broadcastName, receiver);

        return receiver;
    }

    public static void sendLocalBroadcast(String broadcastName)
    {
        sendLocalBroadcast(broadcastName, new Bundle());
    }

    public static void toggleBroadcasts(MBFragment fragment, boolean enabled)
    {
        // A fragment with no tracked receivers is ignored.
        if(!receiversByFragment.containsKey(fragment)) { return; }

        String fragmentTag = fragment.getFragmentTag();

        for(Map.Entry<String, BroadcastReceiver> entry : receiversByFragment.get(fragment).entrySet())
        {
            String key = entry.getKey();
            // Disabling unregisters but keeps the map entries, so a later enable can register each
            // receiver again with a fresh filter built from its stored name.
            if(enabled)
            {
                LocalBroadcastManager.getInstance(MBApplication.getContext())
                        .registerReceiver(entry.getValue(), new IntentFilter(entry.getKey()));
            }
            else
            {
                LocalBroadcastManager.getInstance(MBApplication.getContext()).unregisterReceiver(entry.getValue());
            }
        }
    }

    public static void unregisterLocalReceiver(MBFragment fragment, BroadcastReceiver receiver)
    {
        // Only fragments that still have tracked receivers are handled; for any other fragment the
        // receiver is not unregistered.
        if(!receiversByFragment.containsKey(fragment)) { return; }

        LocalBroadcastManager.getInstance(MBApplication.getContext()).unregisterReceiver(receiver);
        // The inverse view is backed by the stored map, so removing the receiver from it also
        // removes its name entry for this fragment.
        BiMap<BroadcastReceiver, String> receiverMap = receiversByFragment.get(fragment).inverse();
        String broadcastName = receiverMap.get(receiver);
        String fragmentTag = fragment.getFragmentTag();
        receiverMap.remove(receiver);
        // Dropping the fragment once its last receiver is gone makes later toggleBroadcasts calls
        // for it return early.
        if(receiverMap.isEmpty())
        {
            receiversByFragment.remove(fragment);
        }
    }

    public static void sendLocalBroadcast(String broadcastName, Bundle bundle)
    {
        Intent broadcastWhichMessageAvailable = new Intent(broadcastName);
        // A null bundle is replaced by an empty one, keeping the payload always present.
        if(bundle != null)
        {
            broadcastWhichMessageAvailable.putExtra("message_payload", bundle);
        }
        else
        {
            broadcastWhichMessageAvailable.putExtra("message_payload", new Bundle());
        }
        LocalBroadcastManager.getInstance(MBApplication.getContext()).sendBroadcast(broadcastWhichMessageAvailable);
    }
}
