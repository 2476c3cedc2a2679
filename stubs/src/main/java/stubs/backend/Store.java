// Part of the stand-in for the app's REST backend (see BackendServer): the in-memory state (app tokens,
// configuration and its network, members and their tokens, spaces and collections, posts, comments,
// cheers, polls, conversations, events and RSVPs, notifications, plans and purchases, settings) and
// the JSON views of it that the app's data classes read. It starts from seed.json.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Store
{
    JsonObject network;
    JsonObject settings;
    final Set<String> appTokens = new HashSet<>();
    final Map<String, Long> userTokens = new HashMap<>();
    final Map<String, Long> mobileAccessTokens = new HashMap<>();
    /** The referral token in each referral link handed out, by token: the member whose link it is. */
    final Map<String, Long> referralTokens = new HashMap<>();
    final Map<Long, JsonObject> users = new LinkedHashMap<>();
    final Map<Long, JsonObject> spaces = new LinkedHashMap<>();
    final Map<Long, JsonObject> collections = new LinkedHashMap<>();
    final Map<Long, Set<Long>> spaceMembers = new HashMap<>();
    final Map<Long, JsonObject> posts = new LinkedHashMap<>();
    final Map<Long, JsonObject> comments = new LinkedHashMap<>();
    final Map<Long, JsonObject> cheers = new LinkedHashMap<>();
    final Map<Long, Map<Long, Long>> pollAnswers = new HashMap<>();
    final Map<Long, JsonObject> conversations = new LinkedHashMap<>();
    final Map<Long, JsonObject> messages = new LinkedHashMap<>();
    final Map<Long, Map<Long, Long>> lastRead = new HashMap<>();
    final Map<Long, Map<Long, String>> rsvps = new HashMap<>();
    /** Answers to one occurrence (by its instance_index), over the event's own answers. */
    final Map<String, Map<Long, String>> instanceRsvps = new HashMap<>();
    final Map<Long, JsonObject> notifications = new LinkedHashMap<>();
    final Set<String> follows = new HashSet<>();
    final Set<String> blacklist = new HashSet<>();
    final Set<String> savedPosts = new HashSet<>();
    final Map<Long, JsonObject> bundles = new LinkedHashMap<>();
    final Map<Long, JsonObject> purchases = new LinkedHashMap<>();
    /** The card on file by member id: a member has one card, and a new card takes the earlier one's place. */
    final Map<Long, JsonObject> cards = new LinkedHashMap<>();
    /** The card numbers that billing charges (Stripe's stand-in declines every other card), and the card tokens it issued: the tokenized card by token. */
    final Set<String> fundedCards = new HashSet<>();
    final Map<String, JsonObject> cardTokens = new HashMap<>();
    final Map<Long, JsonObject> wallets = new LinkedHashMap<>();
    final Map<Long, JsonObject> assets = new LinkedHashMap<>();
    final Map<Long, JsonObject> embeddedLinks = new LinkedHashMap<>();
    /** The uploaded files' bytes by asset id, served back at GET /assets/{id}. */
    final Map<Long, byte[]> files = new HashMap<>();
    /** The chunks of each Kaltura upload received so far, in order. */
    final Map<String, java.io.ByteArrayOutputStream> chunks = new HashMap<>();
    final Map<Long, JsonObject> liveSpaces = new LinkedHashMap<>();
    final Map<String, JsonObject> uploads = new HashMap<>();
    final Map<String, String> userSettings = new HashMap<>();
    final Map<String, JsonObject> progress = new HashMap<>();
    final Map<Long, JsonObject> quizAttempts = new LinkedHashMap<>();
    final Map<String, JsonObject> membershipStatuses = new HashMap<>();
    final Map<String, JsonArray> accessAnswers = new HashMap<>();
    final Set<String> dismissedPrompts = new HashSet<>();
    /** Each member's reports of posts: the reason, by "memberId>postId". */
    final Map<String, String> postReports = new HashMap<>();
    final List<JsonObject> logs = new ArrayList<>();
    final List<String> deviceTokens = new ArrayList<>();
    /** The push device token of each installation, by its app token. */
    final Map<String, String> installations = new HashMap<>();
    final List<String> sentEmails = new ArrayList<>();
    /** The Pusher stand-in that the backend's calls trigger realtime events on. */
    final PusherServer pusher = new PusherServer(this);
    private long nextId = 10_000;

    long newId() { return ++nextId; }

    /** The backend's time format, as the app reads it (ISO 8601 to the second: yyyy-MM-dd'T'HH:mm:ss'Z'). */
    static String now() { return Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString(); }

    // region Seed
    public static Store fromSeed()
    {
        try (InputStream in = Store.class.getResourceAsStream("/stubs/backend/seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json missing from the class path");
            return new Store(BackendServer.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    Store(JsonObject seed)
    {
        network = seed.getAsJsonObject("network");
        settings = seed.getAsJsonObject("settings");
        if (!network.has("created_at")) network.addProperty("created_at", now());
        if (!network.has("navigation_tabs")) network.add("navigation_tabs", navigationTabs(networkId(), List.of("feed", "events", "discovery", "member_list")));
        feedQueries(network);
        for (JsonElement e : seed.getAsJsonArray("members")) {
            JsonObject u = e.getAsJsonObject();
            u.addProperty("created_at", now());
            users.put(u.get("id").getAsLong(), u);
        }
        for (JsonElement e : seed.getAsJsonArray("collections")) {
            JsonObject c = e.getAsJsonObject();
            collections.put(c.get("id").getAsLong(), c);
        }
        for (JsonElement e : seed.getAsJsonArray("spaces")) {
            JsonObject s = e.getAsJsonObject();
            long id = s.get("id").getAsLong();
            spaces.put(id, s);
            feedQueries(s);
            if (!s.has("navigation_tabs")) s.add("navigation_tabs", navigationTabs(id, "course".equals(str(s, "type")) ? List.of("course_content", "feed", "member_list") : List.of("feed", "events", "member_list")));
            Set<Long> members = new HashSet<>();
            if (s.has("member_ids")) for (JsonElement m : s.remove("member_ids").getAsJsonArray()) members.add(m.getAsLong());
            spaceMembers.put(id, members);
        }
        Set<Long> all = new HashSet<>(users.keySet());
        spaceMembers.put(networkId(), all);
        for (JsonElement e : seed.getAsJsonArray("bundles")) {
            JsonObject b = e.getAsJsonObject();
            bundles.put(b.get("id").getAsLong(), b);
        }
        if (seed.has("assets")) for (JsonElement e : seed.getAsJsonArray("assets")) {
            JsonObject asset = e.getAsJsonObject();
            assets.put(asset.get("id").getAsLong(), asset);
        }
        for (JsonElement e : seed.getAsJsonArray("posts")) putPost(e.getAsJsonObject());
        for (long uid : users.keySet()) {
            notify(uid, "Welcome to " + network.get("name").getAsString() + "!", "spaces/" + networkId(), null);
        }
    }
    // endregion

    long networkId() { return network.get("id").getAsLong(); }

    /**
     * The FeedQueryEntry lists of the network's or a space's feed: the content filters it offers (the feed route maps
     * each id to post types) and its sorts (the route orders by the one the app sends), with the default sort's id.
     */
    static void feedQueries(JsonObject s)
    {
        if (!s.has("feed_filters")) s.add("feed_filters", feedEntries(new String[][] { { "posts", "Posts" }, { "articles", "Articles" }, { "polls_and_questions", "Polls and questions" }, { "events", "Events" } }));
        if (!s.has("feed_sorts")) s.add("feed_sorts", feedEntries(new String[][] { { "newest", "Newest" }, { "oldest", "Oldest" } }));
        if (!s.has("default_sort_id")) s.addProperty("default_sort_id", "newest");
    }

    static JsonArray feedEntries(String[][] entries)
    {
        JsonArray a = new JsonArray();
        for (String[] f : entries) {
            JsonObject e = new JsonObject();
            e.addProperty("id", f[0]);
            e.addProperty("name", f[1]);
            a.add(e);
        }
        return a;
    }

    /** A space's feature tabs (FeatureTabData) in order, as a new space gets them when the seed names none. */
    static JsonArray navigationTabs(long spaceId, List<String> features)
    {
        JsonArray tabs = new JsonArray();
        for (int i = 0; i < features.size(); i++) {
            JsonObject tab = new JsonObject();
            tab.addProperty("id", 100000 + spaceId * 10 + i);
            tab.addProperty("feature", features.get(i));
            tab.addProperty("position", i);
            tabs.add(tab);
        }
        return tabs;
    }

    /** 426 when the client's build is below the minimum; 503 while maintenance is on (the app token and the configuration, which names the maintenance message's address, are still served). */
    void checkClient(String userAgent, String path)
    {
        if (!path.startsWith("/api/")) return;
        long min = settings.has("min_app_build") ? settings.get("min_app_build").getAsLong() : 0;
        if (min > 0) {
            long build = -1;
            Matcher m = userAgent == null ? null : Pattern.compile("\\((\\d+);").matcher(userAgent);
            if (m != null && m.find()) build = Long.parseLong(m.group(1));
            if (build < min) throw new BackendServer.HttpError(426, "Please update the app to keep using " + network.get("name").getAsString() + ".");
        }
        if (settings.has("maintenance") && settings.get("maintenance").getAsBoolean() && !path.equals("/api/v1/tokens") && !path.equals("/api/v1/configuration"))
            throw new BackendServer.HttpError(503, settings.has("maintenance_message") ? settings.get("maintenance_message").getAsString() : "Down for maintenance");
    }

    // region Test access: read the state a job left, and switch settings (maintenance, min_app_build) as an operator would
    public synchronized void setSetting(String name, Object value) { settings.add(name, BackendServer.GSON.toJsonTree(value)); }

    public synchronized JsonObject member(String email) { JsonObject u = userByEmail(email); return u == null ? null : u.deepCopy(); }

    public synchronized List<String> sentEmails() { return new ArrayList<>(sentEmails); }

    /** The reason the member gave when she reported the post (null when she did not). */
    public synchronized String postReport(String email, long postId) { return postReports.get(id(userByEmail(email)) + ">" + postId); }

    /** The reports of members (reason, member and reporter as the app sent them), oldest first. */
    public synchronized List<JsonObject> memberReports() { List<JsonObject> out = new ArrayList<>(); for (JsonObject l : logs) if (l.has("reporter_id")) out.add(l.deepCopy()); return out; }

    /** The assets members uploaded (images, files, GIFs picked from the provider), oldest first. */
    public synchronized List<JsonObject> assets() { List<JsonObject> out = new ArrayList<>(); assets.values().forEach(a -> out.add(a.deepCopy())); return out; }

    public synchronized boolean isNetworkMember(String email) { JsonObject u = userByEmail(email); return u != null && spaceMembers.get(networkId()).contains(id(u)); }

    /** Sets a field of the network as its host would (privacy, sso_enabled, sso_provider, ...). */
    public synchronized void setNetwork(String name, Object value) { network.add(name, BackendServer.GSON.toJsonTree(value)); }

    /** Sets a field of a space as its host would (description, ...). */
    public synchronized void setSpace(long spaceId, String name, Object value) { spaces.get(spaceId).add(name, BackendServer.GSON.toJsonTree(value)); }

    /** The space's host turns its chat on: the space gets a chat tab, and its members one conversation under the space's id (FlexSpace). */
    public synchronized void addSpaceChat(long spaceId)
    {
        JsonObject sp = spaces.get(spaceId);
        JsonArray tabs = sp.getAsJsonArray("navigation_tabs");
        JsonObject tab = navigationTabs(spaceId, java.util.Collections.nCopies(tabs.size() + 1, "chat")).get(tabs.size()).getAsJsonObject();
        tabs.add(tab);
        JsonObject chat = new JsonObject();
        chat.addProperty("id", spaceId);
        JsonArray ids = new JsonArray();
        spaceMembers.get(spaceId).forEach(ids::add);
        chat.add("user_ids", ids);
        chat.addProperty("type", "FlexSpace");
        chat.addProperty("name", str(sp, "name"));
        chat.addProperty("created_at", now());
        conversations.put(spaceId, chat);
    }

    /** Drops the realtime (Pusher) connections, as Pusher does at times: the apps reconnect (a test's own call). */
    public void dropRealtime() { pusher.dropAll(); }

    /** Whether an app listens on the realtime channel [channel] (after a drop: once it has subscribed again). */
    public boolean realtimeListens(String channel) { return pusher.subscribed(channel); }

    /** Sets the features a space's tabs show (navigation_tabs, e.g. "hashtab"), as its host would. */
    public synchronized void setSpaceTabs(long spaceId, List<String> features) { spaces.get(spaceId).add("navigation_tabs", navigationTabs(spaceId, features)); }

    /** Turns one of the network's features (enabled_features) on or off, as its host would. */
    public synchronized void setNetworkFeature(String feature, boolean on) { network.getAsJsonObject("enabled_features").addProperty(feature, on); }

    /** Turns one of a space's features on or off (its enabled_features, the network's until then), as its host would: cohost_space makes it the hosts' green room. */
    public synchronized void setSpaceFeature(long spaceId, String feature, boolean on)
    {
        JsonObject sp = spaces.get(spaceId);
        if (!sp.has("enabled_features")) sp.add("enabled_features", network.get("enabled_features").deepCopy());
        sp.getAsJsonObject("enabled_features").addProperty(feature, on);
    }

    /** Turns one of a collection's features on or off: system_collection marks the collection that holds the green room. */
    public synchronized void setCollectionFeature(long collectionId, String feature, boolean on)
    {
        JsonObject col = collections.get(collectionId);
        if (!col.has("enabled_features")) col.add("enabled_features", new JsonObject());
        col.getAsJsonObject("enabled_features").addProperty(feature, on);
    }

    /** Adds a post as the seed gives one (e.g. a course's quiz and its questions). */
    public synchronized void addPost(String json) { putPost(BackendServer.parse(json).getAsJsonObject()); }

    private void putPost(JsonObject p)
    {
        p.addProperty("created_at", now());
        p.addProperty("last_activity_at", now());
        p.addProperty("last_edited_at", str(p, "created_at"));
        if (!p.has("status")) p.addProperty("status", "published");
        posts.put(p.get("id").getAsLong(), p);
    }

    /** A host adds a bundle of plans (JSON as in seed.json's "bundles"), e.g. one that gives access to the network. */
    public synchronized void addBundle(String json) { JsonObject b = BackendServer.parse(json).getAsJsonObject(); bundles.put(b.get("id").getAsLong(), b); }

    /** Billing's word that a member paid for a plan (the stand-in's billing otherwise answers unpaid): the plan is the member's, with its spaces. */
    public synchronized void payPlan(String email, long bundleId, long planId)
    {
        JsonObject u = userByEmail(email);
        JsonObject p = new JsonObject();
        p.addProperty("id", newId());
        p.addProperty("user_id", id(u));
        p.addProperty("bundle_id", bundleId);
        p.addProperty("plan_id", planId);
        p.addProperty("status", "active");
        p.addProperty("created_at", now());
        purchases.put(id(p), p);
        for (JsonElement e : bundles.get(bundleId).getAsJsonArray("space_ids")) spaceMembers.computeIfAbsent(e.getAsLong(), k -> new HashSet<>()).add(id(u));
    }

    /** Billing's word that charges to this card number go through (the stand-in's billing otherwise declines every card). */
    public synchronized void fundCard(String number) { fundedCards.add(number); }

    /** A host approves the member's request to join the private network: the request reads approved and she is a member. */
    public synchronized void approveMember(String email) { JsonObject u = userByEmail(email); userSettings.put(key("access", key("network", id(u))), "approved"); spaceMembers.get(networkId()).add(id(u)); }

    /** A host declines the member's request to join the private network: the request reads rejected. */
    public synchronized void declineMember(String email) { userSettings.put(key("access", key("network", id(userByEmail(email)))), "rejected"); }

    /** A host removes the member from the network (the member may rejoin a public network). */
    public synchronized void removeMember(String email) { JsonObject u = userByEmail(email); spaceMembers.get(networkId()).remove(id(u)); u.addProperty("is_removed", true); }

    /** A host deletes the space. */
    public synchronized void removeSpace(long spaceId) { spaces.remove(spaceId); }

    /** The member's emails bounced, so the network stopped sending them (the member is on the mail blacklist). */
    public synchronized void stopEmails(String email) { userByEmail(email).addProperty("is_blacklisted", true); }

    /** The backend finds the member due for the app's store-review prompt (prompt_for_review on her own record). */
    public synchronized void promptForReview(String email) { userByEmail(email).addProperty("prompt_for_review", true); }

    /** A member's own field as her own edit would leave it (her location, her segment). */
    public synchronized void setMember(String email, String name, Object value) { userByEmail(email).add(name, BackendServer.GSON.toJsonTree(value)); }

    /** The member joined through the referral link of [referrerId], as a sign-up from that link would record. */
    public synchronized void setReferredBy(String email, long referrerId) { userByEmail(email).addProperty("referred_by_user_id", referrerId); }
    /** A member who came by an invite link accepts its invite (once); by another member's referral link, see [acceptReferral]. */
    synchronized void acceptLinkTokens(JsonObject member, String invite, String referral) {
        JsonArray invites = settings.getAsJsonArray("invite_tokens");
        if (invite != null && invites != null && invites.remove(new com.google.gson.JsonPrimitive(invite))) member.addProperty("accepted_invite_token", invite);
        acceptReferral(member, referral);
    }
    /** A member who came by another member's referral link (its token), and has no referrer yet, is recorded as referred by them. */
    synchronized void acceptReferral(JsonObject member, String token) {
        Long referrer = token == null ? null : referralTokens.get(token);
        if (referrer != null && referrer != num(member, "id", -1) && !member.has("referred_by_user_id")) member.addProperty("referred_by_user_id", referrer);
    }

    /** Links a sign-in service's account (e.g. "facebook:<token>") to a member, as that member's earlier social sign-up would. */
    public synchronized void linkSocialId(String email, String socialId)
    {
        JsonObject u = userByEmail(email);
        if (!u.has("social_ids")) u.add("social_ids", new JsonArray());
        u.getAsJsonArray("social_ids").add(socialId);
    }
    // endregion

    // region Sessions
    String issueAppToken()
    {
        String token = "app-" + UUID.randomUUID();
        appTokens.add(token);
        return token;
    }

    String issueUserToken(long userId)
    {
        String token = "usr-" + UUID.randomUUID();
        userTokens.put(token, userId);
        return token;
    }

    JsonObject userForToken(String token)
    {
        Long id = token == null ? null : userTokens.get(token);
        return id == null ? null : users.get(id);
    }

    JsonObject userByEmail(String email)
    {
        if (email == null) return null;
        for (JsonObject u : users.values()) if (email.equalsIgnoreCase(str(u, "email"))) return u;
        return null;
    }
    // endregion

    // region Helpers
    static String str(JsonObject o, String k)
    {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long num(JsonObject o, String k, long fallback)
    {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? fallback : e.getAsLong();
    }

    static boolean bool(JsonObject o, String k)
    {
        JsonElement e = o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static long id(JsonObject o) { return o.get("id").getAsLong(); }

    static String key(Object... parts)
    {
        StringBuilder b = new StringBuilder();
        for (Object p : parts) b.append(p).append('/');
        return b.toString();
    }

    JsonObject space(long id)
    {
        if (id == networkId()) return network;
        JsonObject s = spaces.get(id);
        if (s == null) throw new BackendServer.HttpError(404, "Space not found");
        return s;
    }

    JsonObject user(long id)
    {
        JsonObject u = users.get(id);
        if (u == null) throw new BackendServer.HttpError(404, "Member not found");
        return u;
    }

    JsonObject post(long id)
    {
        JsonObject p = posts.get(id);
        if (p == null || "deleted".equals(str(p, "status"))) throw new BackendServer.HttpError(404, "Post not found");
        return p;
    }

    boolean isMember(long spaceId, long userId)
    {
        Set<Long> m = spaceMembers.get(spaceId);
        return m != null && m.contains(userId);
    }

    /** The member hosts the space: its host, or the network's admin in a space she belongs to (she joins as host). */
    boolean hosts(JsonObject space, long userId)
    {
        return num(space, "host_id", -1) == userId || "admin".equals(str(user(userId), "role")) && isMember(id(space), userId);
    }

    /** The purchase that opens a space for a member, or null. */
    boolean hasAccess(long spaceId, long userId)
    {
        JsonObject s = spaceId == networkId() ? network : spaces.get(spaceId);
        if (s == null || !s.has("bundle_id")) return true;
        if (num(s, "host_id", -1) == userId) return true;
        long bundleId = s.get("bundle_id").getAsLong();
        // A purchase opens its own plan's space and every space that its plan lists.
        for (JsonObject p : purchases.values()) {
            if (num(p, "user_id", -1) != userId || !"active".equals(str(p, "status"))) continue;
            if (num(p, "bundle_id", -1) == bundleId) return true;
            JsonObject b = bundles.get(num(p, "bundle_id", -1));
            if (b != null) for (JsonElement e : b.getAsJsonArray("space_ids")) if (e.getAsLong() == spaceId) return true;
        }
        return "admin".equals(str(user(userId), "role"));
    }

    /** 402 for a paid space the member has not bought; 423 for a locked one. */
    void checkSpaceAccess(long spaceId, JsonObject viewer)
    {
        JsonObject s = space(spaceId);
        if (bool(s, "locked")) throw new BackendServer.HttpError(423, "This space is locked.", spaceId);
        if (viewer != null && !hasAccess(spaceId, id(viewer)))
            throw new BackendServer.HttpError(402, "A plan is required to access " + str(s, "name") + ".", spaceId);
    }

    void checkPostAccess(JsonObject post, JsonObject viewer)
    {
        if (post.has("space_id")) checkSpaceAccess(post.get("space_id").getAsLong(), viewer);
        if (bool(post, "locked")) throw new BackendServer.HttpError(423, "This item is locked.", num(post, "space_id", -1));
    }

    static JsonObject list(List<? extends JsonElement> all, int page, int perPage)
    {
        JsonArray items = new JsonArray();
        int from = Math.min(all.size(), (page - 1) * perPage);
        int to = Math.min(all.size(), from + perPage);
        for (int i = from; i < to; i++) items.add(all.get(i));
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.addProperty("total_count", all.size());
        o.addProperty("total_count_before", from);
        o.addProperty("total_count_after", all.size() - to);
        return o;
    }

    static JsonObject listAll(List<? extends JsonElement> all) { return list(all, 1, Math.max(1, all.size())); }

    JsonObject notify(long userId, String text, String link, Long actorId)
    {
        JsonObject n = new JsonObject();
        long id = newId();
        n.addProperty("id", id);
        n.addProperty("user_id", userId);
        n.addProperty("text", text);
        // The app opens a notification by its deep link, which carries the id that marks it read.
        n.addProperty("link", str(network, "link_scheme") + "://spaces/" + networkId() + "/" + link + "?notification_id=" + id);
        n.addProperty("is_read", false);
        n.addProperty("created_at", now());
        n.addProperty("last_activity_at", now());
        if (actorId != null) {
            n.addProperty("actor_id", actorId);
            JsonObject actor = users.get(actorId);
            if (actor != null && str(actor, "avatar_url") != null) n.addProperty("avatar_url", str(actor, "avatar_url"));
        }
        notifications.put(id, n);
        return n;
    }
    // endregion

    // region Views
    JsonObject userView(JsonObject u, JsonObject viewer)
    {
        long id = id(u);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("first_name", str(u, "first_name"));
        o.addProperty("last_name", str(u, "last_name"));
        o.addProperty("name", str(u, "first_name") + " " + str(u, "last_name"));
        // A member without a picture has no avatar_url (the app's field keeps its empty default).
        if (str(u, "avatar_url") != null) o.addProperty("avatar_url", str(u, "avatar_url"));
        o.addProperty("is_default_avatar", !u.has("avatar_url") || u.get("avatar_url").isJsonNull());
        o.addProperty("short_bio", str(u, "short_bio"));
        o.addProperty("location", str(u, "location"));
        o.addProperty("created_at", str(u, "created_at"));
        o.addProperty("updated_at", u.has("updated_at") ? str(u, "updated_at") : str(u, "created_at"));
        o.addProperty("role", str(u, "role"));
        if (u.has("enabled_features")) o.add("enabled_features", u.get("enabled_features"));
        int followers = 0, following = 0;
        for (String f : follows) {
            if (f.endsWith(">" + id)) followers++;
            if (f.startsWith(id + ">")) following++;
        }
        o.addProperty("follower_count", followers);
        o.addProperty("following_count", following);
        if (viewer != null) o.addProperty("is_followed", follows.contains(id(viewer) + ">" + id));
        JsonObject membership = new JsonObject();
        membership.addProperty("space_id", networkId());
        // The network's admin is its host in the app's role names (MembershipData.role: host, moderator, member).
        membership.addProperty("role", "admin".equals(str(u, "role")) ? "host" : str(u, "role"));
        membership.addProperty("updated_at", o.get("updated_at").getAsString());
        o.add("membership", membership);
        // The member's About me is their latest introduction post that is not deleted (MemberData.introduction: id, text).
        JsonObject intro = null;
        for (JsonObject p : posts.values())
            if (num(p, "creator_id", -1) == id && "introduction".equals(str(p, "type")) && !"deleted".equals(str(p, "status"))) intro = p;
        if (intro != null) {
            JsonObject introduction = new JsonObject();
            introduction.addProperty("id", id(intro));
            introduction.addProperty("text", str(intro, "text"));
            o.add("introduction", introduction);
        }
        return o;
    }

    /** The signed-in member's own record: the member view plus the private fields and spaces. */
    JsonObject selfView(JsonObject u)
    {
        JsonObject o = userView(u, u);
        long id = id(u);
        o.addProperty("email", str(u, "email"));
        for (JsonElement e : settings.getAsJsonArray("segments")) if (id(e.getAsJsonObject()) == num(u, "segment_id", -1)) o.add("primary_segment", e);
        for (String k : new String[]{"time_zone", "locale", "phone", "is_blacklisted", "prompt_for_review"}) if (u.has(k)) o.add(k, u.get(k));
        o.addProperty("is_member", isMember(networkId(), id));
        o.addProperty("is_removed", u.has("is_removed") && u.get("is_removed").getAsBoolean() && !isMember(networkId(), id));
        o.addProperty("channel_name", "private-user-" + id);
        if (users.containsKey(num(u, "referred_by_user_id", -1))) o.add("referred_by_user", userView(users.get(num(u, "referred_by_user_id", -1)), u));
        int referrals = 0;
        for (JsonObject r : users.values()) if (num(r, "referred_by_user_id", -1) == id) referrals++;
        o.addProperty("referral_count", referrals);
        // The ambassador level the referrals reach: the highest whose minimum they meet.
        if (network.has("ambassador_program")) for (JsonElement l : network.getAsJsonObject("ambassador_program").getAsJsonArray("levels"))
            if (num(l.getAsJsonObject(), "minimum_referral", 0) <= referrals) o.add("ambassador_level_id", l.getAsJsonObject().get("id"));
        JsonArray spaceIds = new JsonArray(), hostIds = new JsonArray();
        for (Map.Entry<Long, Set<Long>> e : spaceMembers.entrySet()) if (e.getValue().contains(id) && e.getKey() != networkId()) spaceIds.add(e.getKey());
        for (JsonObject sp : spaces.values()) if (hosts(sp, id)) hostIds.add(id(sp));
        o.add("joined_flex_space_ids", spaceIds);
        o.add("host_flex_space_ids", hostIds);
        JsonArray bundleIds = new JsonArray(), pending = new JsonArray(), boughtSpaces = new JsonArray();
        boolean ongoing = false;
        for (JsonObject p : purchases.values()) {
            if (num(p, "user_id", -1) != id) continue;
            if ("active".equals(str(p, "status"))) {
                bundleIds.add(p.get("bundle_id"));
                // A recurring plan (monthly or yearly) that is not ending with its period is an ongoing subscription.
                JsonObject plan = planOf(p);
                if (plan != null && List.of("month", "year").contains(str(plan, "interval")) && !bool(p, "cancel_at_period_end")) ongoing = true;
                JsonObject b = bundles.get(num(p, "bundle_id", -1));
                if (b != null) b.getAsJsonArray("space_ids").forEach(boughtSpaces::add);
            }
            if ("pending_payment".equals(str(p, "status"))) pending.add(p.get("bundle_id"));
        }
        o.add("purchased_bundle_ids", bundleIds);
        o.add("subscribed_bundle_ids", bundleIds.deepCopy());
        o.add("pending_bundle_ids", pending);
        o.addProperty("has_past_due_subscription", pending.size() > 0);
        o.addProperty("has_ongoing_subscription", ongoing);
        o.add("purchased_space_ids", boughtSpaces);
        JsonArray followed = new JsonArray(), blocked = new JsonArray(), saved = new JsonArray(), cheered = new JsonArray();
        for (String f : follows) if (f.startsWith(id + ">")) followed.add(Long.parseLong(f.substring(f.indexOf('>') + 1)));
        for (String f : blacklist) if (f.startsWith(id + ">m")) blocked.add(Long.parseLong(f.substring(f.indexOf('>') + 2)));
        for (String f : savedPosts) if (f.startsWith(id + ">")) saved.add(Long.parseLong(f.substring(f.indexOf('>') + 1)));
        for (JsonObject c : cheers.values()) if (num(c, "user_id", -1) == id && !c.has("comment_id")) cheered.add(c.get("post_id"));
        o.add("followed_member_ids", followed);
        o.add("blacklisted_member_ids", blocked);
        o.add("saved_post_ids", saved);
        o.add("cheered_post_ids", cheered);
        JsonArray answered = new JsonArray();
        for (Map.Entry<Long, Map<Long, Long>> e : pollAnswers.entrySet())
            if (e.getValue().containsKey(id)) { JsonObject a = new JsonObject(); a.addProperty("post_id", e.getKey()); a.addProperty("choice_id", String.valueOf(e.getValue().get(id))); answered.add(a); }
        o.add("answered_post_ids", answered);
        // The member's RSVPs: to whole events by event id, to single occurrences by their id (the instance_index).
        JsonObject byEvent = new JsonObject(), byInstance = new JsonObject();
        for (Map.Entry<Long, Map<Long, String>> e : rsvps.entrySet()) if (e.getValue().containsKey(id)) byEvent.addProperty(String.valueOf(e.getKey()), e.getValue().get(id));
        for (Map.Entry<String, Map<Long, String>> e : instanceRsvps.entrySet()) if (e.getValue().containsKey(id)) byInstance.addProperty(e.getKey(), e.getValue().get(id));
        o.add("rsvps_by_event_ids", byEvent);
        o.add("rsvps_by_instance_ids", byInstance);
        int unread = 0, chats = 0;
        for (JsonObject n : notifications.values()) if (num(n, "user_id", -1) == id && !bool(n, "is_read")) unread++;
        for (JsonObject c : conversations.values())
            if (c.getAsJsonArray("user_ids").contains(new com.google.gson.JsonPrimitive(id)) && conversationView(c, u).get("unread_message_count").getAsInt() > 0) chats++;
        o.add("notification_delivery", settingsOf(u, "notification_delivery"));
        o.add("notification_settings", settingsOf(u, "notification_settings"));
        o.addProperty("unread_notification_count", unread);
        o.addProperty("unread_chat_count", chats);
        return o;
    }

    /** A member's notification switches (how: email, push, digest; what: the kinds of activity), the seed's defaults until changed. */
    JsonArray settingsOf(JsonObject u, String key)
    {
        if (!u.has(key)) u.add(key, settings.getAsJsonArray(key).deepCopy());
        return u.getAsJsonArray(key);
    }

    /** Sets the switches named in [changes] (by id) on the member's list. */
    void mergeSettings(JsonObject u, String key, JsonArray changes)
    {
        if (!settings.has(key)) return;
        JsonArray mine = settingsOf(u, key);
        for (JsonElement c : changes)
            for (JsonElement m : mine)
                if (str(m.getAsJsonObject(), "id").equals(str(c.getAsJsonObject(), "id"))) m.getAsJsonObject().add("value", c.getAsJsonObject().get("value"));
    }

    JsonObject spaceView(JsonObject s, JsonObject viewer)
    {
        JsonObject o = s.deepCopy();
        long id = id(s);
        Set<Long> m = spaceMembers.getOrDefault(id, Set.of());
        o.addProperty("member_count", m.size());
        o.addProperty("last_activity_at", lastActivityAt(s));
        if (id == networkId()) o.addProperty("has_bundles", !bundles.isEmpty());
        // A space that a plan gates suggests its bundle's first plan, which its About page offers.
        JsonObject gate = bundles.get(num(s, "bundle_id", -1));
        if (gate != null && gate.getAsJsonArray("plans").size() > 0) {
            JsonObject plan = gate.getAsJsonArray("plans").get(0).getAsJsonObject().deepCopy();
            plan.addProperty("bundle_id", id(gate));
            o.add("suggested_plan", plan);
        }
        if (viewer != null) {
            o.addProperty("is_member", m.contains(id(viewer)));
            o.addProperty("has_access", hasAccess(id, id(viewer)));
            String setting = userSettings.get(key("notify", id, id(viewer)));
            o.addProperty("receive_notification", setting == null || Boolean.parseBoolean(setting));
            o.addProperty("is_host", hosts(s, id(viewer)));
        }
        if (!o.has("enabled_features")) o.add("enabled_features", network.get("enabled_features"));
        addSettingsLinks(o, id);
        return o;
    }

    /** The time of the space's latest post (any space's, for the network), or of its creation, as the backend keeps last_activity_at. */
    String lastActivityAt(JsonObject s)
    {
        String at = s.has("created_at") ? str(s, "created_at") : str(network, "created_at");
        for (JsonObject p : posts.values())
            if ((id(s) == networkId() || num(p, "space_id", -1) == id(s)) && str(p, "created_at").compareTo(at) > 0) at = str(p, "created_at");
        return at;
    }

    /**
     * The web pages a host manages the network or a space on (WebUiNavigator.settings / memberSettings), and the
     * pages that create, edit, invite and upgrade; each signs the member's web session in with the app's MUAT.
     */
    void addSettingsLinks(JsonObject o, long id)
    {
        String root = (BackendServer.current() != null ? BackendServer.current().getUrl() : "http://localhost:" + BackendServer.DEFAULT_PORT + "/") + networkId();
        String page = root + (id == networkId() ? "" : "/spaces/" + id), muat = "?muat=$MUAT$";
        o.addProperty("settings_link", page + "/settings" + muat);
        o.addProperty("settings_members_link", page + "/settings/members" + muat);
        o.addProperty("invite_link", page + "/members" + muat);
        o.addProperty("calendar_link", page + "/events/calendar" + muat);
        if (id != networkId()) return;
        o.addProperty("event_creation_link", root + "/events/new" + muat);
        o.addProperty("article_creation_link", root + "/articles/new" + muat);
        o.addProperty("flex_space_creation_link", root + "/spaces/new" + muat);
        o.addProperty("billing_upgrade_link", root + "/settings/billing/upgrade" + muat);
        o.addProperty("article_edit_link", root + "/articles/:id/edit" + muat);
        o.addProperty("event_edit_link", root + "/events/:id/edit" + muat);
        o.addProperty("event_instance_edit_link", root + "/events/:id/:instance_index/edit" + muat);
        o.addProperty("event_settings_link", root + "/events/:id/settings" + muat);
        o.addProperty("event_instance_settings_link", root + "/events/:id/:instance_index/settings" + muat);
        o.addProperty("course_work_edit_link", root + "/coursework/:id/edit" + muat);
    }

    /** FlexSpaceTinyData: a space as the navigation and checklist list it. */
    JsonObject spaceTiny(JsonObject sp, JsonObject viewer, int position)
    {
        JsonObject o = new JsonObject();
        o.addProperty("id", id(sp));
        o.addProperty("collection_id", num(sp, "collection_id", -1));
        o.addProperty("position", position);
        o.addProperty("name", str(sp, "name"));
        o.addProperty("privacy", str(sp, "privacy"));
        o.addProperty("avatar_url", str(sp, "avatar_url"));
        o.addProperty("updated_at", sp.has("updated_at") ? str(sp, "updated_at") : str(network, "created_at"));
        o.addProperty("is_member", viewer != null && isMember(id(sp), id(viewer)));
        o.add("enabled_features", sp.has("enabled_features") ? sp.get("enabled_features") : network.get("enabled_features"));
        return o;
    }

    /** A space as a search result (SearchResultData with its flex_space). */
    JsonObject spaceResult(JsonObject s, JsonObject viewer)
    {
        JsonObject o = new JsonObject();
        o.addProperty("id", id(s));
        boolean isNetwork = id(s) == networkId();
        o.add("type_tag", isNetwork ? typeTag("Network", "Network") : typeTag("FlexSpace", "Space"));
        o.addProperty("avatar_url", str(s, "avatar_url"));
        o.add(isNetwork ? "network" : "flex_space", spaceView(s, viewer));
        return o;
    }

    static JsonObject typeTag(String type, String name)
    {
        JsonObject t = new JsonObject();
        t.addProperty("type", type);
        t.addProperty("name", name);
        return t;
    }

    JsonObject postView(JsonObject p, JsonObject viewer)
    {
        return postView(p, viewer, null);
    }

    /** [at]: the occurrence of an event that the app asked for (its instance_index), or null for the first. */
    JsonObject postView(JsonObject p, JsonObject viewer, String at)
    {
        JsonObject o = p.deepCopy();
        long id = id(p);
        o.remove("creator_id");
        JsonObject creator = users.get(num(p, "creator_id", -1));
        if (creator != null) o.add("creator", userView(creator, viewer));
        int cheerCount = 0;
        boolean cheered = false;
        for (JsonObject c : cheers.values())
            if (num(c, "post_id", -1) == id && !c.has("comment_id")) {
                cheerCount++;
                if (viewer != null && num(c, "user_id", -1) == id(viewer)) cheered = true;
            }
        int commentCount = 0, rootCount = 0;
        for (JsonObject c : comments.values())
            if (num(c, "post_id", -1) == id) {
                commentCount++;
                if (!c.has("reply_to_id")) rootCount++;
            }
        o.addProperty("cheer_count", cheerCount);
        o.addProperty("is_cheered", cheered);
        o.addProperty("comment_count", commentCount);
        o.addProperty("root_comment_count", rootCount);
        // PostData names its space through tags (TagData); is_video and simple_text come from the content.
        if (!o.has("tags") && p.has("space_id")) {
            JsonObject sp = num(p, "space_id", -1) == networkId() ? network : spaces.get(num(p, "space_id", -1));
            JsonArray tags = new JsonArray();
            if (sp != null) {
                JsonObject tag = new JsonObject();
                tag.addProperty("id", id(sp));
                tag.addProperty("type", sp == network ? "Network" : "FlexSpace");
                tag.addProperty("name", str(sp, "name"));
                tag.addProperty("privacy", str(sp, "privacy"));
                tag.addProperty("avatar_url", str(sp, "avatar_url"));
                tag.addProperty("is_visible", true);
                tags.add(tag);
            }
            o.add("tags", tags);
        }
        // A course item's instructors (its instructor_ids) are the members it is attributed to, named together.
        if (p.has("instructor_ids")) {
            JsonArray avatars = new JsonArray();
            List<String> names = new ArrayList<>();
            for (JsonElement e : p.getAsJsonArray("instructor_ids")) {
                JsonObject u = userView(users.get(e.getAsLong()), viewer);
                avatars.add(u.has("avatar_url") ? str(u, "avatar_url") : "");
                names.add(str(u, "name"));
            }
            o.addProperty("attributed_user_count", names.size());
            o.add("attributed_user_avatar_urls", avatars);
            o.addProperty("attribution_display_name", "Instructors");
            o.addProperty("attribution_display_name_with_counts", String.join(" & ", names));
        }
        o.addProperty("is_video", p.has("main_video_external_asset_id"));
        // A tip has no title and the app shows its text as the title, so only long-form posts get simple_text (else a tip's words repeat).
        if (str(p, "text") != null && !"tip".equals(str(p, "type"))) o.addProperty("simple_text", str(p, "text").replaceAll("<[^>]*>", ""));
        if (!o.has("cheers_enabled")) o.addProperty("cheers_enabled", true);
        if (!o.has("comments_enabled")) o.addProperty("comments_enabled", true);
        if (viewer != null) o.addProperty("is_saved", savedPosts.contains(id(viewer) + ">" + id));
        if (p.has("choices")) {
            Map<Long, Long> answers = pollAnswers.getOrDefault(id, Map.of());
            JsonArray choices = new JsonArray();
            for (JsonElement e : p.getAsJsonArray("choices")) {
                JsonObject ch = e.getAsJsonObject().deepCopy();
                long cid = id(ch);
                long votes = answers.values().stream().filter(v -> v == cid).count();
                ch.addProperty("tally", votes);
                ch.addProperty("percentage", answers.isEmpty() ? 0 : (int) (votes * 100 / answers.size()));
                ch.addProperty("is_selected", viewer != null && Long.valueOf(cid).equals(answers.get(id(viewer))));
                choices.add(ch);
            }
            o.add("choices", choices);
            o.addProperty("answer_count", answers.size());
        }
        if ("event".equals(str(p, "type"))) {
            List<String> series = instanceIndexes(p);
            if (at == null) at = series.get(0);
            o.add("event_instance", instanceView(p, at, viewer));
            // An online event's meeting link (Zoom or another service) is in "link", its service in external_event_link_type.
            o.addProperty("has_external_event_link", p.has("link") && !str(p, "link").isEmpty());
            JsonArray upcoming = new JsonArray();
            // The next occurrences after the current one, at most three (the event page shows three).
            for (String i : series.subList(series.indexOf(at) + 1, series.size())) if (upcoming.size() < 3) upcoming.add(instanceView(p, i, viewer));
            o.add("upcoming_event_instances", upcoming);
        }
        return o;
    }

    JsonObject feedItem(JsonObject p, JsonObject viewer, int position)
    {
        JsonObject f = new JsonObject();
        f.addProperty("id", "post_" + id(p));
        f.addProperty("position", position);
        f.addProperty("action_at", str(p, "last_activity_at"));
        f.add("post", postView(p, viewer));
        return f;
    }

    JsonObject commentView(JsonObject c, JsonObject viewer, boolean withReplies)
    {
        JsonObject o = new JsonObject();
        long id = id(c);
        o.addProperty("id", id);
        o.add("post_id", c.get("post_id"));
        if (c.has("reply_to_id")) o.add("reply_to_id", c.get("reply_to_id"));
        JsonObject author = users.get(num(c, "user_id", -1));
        if (author != null) o.add("user", userView(author, viewer));
        o.addProperty("created_at", str(c, "created_at"));
        o.addProperty("text", str(c, "text"));
        for (String k : new String[]{"image_id", "image_url", "embedded_link", "files"}) if (c.has(k)) o.add(k, c.get(k));
        int cheerCount = 0;
        for (JsonObject ch : cheers.values()) if (num(ch, "comment_id", -1) == id) cheerCount++;
        o.addProperty("cheer_count", cheerCount);
        List<JsonObject> replies = new ArrayList<>();
        for (JsonObject r : comments.values()) if (num(r, "reply_to_id", -1) == id) replies.add(r);
        o.addProperty("reply_count", replies.size());
        if (withReplies) {
            JsonArray latest = new JsonArray();
            for (int i = Math.max(0, replies.size() - 3); i < replies.size(); i++) latest.add(commentView(replies.get(i), viewer, false));
            o.add("latest_replies", latest);
        }
        return o;
    }

    JsonObject cheerView(JsonObject c, JsonObject viewer)
    {
        JsonObject o = new JsonObject();
        o.addProperty("id", id(c));
        o.add("user", userView(user(num(c, "user_id", -1)), viewer));
        o.addProperty("created_at", str(c, "created_at"));
        return o;
    }

    JsonObject messageView(JsonObject m, JsonObject viewer)
    {
        JsonObject o = m.deepCopy();
        o.remove("user_id");
        JsonObject author = users.get(num(m, "user_id", -1));
        if (author != null) o.add("user", userView(author, viewer));
        return o;
    }

    JsonObject conversationView(JsonObject c, JsonObject viewer)
    {
        JsonObject o = new JsonObject();
        long id = id(c);
        o.addProperty("id", id);
        JsonArray us = new JsonArray(), avatars = new JsonArray();
        List<String> names = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("user_ids")) {
            JsonObject u = user(e.getAsLong());
            us.add(userView(u, viewer));
            if (viewer == null || id(u) != id(viewer)) {
                names.add(str(u, "first_name"));
                if (str(u, "avatar_url") != null) avatars.add(str(u, "avatar_url"));
            }
        }
        o.add("users", us);
        // A space's chat (FlexSpace) is titled by its space; a private chat (Pair) by the other members.
        o.addProperty("type", c.has("type") ? str(c, "type") : "Pair");
        o.addProperty("title", c.has("type") ? str(c, "name") : String.join(", ", names));
        o.add("avatar_urls", avatars);
        o.addProperty("member_count", c.getAsJsonArray("user_ids").size());
        JsonArray others = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("user_ids")) if (viewer == null || e.getAsLong() != id(viewer)) others.add(e.getAsLong());
        o.add("other_user_ids", others);
        o.addProperty("created_at", str(c, "created_at"));
        JsonObject last = null;
        int unread = 0;
        long read = viewer == null ? 0 : lastRead.getOrDefault(id, Map.of()).getOrDefault(id(viewer), 0L);
        for (JsonObject m : messages.values())
            if (num(m, "conversation_id", -1) == id) {
                last = m;
                if (viewer != null && num(m, "user_id", -1) != id(viewer) && id(m) > read) unread++;
            }
        if (last != null) o.add("last_message", messageView(last, viewer));
        o.addProperty("last_message_at", last != null ? str(last, "created_at") : str(c, "created_at"));
        o.addProperty("unread_message_count", unread);
        o.addProperty("channel_name", "private-conversation-" + id);
        if (viewer != null) o.addProperty("muted", userSettings.containsKey(key("mute", id, id(viewer))));
        return o;
    }

    /** Event occurrences are weekly when the event recurs; instance_index counts up through the series from the event's id times 100, so it names one occurrence among all events (where the event lists go on). */
    JsonObject instanceView(JsonObject event, String index, JsonObject viewer)
    {
        List<String> series = instanceIndexes(event);
        int i = series.indexOf(index);
        JsonObject o = new JsonObject();
        long id = id(event);
        Instant start = Instant.parse(str(event, "starts_at")).plusSeconds(7L * 24 * 3600 * i);
        Instant end = Instant.parse(str(event, "ends_at")).plusSeconds(7L * 24 * 3600 * i);
        o.addProperty("id", index);
        o.addProperty("event_id", id);
        o.addProperty("post_id", id);
        o.addProperty("index", index);
        o.addProperty("instance_index", index);
        o.addProperty("has_previous", i > 0);
        o.addProperty("has_next", i + 1 < series.size());
        o.addProperty("title", str(event, "title"));
        o.addProperty("starts_at", start.toString());
        o.addProperty("ends_at", end.toString());
        o.addProperty("space_id", num(event, "space_id", -1));
        Map<Long, String> r = rsvpsAt(event, index);
        if (viewer != null && r.containsKey(id(viewer))) o.addProperty("rsvp_status", r.get(id(viewer)));
        o.addProperty("rsvp_yes_count", r.values().stream().filter(v -> v.equals("yes") || v.equals("going")).count());
        o.addProperty("rsvp_maybe_count", r.values().stream().filter(v -> v.equals("maybe") || v.equals("interested")).count());
        o.addProperty("rsvp_no_count", r.values().stream().filter(v -> v.equals("no")).count());
        return o;
    }

    /** The answers to the occurrence [index] of an event: the event's own, then each member's answer to that occurrence alone. */
    Map<Long, String> rsvpsAt(JsonObject event, String index)
    {
        Map<Long, String> r = new HashMap<>(rsvps.getOrDefault(id(event), Map.of()));
        if (index != null) r.putAll(instanceRsvps.getOrDefault(index, Map.of()));
        return r;
    }

    List<String> instanceIndexes(JsonObject event)
    {
        List<String> out = new ArrayList<>();
        int n = bool(event, "is_recurring") ? 4 : 1;
        for (int i = 0; i < n; i++) out.add(String.valueOf(id(event) * 100 + i));
        return out;
    }

    /** BundleData: its plans and products as lists ({"items": [...]}), the products' avatars. */
    JsonObject bundleView(JsonObject b, JsonObject viewer)
    {
        JsonObject o = b.deepCopy();
        JsonArray plans = new JsonArray();
        for (JsonElement e : b.getAsJsonArray("plans")) {
            JsonObject plan = e.getAsJsonObject().deepCopy();
            plan.addProperty("bundle_id", id(b));
            plans.add(plan);
        }
        o.add("plans", listAll(asObjects(plans)));
        List<JsonObject> products = new ArrayList<>();
        JsonArray avatars = new JsonArray();
        for (JsonElement e : b.getAsJsonArray("space_ids")) {
            JsonObject sp = spaces.get(e.getAsLong());
            if (sp == null) continue;
            products.add(spaceResult(sp, viewer));
            if (str(sp, "avatar_url") != null) avatars.add(str(sp, "avatar_url"));
        }
        o.add("products", listAll(products));
        o.add("avatar_urls", avatars);
        // A bundle of the network itself is an external (membership) bundle; one of spaces is internal.
        boolean external = false;
        for (JsonElement e : b.getAsJsonArray("space_ids")) if (e.getAsLong() == networkId()) external = true;
        if (!b.has("bundle_type")) o.addProperty("bundle_type", (external ? "external_" : "internal_") + (b.getAsJsonArray("space_ids").size() > 1 ? "multiple" : "single"));
        if (plans.size() > 0) o.addProperty("suggested_plan_id", id(plans.get(0).getAsJsonObject()));
        o.addProperty("can_buy", plans.size() > 0 && !b.has("archived_at"));
        o.addProperty("profile_questions_enabled", b.has("profile_questions") && b.getAsJsonArray("profile_questions").size() > 0);
        if (viewer != null) {
            boolean purchased = false;
            for (JsonObject p : purchases.values())
                if (num(p, "user_id", -1) == id(viewer) && num(p, "bundle_id", -1) == id(b) && "active".equals(str(p, "status"))) purchased = true;
            o.addProperty("is_purchased", purchased);
        }
        return o;
    }

    static List<JsonObject> asObjects(JsonArray a)
    {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    /** The plan of a bundle a purchase names, or null. */
    JsonObject planOf(JsonObject purchase)
    {
        JsonObject b = bundles.get(num(purchase, "bundle_id", -1));
        if (b == null) return null;
        for (JsonElement e : b.getAsJsonArray("plans")) if (id(e.getAsJsonObject()) == num(purchase, "plan_id", -1)) return e.getAsJsonObject();
        return null;
    }

    /** SubscriptionData of a purchase: its plan, status and the end of the running period. */
    JsonObject subscriptionView(JsonObject p)
    {
        JsonObject plan = planOf(p);
        JsonObject o = new JsonObject();
        o.addProperty("id", id(p));
        o.addProperty("bundle_id", num(p, "bundle_id", -1));
        String status = str(p, "status");
        o.addProperty("status", "pending_payment".equals(status) ? "past_due_incomplete" : status);
        o.addProperty("platform", str(p, "wallet_address") != null ? "web3" : "stripe");
        if (plan != null) {
            JsonObject pl = plan.deepCopy();
            pl.addProperty("bundle_id", num(p, "bundle_id", -1));
            o.add("plan", pl);
            for (JsonElement e : bundles.get(num(p, "bundle_id", -1)).getAsJsonArray("plans"))
                if (id(e.getAsJsonObject()) == num(p, "pending_plan_id", -1)) o.add("pending_plan", e.getAsJsonObject().deepCopy());
            String interval = str(plan, "interval");
            Instant start = Instant.parse(str(p, "created_at"));
            if ("month".equals(interval)) o.addProperty("current_period_end", start.plusSeconds(30L * 24 * 3600).toString());
            if ("year".equals(interval)) o.addProperty("current_period_end", start.plusSeconds(365L * 24 * 3600).toString());
        }
        o.addProperty("cancel_at_period_end", bool(p, "cancel_at_period_end") || "canceled".equals(status));
        if (p.has("canceled_at")) o.add("canceled_at", p.get("canceled_at"));
        o.addProperty("started_at", str(p, "created_at"));
        o.addProperty("created_at", str(p, "created_at"));
        return o;
    }

    /** A purchase as the app reads it (PurchasedBundleTinyData / PurchasedBundleData): the bought bundle with the purchase and its subscription. */
    JsonObject purchaseView(JsonObject p)
    {
        JsonObject b = bundles.get(num(p, "bundle_id", -1));
        JsonObject o = b != null ? bundleView(b, users.get(num(p, "user_id", -1))) : new JsonObject();
        o.addProperty("is_past_due", "pending_payment".equals(str(p, "status")));
        o.addProperty("external", str(p, "wallet_address") != null);
        JsonObject purchase = new JsonObject();
        purchase.addProperty("id", id(p));
        purchase.addProperty("created_at", str(p, "created_at"));
        if (str(p, "wallet_address") != null) {
            for (JsonObject w : wallets.values())
                if (num(w, "user_id", -1) == num(p, "user_id", -1) && str(p, "wallet_address").equals(str(w, "address"))) purchase.add("wallet", w.deepCopy());
        }
        o.add("purchase", purchase);
        if (p.has("card")) o.add("card", p.get("card").deepCopy());
        o.add("subscription", subscriptionView(p));
        return o;
    }
    // endregion
}
