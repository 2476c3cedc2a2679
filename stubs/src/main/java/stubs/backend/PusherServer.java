// Stand-in for Pusher, the realtime service that the app's app/realtime reaches through PusherFactory
// (pusher-java-client). It speaks the Pusher channels protocol over a WebSocket that the backend stand-in
// upgrades on its own port at /app/{key} (R.string.pusher_server_url points there): the connection and its
// socket id, ping/pong, subscribe (private channels need the signature that the backend's /pusher/auth gives
// the member; a presence channel's signature covers the member's channel_data, and its subscribers get the
// members present and each member's coming and going; an installation's channel needs the app token's), unsubscribe, client events relayed to the channel's other sockets, and the events that the
// backend's calls trigger (new_message when a message is sent, remove_message when one is removed,
// attendee_promoted and attendee_demoted when a live space's host invites a viewer to speak or sets one back,
// feed_update on the network's channel when a post is made), and a drop of every connection (Store.dropRealtime),
// with Pusher's close code for "reconnect", after which the clients connect and subscribe again.
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

final class PusherServer
{
    private final Store store;
    private final AtomicLong ids = new AtomicLong(1000);
    private final Map<WebSocket, String> socketIds = new LinkedHashMap<>();
    private final Map<WebSocket, Set<String>> channels = new LinkedHashMap<>();
    /** Each socket's member (channel_data) on each presence channel it subscribed to. */
    private final Map<WebSocket, Map<String, JsonObject>> present = new LinkedHashMap<>();

    PusherServer(Store store) { this.store = store; }

    /** The answer to a WebSocket upgrade request at /app/{key}. */
    MockResponse upgrade() { return new MockResponse().withWebSocketUpgrade(listener); }

    /** Sends [event] with [data] to every socket subscribed to [channel]. */
    synchronized void trigger(String channel, String event, JsonElement data)
    {
        for (Map.Entry<WebSocket, Set<String>> e : channels.entrySet())
            if (e.getValue().contains(channel)) send(e.getKey(), event, channel, data.toString());
    }

    /** Closes every connection with Pusher's code for "reconnect" (4200), as Pusher does when it drops its clients: they connect and subscribe again. */
    synchronized void dropAll()
    {
        for (WebSocket ws : socketIds.keySet()) ws.close(4200, "Reconnect");
        socketIds.clear();
        channels.clear();
        present.clear();
    }

    /** Whether a connection is subscribed to [channel]. */
    synchronized boolean subscribed(String channel) { return channels.values().stream().anyMatch(c -> c.contains(channel)); }

    private static void send(WebSocket ws, String event, String channel, String data)
    {
        JsonObject o = new JsonObject();
        o.addProperty("event", event);
        if (channel != null) o.addProperty("channel", channel);
        o.addProperty("data", data);
        ws.send(o.toString());
    }

    /** True when [auth] is the signature /pusher/auth gives a member for this socket and channel (and, on a presence channel, her channel_data). */
    private boolean authorized(String socketId, String channel, String auth, String channelData)
    {
        if (!channel.startsWith("private-") && !channel.startsWith("presence-")) return true;
        if (auth == null) return false;
        if (channel.startsWith("presence-")) return channelData != null && auth.equals(Store.str(store.settings, "pusher_key") + ":" + Api.sha(socketId + ":" + channel + ":" + channelData));
        if (channel.startsWith("private-installation-")) return auth.equals(Store.str(store.settings, "pusher_key") + ":" + Api.sha(socketId + ":" + channel));
        synchronized (store) {
            String key = Store.str(store.settings, "pusher_key");
            for (Long uid : store.users.keySet())
                if (auth.equals(key + ":" + Api.sha(socketId + ":" + channel + ":" + uid))) return true;
        }
        return false;
    }

    private final WebSocketListener listener = new WebSocketListener()
    {
        @Override
        public void onOpen(WebSocket ws, Response response)
        {
            String socketId = ids.incrementAndGet() + "." + ids.incrementAndGet();
            synchronized (PusherServer.this) {
                socketIds.put(ws, socketId);
                channels.put(ws, new HashSet<>());
            }
            send(ws, "pusher:connection_established", null, "{\"socket_id\":\"" + socketId + "\",\"activity_timeout\":120}");
        }

        @Override
        public void onMessage(WebSocket ws, String text)
        {
            JsonObject m = JsonParser.parseString(text).getAsJsonObject();
            String event = Store.str(m, "event");
            JsonElement d = m.get("data");
            JsonObject data = d != null && d.isJsonObject() ? d.getAsJsonObject() : d != null && d.isJsonPrimitive() && d.getAsString().startsWith("{") ? JsonParser.parseString(d.getAsString()).getAsJsonObject() : new JsonObject();
            String socketId;
            synchronized (PusherServer.this) { socketId = socketIds.get(ws); }
            // The signature is checked before this server's lock is taken (the backend holds the store's lock while it triggers).
            boolean allowed = "pusher:subscribe".equals(event) && socketId != null && authorized(socketId, Store.str(data, "channel"), Store.str(data, "auth"), Store.str(data, "channel_data"));
            synchronized (PusherServer.this) {
                Set<String> mine = channels.get(ws);
                if (mine == null || event == null) return;
                if (event.equals("pusher:ping")) send(ws, "pusher:pong", null, "{}");
                else if (event.equals("pusher:subscribe")) {
                    String channel = Store.str(data, "channel");
                    if (allowed) {
                        JsonObject succeeded = new JsonObject();
                        if (channel.startsWith("presence-")) {
                            // The member joins (the others learn it once), and she is told who is present.
                            JsonObject member = JsonParser.parseString(Store.str(data, "channel_data")).getAsJsonObject();
                            if (!isPresent(channel, Store.str(member, "user_id"))) memberEvent(channel, "pusher_internal:member_added", member);
                            present.computeIfAbsent(ws, k -> new LinkedHashMap<>()).put(channel, member);
                            JsonObject hash = new JsonObject();
                            com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
                            for (Map<String, JsonObject> p : present.values()) if (p.containsKey(channel) && !hash.has(Store.str(p.get(channel), "user_id"))) {
                                hash.add(Store.str(p.get(channel), "user_id"), p.get(channel).get("user_info"));
                                ids.add(Store.str(p.get(channel), "user_id"));
                            }
                            JsonObject presence = new JsonObject();
                            presence.add("ids", ids);
                            presence.add("hash", hash);
                            presence.addProperty("count", ids.size());
                            succeeded.add("presence", presence);
                        }
                        mine.add(channel);
                        send(ws, "pusher_internal:subscription_succeeded", channel, succeeded.toString());
                    } else {
                        send(ws, "pusher:error", null, "{\"code\":4009,\"message\":\"Not allowed to subscribe to " + channel + "\"}");
                    }
                }
                else if (event.equals("pusher:unsubscribe")) { mine.remove(Store.str(data, "channel")); leave(ws, Store.str(data, "channel")); }
                else if (event.startsWith("client-")) {
                    String channel = Store.str(m, "channel");
                    if (!mine.contains(channel)) return;
                    for (Map.Entry<WebSocket, Set<String>> e : channels.entrySet())
                        if (e.getKey() != ws && e.getValue().contains(channel)) send(e.getKey(), event, channel, d == null ? "{}" : d.isJsonPrimitive() ? d.getAsString() : d.toString());
                }
            }
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) { ws.close(code, null); forget(ws); }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) { forget(ws); }
    };

    private synchronized void forget(WebSocket ws)
    {
        socketIds.remove(ws);
        channels.remove(ws);
        for (String channel : new java.util.ArrayList<>(present.getOrDefault(ws, Map.of()).keySet())) leave(ws, channel);
        present.remove(ws);
    }

    /** Whether a member (by user_id) is on the presence channel through any of her sockets. */
    private boolean isPresent(String channel, String userId)
    {
        for (Map<String, JsonObject> m : present.values()) if (m.containsKey(channel) && userId.equals(Store.str(m.get(channel), "user_id"))) return true;
        return false;
    }

    /** The socket leaves the presence channel: once the member has no socket left there, its other subscribers learn she left. */
    private void leave(WebSocket ws, String channel)
    {
        JsonObject member = present.getOrDefault(ws, new LinkedHashMap<>()).remove(channel);
        if (member == null || isPresent(channel, Store.str(member, "user_id"))) return;
        JsonObject left = new JsonObject();
        left.add("user_id", member.get("user_id"));
        memberEvent(channel, "pusher_internal:member_removed", left);
    }

    /** Sends a presence event about [member] to the channel's subscribers. */
    private void memberEvent(String channel, String event, JsonObject member)
    {
        for (Map.Entry<WebSocket, Set<String>> e : channels.entrySet()) if (e.getValue().contains(channel)) send(e.getKey(), event, channel, member.toString());
    }
}
