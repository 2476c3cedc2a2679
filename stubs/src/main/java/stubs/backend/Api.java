// Part of the stand-in for the app's REST backend (see BackendServer): one handler per CommandService
// endpoint (plus the DynamicCommandService calls that land on this server: maintenance message and the
// Kaltura upload URL, and LinkedIn's OAuth token call, which the app's linkedin_url points here). Each reads
// and changes Store and answers from it.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import static stubs.backend.Store.bool;
import static stubs.backend.Store.id;
import static stubs.backend.Store.key;
import static stubs.backend.Store.list;
import static stubs.backend.Store.listAll;
import static stubs.backend.Store.now;
import static stubs.backend.Store.num;
import static stubs.backend.Store.str;

final class Api
{
    private static final String P = "/api/v1/";
    private static final String N = P + "networks/{network_id}/";
    private final Store s;

    private Api(Store s) { this.s = s; }

    private static BackendServer.HttpError err(int status, String message) { return new BackendServer.HttpError(status, message); }

    private static JsonObject obj(Object... kv)
    {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) o.add(k, null);
            else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    private static JsonObject ok() { return obj("success", true); }

    private static JsonArray arr(List<? extends JsonElement> items)
    {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** The seed's prompts that the member has not dismissed; a profile-builder prompt only while its profile field is empty (a location or segment one then comes completed, its card showing the members who share it), suggested members with the members she may follow. */
    private List<JsonObject> profilePrompts(JsonObject me)
    {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.settings.getAsJsonArray("prompts")) {
            JsonObject pr = e.getAsJsonObject();
            String field = str(pr, "field");
            boolean filled = field != null && str(me, field) != null && !str(me, field).isEmpty();
            if (filled && !List.of("location", "segment").contains(str(pr, "item"))) continue;
            if (s.dismissedPrompts.contains(id(me) + ">" + str(pr, "id"))) continue;
            if ("suggested_members".equals(str(pr, "type"))) {
                // Suggested members: the network's other members whom she does not follow yet.
                JsonArray items = new JsonArray();
                for (JsonObject u : s.users.values())
                    if (id(u) != id(me) && s.spaceMembers.get(s.networkId()).contains(id(u)) && !s.follows.contains(id(me) + ">" + id(u)))
                        items.add(obj("id", id(u), "type_tag", Store.typeTag("User", "Member"), "avatar_url", str(u, "avatar_url"), "user", s.userView(u, me)));
                (pr = pr.deepCopy()).add("items", items);
            }
            if (filled) (pr = pr.deepCopy()).addProperty("is_completed", true);
            out.add(pr);
        }
        return out;
    }

    private List<JsonObject> members(List<Long> ids, JsonObject viewer)
    {
        List<JsonObject> out = new ArrayList<>();
        for (long id : ids) {
            JsonObject u = s.users.get(id);
            if (u != null && (viewer == null || !s.blacklist.contains(id(viewer) + ">m" + id))) out.add(s.userView(u, viewer));
        }
        return out;
    }

    /**
     * The members among [ids] that a member list's `filter` names: "instructors" the hosts of [spaces] (and their
     * instructor_ids), "hosts_moderators" those and the network's admins and moderators; no filter: all of [ids].
     */
    private List<Long> filtered(String filter, List<Long> ids, List<JsonObject> spaces)
    {
        if (filter == null || filter.isEmpty()) return ids;
        Set<Long> hosts = new HashSet<>();
        for (JsonObject sp : spaces) {
            hosts.add(num(sp, "host_id", -1));
            if (sp.has("instructor_ids")) for (JsonElement e : sp.getAsJsonArray("instructor_ids")) hosts.add(e.getAsLong());
        }
        List<Long> out = new ArrayList<>();
        for (long id : ids) {
            JsonObject u = s.users.get(id);
            boolean staff = u != null && ("admin".equals(str(u, "role")) || "moderator".equals(str(u, "role")));
            if (u != null && (hosts.contains(id) || ("hosts_moderators".equals(filter) && staff))) out.add(id);
        }
        return out;
    }

    private List<Long> spaceMemberIds(long spaceId)
    {
        s.space(spaceId);
        List<Long> ids = new ArrayList<>(s.spaceMembers.getOrDefault(spaceId, Set.of()));
        Collections.sort(ids);
        return ids;
    }

    private boolean visible(JsonObject p, JsonObject viewer)
    {
        if ("deleted".equals(str(p, "status"))) return false;
        if (!"published".equals(str(p, "status"))) return viewer != null && num(p, "creator_id", -1) == id(viewer);
        return viewer == null || !s.blacklist.contains(id(viewer) + ">p" + id(p)) && !s.blacklist.contains(id(viewer) + ">m" + num(p, "creator_id", -1));
    }

    /**
     * A page of a feed in its order: positions count down from the first item, so an item keeps its position as newer
     * ones come in; the app asks for the next page with the last position it holds (max_position), and gets the items
     * below it. The first page opens with [head] (the prompt sets).
     */
    private JsonObject feedPage(Call c, List<JsonObject> posts, JsonObject me, List<JsonObject> head)
    {
        long max = c.qLong("max_position", Long.MAX_VALUE);
        List<JsonObject> out = max == Long.MAX_VALUE ? head : new ArrayList<>();
        for (int i = 0; i < posts.size(); i++) if (posts.size() - 1 - i < max) out.add(s.feedItem(posts.get(i), me, posts.size() - 1 - i));
        return list(out, 1, c.perPage());
    }

    /** Posts of a space (the network id means every space), newest activity first. */
    private List<JsonObject> postsIn(long spaceId, JsonObject viewer, Set<String> types)
    {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : s.posts.values()) {
            if (!visible(p, viewer)) continue;
            // A post moved back to draft (PUT posts/{id} with status draft) leaves every feed; its author still opens it by id.
            if ("draft".equals(str(p, "status"))) continue;
            if (spaceId != s.networkId() && num(p, "space_id", -1) != spaceId) continue;
            boolean question = "tip".equals(str(p, "type")) && "text".equals(str(p, "answer_type"));
            if (types != null && !types.contains(question ? "question" : str(p, "type"))) continue;
            if (quizOf(p) != null) continue;
            out.add(p);
        }
        out.sort(Comparator.comparing((JsonObject p) -> str(p, "last_activity_at")).reversed().thenComparing(p -> -id(p)));
        return out;
    }

    private static Set<String> types(String... t) { return new HashSet<>(List.of(t)); }

    private JsonObject config(Call c)
    {
        // The network as its own call answers it (member count, last activity, settings links): the app starts from this copy.
        JsonObject network = s.spaceView(s.network, null);
        JsonObject o = new JsonObject();
        o.add("networks", arr(List.of(network)));
        o.add("network", network);
        o.addProperty("version", "1");
        o.addProperty("force_upgrade", false);
        o.addProperty("boot_message", str(s.settings, "boot_message"));
        o.addProperty("maintenance_message_url", c.base() + "maintenance/" + s.networkId());
        o.addProperty("search_page_size", 20);
        o.addProperty("reply_page_size", 10);
        o.addProperty("past_due_reminder_seconds", 7200);
        o.addProperty("android_package_name", "com.syrino.android");
        // The network's hashtag rule: # then a letter or digit (not a bare number), up to 30 word characters.
        o.addProperty("hashtag_regex", "(?<=^|[\\s>])#(?!\\d+\\b)[\\p{L}\\d][\\w\\p{L}]{0,29}(?![\\w\\p{L}#])");
        o.addProperty("terms_of_use_link", c.base() + "terms");
        o.addProperty("privacy_policy_link", c.base() + "privacy");
        o.addProperty("report_problem_link", c.base() + "support");
        o.addProperty("help_page_link", c.base() + "help");
        String appToken = c.bearer();
        long installationId = appToken == null ? 0 : Math.abs((long) appToken.hashCode());
        o.add("installation", obj("id", installationId, "device_token", s.installations.getOrDefault(appToken, ""),
            "channel_name", "private-installation-" + installationId));
        for (Map.Entry<String, JsonElement> e : s.settings.entrySet())
            if (e.getKey().startsWith("config_")) o.add(e.getKey().substring(7), e.getValue());
        return o;
    }

    private JsonObject signIn(JsonObject u)
    {
        return obj("token", s.issueUserToken(id(u)), "user_id", id(u), "network_id", s.networkId());
    }

    private JsonObject cheer(long userId, long postId, Long commentId)
    {
        for (JsonObject ch : s.cheers.values())
            if (num(ch, "user_id", -1) == userId && num(ch, "post_id", -1) == postId && num(ch, "comment_id", -1) == (commentId == null ? -1 : commentId)) return ch;
        JsonObject ch = obj("id", s.newId(), "user_id", userId, "post_id", postId, "created_at", now());
        if (commentId != null) ch.addProperty("comment_id", commentId);
        s.cheers.put(id(ch), ch);
        return ch;
    }

    private void uncheer(long userId, long postId, long commentId)
    {
        s.cheers.values().removeIf(ch -> num(ch, "user_id", -1) == userId && num(ch, "post_id", -1) == postId && num(ch, "comment_id", -1) == commentId);
    }

    private JsonObject comment(Call c, JsonObject me, long postId, Long replyTo)
    {
        JsonObject p = s.post(postId);
        s.checkPostAccess(p, me);
        if (p.has("comments_enabled") && !bool(p, "comments_enabled")) throw err(403, "Comments are turned off for this post.");
        String text = c.bodyStr("text");
        if ((text == null || text.isBlank()) && !c.body().has("image_id") && !c.body().has("embedded_link_id") && !c.body().has("file_id"))
            throw err(422, "A comment needs text or an attachment.");
        JsonObject cm = obj("id", s.newId(), "post_id", postId, "user_id", id(me), "text", text, "created_at", now());
        if (replyTo != null) {
            if (!s.comments.containsKey(replyTo)) throw err(404, "Comment not found");
            cm.addProperty("reply_to_id", replyTo);
        }
        attach(c, cm);
        s.comments.put(id(cm), cm);
        p.addProperty("last_activity_at", now());
        long author = num(p, "creator_id", -1);
        if (author != id(me)) s.notify(author, str(me, "first_name") + " commented on your post", "posts/" + postId, id(me));
        return s.commentView(cm, me, true);
    }

    private void attach(Call c, JsonObject target)
    {
        String imageId = c.bodyStr("image_id");
        if (imageId != null && !imageId.isEmpty() && s.assets.containsKey(Long.parseLong(imageId))) {
            target.addProperty("image_id", Long.parseLong(imageId));
            target.addProperty("image_url", str(s.assets.get(Long.parseLong(imageId)), "asset_url"));
        }
    }

    /** Applies the post fields the app sends (text, title, type, attachments, poll, event, tags). */
    private void applyPost(JsonObject p, JsonObject body)
    {
        for (String k : new String[]{"text", "title", "type", "kind", "status", "poll_treatment", "answer_type", "public_answers",
            "notify_all_members", "starts_at", "ends_at", "location", "event_type", "time_zone", "is_recurring", "link", "external_event_link_type"}) {
            if (body.has(k) && !body.get(k).isJsonNull()) p.add(k, body.get(k));
        }
        // An empty value clears the field (a link or file in place of an image blanks main_image_id and its aspect ratio).
        for (String k : new String[]{"main_image_id", "main_image_aspect_ratio", "file_id", "embedded_link_id", "main_video_external_asset_id"}) {
            if (!body.has(k)) continue;
            String v = body.get(k).isJsonNull() ? "" : body.get(k).getAsString();
            if (v.isEmpty()) p.remove(k);
            else p.addProperty(k, v);
            if (k.equals("embedded_link_id")) {
                JsonObject link = v.isEmpty() ? null : s.embeddedLinks.get(Long.parseLong(v));
                if (link != null) p.add("embedded_link", link);
                else p.remove("embedded_link");
            }
            if (k.equals("main_image_id")) {
                JsonObject asset = v.isEmpty() ? null : s.assets.get(Long.parseLong(v));
                if (asset != null) p.addProperty("main_image_url", str(asset, "asset_url"));
                else p.remove("main_image_url");
            }
            // The attached file goes out as the post's files (PostThinAssetData.files), the card shows its name.
            if (k.equals("file_id")) {
                JsonObject asset = v.isEmpty() ? null : s.assets.get(Long.parseLong(v));
                if (asset != null) p.add("files", arr(List.of(asset)));
                else p.remove("files");
            }
        }
        if (body.has("choices")) {
            JsonArray choices = new JsonArray();
            for (JsonElement e : body.getAsJsonArray("choices")) {
                JsonObject ch = e.getAsJsonObject();
                choices.add(obj("id", s.newId(), "text", str(ch, "text")));
            }
            p.add("choices", choices);
            if (body.has("kind")) p.add("type", body.get("kind"));
        }
        // A question comes as a "poll" without choices under its Question tag; it is kept as a tip answered in text.
        if ("poll".equals(str(p, "type")) && !p.has("choices")) { p.addProperty("type", "tip"); p.addProperty("answer_type", "text"); }
        if (body.has("tags")) {
            JsonArray tags = body.getAsJsonArray("tags");
            p.add("tags", tags);
            for (JsonElement t : tags) {
                if (!t.isJsonObject()) continue;
                JsonObject tag = t.getAsJsonObject();
                long spaceId = num(tag, "space_id", num(tag, "id", -1));
                if (s.spaces.containsKey(spaceId) && !p.has("space_id")) p.addProperty("space_id", spaceId);
            }
        }
        p.addProperty("last_edited_at", now());
    }

    private JsonObject myPost(Call c, JsonObject me)
    {
        JsonObject p = s.post(c.id("post_id"));
        if (num(p, "creator_id", -1) != id(me) && !"admin".equals(str(me, "role"))) throw err(403, "Only the author can change this post.");
        if (bool(p, "locked")) throw new BackendServer.HttpError(423, "This post is locked.", num(p, "space_id", -1));
        return p;
    }

    private JsonObject event(Call c)
    {
        JsonObject p = s.post(c.id("event_id"));
        if (!"event".equals(str(p, "type"))) throw err(404, "Event not found");
        return p;
    }

    private String instance(Call c, JsonObject event)
    {
        String index = c.q("instance_index");
        List<String> series = s.instanceIndexes(event);
        if (index == null || index.isEmpty()) index = series.get(0);
        if (!series.contains(index)) throw err(404, "No such occurrence");
        return index;
    }

    /** A page of event occurrences: the first, or the one after the occurrence whose index the app names (the last it holds). */
    private static JsonObject pageAfter(List<JsonObject> out, String after, int perPage)
    {
        int from = after == null ? 0 : out.size();
        for (int i = 0; i < out.size(); i++) if (str(out.get(i), "index").equals(after)) from = i + 1;
        return list(out.subList(from, out.size()), 1, perPage);
    }

    private JsonObject conversation(Call c, JsonObject me)
    {
        JsonObject conv = s.conversations.get(c.id("conversation_id"));
        if (conv == null) throw err(404, "Conversation not found");
        for (JsonElement e : conv.getAsJsonArray("user_ids")) if (e.getAsLong() == id(me)) return conv;
        throw err(403, "You are not part of this conversation.");
    }

    private JsonObject addMessage(JsonObject conv, JsonObject me, JsonObject body)
    {
        String text = str(body, "text");
        if (text == null) text = str(body, "html_text");
        JsonObject m = obj("id", s.newId(), "conversation_id", id(conv), "user_id", id(me), "text", text,
            "html_text", text, "type", body.has("type") ? str(body, "type") : "text", "created_at", now());
        if (body.has("gif_url")) m.add("gif_url", body.get("gif_url"));
        attach2(body, m);
        s.messages.put(id(m), m);
        s.pusher.trigger(str(s.conversationView(conv, me), "channel_name"), "new_message", s.messageView(m, me));
        s.lastRead.computeIfAbsent(id(conv), k -> new HashMap<>()).put(id(me), id(m));
        for (JsonElement e : conv.getAsJsonArray("user_ids"))
            if (e.getAsLong() != id(me)) s.notify(e.getAsLong(), str(me, "first_name") + " sent you a message", "conversations/" + id(conv), id(me));
        return m;
    }

    /**
     * The author hears of a post's cheers: the first in a notification that opens the post; a later cheer while that is
     * unread joins it ("Ben and Cai cheered your post"), and it then opens the list of the members who cheered.
     */
    private void cheerNotice(long author, JsonObject p, JsonObject me)
    {
        for (JsonObject n : s.notifications.values()) {
            if (num(n, "user_id", -1) != author || num(n, "cheered_post_id", -1) != id(p) || bool(n, "is_read")) continue;
            JsonArray actors = n.getAsJsonArray("actor_ids");
            if (actors.contains(new JsonPrimitive(id(me)))) return;
            actors.add(id(me));
            String first = str(s.users.get(actors.get(0).getAsLong()), "first_name");
            n.addProperty("text", first + (actors.size() == 2 ? " and " + str(me, "first_name") : " and " + (actors.size() - 1) + " others") + " cheered your post");
            n.addProperty("link", str(s.network, "link_scheme") + "://spaces/" + s.networkId() + "/notifications/" + id(n) + "/members?notification_id=" + id(n));
            n.addProperty("last_activity_at", now());
            return;
        }
        JsonObject n = s.notify(author, str(me, "first_name") + " cheered your post", "posts/" + id(p), id(me));
        n.addProperty("cheered_post_id", id(p));
        n.add("actor_ids", new JsonArray());
        n.getAsJsonArray("actor_ids").add(id(me));
    }

    private void attach2(JsonObject body, JsonObject m)
    {
        if (body.has("asset_id") && !body.get("asset_id").isJsonNull()) {
            JsonObject a = s.assets.get(body.get("asset_id").getAsLong());
            if (a != null) m.add("asset", a.deepCopy());
            // The app shows an asset message by its type ("image") and image_url.
            if (a != null && a.has("is_image") && a.get("is_image").getAsBoolean()) {
                m.addProperty("image_url", str(a, "asset_url"));
                if (!body.has("type")) m.addProperty("type", "image");
            }
        }
    }

    private JsonObject bundle(Call c)
    {
        JsonObject b = s.bundles.get(c.id("bundle_id"));
        if (b == null) throw err(404, "Plan not found");
        return b;
    }

    private JsonObject plan(JsonObject bundle, long planId)
    {
        for (JsonElement e : bundle.getAsJsonArray("plans")) if (id(e.getAsJsonObject()) == planId) return e.getAsJsonObject();
        throw err(404, "Plan option not found");
    }

    private JsonObject purchaseOf(long userId, long bundleId)
    {
        for (JsonObject p : s.purchases.values())
            if (num(p, "user_id", -1) == userId && num(p, "bundle_id", -1) == bundleId && !"canceled".equals(str(p, "status"))) return p;
        return null;
    }

    /** Grants a bought plan's spaces to the member, and tells the network's channel that she joined each (user_join). */
    private void grant(JsonObject bundle, long userId)
    {
        if (bundle.has("space_ids")) for (JsonElement e : bundle.getAsJsonArray("space_ids")) {
            s.spaceMembers.computeIfAbsent(e.getAsLong(), k -> new HashSet<>()).add(userId);
            s.pusher.trigger(str(s.network, "channel_name"), "user_join", obj("user_id", userId, "space_id", e.getAsLong(), "space_type", "FlexSpace", "membership", obj("role", "member")));
        }
    }

    private JsonObject liveSpace(Call c)
    {
        JsonObject l = s.liveSpaces.get(c.id("live_space_id"));
        if (l == null) throw err(404, "Live space not found");
        return l;
    }

    /** LiveSpaceData: the broadcast as a space, with its speakers and viewers. */
    private JsonObject liveView(JsonObject l, JsonObject viewer)
    {
        JsonObject o = obj("id", id(l), "type", "LiveSpace", "name", str(l, "title"), "description", str(l, "description"), "creator_id", num(l, "host_id", -1),
            "created_at", str(l, "created_at"), "updated_at", str(l, "created_at"), "last_activity_at", str(l, "created_at"),
            "is_transmitting", !bool(l, "ended"), "is_recording", bool(l, "is_recording"), "channel_name", "private-live-space-" + id(l));
        JsonObject parent = s.spaces.get(num(l, "parent_space_id", -1));
        if (parent == null && num(l, "parent_space_id", -1) == s.networkId()) parent = s.network;
        if (parent != null) o.add("parent_tag", obj("id", id(parent), "type", parent == s.network ? "Network" : "FlexSpace", "name", str(parent, "name"), "privacy", str(parent, "privacy")));
        int hosts = 0;
        JsonArray viewers = new JsonArray();
        for (Map.Entry<String, JsonElement> e : l.getAsJsonObject("attendees").entrySet()) {
            String role = liveRole(e.getValue().getAsString());
            if (role.equals("speaker")) hosts++;
            else if (role.equals("viewer") && s.users.containsKey(Long.parseLong(e.getKey()))) viewers.add(s.userView(s.users.get(Long.parseLong(e.getKey())), viewer));
        }
        o.addProperty("member_count", l.getAsJsonObject("attendees").size());
        o.addProperty("host_count", hosts);
        o.add("viewers", viewers);
        o.addProperty("remaining_invites_count", Math.max(0, 10 - num(l, "invites_sent", 0)));
        return o;
    }

    /** LiveBroadcastRole as the app names it: the host speaks. */
    private static String liveRole(String stored)
    {
        return stored.equals("host") ? "speaker" : stored;
    }

    /**
     * LiveVideoAttendeeUpdateData of member [userId] in live space [l], triggered as [event] on the live space's channel;
     * its user is [u], the member who acted (the app names the promoter or demoter by it).
     */
    private void liveEvent(JsonObject l, String event, long userId, JsonObject u)
    {
        JsonElement role = l.getAsJsonObject("attendees").get(String.valueOf(userId));
        s.pusher.trigger("private-live-space-" + id(l), event, obj("live_space_id", id(l), "attendee_id", userId, "attendee_external_id", "attendee-" + userId,
            "user_id", id(u), "user_first_name", str(u, "first_name"), "user_last_name", str(u, "last_name"), "user_avatar_url", str(u, "avatar_url"),
            "attendee_role", role == null ? "viewer" : liveRole(role.getAsString()), "attendee_count", l.getAsJsonObject("attendees").size(),
            "remaining_invites_count", Math.max(0, 10 - num(l, "invites_sent", 0))));
    }

    /** ChimeMeetingData of a member in a live space. */
    private JsonObject meeting(JsonObject l, JsonObject me)
    {
        String role = liveRole(l.getAsJsonObject("attendees").has(String.valueOf(id(me))) ? l.getAsJsonObject("attendees").get(String.valueOf(id(me))).getAsString() : "viewer");
        return obj("id", id(me), "external_id", "attendee-" + id(me), "external_user_id", String.valueOf(id(me)), "join_token", sha(id(l) + "/" + id(me)), "role", role,
            "live_broadcast", obj("id", id(l), "external_id", "broadcast-" + id(l)));
    }

    /** Stored answers ({question_id, text}) as RequestAccessAnswerData: the question and the text. */
    private JsonArray answerList(String k)
    {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.accessAnswers.getOrDefault(k, new JsonArray())) {
            if (!e.isJsonObject()) continue;
            JsonObject a = e.getAsJsonObject();
            JsonObject question = null;
            for (JsonObject q : questions()) if (id(q) == num(a, "question_id", -1)) question = q;
            for (JsonObject bd : s.bundles.values()) if (bd.has("profile_questions")) for (JsonObject q : asList(bd.getAsJsonArray("profile_questions"))) if (id(q) == num(a, "question_id", -1)) question = q;
            out.add(obj("question", question, "text", str(a, "text")));
        }
        return out;
    }

    /** ExternalMembershipStatusData / InternalMembershipStatusData: the bundle asked for and the gates still in the way. */
    private JsonObject membershipStatus(String k, JsonObject me, long bundleId, long planId)
    {
        JsonObject st = membershipRecord(k, me, bundleId, planId);
        JsonObject b = s.bundles.get(num(st, "bundle_id", -1));
        JsonObject o = obj("id", id(st), "plan_id", num(st, "plan_id", -1));
        if (b != null) o.add("bundle", s.bundleView(b, me));
        boolean approval = b != null ? bool(b, "approval_enabled") : "private".equals(str(s.network, "privacy"));
        boolean questions = b != null ? b.has("profile_questions") && b.getAsJsonArray("profile_questions").size() > 0 : !questions().isEmpty() && approval;
        String answersKey = b != null ? key("bundle", id(me), id(b)) : key("network", id(me));
        o.addProperty("approval_gate_required", approval);
        o.addProperty("profile_questions_gate_required", questions);
        o.addProperty("profile_questions_answered", s.accessAnswers.containsKey(answersKey));
        o.add("invite_request", accessStatus(answersKey, b != null && b.has("profile_questions") ? asList(b.getAsJsonArray("profile_questions")) : questions()));
        return o;
    }

    private static List<JsonObject> asList(JsonArray a) { return Store.asObjects(a); }

    /** RequestAccessStatusData for the answers stored under a key. */
    private JsonObject accessStatus(String answersKey, List<JsonObject> questions)
    {
        boolean answered = s.accessAnswers.containsKey(answersKey);
        String decided = s.userSettings.get(key("access", answersKey));
        return obj("status", decided != null ? decided : answered ? "pending" : "unanswered", "questions", arr(questions), "answers", answerList(answersKey));
    }

    private JsonObject membershipRecord(String k, JsonObject me, long bundleId, long planId)
    {
        JsonObject st = s.membershipStatuses.get(k);
        if (st == null) {
            JsonObject b = bundleId > 0 ? s.bundles.get(bundleId) : null;
            boolean bought = b == null || purchaseOf(id(me), bundleId) != null;
            st = obj("id", s.newId(), "bundle_id", bundleId > 0 ? bundleId : null, "plan_id", planId > 0 ? planId : null,
                "status", bought ? "active" : "pending_payment", "problem", bought ? "none" : "paid_bundle_selection", "created_at", now());
            s.membershipStatuses.put(k, st);
        }
        return st;
    }

    /** The file in a multipart body (its one part's content), or the body itself when it is no multipart body. */
    static byte[] filePart(byte[] raw)
    {
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("--")) return raw;
        int from = text.indexOf("\r\n\r\n") + 4;
        return java.util.Arrays.copyOfRange(raw, from, Math.max(from, text.lastIndexOf("\r\n--")));
    }

    static String sha(String text)
    {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void register(BackendServer b)
    {
        new Api(b.store).routes(b);
    }

    private void routes(BackendServer b)
    {
        // region App token, configuration, sign-in
        b.route("POST", P + "tokens", c -> {
            String auth = c.authorization();
            if (auth == null || !auth.startsWith("Basic ") || auth.substring(6).isBlank()) throw err(401, "Client credentials required");
            JsonArray allowed = s.settings.getAsJsonArray("basic_tokens");
            if (allowed != null && allowed.size() > 0 && !allowed.contains(new JsonPrimitive(auth.substring(6).trim()))) throw err(401, "Unknown client");
            return obj("token", s.issueAppToken(), "created_at", now());
        });
        b.route("GET", P + "configuration", c -> { c.app(); return config(c); });
        b.route("GET", P + "onboarding", c -> {
            c.app();
            JsonArray categories = new JsonArray();
            for (JsonElement e : s.settings.getAsJsonArray("segments")) categories.add(str(e.getAsJsonObject(), "name"));
            return obj("creator_categories", categories);
        });
        b.route("GET", N.substring(0, N.length() - 1), c -> { JsonObject viewer = c.userOrApp(); JsonObject n = s.spaceView(c.network(), viewer); return n; });
        b.route("POST", N + "user_access_tokens", c -> {
            c.app();
            c.network();
            JsonObject body = c.body();
            String email = c.bodyStr("email"), password = c.bodyStr("password");
            if (email != null && password != null) {
                JsonObject u = s.userByEmail(email);
                if (u == null || !password.equals(str(u, "password"))) throw err(401, "The email or password is incorrect.");
                if (bool(u, "banned")) throw err(403, "This account has been removed from the community.");
                return signIn(u);
            }
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                if (e.getValue().isJsonNull() || !e.getValue().isJsonPrimitive()) continue;
                String v = e.getValue().getAsString();
                if (e.getKey().contains("mobile_user_access_token") || e.getKey().equals("muat")) {
                    Long uid = s.mobileAccessTokens.remove(v);
                    if (uid == null) throw err(401, "This sign-in link has expired.");
                    return signIn(s.user(uid));
                }
                if (e.getKey().contains("token") || e.getKey().contains("code")) {
                    for (JsonObject u : s.users.values()) {
                        JsonArray ids = u.getAsJsonArray("social_ids");
                        if (ids != null && ids.contains(new JsonPrimitive(v))) return signIn(u);
                    }
                }
            }
            throw err(401, "The sign-in details were not accepted.");
        });
        // A session that is gone already (signed out, or its member's account deleted) is not found, as the app takes it.
        b.route("DELETE", N + "user_access_tokens", c -> { if (s.userTokens.remove(c.bearer()) == null) throw err(404, "This session has already ended."); return ok(); });
        b.route("POST", N + "users", c -> {
            c.app();
            c.network();
            JsonObject body = c.body().has("user") ? c.body().getAsJsonObject("user") : c.body();
            String email = str(body, "email"), password = str(body, "password");
            if (email == null || !email.contains("@")) throw err(422, "Please enter a valid email address.");
            if (password == null || password.length() < 6) throw err(422, "Passwords need at least 6 characters.");
            if (s.userByEmail(email) != null) throw err(422, "An account with this email already exists.");
            JsonObject u = obj("id", s.newId(), "email", email, "password", password, "first_name", str(body, "first_name"),
                "last_name", str(body, "last_name"), "role", "member", "created_at", now());
            for (String k : body.keySet()) if (k.startsWith("privacy_for_")) u.add(k, body.get(k));
            // A sign-up from an invite or a referral link carries its token: the invite is accepted, the referrer recorded.
            s.acceptLinkTokens(u, str(body, "invite_token"), str(body, "referral_token"));
            s.users.put(id(u), u);
            // A paid network's membership comes with its bought plan, a private one's with its host's approval.
            if (!List.of("paid", "private").contains(str(s.network, "privacy"))) s.spaceMembers.get(s.networkId()).add(id(u));
            s.notify(id(u), "Welcome to " + str(s.network, "name") + "!", "spaces/" + s.networkId(), null);
            JsonObject view = s.selfView(u);
            view.addProperty("new_user_token", s.issueUserToken(id(u)));
            return view;
        });
        b.route("GET", N + "users/me", c -> { c.network(); return s.selfView(c.user()); });
        b.route("PATCH", N + "users/me", c -> {
            c.network();
            JsonObject me = c.user();
            // Another member's email is taken: the change is refused, as the backend refuses it.
            JsonObject owner = s.userByEmail(c.bodyStr("email"));
            if (owner != null && owner != me) throw err(422, "Email has already been taken.");
            for (Map.Entry<String, JsonElement> e : c.body().entrySet()) {
                String k = e.getKey();
                if (k.equals("id") || k.equals("role") || k.equals("password")) continue;
                if (e.getValue().isJsonPrimitive() || e.getValue().isJsonNull()) me.add(k, e.getValue());
                // An empty avatar id removes the member's photo.
                if (k.equals("avatar_id") && e.getValue().getAsString().isEmpty()) me.remove("avatar_url");
                else if (k.equals("avatar_id") && s.assets.containsKey(e.getValue().getAsLong())) me.addProperty("avatar_url", str(s.assets.get(e.getValue().getAsLong()), "asset_url"));
                if (k.equals("enabled_features_overrides") && e.getValue().isJsonObject()) me.add("enabled_features", e.getValue());
                if (k.startsWith("notification_") && e.getValue().isJsonArray()) s.mergeSettings(me, k, e.getValue().getAsJsonArray());
            }
            me.addProperty("updated_at", now());
            return s.selfView(me);
        });
        b.route("DELETE", N + "users/me", c -> {
            c.network();
            JsonObject me = c.user();
            long id = id(me);
            s.users.remove(id);
            s.spaceMembers.values().forEach(m -> m.remove(id));
            s.userTokens.values().removeIf(v -> v == id);
            s.posts.values().forEach(p -> { if (num(p, "creator_id", -1) == id) p.addProperty("status", "deleted"); });
            return ok();
        });
        b.route("POST", N + "users/me/sso_sync", c -> { c.network(); JsonObject me = c.user(); me.addProperty("sso_synced_at", now()); return s.selfView(me); });
        b.route("POST", N + "mobile_user_access_tokens", c -> {
            c.network();
            JsonObject me = c.user();
            String muat = UUID.randomUUID().toString();
            s.mobileAccessTokens.put(muat, id(me));
            return obj("token", muat, "mobile_user_access_token", muat);
        });
        b.route("POST", N + "magic_links", c -> {
            c.app();
            JsonObject u = s.userByEmail(c.bodyStr("email"));
            if (u == null) throw err(422, "No member has this email address.");
            String muat = UUID.randomUUID().toString();
            s.mobileAccessTokens.put(muat, id(u));
            // The network's web link (its /{network_id}/ prefix), which the app opens as its own.
            s.sentEmails.add(str(u, "email") + " " + c.base() + s.networkId() + "/spaces/" + s.networkId() + "?muat=" + muat);
            return ok();
        });
        b.route("POST", P + "password_strength", c -> {
            c.app();
            String pw = c.bodyStr("password");
            // The status counts what makes the password hard to guess; 0 is refused, and the label says why.
            int score = 0;
            String label = "Weak";
            if (pw != null && pw.length() >= 6) {
                if (pw.length() >= 8) score++;
                if (pw.length() >= 12) score++;
                if (pw.chars().anyMatch(Character::isDigit)) score++;
                if (pw.chars().anyMatch(ch -> !Character.isLetterOrDigit(ch))) score++;
                label = new String[] {"Too easy to guess", "Fair", "Good", "Strong", "Very strong"}[score];
                String email = c.bodyStr("email");
                String name = email == null ? "" : email.split("@")[0].toLowerCase(Locale.ROOT);
                if (!name.isEmpty() && pw.toLowerCase(Locale.ROOT).contains(name)) { score = 0; label = "Holds your email's name"; }
            }
            return obj("strength", label, "status", score, "reject", score == 0);
        });
        b.route("POST", P + "networks/list_email", c -> {
            c.app();
            String email = c.bodyStr("email");
            if (s.userByEmail(email) == null) throw err(404, "No community is linked to this email address.");
            s.sentEmails.add(email + " " + str(s.network, "name"));
            return ok();
        });
        b.route("PUT", P + "installation", c -> { c.app(); String t = c.bodyStr("device_token"); if (t != null && !s.deviceTokens.contains(t)) s.deviceTokens.add(t); if (t != null) s.installations.put(c.bearer(), t); return ok(); });
        b.route("POST", P + "event_logs", c -> { c.userOrApp(); s.logs.add(c.body()); return ok(); });
        b.route("POST", P + "server_logs", c -> { c.app(); s.logs.add(c.body()); return ok(); });
        b.route("GET", P + "deep_links", c -> {
            c.app();
            String url = c.q("url");
            if (url == null) throw err(422, "url is required");
            // The app sends the link encoded once more than the query itself encodes it.
            if (!url.contains("://")) url = java.net.URLDecoder.decode(url, java.nio.charset.StandardCharsets.UTF_8);
            // Only a link on the network's own web address (where this stand-in serves it) resolves; any other is no link of the network.
            if (!url.toLowerCase(Locale.ROOT).startsWith(c.backend.getUrl())) throw err(404, "No page of " + str(s.network, "name") + " at " + url);
            String path = url.replaceFirst("^[a-z]+://[^/]+/", "").replaceFirst("^/", "");
            return obj("url", url, "link", str(s.network, "link_scheme") + "://" + path);
        });
        // endregion

        // region Networks (multi-tenant parts answer for the one network this stand-in holds)
        b.route("GET", P + "networks", c -> {
            c.app();
            String term = c.q("term");
            List<JsonObject> found = new ArrayList<>();
            if (term == null || str(s.network, "name").toLowerCase(Locale.ROOT).contains(term.toLowerCase(Locale.ROOT))) found.add(s.network.deepCopy());
            return list(found, c.page(), c.perPage());
        });
        b.route("GET", P + "networks/gallery", c -> { c.app(); return obj("networks", arr(List.of(s.network.deepCopy()))); });
        b.route("GET", P + "networks/name_suggestion", c -> { c.app(); return obj("name", str(s.network, "name") + " " + (s.newId() % 100)); });
        b.route("POST", P + "networks", c -> { c.app(); throw err(403, "This community server holds a single network."); });
        b.route("GET", N + "invites/{invite_token}", c -> {
            c.app();
            c.network();
            JsonArray invites = s.settings.getAsJsonArray("invite_tokens");
            if (invites == null || !invites.contains(new JsonPrimitive(c.str("invite_token")))) throw err(404, "This invitation is no longer valid.");
            return obj("token", c.str("invite_token"), "network_id", s.networkId(), "network", s.network.deepCopy());
        });
        b.route("GET", N + "navigation", c -> {
            JsonObject me = c.user();
            c.network();
            List<JsonObject> collections = new ArrayList<>(), spaces = new ArrayList<>();
            for (JsonObject col : s.collections.values()) {
                int count = 0, joined = 0;
                for (JsonElement e : col.getAsJsonArray("space_ids")) {
                    JsonObject sp = s.spaces.get(e.getAsLong());
                    if (sp == null || "secret".equals(str(sp, "privacy")) && !s.isMember(id(sp), id(me))) continue;
                    boolean member = s.isMember(id(sp), id(me));
                    JsonObject tiny = s.spaceTiny(sp, me, count);
                    tiny.addProperty("collection_id", id(col));
                    spaces.add(tiny);
                    count++;
                    if (member) joined++;
                }
                collections.add(obj("id", id(col), "space_id", s.networkId(), "name", str(col, "name"), "position", collections.size(),
                    "is_visible_to_members", !bool(col, "hidden"), "space_count", count, "member_space_count", joined, "collection_space_count", count,
                    "enabled_features", col.has("enabled_features") ? col.get("enabled_features") : new JsonObject()));
            }
            return obj("flex_space_collections", arr(collections), "spaces", arr(spaces));
        });
        b.route("GET", N + "indicators", c -> {
            JsonObject me = c.user();
            int chats = 0;
            for (JsonObject conv : s.conversations.values()) if (conv.getAsJsonArray("user_ids").contains(new JsonPrimitive(id(me)))) chats += s.conversationView(conv, me).get("unread_message_count").getAsInt();
            List<Long> spaceIds = new ArrayList<>();
            spaceIds.add(s.networkId());
            for (JsonObject sp : s.spaces.values()) if (s.isMember(id(sp), id(me))) spaceIds.add(id(sp));
            List<JsonObject> out = new ArrayList<>();
            for (long spaceId : spaceIds) {
                JsonArray top = new JsonArray();
                boolean newEvents = false, newCoursework = false;
                String eventsSeen = s.userSettings.getOrDefault(key("has_new_events", spaceId, id(me)), ""), workSeen = s.userSettings.getOrDefault(key("has_new_coursework", spaceId, id(me)), "");
                for (JsonObject p : postsIn(spaceId, me, null)) {
                    if (top.size() < 5) top.add("post_" + id(p));
                    if ("event".equals(str(p, "type")) && str(p, "created_at").compareTo(eventsSeen) > 0) newEvents = true;
                    if ("course".equals(str(s.space(num(p, "space_id", -1)), "type")) && str(p, "created_at").compareTo(workSeen) > 0) newCoursework = true;
                }
                String seen = s.userSettings.get(key("last_seen_feed_ids", spaceId, id(me)));
                out.add(obj("space_id", spaceId, "last_seen_feed_ids", seen == null ? new JsonArray() : BackendServer.parse(seen), "top_feed_ids", top,
                    "has_new_events", newEvents, "has_new_coursework", newCoursework, "unread_message_count", spaceId == s.networkId() ? chats : 0));
            }
            return listAll(out);
        });
        b.route("GET", N + "featured_members", c -> {
            JsonObject viewer = c.userOrApp();
            List<Long> ids = new ArrayList<>();
            for (JsonObject u : s.users.values()) if (bool(u, "featured")) ids.add(id(u));
            return listAll(members(ids, viewer));
        });
        b.route("GET", N + "locations", c -> {
            c.user();
            String term = c.q("term") == null ? "" : c.q("term").toLowerCase(Locale.ROOT);
            List<JsonObject> out = new ArrayList<>();
            Set<String> seen = new HashSet<>();
            for (JsonObject u : s.users.values()) {
                String loc = str(u, "location");
                if (loc != null && loc.toLowerCase(Locale.ROOT).contains(term) && seen.add(loc)) out.add(obj("id", seen.size(), "name", loc, "location", loc));
            }
            return list(out, c.page(), c.perPage());
        });
        b.route("GET", N + "segments", c -> {
            c.user();
            String term = c.q("term") == null ? "" : c.q("term").toLowerCase(Locale.ROOT);
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : s.settings.getAsJsonArray("segments"))
                if (str(e.getAsJsonObject(), "name").toLowerCase(Locale.ROOT).contains(term)) out.add(e.getAsJsonObject());
            return list(out, c.page(), c.perPage());
        });
        b.route("GET", N + "segments/{segment_id}", c -> {
            c.user();
            for (JsonElement e : s.settings.getAsJsonArray("segments")) if (id(e.getAsJsonObject()) == c.id("segment_id")) return e;
            throw err(404, "Segment not found");
        });
        b.route("GET", N + "professions/{profession_id}/members", c -> {
            JsonObject me = c.user();
            List<Long> ids = new ArrayList<>();
            for (JsonObject u : s.users.values()) if (id(u) != id(me) && num(u, "segment_id", -1) == c.id("profession_id")) ids.add(id(u));
            return list(members(ids, me), c.page(), c.perPage());
        });
        b.route("GET", N + "announcements/{announcement_id}", c -> {
            c.user();
            for (JsonElement e : s.settings.getAsJsonArray("announcements")) {
                JsonObject an = e.getAsJsonObject();
                if (id(an) != c.id("announcement_id")) continue;
                JsonObject o = obj("id", id(an), "text", str(an, "text"), "created_at", str(s.network, "created_at"));
                JsonObject creator = s.users.get(num(an, "creator_id", num(s.network, "host_id", -1)));
                if (creator != null) o.add("creator", s.userView(creator, c.user()));
                if (an.has("post_id") && s.posts.containsKey(an.get("post_id").getAsLong())) o.add("post", s.postView(s.posts.get(an.get("post_id").getAsLong()), c.user()));
                return o;
            }
            throw err(404, "Announcement not found");
        });
        b.route("GET", N + "tags", c -> {
            JsonObject me = c.user();
            String term = c.q("term") == null ? "" : c.q("term").toLowerCase(Locale.ROOT);
            Set<String> excluded = new HashSet<>(c.qs("excluded_space_ids"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject sp : s.spaces.values()) {
                if (excluded.contains(String.valueOf(id(sp))) || !str(sp, "name").toLowerCase(Locale.ROOT).contains(term)) continue;
                if (c.qBool("can_create_content", false) && !s.isMember(id(sp), id(me))) continue;
                JsonObject tag = obj("id", id(sp), "type", "FlexSpace", "name", str(sp, "name"), "avatar_url", str(sp, "avatar_url"), "privacy", str(sp, "privacy"),
                    "can_create_content", s.isMember(id(sp), id(me)), "is_visible", !"secret".equals(str(sp, "privacy")) || s.isMember(id(sp), id(me)));
                // The space's features, with its feed of quick posts that members may write (each space's feed tab).
                JsonObject features = (sp.has("enabled_features") ? sp : s.network).getAsJsonObject("enabled_features").deepCopy();
                for (String f : List.of("feed", "posts", "member_post_creation")) features.addProperty(f, true);
                tag.add("enabled_features", features);
                out.add(tag);
            }
            return list(out, c.page(), c.perPage());
        });
        b.route("GET", P + "billing_countries", c -> {
            c.app();
            String here = c.request.getHeader("Accept-Language") == null ? "" : c.request.getHeader("Accept-Language").replaceFirst("^[a-z]+[-_]", "").toUpperCase(Locale.ROOT);
            List<JsonObject> out = new ArrayList<>();
            for (String[] cc : new String[][]{{"US", "United States"}, {"CA", "Canada"}, {"GB", "United Kingdom"}, {"DE", "Germany"}})
                out.add(obj("country_code", cc[0], "country_name", cc[1], "is_current", here.startsWith(cc[0]), "has_exemption_tax_id", !cc[0].equals("US")));
            return listAll(out);
        });
        b.route("GET", P + "gifs", c -> {
            c.user();
            String term = c.q("term") == null ? "" : c.q("term").toLowerCase(Locale.ROOT);
            int start = (int) c.qLong("pos", 0), limit = (int) c.qLong("limit", 20);
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : s.settings.getAsJsonArray("gifs"))
                if (str(e.getAsJsonObject(), "title").toLowerCase(Locale.ROOT).contains(term)) all.add(e.getAsJsonObject());
            List<JsonObject> page = new ArrayList<>();
            // The seeded GIFs are served by this stand-in (GET /gifs/{file}) over https, as the GIF provider's media host is.
            String root = BackendServer.current().getSecureUrl();
            for (JsonObject g : all.subList(Math.min(start, all.size()), Math.min(start + limit, all.size())))
                page.add(obj("id", str(g, "id"), "original_url", root + str(g, "url"), "preview_url", root + str(g, "url"), "width", 480, "height", 270,
                    "preview_width", 220, "preview_height", 124, "original_width", 480, "original_height", 270));
            return obj("results", arr(page), "next", String.valueOf(Math.min(start + limit, all.size())));
        });
        b.route("GET", "/gifs/{file}", c -> {
            for (JsonElement e : s.settings.getAsJsonArray("gifs"))
                if (str(e.getAsJsonObject(), "url").equals("gifs/" + c.str("file"))) return BackendServer.TINY_GIF.clone();
            throw err(404, "No such GIF: " + c.str("file"));
        });
        // endregion

        // region Members
        b.route("GET", N + "members/{member_id}", c -> { JsonObject me = c.user(); return s.userView(s.user(c.id("member_id")), me); });
        b.route("GET", N + "mentions", c -> {
            JsonObject me = c.user();
            String term = c.q("term") == null ? "" : c.q("term").toLowerCase(Locale.ROOT);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : s.users.values())
                if (id(u) != id(me) && (str(u, "first_name") + " " + str(u, "last_name")).toLowerCase(Locale.ROOT).contains(term))
                    out.add(obj("id", id(u), "type_tag", Store.typeTag("User", "Member"), "avatar_url", str(u, "avatar_url"), "user", s.userView(u, me)));
            return list(out, c.page(), c.perPage());
        });
        b.route("POST", N + "follows", c -> {
            JsonObject me = c.user();
            String target = c.bodyStr("member_id") != null ? c.bodyStr("member_id") : c.bodyStr("id");
            long id = Long.parseLong(target);
            s.user(id);
            if (id == id(me)) throw err(422, "You can't follow yourself.");
            if (s.follows.add(id(me) + ">" + id)) s.notify(id, str(me, "first_name") + " followed you", "members/" + id(me), id(me));
            return ok();
        });
        b.route("DELETE", N + "follows/{member_id}", c -> { JsonObject me = c.user(); s.follows.remove(id(me) + ">" + c.id("member_id")); return ok(); });
        b.route("GET", N + "members/{member_id}/followers", c -> {
            JsonObject me = c.user();
            long id = c.id("member_id");
            List<Long> ids = new ArrayList<>();
            for (String f : s.follows) if (f.endsWith(">" + id)) ids.add(Long.parseLong(f.substring(0, f.indexOf('>'))));
            return list(members(ids, me), c.page(), c.perPage());
        });
        b.route("GET", N + "members/{member_id}/following", c -> {
            JsonObject me = c.user();
            long id = c.id("member_id");
            List<Long> ids = new ArrayList<>();
            for (String f : s.follows) if (f.startsWith(id + ">")) ids.add(Long.parseLong(f.substring(f.indexOf('>') + 1)));
            return list(members(ids, me), c.page(), c.perPage());
        });
        b.route("POST", N + "members/{member_id}/blacklist", c -> { JsonObject me = c.user(); s.user(c.id("member_id")); s.blacklist.add(id(me) + ">m" + c.id("member_id")); return ok(); });
        b.route("DELETE", N + "members/{member_id}/blacklist", c -> { JsonObject me = c.user(); s.blacklist.remove(id(me) + ">m" + c.id("member_id")); return ok(); });
        b.route("POST", N + "members/{member_id}/reports", c -> {
            JsonObject me = c.user();
            s.user(c.id("member_id"));
            JsonObject report = c.body().deepCopy();
            report.addProperty("reporter_id", id(me));
            report.addProperty("member_id", c.id("member_id"));
            s.logs.add(report);
            // A member report blocks the member for the reporter (the app marks the member blocked once the report succeeds).
            s.blacklist.add(id(me) + ">m" + c.id("member_id"));
            return ok();
        });
        b.route("GET", N + "members/{member_id}/feed", c -> {
            JsonObject me = c.user();
            long id = c.id("member_id");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : postsIn(s.networkId(), me, null)) if (num(p, "creator_id", -1) == id) out.add(p);
            return feedPage(c, out, me, new ArrayList<>());
        });
        b.route("GET", N + "members/{member_id}/links", c -> {
            c.user();
            JsonObject u = s.user(c.id("member_id"));
            List<JsonObject> out = new ArrayList<>();
            if (u.has("links")) for (JsonElement e : u.getAsJsonArray("links")) out.add(e.getAsJsonObject());
            return listAll(out);
        });
        b.route("GET", N + "members/{member_id}/nearby", c -> {
            JsonObject me = c.user();
            JsonObject u = s.user(c.id("member_id"));
            List<Long> ids = new ArrayList<>();
            for (JsonObject o : s.users.values()) if (id(o) != id(u) && str(o, "location") != null && str(o, "location").equals(str(u, "location"))) ids.add(id(o));
            return list(members(ids, me), c.page(), c.perPage());
        });
        b.route("GET", N + "members/{member_id}/spaces", c -> {
            JsonObject me = c.user();
            long id = c.id("member_id");
            s.user(id);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject sp : s.spaces.values())
                if (s.isMember(id(sp), id)) out.add(obj("id", id(sp), "name", str(sp, "name"), "avatar_url", str(sp, "avatar_url"), "collection_id", num(sp, "collection_id", -1), "role", s.hosts(sp, id) ? "host" : "member"));
            return listAll(out);
        });
        b.route("GET", P + "networks/{network_id}/ai/members/{member_id}/similarities", c -> {
            JsonObject me = c.user();
            JsonObject u = s.user(c.id("member_id"));
            List<String> shared = new ArrayList<>();
            for (JsonObject sp : s.spaces.values()) if (s.isMember(id(sp), id(me)) && s.isMember(id(sp), id(u))) shared.add(str(sp, "name"));
            return obj("text", shared.isEmpty() ? "You and " + str(u, "first_name") + " are both members of " + str(s.network, "name") + "."
                : "You and " + str(u, "first_name") + " are both in " + String.join(", ", shared) + ".", "interaction_id", s.newId());
        });
        // endregion

        // region Spaces and collections
        b.route("GET", N + "spaces/{space_id}", c -> {
            JsonObject me = c.user();
            // A member who opens a space by an invite or referral link (its tokens): the invite is accepted, the referrer recorded.
            s.acceptLinkTokens(me, c.q("invite_token"), c.q("referral_token"));
            JsonObject sp = s.space(c.id("space_id"));
            return s.spaceResult(sp, me);
        });
        b.route("GET", N + "spaces/{space_id}/flex", c -> {
            JsonObject me = c.user();
            s.acceptLinkTokens(me, c.q("invite_token"), c.q("referral_token"));
            JsonObject sp = s.space(c.id("space_id"));
            if (bool(sp, "locked")) throw new BackendServer.HttpError(423, "This space is locked.", id(sp));
            return s.spaceResult(sp, me);
        });
        b.route("PATCH", N + "spaces/{space_id}", c -> {
            JsonObject me = c.user();
            long id = c.id("space_id");
            s.space(id);
            for (Map.Entry<String, JsonElement> e : c.body().entrySet()) {
                // has_new_events / has_new_coursework sent as false clear the flag: what came before now is seen.
                boolean cleared = e.getKey().startsWith("has_new_") && e.getValue().isJsonPrimitive() && !e.getValue().getAsBoolean();
                s.userSettings.put(key(e.getKey().equals("receive_notifications") ? "notify" : e.getKey(), id, id(me)), cleared ? now() : e.getValue().toString());
            }
            return ok();
        });
        b.route("POST", N + "memberships", c -> {
            JsonObject me = c.user();
            long id = Long.parseLong(c.bodyStr("id"));
            JsonObject sp = s.space(id);
            if ("secret".equals(str(sp, "privacy")) && !s.isMember(id, id(me))) throw err(403, "This space is invite only.");
            s.checkSpaceAccess(id, me);
            s.spaceMembers.computeIfAbsent(id, k -> new HashSet<>()).add(id(me));
            return s.selfView(me);
        });
        b.route("DELETE", N + "spaces/{space_id}/membership", c -> {
            JsonObject me = c.user();
            long id = c.id("space_id");
            s.space(id);
            s.spaceMembers.getOrDefault(id, new HashSet<>()).remove(id(me));
            if (id == s.networkId()) s.userTokens.values().removeIf(v -> v == id(me));
            else s.pusher.trigger(str(s.network, "channel_name"), "user_leave", obj("user_id", id(me), "space_id", id, "space_type", "FlexSpace"));
            return ok();
        });
        b.route("GET", N + "collections/{collection_id}/spaces", c -> {
            JsonObject me = c.user();
            JsonObject col = s.collections.get(c.id("collection_id"));
            if (col == null) throw err(404, "Collection not found");
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : col.getAsJsonArray("space_ids")) if (s.spaces.containsKey(e.getAsLong())) out.add(s.spaceResult(s.spaces.get(e.getAsLong()), me));
            return list(out, c.page(), c.perPage());
        });
        b.route("GET", N + "spaces/{space_id}/discovery", c -> {
            JsonObject me = c.user();
            long spaceId = c.id("space_id");
            int per = (int) c.qLong("per_group", 5);
            List<String> filter = c.qs("filter_types");
            List<JsonObject> groups = new ArrayList<>();
            // Each group's more link is the space's web link (the network's /{network_id}/ prefix), which the app opens as its own.
            String more = c.base() + s.networkId() + "/spaces/" + s.networkId() + "/spaces/" + spaceId;
            if (filter.isEmpty() || filter.contains("spaces") || filter.contains("flex_spaces")) {
                List<JsonObject> sp = new ArrayList<>();
                for (JsonObject o : s.spaces.values()) if (!"secret".equals(str(o, "privacy")) && sp.size() < per) sp.add(s.spaceResult(o, me));
                groups.add(obj("id", "spaces", "label", "Spaces", "more_link", more + "/search?types=spaces", "items", arr(sp)));
            }
            if (filter.isEmpty() || filter.contains("posts")) {
                List<JsonObject> ps = new ArrayList<>();
                for (JsonObject p : postsIn(spaceId, me, null)) if (ps.size() < per) ps.add(obj("id", id(p), "type_tag", Store.typeTag("Post", "Post"), "post", s.postView(p, me)));
                groups.add(obj("id", "posts", "label", "Posts", "more_link", more + "/search?types=posts", "items", arr(ps)));
            }
            if (filter.isEmpty() || filter.contains("members")) {
                List<JsonObject> ms = new ArrayList<>();
                for (long id : spaceMemberIds(spaceId)) if (ms.size() < per && id != id(me)) ms.add(obj("id", id, "type_tag", Store.typeTag("User", "Member"), "user", s.userView(s.user(id), me)));
                groups.add(obj("id", "members", "label", "Members", "more_link", more + "/members", "items", arr(ms)));
            }
            return listAll(groups);
        });
        b.route("GET", N + "spaces/{space_id}/feed", c -> {
            JsonObject me = c.user();
            long spaceId = c.id("space_id");
            s.checkSpaceAccess(spaceId, me);
            Set<String> wanted = null;
            List<String> filter = c.qs("filter");
            // The space's feed_filters ids name the post types they show.
            Map<String, List<String>> filterTypes = Map.of("posts", List.of("tip"), "articles", List.of("article"), "polls_and_questions", List.of("poll", "question"), "events", List.of("event"));
            if (!filter.isEmpty()) wanted = new HashSet<>();
            for (String f : filter) wanted.addAll(filterTypes.getOrDefault(f, List.of(f)));
            boolean intros = c.qBool("include_introductions", true);
            List<String> tagIds = c.qs("tag_ids");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : postsIn(spaceId, me, wanted)) {
                if (!intros && "introduction".equals(str(p, "type"))) continue;
                if (!tagIds.isEmpty() && !tagIds.contains(String.valueOf(num(p, "space_id", -1)))) continue;
                out.add(p);
            }
            if ("oldest".equals(c.q("sort"))) Collections.reverse(out);
            List<JsonObject> prompts = new ArrayList<>();
            // The network feed opens with the prompts, a set of each type: the profile builder's for what the member's profile lacks.
            Map<String, JsonArray> sets = new java.util.LinkedHashMap<>();
            for (JsonObject pr : profilePrompts(me)) sets.computeIfAbsent(str(pr, "type"), t -> new JsonArray()).add(pr);
            if (spaceId == s.networkId() && filter.isEmpty())
                for (Map.Entry<String, JsonArray> set : sets.entrySet())
                    prompts.add(obj("id", "prompts-" + set.getKey() + "-" + id(me), "position", -1, "prompt_set", obj("id", set.getKey(), "prompts", set.getValue())));
            return feedPage(c, out, me, prompts);
        });
        b.route("GET", N + "spaces/{space_id}/articles", c -> { JsonObject me = c.user(); return postList(c, me, types("article")); });
        b.route("GET", N + "spaces/{space_id}/questions", c -> { JsonObject me = c.user(); return postList(c, me, types("question")); });
        b.route("GET", N + "spaces/{space_id}/simple_posts", c -> { JsonObject me = c.user(); return postList(c, me, types("tip")); });
        b.route("GET", N + "spaces/{space_id}/pinned/{pin_type}", c -> {
            JsonObject me = c.user();
            long spaceId = c.id("space_id");
            String pin = c.str("pin_type");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : postsIn(spaceId, me, null))
                if (p.has("pinned") && (pin == null || pin.isEmpty() || pin.equals("null") || pin.equals(str(p, "pinned")))) out.add(obj("id", id(p), "type_tag", Store.typeTag("Post", "Post"), "post", s.postView(p, me)));
            return list(out, c.page(), c.perPage());
        });
        b.route("GET", N + "spaces/{space_id}/members", c -> {
            JsonObject viewer = c.userOrApp();
            String term = c.q("term") == null ? "" : c.q("term").toLowerCase(Locale.ROOT);
            Set<String> excluded = new HashSet<>(c.qs("exclude_user_ids"));
            List<Long> ids = new ArrayList<>();
            for (long id : spaceMemberIds(c.id("space_id"))) {
                JsonObject u = s.users.get(id);
                if (u == null || excluded.contains(String.valueOf(id))) continue;
                if (!(str(u, "first_name") + " " + str(u, "last_name")).toLowerCase(Locale.ROOT).contains(term)) continue;
                if (c.q("tag_id") != null && num(u, "segment_id", -1) != c.qLong("tag_id", -1)) continue;
                ids.add(id);
            }
            ids = filtered(c.q("filter"), ids, List.of(s.space(c.id("space_id"))));
            return list(members(ids, viewer), c.page(), c.perPage());
        });
        b.route("GET", N + "spaces/{space_id}/members/top", c -> {
            JsonObject me = c.user();
            List<Long> ids = spaceMemberIds(c.id("space_id"));
            Map<Long, Integer> score = new HashMap<>();
            for (JsonObject p : s.posts.values()) score.merge(num(p, "creator_id", -1), 2, Integer::sum);
            for (JsonObject cm : s.comments.values()) score.merge(num(cm, "user_id", -1), 1, Integer::sum);
            ids.sort(Comparator.comparing((Long id) -> -score.getOrDefault(id, 0)));
            return list(members(ids, me), c.page(), c.perPage());
        });
        b.route("GET", N + "spaces/{space_id}/members/newest", c -> {
            JsonObject me = c.user();
            List<Long> ids = spaceMemberIds(c.id("space_id"));
            Collections.reverse(ids);
            return list(members(ids, me), c.page(), c.perPage());
        });
        b.route("GET", N + "spaces/{space_id}/members/nearby", c -> {
            JsonObject me = c.user();
            JsonObject anchor = c.q("member_id") != null ? s.user(c.qLong("member_id", -1)) : me;
            List<Long> ids = new ArrayList<>();
            for (long id : spaceMemberIds(c.id("space_id"))) {
                JsonObject u = s.users.get(id);
                if (u != null && id != id(anchor) && str(u, "location") != null && str(u, "location").equals(str(anchor, "location"))) ids.add(id);
            }
            return list(members(ids, me), c.page(), c.perPage());
        });
        b.route("GET", N + "spaces/{space_id}/members/online", c -> {
            JsonObject me = c.user();
            Set<Long> online = new HashSet<>(s.userTokens.values());
            List<Long> ids = new ArrayList<>();
            for (long id : spaceMemberIds(c.id("space_id"))) if (online.contains(id)) ids.add(id);
            return listAll(members(ids, me));
        });
        b.route("GET", N + "spaces/{space_id}/members/{member_id}/referred", c -> {
            JsonObject me = c.user();
            List<Long> ids = new ArrayList<>();
            for (JsonObject u : s.users.values()) if (num(u, "referred_by_user_id", -1) == c.id("member_id")) ids.add(id(u));
            return list(members(ids, me), c.page(), c.perPage());
        });
        b.route("GET", N + "spaces/{space_id}/referral_link", c -> {
            JsonObject me = c.user();
            String token = sha(id(me) + "/" + c.id("space_id")).substring(0, 16);
            s.referralTokens.put(token, id(me));
            return obj("referral_link", c.base() + s.networkId() + "/spaces/" + s.networkId() + "/spaces/" + c.id("space_id") + "?referral_token=" + token);
        });
        b.route("POST", N + "spaces/{space_id}/invite_requests", c -> {
            JsonObject me = c.user();
            JsonObject sp = s.space(c.id("space_id"));
            long host = num(sp, "host_id", -1);
            if (host > 0) s.notify(host, str(me, "first_name") + " asked to join " + str(sp, "name"), "spaces/" + id(sp) + "/members", id(me));
            return obj("id", s.newId(), "space_id", id(sp), "user_id", id(me), "status", "pending", "created_at", now());
        });
        b.route("GET", N + "spaces/{space_id}/notify_all_count", c -> {
            c.user();
            long spaceId = id(s.space(c.id("space_id")));
            // The dialog shows it as "Sent today in this Space": the space's posts that notified all members today (by created_at, UTC).
            String today = now().substring(0, 10);
            int sent = 0;
            for (JsonObject p : s.posts.values()) if (num(p, "space_id", -1) == spaceId && bool(p, "notify_all_members") && str(p, "created_at").startsWith(today)) sent++;
            return obj("notified_count", sent);
        });
        b.route("POST", N + "spaces/{space_id}/mentions/validate", c -> {
            JsonObject me = c.user();
            long spaceId = c.id("space_id");
            // The answer lists the mentioned members who are not in the space (they will not be notified).
            List<Long> outside = new ArrayList<>();
            JsonElement ids = c.body().get("user_ids");
            if (ids != null) for (JsonElement e : ids.getAsJsonArray()) if (!s.isMember(spaceId, e.getAsLong())) outside.add(e.getAsLong());
            return listAll(members(outside, me));
        });
        b.route("GET", N + "spaces/{space_id}/prompts", c -> listAll(profilePrompts(c.user())));
        b.route("DELETE", N + "prompts/{prompt_id}", c -> { JsonObject me = c.user(); s.dismissedPrompts.add(id(me) + ">" + c.str("prompt_id")); return ok(); });
        b.route("GET", N + "spaces/{space_id}/welcome_checklist", c -> {
            JsonObject me = c.user();
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : s.settings.getAsJsonArray("welcome_checklist")) {
                JsonObject seedItem = e.getAsJsonObject();
                // WelcomeChecklistItemData: a post to read (item.post), a space to join (flex_space) or a pointer (item.onboarding_pointer).
                JsonObject it = obj("id", str(seedItem, "id"), "completed", s.progress.containsKey(key("checklist", id(me), str(seedItem, "id"))));
                if (seedItem.has("post_id") && s.posts.containsKey(seedItem.get("post_id").getAsLong()))
                    it.add("item", obj("id", seedItem.get("post_id").getAsString(), "type_tag", Store.typeTag("Post", "Post"), "post", s.postView(s.posts.get(seedItem.get("post_id").getAsLong()), me)));
                else if (seedItem.has("space_id") && s.spaces.containsKey(seedItem.get("space_id").getAsLong())) {
                    JsonObject sp = s.spaces.get(seedItem.get("space_id").getAsLong());
                    it.add("item", s.spaceResult(sp, me));
                    it.add("flex_space", s.spaceTiny(sp, me, items.size()));
                }
                else
                    it.add("item", obj("id", str(seedItem, "id"), "type_tag", Store.typeTag("OnboardingPointer", "Suggestion"),
                        "onboarding_pointer", obj("id", items.size() + 1, "title", str(seedItem, "title"), "link", str(seedItem, "link"))));
                items.add(it);
            }
            long done = items.stream().filter(i -> bool(i, "completed")).count();
            return obj("items", list(items, c.page(), c.perPage()).getAsJsonArray("items"),
                "total_completed_count", done, "total_count", items.size());
        });
        b.route("PUT", N + "spaces/{space_id}/welcome_checklist", c -> {
            JsonObject me = c.user();
            // The app names the item by what it points at (targetable_type and targetable_id, as the GET lists it): its post, its space or its pointer (by place).
            String item = c.bodyStr("id");
            JsonArray seed = s.settings.getAsJsonArray("welcome_checklist");
            for (int i = 0; i < seed.size(); i++) {
                JsonObject e = seed.get(i).getAsJsonObject();
                String type = e.has("post_id") ? "Post" : e.has("space_id") ? "Space" : "OnboardingPointer";
                String target = e.has("post_id") ? str(e, "post_id") : e.has("space_id") ? str(e, "space_id") : String.valueOf(i + 1);
                if (type.equals(c.bodyStr("targetable_type")) && target.equals(c.bodyStr("targetable_id"))) item = str(e, "id");
            }
            boolean completed = !c.body().has("completed") || c.body().get("completed").getAsBoolean();
            if (completed) s.progress.put(key("checklist", id(me), item), obj("at", now(), "targetable_id", c.bodyStr("targetable_id")));
            else s.progress.remove(key("checklist", id(me), item));
            int total = seed.size(), done = 0;
            for (JsonElement e : seed) if (s.progress.containsKey(key("checklist", id(me), str(e.getAsJsonObject(), "id")))) done++;
            // The member's devices hear of the new progress on her channel, as WelcomeChecklistActivityEvent listens.
            JsonObject update = obj("id", item, "completed", completed, "total_count", total, "total_completed_count", done);
            s.pusher.trigger("private-user-" + id(me), "welcome_checklist_item_updated", update);
            return update;
        });
        b.route("GET", N + "notification_settings", c -> {
            JsonObject me = c.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject sp : s.spaces.values()) {
                if (!s.isMember(id(sp), id(me))) continue;
                String v = s.userSettings.get(key("notify", id(sp), id(me)));
                out.add(obj("id", String.valueOf(id(sp)), "label", str(sp, "name"), "description", str(sp, "description"), "value", v == null || Boolean.parseBoolean(v)));
            }
            return list(out, c.page(), c.perPage());
        });
        b.route("GET", N + "spaces/{space_id}/hashtags", c -> { c.user(); return listAll(hashtags(c.id("space_id"), c.q("term"), null)); });
        b.route("GET", N + "spaces/{space_id}/hashtags/highlighted", c -> { c.user(); return list(hashtags(c.id("space_id"), null, null), c.page(), c.perPage()); });
        b.route("POST", N + "spaces/{space_id}/hashtags/suggestions", c -> { c.user(); return listAll(hashtags(c.id("space_id"), c.q("term"), c.bodyStr("text"))); });
        b.route("GET", N + "spaces/{space_id}/search", c -> {
            JsonObject me = c.user();
            long spaceId = c.id("space_id");
            String term = c.q("term") == null ? "" : c.q("term").toLowerCase(Locale.ROOT);
            List<String> typesWanted = c.qs("types");
            List<JsonObject> out = new ArrayList<>();
            if (typesWanted.isEmpty() || typesWanted.contains("posts") || typesWanted.contains("post"))
                for (JsonObject p : postsIn(spaceId, me, null)) {
                    String text = (str(p, "title") + " " + str(p, "text")).toLowerCase(Locale.ROOT);
                    if (text.contains(term)) out.add(obj("id", id(p), "type_tag", Store.typeTag("Post", "Post"), "post", s.postView(p, me)));
                }
            if (typesWanted.isEmpty() || typesWanted.contains("members") || typesWanted.contains("user"))
                for (long id : spaceId == s.networkId() ? new ArrayList<>(s.users.keySet()) : spaceMemberIds(spaceId)) {
                    JsonObject u = s.users.get(id);
                    if (u != null && (str(u, "first_name") + " " + str(u, "last_name")).toLowerCase(Locale.ROOT).contains(term)) out.add(obj("id", id, "type_tag", Store.typeTag("User", "Member"), "user", s.userView(u, me)));
                }
            if (typesWanted.isEmpty() || typesWanted.contains("spaces") || typesWanted.contains("flex_space") || typesWanted.contains("flex_spaces"))
                for (JsonObject sp : s.spaces.values()) if (str(sp, "name").toLowerCase(Locale.ROOT).contains(term)) out.add(s.spaceResult(sp, me));
            if (typesWanted.isEmpty() || typesWanted.contains("comments"))
                for (JsonObject p : postsIn(spaceId, me, null))
                    for (JsonObject cm : s.comments.values())
                        if (num(cm, "post_id", -1) == id(p) && str(cm, "text").toLowerCase(Locale.ROOT).contains(term))
                            out.add(obj("id", id(cm), "type_tag", Store.typeTag("Comment", "Comment"), "comment", s.commentView(cm, me, false)));
            return list(out, c.page(), c.perPage());
        });
        // endregion

        // region Posts, polls, cheers, comments
        b.route("POST", N + "posts", c -> {
            JsonObject me = c.user();
            c.network();
            JsonObject p = obj("id", s.newId(), "creator_id", id(me), "type", "tip", "status", "published", "created_at", now(), "last_activity_at", now());
            String contextSpace = c.request.getHeader("X-Context-Space-ID");
            applyPost(p, c.body());
            // The post's space tag names its space; the screen's context space is the fallback.
            if (!p.has("space_id") && contextSpace != null) p.addProperty("space_id", Long.parseLong(contextSpace));
            if (!p.has("space_id")) p.addProperty("space_id", s.networkId());
            if (num(p, "space_id", -1) != s.networkId()) {
                s.checkSpaceAccess(num(p, "space_id", -1), me);
                if (!s.isMember(num(p, "space_id", -1), id(me))) throw err(403, "Join the space to post in it.");
            }
            String text = str(p, "text"), title = str(p, "title");
            if ((text == null || text.isBlank()) && (title == null || title.isBlank()) && !p.has("main_image_id") && !p.has("embedded_link_id") && !p.has("file_id"))
                throw err(422, "A post needs some content.");
            s.posts.put(id(p), p);
            // Members with the network open learn of the post on its channel; their apps then check the feed for new activity.
            long space = num(p, "space_id", -1);
            s.pusher.trigger(str(s.network, "channel_name"), "feed_update", obj("post_id", id(p), "post_type", str(p, "type"), "status", str(p, "status"),
                "creator_id", id(me), "space_id", space, "space_type", space == s.networkId() ? "Network" : "FlexSpace"));
            if (bool(p, "notify_all_members"))
                for (long uid : spaceMemberIds(num(p, "space_id", -1))) if (uid != id(me)) s.notify(uid, str(me, "first_name") + " posted: " + (title != null ? title : text), "posts/" + id(p), id(me));
            return s.postView(p, me);
        });
        b.route("GET", N + "posts/{post_id}", c -> {
            JsonObject viewer = c.userOrApp();
            JsonObject p = s.post(c.id("post_id"));
            if (!visible(p, viewer)) throw err(404, "Post not found");
            // A locked course item is handed to whoever may see its space: its lock is in the course's progress (unlocked_lesson_ids), where the app reads it.
            if (p.has("space_id")) s.checkSpaceAccess(p.get("space_id").getAsLong(), viewer);
            return s.postView(p, viewer);
        });
        b.route("PUT", N + "posts/{post_id}", c -> { JsonObject me = c.user(); JsonObject p = myPost(c, me); applyPost(p, c.body()); return s.postView(p, me); });
        b.route("PATCH", N + "posts/{post_id}", c -> {
            JsonObject me = c.user();
            JsonObject p = myPost(c, me);
            applyPost(p, c.body());
            if (c.body().has("tags")) {
                p.remove("space_id");
                applyPost(p, c.body());
            }
            return s.postView(p, me);
        });
        b.route("DELETE", N + "posts/{post_id}", c -> { JsonObject me = c.user(); JsonObject p = myPost(c, me); p.addProperty("status", "deleted"); return ok(); });
        b.route("POST", N + "posts/{post_id}/answers", c -> {
            JsonObject me = c.user();
            JsonObject p = s.post(c.id("post_id"));
            s.checkPostAccess(p, me);
            long choice = Long.parseLong(c.bodyStr("choice_id"));
            boolean known = false;
            if (p.has("choices")) for (JsonElement e : p.getAsJsonArray("choices")) if (id(e.getAsJsonObject()) == choice) known = true;
            if (!known) throw err(422, "That choice is not part of this poll.");
            s.pollAnswers.computeIfAbsent(id(p), k -> new HashMap<>()).put(id(me), choice);
            // The answered choice as the post now counts it (AnswerData's choice).
            JsonObject chosen = null;
            for (JsonElement e : s.postView(p, me).getAsJsonArray("choices")) if (id(e.getAsJsonObject()) == choice) chosen = e.getAsJsonObject();
            JsonObject out = obj("id", s.newId(), "choice_id", choice, "post_id", id(p), "value", c.bodyStr("value"), "choice", chosen);
            JsonObject quiz = quizOf(p);
            if (quiz != null) {
                JsonObject attempt = ongoingAttempt(me, quiz);
                JsonArray answers = attempt.getAsJsonArray("answers");
                for (int i = answers.size() - 1; i >= 0; i--) if (num(answers.get(i).getAsJsonObject(), "post_id", -1) == id(p)) answers.remove(i);
                answers.add(obj("post_id", id(p), "choice_id", String.valueOf(choice)));
                if (bool(c.body(), "include_quiz_attempt")) out.add("quiz_attempt", scoredAttempt(attempt));
            }
            return out;
        });
        b.route("GET", N + "posts/{post_id}/choices/{choice_id}/answerers", c -> {
            JsonObject me = c.user();
            JsonObject p = s.post(c.id("post_id"));
            if (!bool(p, "public_answers")) throw err(403, "Answers to this poll are private.");
            List<Long> ids = new ArrayList<>();
            for (Map.Entry<Long, Long> e : s.pollAnswers.getOrDefault(id(p), Map.of()).entrySet()) if (e.getValue() == c.id("choice_id")) ids.add(e.getKey());
            return list(members(ids, me), c.page(), c.perPage());
        });
        b.route("POST", N + "posts/{post_id}/blacklist", c -> {
            JsonObject me = c.user();
            s.post(c.id("post_id"));
            s.blacklist.add(id(me) + ">p" + c.id("post_id"));
            // The reason a member gives (not_interesting, offensive, spam) is kept as her report of the post.
            if (c.body().has("blacklist_type")) s.postReports.put(id(me) + ">" + c.id("post_id"), c.body().get("blacklist_type").getAsString());
            return ok();
        });
        b.route("DELETE", N + "posts/{post_id}/blacklist", c -> { JsonObject me = c.user(); s.blacklist.remove(id(me) + ">p" + c.id("post_id")); return ok(); });
        b.route("POST", N + "posts/{post_id}/cheers", c -> {
            JsonObject me = c.user();
            JsonObject p = s.post(c.id("post_id"));
            s.checkPostAccess(p, me);
            if (p.has("cheers_enabled") && !bool(p, "cheers_enabled")) throw err(403, "Cheers are turned off for this post.");
            JsonObject ch = cheer(id(me), id(p), null);
            if (num(p, "creator_id", -1) != id(me)) cheerNotice(num(p, "creator_id", -1), p, me);
            return s.cheerView(ch, me);
        });
        b.route("DELETE", N + "posts/{post_id}/cheers", c -> { JsonObject me = c.user(); uncheer(id(me), c.id("post_id"), -1); return ok(); });
        b.route("GET", N + "posts/{post_id}/cheers", c -> {
            JsonObject me = c.user();
            long postId = s.post(c.id("post_id")).get("id").getAsLong();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject ch : s.cheers.values()) if (num(ch, "post_id", -1) == postId && !ch.has("comment_id")) out.add(s.cheerView(ch, me));
            return list(out, c.page(), c.perPage());
        });
        b.route("GET", N + "posts/{post_id}/comments", c -> {
            JsonObject me = c.user();
            JsonObject p = s.post(c.id("post_id"));
            s.checkPostAccess(p, me);
            List<JsonObject> out = new ArrayList<>();
            long max = c.qLong("max_comment_id", Long.MAX_VALUE), min = c.qLong("min_comment_id", Long.MIN_VALUE);
            for (JsonObject cm : s.comments.values())
                if (num(cm, "post_id", -1) == id(p) && !cm.has("reply_to_id") && id(cm) <= max && id(cm) >= min && !s.blacklist.contains(id(me) + ">m" + num(cm, "user_id", -1)))
                    out.add(s.commentView(cm, me, true));
            return list(out, 1, c.perPage());
        });
        b.route("POST", N + "posts/{post_id}/comments", c -> { JsonObject me = c.user(); return comment(c, me, c.id("post_id"), null); });
        b.route("GET", N + "posts/{post_id}/comments/{comment_id}", c -> {
            JsonObject me = c.user();
            JsonObject cm = s.comments.get(c.id("comment_id"));
            if (cm == null || num(cm, "post_id", -1) != c.id("post_id")) throw err(404, "Comment not found");
            return s.commentView(cm, me, true);
        });
        b.route("PUT", N + "posts/{post_id}/comments/{comment_id}", c -> {
            JsonObject me = c.user();
            JsonObject cm = s.comments.get(c.id("comment_id"));
            if (cm == null || num(cm, "post_id", -1) != c.id("post_id")) throw err(404, "Comment not found");
            if (num(cm, "user_id", -1) != id(me)) throw err(403, "Only the author can edit this comment.");
            if (c.bodyStr("text") != null) cm.addProperty("text", c.bodyStr("text"));
            attach(c, cm);
            cm.addProperty("edited_at", now());
            return s.commentView(cm, me, true);
        });
        b.route("DELETE", N + "posts/{post_id}/comments/{comment_id}", c -> {
            JsonObject me = c.user();
            JsonObject cm = s.comments.get(c.id("comment_id"));
            if (cm == null) throw err(404, "Comment not found");
            if (num(cm, "user_id", -1) != id(me) && num(s.post(c.id("post_id")), "creator_id", -1) != id(me)) throw err(403, "You can't delete this comment.");
            s.comments.values().removeIf(x -> id(x) == id(cm) || num(x, "reply_to_id", -1) == id(cm));
            return ok();
        });
        b.route("POST", N + "posts/{post_id}/comments/{comment_id}/cheers", c -> {
            JsonObject me = c.user();
            JsonObject cm = s.comments.get(c.id("comment_id"));
            if (cm == null) throw err(404, "Comment not found");
            return s.cheerView(cheer(id(me), c.id("post_id"), id(cm)), me);
        });
        b.route("DELETE", N + "posts/{post_id}/comments/{comment_id}/cheers", c -> { JsonObject me = c.user(); uncheer(id(me), c.id("post_id"), c.id("comment_id")); return ok(); });
        b.route("GET", N + "posts/{post_id}/replies", c -> {
            JsonObject me = c.user();
            long parent = c.q("parent_comment_id") != null ? c.qLong("parent_comment_id", -1) : c.qLong("comment_id", -1);
            long max = c.qLong("max_comment_id", Long.MAX_VALUE), min = c.qLong("min_comment_id", Long.MIN_VALUE);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject cm : s.comments.values()) if (num(cm, "reply_to_id", -1) == parent && id(cm) <= max && id(cm) >= min) out.add(s.commentView(cm, me, false));
            return list(out, 1, c.perPage());
        });
        b.route("POST", N + "posts/{post_id}/comments/{comment_id}/children", c -> { JsonObject me = c.user(); return comment(c, me, c.id("post_id"), c.id("comment_id")); });
        b.route("GET", N + "posts/{post_id}/more", c -> {
            JsonObject me = c.user();
            JsonObject p = s.post(c.id("post_id"));
            List<JsonObject> more = new ArrayList<>();
            List<JsonObject> inSpace = postsIn(num(p, "space_id", s.networkId()), me, null);
            Collections.reverse(inSpace);
            for (JsonObject o : inSpace) if (id(o) > id(p) && more.isEmpty()) more.add(s.postView(o, me));
            return more.isEmpty() ? obj() : obj("next", more.get(0));
        });
        b.route("GET", N + "posts/{post_id}/instructors", c -> {
            JsonObject me = c.user();
            JsonObject p = s.post(c.id("post_id"));
            List<Long> ids = new ArrayList<>();
            if (p.has("instructor_ids")) for (JsonElement e : p.getAsJsonArray("instructor_ids")) ids.add(e.getAsLong());
            else ids.add(num(p, "creator_id", -1));
            return list(members(ids, me), c.page(), c.perPage());
        });
        b.route("POST", N + "saved_posts", c -> {
            JsonObject me = c.user();
            long postId = Long.parseLong(c.bodyStr("id") != null ? c.bodyStr("id") : c.bodyStr("post_id"));
            s.post(postId);
            s.savedPosts.add(id(me) + ">" + postId);
            JsonArray saved = new JsonArray();
            for (String k : s.savedPosts) if (k.startsWith(id(me) + ">")) saved.add(Long.parseLong(k.substring(k.indexOf('>') + 1)));
            return obj("saved_post_ids", saved);
        });
        b.route("DELETE", N + "saved_posts/{post_id}", c -> { JsonObject me = c.user(); s.savedPosts.remove(id(me) + ">" + c.id("post_id")); return ok(); });
        b.route("GET", N + "saved_posts", c -> {
            JsonObject me = c.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : postsIn(s.networkId(), me, null)) if (s.savedPosts.contains(id(me) + ">" + id(p))) out.add(s.postView(p, me));
            return list(out, c.page(), c.perPage());
        });
        b.route("POST", P + "embedded_links", c -> {
            c.user();
            String url = c.bodyStr("url");
            if (url == null || !url.matches("(?i)https?://[^\\s/]+.*")) throw err(422, "That link could not be read.");
            String host = url.replaceFirst("(?i)https?://", "").replaceFirst("[/?].*", "");
            // The preview is the page's own title and description (its meta description, else its first paragraph).
            String page = fetch(url);
            String title = htmlText(page, "<title[^>]*>(.*?)</title>"), description = htmlText(page, "<meta\\s+name=\"description\"\\s+content=\"(.*?)\"");
            JsonObject link = obj("id", s.newId(), "url", url, "title", title.isEmpty() ? host : title, "description", description.isEmpty() ? htmlText(page, "<p[^>]*>(.*?)</p>") : description,
                "provider_name", host, "media_type", c.bodyStr("type") == null ? "link" : c.bodyStr("type"));
            s.embeddedLinks.put(id(link), link);
            return link;
        });
        // endregion

        // region Courses, videos, quizzes
        b.route("GET", N + "courses/{course_id}/contents", c -> {
            JsonObject viewer = c.userOrApp();
            long course = c.id("course_id");
            s.space(course);
            List<JsonObject> out = new ArrayList<>();
            List<JsonObject> lessons = postsIn(course, viewer, null);
            Collections.reverse(lessons);
            for (JsonObject p : lessons) out.add(obj("id", id(p), "title", str(p, "title"), "simple_text", str(p, "text"), "position", out.size(), "is_video", p.has("main_video_external_asset_id"),
                "preview_enabled", !bool(p, "locked"), "main_image_url", str(p, "main_image_url"), "prompt_type", p.has("prompt_type") ? str(p, "prompt_type") : str(p, "type")));
            return listAll(out);
        });
        b.route("GET", N + "courses/{course_id}/progress", c -> {
            JsonObject me = c.user();
            long course = c.id("course_id");
            return courseProgress(course, me);
        });
        b.route("DELETE", N + "courses/{course_id}/progress", c -> {
            JsonObject me = c.user();
            for (JsonObject p : postsIn(c.id("course_id"), me, null)) s.progress.remove(key("post", id(me), id(p)));
            return ok();
        });
        b.route("PUT", N + "posts/{post_id}/progress", c -> {
            JsonObject me = c.user();
            JsonObject p = s.post(c.id("post_id"));
            s.checkPostAccess(p, me);
            // The lesson's percentage: "completed" makes it 100; "viewed" (sent whenever it opens) keeps what it had.
            JsonObject had = s.progress.get(key("post", id(me), id(p)));
            int percentage = c.q("state") == null || "completed".equals(c.q("state")) ? 100 : had == null ? 0 : (int) num(had, "percentage", 0);
            s.progress.put(key("post", id(me), id(p)), obj("percentage", percentage, "at", now()));
            return courseProgress(num(p, "space_id", -1), me);
        });
        b.route("GET", N + "videos/{video_id}", c -> {
            JsonObject me = c.user();
            JsonObject a = s.assets.get(c.id("video_id"));
            if (a == null) throw err(404, "Video not found");
            if (a.has("space_id")) s.checkSpaceAccess(a.get("space_id").getAsLong(), me);
            String url = str(a, "asset_url");
            return obj("streaming_url", url.matches("(?i)^[a-z]+://.*") ? url : c.base() + url, "streaming_mime_type", str(a, "mime_type"));
        });
        b.route("PUT", N + "videos/{video_id}/captions", c -> {
            c.user();
            JsonObject a = s.assets.get(c.id("video_id"));
            if (a == null) throw err(404, "Video not found");
            a.addProperty("captions_enabled", c.body().has("enabled") && c.body().get("enabled").getAsBoolean());
            return ok();
        });
        b.route("GET", N + "posts/{post_id}/video_progress", c -> {
            JsonObject me = c.user();
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<String, JsonObject> e : s.progress.entrySet()) if (e.getKey().startsWith(key("video", id(me), c.id("post_id")))) out.add(e.getValue());
            return listAll(out);
        });
        b.route("POST", N + "posts/{post_id}/video_progress", c -> {
            JsonObject me = c.user();
            String video = c.bodyStr("video_id");
            JsonObject v = obj("video_tracking_id", c.body().has("video_id") ? c.body().get("video_id").getAsInt() : 0, "post_id", c.id("post_id"),
                "position_seconds", c.body().has("playhead_position") ? c.body().get("playhead_position").getAsInt() : 0,
                "percentage_watched", c.body().has("percentage_watched") ? c.body().get("percentage_watched").getAsInt() : 0, "updated_at", now());
            s.progress.put(key("video", id(me), c.id("post_id"), video), v);
            return v;
        });
        b.route("GET", N + "posts/{post_id}/quiz_attempts/latest", c -> {
            JsonObject me = c.user();
            JsonObject quiz = s.post(c.id("post_id"));
            JsonObject latest = null;
            for (JsonObject a : s.quizAttempts.values()) if (num(a, "user_id", -1) == id(me) && num(a, "post_id", -1) == id(quiz)) latest = a;
            return latest == null ? obj() : scoredAttempt(latest);
        });
        b.route("GET", N + "posts/{post_id}/quiz_attempts/{attempt_id}", c -> {
            JsonObject me = c.user();
            JsonObject a = s.quizAttempts.get(c.id("attempt_id"));
            if (a == null || num(a, "user_id", -1) != id(me)) throw err(404, "Quiz attempt not found");
            return scoredAttempt(a);
        });
        b.route("POST", N + "posts/{post_id}/quiz_attempts/{attempt_id}/submit", c -> {
            JsonObject me = c.user();
            JsonObject a = s.quizAttempts.get(c.id("attempt_id"));
            if (a == null || num(a, "user_id", -1) != id(me)) throw err(404, "Quiz attempt not found");
            a.addProperty("submitted_at", now());
            JsonObject scored = scoredAttempt(a);
            JsonObject quiz = s.posts.get(num(a, "post_id", -1));
            boolean graded = quiz != null && quiz.has("minimum_correct_percentage");
            a.addProperty("status", !graded ? "completed" : bool(scored, "passed") ? "passed" : "failed");
            return scoredAttempt(a);
        });
        // endregion

        // region Events and RSVPs
        b.route("GET", N + "events/{event_id}", c -> {
            JsonObject me = c.user();
            JsonObject e = event(c);
            s.checkPostAccess(e, me);
            return s.postView(e, me, instance(c, e));
        });
        b.route("GET", N + "events/{event_id}/next", c -> {
            JsonObject me = c.user();
            JsonObject e = event(c);
            List<String> series = s.instanceIndexes(e);
            int i = series.indexOf(instance(c, e)) + 1;
            if (i >= series.size()) throw err(404, "No later occurrence");
            return s.instanceView(e, series.get(i), me);
        });
        b.route("GET", N + "events/{event_id}/previous", c -> {
            JsonObject me = c.user();
            JsonObject e = event(c);
            List<String> series = s.instanceIndexes(e);
            int i = series.indexOf(instance(c, e)) - 1;
            if (i < 0) throw err(404, "No earlier occurrence");
            return s.instanceView(e, series.get(i), me);
        });
        b.route("GET", N + "events/{event_id}/export", c -> {
            JsonObject me = c.user();
            JsonObject e = event(c);
            JsonObject inst = s.instanceView(e, s.instanceIndexes(e).get(0), me);
            String ics = "BEGIN:VCALENDAR\nBEGIN:VEVENT\nSUMMARY:" + str(e, "title") + "\nDTSTART:" + str(inst, "starts_at") + "\nDTEND:" + str(inst, "ends_at") + "\nEND:VEVENT\nEND:VCALENDAR";
            return obj("export_title", str(e, "title"), "export_description", (str(e, "text") == null ? "" : str(e, "text")) + "\n" + str(inst, "starts_at") + " - " + str(inst, "ends_at") + "\n\n" + ics,
                "export_location", str(e, "location"));
        });
        b.route("GET", N + "events/{event_id}/pass", c -> {
            JsonObject me = c.user();
            JsonObject e = event(c);
            String index = instance(c, e);
            String rsvp = s.rsvps.getOrDefault(id(e), Map.of()).get(id(me));
            if (!"yes".equals(rsvp) && !"going".equals(rsvp)) throw err(403, "RSVP to get a pass for this event.");
            String code = sha(id(me) + "/" + id(e) + "/" + index).substring(0, 12);
            return obj("external_event_link", e.has("external_event_link") ? str(e, "external_event_link") : c.base() + "events/" + id(e) + "/pass/" + code,
                "external_event_link_type", str(e, "event_type"), "external_event_id", id(e) + "-" + index, "external_event_link_password", code);
        });
        b.route("GET", N + "events/{event_id}/rsvps", c -> {
            JsonObject me = c.user();
            JsonObject e = event(c);
            String status = c.q("status");
            List<Long> ids = new ArrayList<>();
            for (Map.Entry<Long, String> r : s.rsvpsAt(e, c.q("instance_index")).entrySet()) if (status == null || status.equals(r.getValue())) ids.add(r.getKey());
            return list(members(ids, me), c.page(), c.perPage()).getAsJsonArray("items");
        });
        b.route("POST", N + "events/{event_id}/rsvps", c -> {
            JsonObject me = c.user();
            JsonObject e = event(c);
            s.checkPostAccess(e, me);
            if (e.has("rsvp_enabled") && !bool(e, "rsvp_enabled")) throw err(403, "RSVPs are closed for this event.");
            String status = c.bodyStr("status");
            // An answer with instance_index is that occurrence's alone; without one it is the event's.
            String at = c.bodyStr("instance_index");
            Map<Long, String> answers = at == null ? s.rsvps.computeIfAbsent(id(e), k -> new HashMap<>()) : s.instanceRsvps.computeIfAbsent(at, k -> new HashMap<>());
            if (status == null || status.isEmpty() || status.equals("none")) answers.remove(id(me));
            else answers.put(id(me), status);
            return s.instanceView(e, at == null ? s.instanceIndexes(e).get(0) : at, me);
        });
        b.route("POST", N + "events/{event_id}/messages", c -> {
            JsonObject me = c.user();
            JsonObject e = event(c);
            Set<String> statuses = new HashSet<>();
            JsonElement st = c.body().get("rsvp_statuses");
            if (st != null && st.isJsonArray()) st.getAsJsonArray().forEach(x -> statuses.add(x.getAsString()));
            for (Map.Entry<Long, String> r : s.rsvps.getOrDefault(id(e), Map.of()).entrySet())
                if (statuses.isEmpty() || statuses.contains(r.getValue())) s.notify(r.getKey(), str(me, "first_name") + " about " + str(e, "title") + ": " + c.bodyStr("message"), "posts/" + id(e), id(me));
            return ok();
        });
        b.route("DELETE", N + "events/{event_id}", c -> {
            JsonObject me = c.user();
            JsonObject e = myPost(pathAs(c, "event_id"), me);
            JsonElement st = c.body().get("rsvp_statuses");
            for (Map.Entry<Long, String> r : s.rsvps.getOrDefault(id(e), Map.of()).entrySet())
                if (st == null || !st.isJsonArray() || st.getAsJsonArray().contains(new JsonPrimitive(r.getValue()))) s.notify(r.getKey(), str(e, "title") + " was cancelled" + (c.bodyStr("message") != null ? ": " + c.bodyStr("message") : ""), "spaces/" + num(e, "space_id", -1), id(me));
            e.addProperty("status", "deleted");
            return ok();
        });
        b.route("DELETE", N + "events/{event_id}/instances/{instance_index}", c -> {
            JsonObject me = c.user();
            JsonObject e = myPost(pathAs(c, "event_id"), me);
            JsonArray cancelled = e.has("cancelled_instances") ? e.getAsJsonArray("cancelled_instances") : new JsonArray();
            cancelled.add(c.str("instance_index"));
            e.add("cancelled_instances", cancelled);
            return ok();
        });
        b.route("GET", N + "spaces/{space_id}/events", c -> {
            JsonObject me = c.user();
            long spaceId = c.id("space_id");
            String listType = c.q("list_type") == null ? "upcoming" : c.q("list_type");
            String now = now();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : postsIn(spaceId, me, types("event")))
                for (String index : s.instanceIndexes(e)) {
                    if (e.has("cancelled_instances") && e.getAsJsonArray("cancelled_instances").contains(new JsonPrimitive(index))) continue;
                    JsonObject inst = s.instanceView(e, index, me);
                    inst.add("event", s.postView(e, me));
                    boolean past = str(inst, "ends_at").compareTo(now) < 0;
                    if (listType.equals("past") != past) continue;
                    if (listType.equals("yours") && !inst.has("rsvp_status") && num(e, "creator_id", -1) != id(me)) continue;
                    if (listType.equals("nearby") && (str(e, "location") == null || !str(e, "location").equals(str(me, "location")))) continue;
                    out.add(inst);
                }
            out.sort(Comparator.comparing(i -> str(i, "starts_at")));
            if (listType.equals("past")) Collections.reverse(out);
            return pageAfter(out, listType.equals("past") ? c.q("before_index") : c.q("after_index"), c.perPage());
        });
        b.route("GET", N + "spaces/{space_id}/members/{member_id}/events", c -> {
            JsonObject me = c.user();
            long member = c.id("member_id");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : postsIn(c.id("space_id"), me, types("event"))) {
                // The creator and a whole-event answer list the first occurrence; an answer to one occurrence lists that one.
                List<String> indexes = s.instanceIndexes(e);
                boolean whole = num(e, "creator_id", -1) == member || s.rsvps.getOrDefault(id(e), Map.of()).containsKey(member);
                for (String index : indexes)
                    if (whole && index.equals(indexes.get(0)) || s.instanceRsvps.getOrDefault(index, Map.of()).containsKey(member)) {
                        JsonObject inst = s.instanceView(e, index, me);
                        inst.add("event", s.postView(e, me));
                        out.add(inst);
                    }
            }
            return pageAfter(out, c.q("last_instance_index"), c.perPage());
        });
        // endregion

        // region Conversations and messages
        b.route("GET", N + "conversations", c -> {
            JsonObject me = c.user();
            String term = c.q("term") == null ? "" : c.q("term").toLowerCase(Locale.ROOT);
            List<String> withUsers = c.qs("user_ids");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject conv : s.conversations.values()) {
                JsonArray ids = conv.getAsJsonArray("user_ids");
                if (!ids.contains(new JsonPrimitive(id(me))) || s.userSettings.containsKey(key("archived", id(conv), id(me)))) continue;
                if (conv.has("type")) continue; // a space's chat opens from its space, not the member's list
                if (!withUsers.isEmpty()) {
                    Set<String> want = new HashSet<>(withUsers);
                    want.add(String.valueOf(id(me)));
                    Set<String> have = new HashSet<>();
                    ids.forEach(e -> have.add(e.getAsString()));
                    if (!have.equals(want)) continue;
                }
                JsonObject view = s.conversationView(conv, me);
                if (!term.isEmpty() && !view.get("users").toString().toLowerCase(Locale.ROOT).contains(term)) continue;
                out.add(view);
            }
            out.sort(Comparator.comparing((JsonObject v) -> str(v, "last_message_at")).reversed());
            return list(out, c.page(), c.perPage());
        });
        b.route("POST", N + "conversations", c -> {
            JsonObject me = c.user();
            JsonObject body = c.body();
            JsonArray ids = new JsonArray();
            ids.add(id(me));
            JsonElement users = body.get("user_ids");
            if (users == null || !users.isJsonArray() || users.getAsJsonArray().isEmpty()) throw err(422, "Pick someone to message.");
            for (JsonElement e : users.getAsJsonArray()) {
                s.user(e.getAsLong());
                if (s.blacklist.contains(e.getAsLong() + ">m" + id(me))) throw err(403, "You can't message this member.");
                if (!ids.contains(e)) ids.add(e.getAsLong());
            }
            JsonObject conv = null;
            for (JsonObject x : s.conversations.values()) if (sameMembers(x.getAsJsonArray("user_ids"), ids)) conv = x;
            if (conv == null) {
                conv = obj("id", s.newId(), "user_ids", ids, "created_at", now());
                s.conversations.put(id(conv), conv);
            }
            s.userSettings.remove(key("archived", id(conv), id(me)));
            addMessage(conv, me, body);
            return s.conversationView(conv, me);
        });
        b.route("GET", N + "conversations/{conversation_id}", c -> { JsonObject me = c.user(); return s.conversationView(conversation(c, me), me); });
        b.route("DELETE", N + "conversations/{conversation_id}", c -> { JsonObject me = c.user(); s.userSettings.put(key("archived", id(conversation(c, me)), id(me)), "true"); return ok(); });
        b.route("GET", N + "conversations/{conversation_id}/messages", c -> {
            JsonObject me = c.user();
            JsonObject conv = conversation(c, me);
            long max = c.qLong("max_id", Long.MAX_VALUE), min = c.qLong("min_id", Long.MIN_VALUE);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : s.messages.values()) if (num(m, "conversation_id", -1) == id(conv) && id(m) < max && id(m) > min) out.add(s.messageView(m, me));
            int per = c.perPage();
            List<JsonObject> page = max != Long.MAX_VALUE || min == Long.MIN_VALUE ? out.subList(Math.max(0, out.size() - per), out.size()) : out.subList(0, Math.min(per, out.size()));
            JsonObject l = listAll(new ArrayList<>(page));
            l.addProperty("total_count", out.size());
            return l;
        });
        b.route("POST", N + "conversations/{conversation_id}/messages", c -> {
            JsonObject me = c.user();
            JsonObject conv = conversation(c, me);
            String text = c.bodyStr("text");
            if ((text == null || text.isBlank()) && c.bodyStr("html_text") == null && !c.body().has("asset_id") && !c.body().has("gif_url")) throw err(422, "The message is empty.");
            return s.messageView(addMessage(conv, me, c.body()), me);
        });
        b.route("GET", N + "conversations/{conversation_id}/messages/{message_id}", c -> {
            JsonObject me = c.user();
            JsonObject conv = conversation(c, me);
            JsonObject m = s.messages.get(c.id("message_id"));
            if (m == null || num(m, "conversation_id", -1) != id(conv)) throw err(404, "Message not found");
            return s.messageView(m, me);
        });
        b.route("DELETE", N + "conversations/{conversation_id}/messages/{message_id}", c -> {
            JsonObject me = c.user();
            JsonObject conv = conversation(c, me);
            JsonObject m = s.messages.get(c.id("message_id"));
            if (m == null || num(m, "conversation_id", -1) != id(conv)) throw err(404, "Message not found");
            if (num(m, "user_id", -1) != id(me)) throw err(403, "Only the sender can remove this message.");
            s.messages.remove(id(m));
            s.pusher.trigger(str(s.conversationView(conv, me), "channel_name"), "remove_message", obj("id", id(m)));
            return ok();
        });
        b.route("PUT", N + "conversations/{conversation_id}/read", c -> {
            JsonObject me = c.user();
            JsonObject conv = conversation(c, me);
            long last = 0;
            for (JsonObject m : s.messages.values()) if (num(m, "conversation_id", -1) == id(conv)) last = id(m);
            s.lastRead.computeIfAbsent(id(conv), k -> new HashMap<>()).put(id(me), last);
            return ok();
        });
        b.route("PUT", N + "conversations/{conversation_id}/notifications", c -> {
            JsonObject me = c.user();
            JsonObject conv = conversation(c, me);
            if (c.qBool("enabled", true)) s.userSettings.remove(key("mute", id(conv), id(me)));
            else s.userSettings.put(key("mute", id(conv), id(me)), "true");
            return ok();
        });
        b.route("GET", N + "ai/conversation_starter", c -> {
            JsonObject me = c.user();
            String name = c.q("recipient_id") != null ? str(s.user(c.qLong("recipient_id", -1)), "first_name") : "there";
            List<String> shared = new ArrayList<>();
            for (JsonObject sp : s.spaces.values()) if (s.isMember(id(sp), id(me)) && c.q("recipient_id") != null && s.isMember(id(sp), c.qLong("recipient_id", -1))) shared.add(str(sp, "name"));
            return obj("text", "Hi " + name + "! " + (shared.isEmpty() ? "What brought you to " + str(s.network, "name") + "?" : "What do you enjoy most about " + shared.get(0) + "?"), "interaction_id", s.newId());
        });
        // endregion

        // region Notifications
        b.route("GET", N + "notifications", c -> {
            JsonObject me = c.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : s.notifications.values()) if (num(n, "user_id", -1) == id(me)) out.add(n.deepCopy());
            Collections.reverse(out);
            JsonObject res = list(out, c.page(), c.perPage());
            int unread = 0;
            for (JsonObject n : out) if (!bool(n, "is_read")) unread++;
            res.add("meta", obj("total_count", out.size(), "page", c.page(), "per_page", c.perPage(), "not_count_of_items", unread));
            return res;
        });
        b.route("PUT", N + "notifications/read", c -> {
            JsonObject me = c.user();
            for (JsonObject n : s.notifications.values()) if (num(n, "user_id", -1) == id(me)) n.addProperty("is_read", true);
            return ok();
        });
        b.route("PUT", N + "notifications/{notification_id}/read", c -> {
            JsonObject me = c.user();
            JsonObject n = s.notifications.get(c.id("notification_id"));
            if (n == null || num(n, "user_id", -1) != id(me)) throw err(404, "Notification not found");
            n.addProperty("is_read", true);
            if (c.q("origin_method") != null) n.addProperty("opened_via", c.q("origin_method"));
            return ok();
        });
        b.route("GET", N + "notifications/{notification_id}/members", c -> {
            JsonObject me = c.user();
            JsonObject n = s.notifications.get(c.id("notification_id"));
            if (n == null || num(n, "user_id", -1) != id(me)) throw err(404, "Notification not found");
            List<Long> ids = new ArrayList<>();
            if (n.has("actor_ids")) for (JsonElement e : n.getAsJsonArray("actor_ids")) ids.add(e.getAsLong());
            else if (n.has("actor_id")) ids.add(n.get("actor_id").getAsLong());
            return listAll(members(ids, me));
        });
        // endregion

        // region Plans, purchases, cards, tax, wallets (billing answers unpaid: only a card that a test funded is charged)
        b.route("GET", N + "bundles", c -> {
            JsonObject viewer = c.userOrApp();
            List<String> spaceIds = c.qs("space_ids");
            List<String> excluded = c.qs("excluded_bundle_ids");
            List<String> types = c.qs("bundle_type");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject bd : s.bundles.values()) {
                if (excluded.contains(String.valueOf(id(bd)))) continue;
                if (!types.isEmpty() && !types.contains(str(s.bundleView(bd, viewer), "bundle_type"))) continue;
                if (!spaceIds.isEmpty()) {
                    boolean hit = false;
                    for (JsonElement e : bd.getAsJsonArray("space_ids")) if (spaceIds.contains(e.getAsString())) hit = true;
                    if (!hit) continue;
                }
                out.add(s.bundleView(bd, viewer));
            }
            return listAll(out);
        });
        b.route("GET", N + "bundles/{bundle_id}", c -> { JsonObject viewer = c.userOrApp(); return s.bundleView(bundle(c), viewer); });
        b.route("GET", N + "bundles/{bundle_id}/products", c -> {
            JsonObject viewer = c.userOrApp();
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : bundle(c).getAsJsonArray("space_ids")) if (s.spaces.containsKey(e.getAsLong())) out.add(s.spaceResult(s.spaces.get(e.getAsLong()), viewer));
            return list(out, c.page(), c.perPage());
        });
        b.route("GET", N + "bundles/{bundle_id}/members", c -> {
            JsonObject viewer = c.userOrApp();
            long bundleId = id(bundle(c));
            List<Long> ids = new ArrayList<>();
            for (JsonObject p : s.purchases.values()) if (num(p, "bundle_id", -1) == bundleId && "active".equals(str(p, "status"))) ids.add(num(p, "user_id", -1));
            // A filter (hosts_moderators, instructors) asks for the hosts among the members of the plan's spaces.
            if (c.q("filter") != null) {
                List<JsonObject> spaces = new ArrayList<>();
                Set<Long> in = new TreeSet<>(ids);
                for (JsonElement e : bundle(c).getAsJsonArray("space_ids")) if (s.spaces.containsKey(e.getAsLong())) {
                    spaces.add(s.spaces.get(e.getAsLong()));
                    in.addAll(spaceMemberIds(e.getAsLong()));
                }
                ids = filtered(c.q("filter"), new ArrayList<>(in), spaces);
            }
            return list(members(ids, viewer), c.page(), c.perPage());
        });
        b.route("POST", N + "bundles/{bundle_id}/purchases", c -> {
            JsonObject me = c.user();
            JsonObject bd = bundle(c);
            JsonObject plan = plan(bd, c.qLong("plan_id", -1));
            if (purchaseOf(id(me), id(bd)) != null && "active".equals(str(purchaseOf(id(me), id(bd)), "status"))) throw err(422, "You already have this plan.");
            long amount = num(plan, "amount", 0);
            JsonObject purchase = obj("id", s.newId(), "user_id", id(me), "bundle_id", id(bd), "plan_id", id(plan), "created_at", now(),
                "tax_id", c.q("tax_id"), "wallet_address", c.qs("wallet_address").isEmpty() ? null : c.q("wallet_address"));
            // A purchase that names no card token is charged to the member's saved card, paid only where that card was funded.
            JsonObject saved = s.cards.get(id(me));
            JsonObject card = amount <= 0 ? null : c.q("stripe_token") != null ? s.cardTokens.remove(c.q("stripe_token")) : saved != null && bool(saved, "funded") ? cardView(saved) : null;
            if (amount > 0 && card == null) {
                // Without a card token that Stripe's stand-in issued or a funded saved card (a card billing charges), a priced plan stays unpaid.
                purchase.addProperty("status", "pending_payment");
                s.purchases.put(id(purchase), purchase);
                throw new BackendServer.HttpError(402, "Payment could not be completed for " + str(bd, "name") + ".", bd.getAsJsonArray("space_ids").size() > 0 ? bd.getAsJsonArray("space_ids").get(0).getAsLong() : -1);
            }
            purchase.addProperty("status", "active");
            if (card != null) purchase.add("card", card);
            s.purchases.put(id(purchase), purchase);
            grant(bd, id(me));
            return obj("requires_action", false, "bundle_id", id(bd), "plan_id", id(plan), "intent_type", "none");
        });
        b.route("POST", N + "bundles/{bundle_id}/purchases/confirm", c -> {
            JsonObject me = c.user();
            JsonObject p = purchaseOf(id(me), id(bundle(c)));
            if (p == null) throw err(404, "There is no purchase to confirm.");
            if (!"active".equals(str(p, "status"))) throw new BackendServer.HttpError(402, "The payment has not been completed.", -1);
            return ok();
        });
        b.route("PUT", N + "bundles/{bundle_id}/purchases", c -> {
            JsonObject me = c.user();
            JsonObject bd = bundle(c);
            JsonObject p = purchaseOf(id(me), id(bd));
            if (p == null || !"active".equals(str(p, "status"))) throw err(404, "You don't have this plan.");
            JsonObject plan = plan(bd, c.qLong("plan_id", -1));
            boolean paying = s.planOf(p) != null && num(s.planOf(p), "amount", 0) > 0;
            if (num(plan, "amount", 0) > 0 && !paying) throw new BackendServer.HttpError(402, "Payment could not be completed for " + str(plan, "name") + ".", -1);
            // A paid subscription moves to the other plan when its period ends, charged as it is now.
            if (paying) p.addProperty("pending_plan_id", id(plan));
            else p.addProperty("plan_id", id(plan));
            return ok();
        });
        b.route("DELETE", N + "bundles/{bundle_id}/purchases", c -> {
            JsonObject me = c.user();
            JsonObject bd = bundle(c);
            JsonObject p = purchaseOf(id(me), id(bd));
            if (p == null) throw err(404, "You don't have this plan.");
            // A subscription ends with its running period (cancel_at_period_end): the member keeps the plan and its spaces until then.
            JsonObject plan = s.planOf(p);
            if ("active".equals(str(p, "status")) && plan != null && List.of("month", "year").contains(str(plan, "interval"))) {
                p.addProperty("cancel_at_period_end", true);
                p.addProperty("canceled_at", now());
                return ok();
            }
            p.addProperty("status", "canceled");
            p.addProperty("canceled_at", now());
            for (JsonElement e : bd.getAsJsonArray("space_ids")) s.spaceMembers.getOrDefault(e.getAsLong(), new HashSet<>()).remove(id(me));
            return ok();
        });
        b.route("GET", N + "purchases", c -> { JsonObject me = c.user(); return listAll(summary(me).get("purchases")); });
        b.route("GET", N + "subscriptions", c -> { JsonObject me = c.user(); return listAll(summary(me).get("subscriptions")); });
        b.route("GET", N + "purchases/free", c -> {
            JsonObject me = c.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : s.purchases.values())
                if (num(p, "user_id", -1) == id(me) && "active".equals(str(p, "status")) && s.planOf(p) != null && num(s.planOf(p), "amount", 0) == 0) out.add(s.purchaseView(p));
            return listAll(out);
        });
        b.route("GET", N + "purchases/past", c -> { JsonObject me = c.user(); return listAll(summary(me).get("past_subscriptions")); });
        b.route("GET", N + "purchases/pending", c -> { JsonObject me = c.user(); return listAll(summary(me).get("pending")); });
        b.route("GET", N + "purchases/token_gated", c -> {
            JsonObject me = c.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : s.purchases.values())
                if (num(p, "user_id", -1) == id(me) && "active".equals(str(p, "status")) && str(p, "wallet_address") != null) out.add(s.purchaseView(p));
            return listAll(out);
        });
        b.route("GET", N + "purchases/{bundle_id}", c -> {
            JsonObject me = c.user();
            JsonObject p = purchaseOf(id(me), c.id("bundle_id"));
            if (p == null) throw err(404, "You don't have this plan.");
            return s.purchaseView(p);
        });
        b.route("GET", N + "upcoming_charges", c -> { JsonObject me = c.user(); return listAll(upcomingCharges(me)); });
        b.route("GET", N + "payments_summary", c -> {
            JsonObject me = c.user();
            JsonObject o = obj("upcoming_charges", listAll(upcomingCharges(me)));
            summary(me).forEach((group, items) -> { if (!group.equals("past_subscriptions") || c.qBool("plans_history", false)) o.add(group, listAll(items)); });
            return o;
        });
        b.route("GET", N + "customer", c -> {
            JsonObject me = c.user();
            return customer(me);
        });
        b.route("PUT", N + "customer", c -> {
            JsonObject me = c.user();
            me.add("billing", c.body().deepCopy());
            // An edited card (its id) takes the expiry sent with it.
            JsonObject edit = c.body().has("card") && c.body().get("card").isJsonObject() ? c.body().getAsJsonObject("card") : new JsonObject();
            for (JsonObject card : cardsOf(me)) if (str(card, "id").equals(str(edit, "id"))) for (String k : new String[]{"exp_month", "exp_year"}) if (edit.has(k)) card.add(k, edit.get(k));
            return customer(me);
        });
        b.route("POST", N + "cards", c -> {
            JsonObject me = c.user();
            String token = c.q("stripe_token");
            if (token == null || token.isBlank()) throw err(422, "The card details are missing.");
            // The card that Stripe's stand-in tokenized gives its last digits, expiry, the name typed for it and its country.
            // Stripe's stand-in tokenizes only a card that billing charges: the card saved from its token is funded.
            boolean funded = s.cardTokens.containsKey(token);
            JsonObject tokenized = funded ? s.cardTokens.remove(token) : obj("last4", token.length() >= 4 ? token.substring(token.length() - 4) : token);
            JsonObject card = obj("id", "card_" + s.newId(), "user_id", id(me), "last4", str(tokenized, "last4"), "funded", funded,
                "exp_month", tokenized.get("exp_month"), "exp_year", tokenized.get("exp_year"), "name", str(tokenized, "name"), "address_country", str(tokenized, "address_country"), "brand", "card", "tax_id", c.q("tax_id"), "status", "requires_confirmation", "created_at", now());
            s.cards.put(id(me), card);
            // A card given with its postal code and country (the card form's, where the network asks no billing address) makes them the customer's.
            String zip = str(tokenized, "address_zip"), country = str(tokenized, "address_country");
            if (zip != null && !zip.isBlank() && country != null && !country.isBlank()) {
                JsonObject billing = me.has("billing") ? me.getAsJsonObject("billing") : new JsonObject();
                JsonObject address = billing.has("billing_address") && billing.get("billing_address").isJsonObject() ? billing.getAsJsonObject("billing_address") : new JsonObject();
                address.addProperty("postal_code", zip);
                address.add("country", obj("country_code", country, "country_name", new Locale("", country).getDisplayCountry(Locale.ENGLISH)));
                billing.add("billing_address", address);
                me.add("billing", billing);
            }
            return obj("payment_method_id", str(card, "id"), "card", cardView(card), "intent_client_secret", "seti_" + sha(str(card, "id")).substring(0, 24), "requires_action", true);
        });
        b.route("POST", N + "cards/confirm", c -> {
            JsonObject me = c.user();
            String pm = c.q("payment_method_id");
            for (JsonObject card : cardsOf(me)) if (str(card, "id").equals(pm)) {
                if (!"succeeded".equals(c.q("status"))) throw new BackendServer.HttpError(402, "The card was not confirmed.", -1);
                card.addProperty("status", "active");
                return obj("payment_method_id", pm, "card", cardView(card), "requires_action", false);
            }
            throw err(404, "Card not found");
        });
        b.route("DELETE", N + "cards/{card_id}", c -> {
            JsonObject me = c.user();
            boolean removed = s.cards.values().removeIf(card -> num(card, "user_id", -1) == id(me) && str(card, "id").equals(c.str("card_id")));
            if (!removed) throw err(404, "Card not found");
            return ok();
        });
        b.route("POST", N + "bundles/{bundle_id}/plans/{plan_id}/tax", c -> {
            c.user();
            JsonObject plan = plan(bundle(c), c.id("plan_id"));
            String country = c.bodyStr("country_code") == null ? c.bodyStr("country") : c.bodyStr("country_code");
            int rate = "DE".equals(country) ? 19 : "GB".equals(country) ? 20 : "CA".equals(country) ? 5 : 0;
            long amount = num(plan, "amount", 0);
            String taxId = c.bodyStr("tax_id");
            JsonArray taxes = new JsonArray();
            if (rate > 0) taxes.add(obj("name", "VAT " + rate + "% (" + country + ")", "amount", amount * rate / 100));
            return obj("taxes", taxes, "is_tax_id_valid", taxId != null && taxId.matches("[A-Za-z]{2}[0-9A-Za-z]{6,12}"));
        });
        b.route("POST", N + "tax/validate", c -> {
            c.app();
            String tax = c.bodyStr("tax_id");
            if (tax == null || !tax.matches("[A-Za-z]{2}[0-9A-Za-z]{6,12}")) throw err(422, "The tax id is not valid.");
            return ok();
        });
        b.route("GET", N + "wallets", c -> {
            JsonObject me = c.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject w : s.wallets.values()) if (num(w, "user_id", -1) == id(me)) out.add(w);
            return listAll(out);
        });
        b.route("POST", N + "wallets", c -> {
            JsonObject me = c.user();
            JsonObject w = c.body().deepCopy();
            w.addProperty("id", s.newId());
            w.addProperty("user_id", id(me));
            w.addProperty("created_at", now());
            s.wallets.put(id(w), w);
            return w;
        });
        b.route("DELETE", N + "wallets/{wallet_id}", c -> {
            JsonObject me = c.user();
            JsonObject w = s.wallets.get(c.id("wallet_id"));
            if (w == null || num(w, "user_id", -1) != id(me)) throw err(404, "Wallet not found");
            s.wallets.remove(id(w));
            return ok();
        });
        // endregion

        // region Membership status, request access
        b.route("GET", N + "membership_status", c -> { JsonObject me = c.user(); return membershipStatus(key("ext", id(me)), me, num(s.network, "bundle_id", -1), -1); });
        b.route("POST", N + "membership_status", c -> {
            JsonObject me = c.user();
            s.membershipStatuses.remove(key("ext", id(me)));
            return membershipStatus(key("ext", id(me)), me, c.body().has("bundle_id") ? c.body().get("bundle_id").getAsLong() : -1, c.body().has("plan_id") ? c.body().get("plan_id").getAsLong() : -1);
        });
        b.route("GET", N + "internal_membership_statuses/{bundle_id}", c -> { JsonObject me = c.user(); return membershipStatus(key("int", id(me), c.id("bundle_id")), me, c.id("bundle_id"), -1); });
        b.route("POST", N + "internal_membership_statuses", c -> {
            JsonObject me = c.user();
            long bundleId = c.body().get("bundle_id").getAsLong();
            s.membershipStatuses.remove(key("int", id(me), bundleId));
            return membershipStatus(key("int", id(me), bundleId), me, bundleId, c.body().has("plan_id") ? c.body().get("plan_id").getAsLong() : -1);
        });
        b.route("DELETE", N + "internal_membership_statuses/{bundle_id}", c -> { JsonObject me = c.user(); s.membershipStatuses.remove(key("int", id(me), c.id("bundle_id"))); return ok(); });
        b.route("GET", N + "request_access/questions", c -> { c.user(); return listAll(questions()); });
        b.route("GET", N + "request_access", c -> {
            JsonObject me = c.user();
            return accessStatus(key("network", id(me)), questions());
        });
        b.route("POST", N + "request_access/answers", c -> {
            JsonObject me = c.user();
            JsonElement answers = c.body().get("answers");
            s.accessAnswers.put(key("network", id(me)), answers != null && answers.isJsonArray() ? answers.getAsJsonArray() : new JsonArray());
            // New answers on a declined request are a new request: it waits for a host again.
            s.userSettings.remove(key("access", key("network", id(me))), "rejected");
            return listAll(questions());
        });
        b.route("GET", N + "bundles/{bundle_id}/request_access/answers", c -> { JsonObject me = c.user(); return obj("answers", answerList(key("bundle", id(me), c.id("bundle_id")))); });
        b.route("POST", N + "bundles/{bundle_id}/request_access/answers", c -> {
            JsonObject me = c.user();
            bundle(c);
            JsonElement answers = c.body().get("answers");
            s.accessAnswers.put(key("bundle", id(me), c.id("bundle_id")), answers != null && answers.isJsonArray() ? answers.getAsJsonArray() : new JsonArray());
            return listAll(questions());
        });
        // endregion

        // region Live spaces
        b.route("GET", N + "live_spaces", c -> {
            JsonObject me = c.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : s.liveSpaces.values()) if (!bool(l, "ended")) out.add(liveView(l, me));
            return listAll(out);
        });
        b.route("GET", N + "live_spaces/usage", c -> {
            c.user();
            long minutes = 0;
            for (JsonObject l : s.liveSpaces.values()) minutes += num(l, "minutes_used", 0);
            long allowed = num(s.settings, "live_minutes_allowed", 600);
            return obj("remaining_hours", Math.max(0, allowed - minutes) / 60.0, "max_attendees", num(s.settings, "live_max_attendees", 100),
                "engagement_boosts", s.liveSpaces.size(), "engagement_boosts_cap_amount", num(s.settings, "live_engagement_boosts_cap", 0));
        });
        b.route("POST", N + "spaces/{space_id}/live_spaces", c -> {
            JsonObject me = c.user();
            JsonObject parent = s.space(c.id("space_id"));
            s.checkSpaceAccess(id(parent), me);
            JsonObject l = obj("id", s.newId(), "parent_space_id", id(parent), "host_id", id(me), "title", c.bodyStr("title") == null ? c.bodyStr("name") : c.bodyStr("title"),
                "created_at", now(), "ended", false, "attendees", new JsonObject());
            l.getAsJsonObject("attendees").addProperty(String.valueOf(id(me)), "host");
            s.liveSpaces.put(id(l), l);
            // The broadcast's live chat: a conversation under the live space's id, joined by each attendee.
            JsonArray chatters = new JsonArray();
            chatters.add(id(me));
            s.conversations.put(id(l), obj("id", id(l), "user_ids", chatters, "name", str(l, "title"), "created_at", now()));
            JsonObject o = liveView(l, me);
            o.add("broadcaster", meeting(l, me));
            return o;
        });
        b.route("GET", N + "live_spaces/{live_space_id}", c -> { JsonObject me = c.user(); return liveView(liveSpace(c), me); });
        b.route("DELETE", N + "live_spaces/{live_space_id}", c -> {
            JsonObject me = c.user();
            JsonObject l = liveSpace(c);
            if (num(l, "host_id", -1) != id(me)) throw err(403, "Only the host can end the broadcast.");
            l.addProperty("ended", true);
            return ok();
        });
        b.route("GET", N + "live_spaces/{live_space_id}/attendees", c -> {
            JsonObject me = c.user();
            JsonObject l = liveSpace(c);
            Set<String> roles = new HashSet<>(c.qs("roles"));
            String term = c.q("term") == null ? "" : c.q("term").toLowerCase(Locale.ROOT);
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<String, JsonElement> e : l.getAsJsonObject("attendees").entrySet()) {
                String role = e.getValue().getAsString();
                JsonObject u = s.users.get(Long.parseLong(e.getKey()));
                if (u == null || !roles.isEmpty() && !roles.contains(liveRole(role)) && !roles.contains(liveRole(role).toUpperCase(Locale.ROOT))) continue;
                if (!(str(u, "first_name") + " " + str(u, "last_name")).toLowerCase(Locale.ROOT).contains(term)) continue;
                out.add(obj("id", id(u), "attendee_id", id(u), "external_id", "attendee-" + id(u), "role", liveRole(role), "invitable", liveRole(role).equals("viewer"), "user", s.userView(u, me)));
            }
            out.sort(Comparator.comparing(o -> !str(o, "role").equals("speaker"))); // speakers first
            return list(out, c.page(), c.perPage());
        });
        b.route("POST", N + "live_spaces/{live_space_id}/attendees", c -> {
            JsonObject me = c.user();
            JsonObject l = liveSpace(c);
            if (bool(l, "ended")) throw err(410, "This broadcast has ended.");
            String role = c.bodyStr("join_as") == null ? "viewer" : c.bodyStr("join_as").toLowerCase(Locale.ROOT);
            l.getAsJsonObject("attendees").addProperty(String.valueOf(id(me)), num(l, "host_id", -1) == id(me) ? "host" : role);
            JsonArray chatters = s.conversations.get(id(l)).getAsJsonArray("user_ids");
            if (!chatters.contains(new JsonPrimitive(id(me)))) chatters.add(id(me));
            return meeting(l, me);
        });
        b.route("PUT", N + "live_spaces/{live_space_id}/attendees/{attendee_id}", c -> {
            JsonObject me = c.user();
            JsonObject l = liveSpace(c);
            String who = String.valueOf(c.id("attendee_id"));
            if (!l.getAsJsonObject("attendees").has(who)) throw err(404, "Attendee not found");
            l.getAsJsonObject("attendees").addProperty(who, c.bodyStr("role") == null ? "viewer" : c.bodyStr("role").toLowerCase(Locale.ROOT));
            // A member set back to viewer (a speaker removed, an invite withdrawn) hears of it on the live space's channel.
            if (liveRole(l.getAsJsonObject("attendees").get(who).getAsString()).equals("viewer")) liveEvent(l, "attendee_demoted", c.id("attendee_id"), me);
            return ok();
        });
        b.route("DELETE", N + "live_spaces/{live_space_id}/attendees/{attendee_id}", c -> { c.user(); liveSpace(c).getAsJsonObject("attendees").remove(String.valueOf(c.id("attendee_id"))); return ok(); });
        b.route("POST", N + "live_spaces/{live_space_id}/invites", c -> {
            JsonObject me = c.user();
            JsonObject l = liveSpace(c);
            JsonElement ids = c.body().get("attendee_ids");
            if (ids != null) for (JsonElement e : ids.getAsJsonArray()) {
                s.notify(e.getAsLong(), str(me, "first_name") + " invited you to go live", "live_spaces/" + id(l), id(me));
                l.addProperty("invites_sent", num(l, "invites_sent", 0) + 1);
                // The invited viewer becomes an invitee, and hears of it on the live space's channel.
                if (l.getAsJsonObject("attendees").has(e.getAsString())) l.getAsJsonObject("attendees").addProperty(e.getAsString(), "invitee");
                liveEvent(l, "attendee_promoted", e.getAsLong(), me);
            }
            return ok();
        });
        // endregion

        // region Assets and uploads (Kaltura's upload URL is served here as well)
        b.route("POST", P + "assets", c -> {
            c.user();
            String source0 = c.bodyStr("source_url");
            JsonObject a = obj("id", s.newId(), "original_filename", source0 == null ? c.bodyStr("style") : source0.replaceFirst(".*/", ""), "mime_type", "image/png", "is_image", true, "status", "ready", "style", c.bodyStr("style"));
            String source = c.bodyStr("source_url");
            // Uploaded files are served back over https (the app asks for every image over https).
            a.addProperty("asset_url", source != null && !source.isEmpty() ? source : c.backend.getSecureUrl() + "assets/" + id(a));
            a.addProperty("size", c.raw().length);
            checkStorage(c.raw().length);
            if (c.bodyStr("image") != null) s.files.put(id(a), java.util.Base64.getDecoder().decode(c.bodyStr("image")));
            s.assets.put(id(a), a);
            return a;
        });
        b.route("POST", P + "assets/multipart", c -> {
            c.user();
            String text = new String(c.raw(), StandardCharsets.ISO_8859_1);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(text);
            String name = m.find() ? m.group(1) : "upload";
            java.util.regex.Matcher t = java.util.regex.Pattern.compile("Content-Type: ([^\\r\\n]+)").matcher(text);
            String type = t.find() ? t.group(1).trim() : "application/octet-stream";
            JsonObject a = obj("id", s.newId(), "original_filename", name, "mime_type", type, "is_image", type.startsWith("image/"), "status", "ready", "style", c.q("style"), "size", c.raw().length);
            a.addProperty("asset_url", c.backend.getSecureUrl() + "assets/" + id(a));
            checkStorage(c.raw().length);
            s.files.put(id(a), filePart(c.raw()));
            s.assets.put(id(a), a);
            return a;
        });
        b.route("GET", "/assets/{asset_id}", c -> {
            byte[] file = s.files.get(c.id("asset_id"));
            if (file == null) throw err(404, "Asset not found");
            return file.clone();
        });
        b.route("DELETE", P + "assets/{asset_id}", c -> { c.user(); if (s.assets.remove(c.id("asset_id")) == null) throw err(404, "Asset not found"); return ok(); });
        b.route("POST", P + "kaltura/grants", c -> {
            JsonObject me = c.user();
            long spaceId = c.body().get("space_id").getAsLong();
            s.checkSpaceAccess(spaceId, me);
            long size = c.body().has("file_size") ? c.body().get("file_size").getAsLong() : -1;
            String uploadId = "up-" + s.newId();
            String session = sha(uploadId + "/" + id(me));
            JsonObject up = obj("id", uploadId, "user_id", id(me), "space_id", spaceId, "session", session, "size", size, "received", 0, "status", "pending", "created_at", now());
            s.uploads.put(uploadId, up);
            long chunk = 5L * 1024 * 1024;
            JsonArray chunks = new JsonArray();
            if (size > 0) for (long at = 0, i = 0; at < size; at += chunk, i++)
                chunks.add(obj("index", i, "size", Math.min(chunk, size - at), "resume", at > 0, "resume_at", at, "final_chunk", at + chunk >= size));
            return obj("kaltura_session", session, "upload_url", c.base() + "kaltura/upload/" + uploadId + "?ks=" + session, "upload_id", uploadId, "chunk_size", chunk, "chunks", chunks);
        });
        b.route("POST", "/kaltura/upload/{upload_id}", c -> {
            JsonObject up = s.uploads.get(c.str("upload_id"));
            if (up == null || !str(up, "session").equals(c.q("ks"))) throw err(401, "Invalid upload session");
            byte[] chunk = filePart(c.raw());
            s.chunks.computeIfAbsent(str(up, "id"), k -> new java.io.ByteArrayOutputStream()).write(chunk, 0, chunk.length);
            up.addProperty("received", num(up, "received", 0) + chunk.length);
            up.addProperty("updated_at", now());
            boolean last = c.q("finalChunk") == null || Boolean.parseBoolean(c.q("finalChunk"));
            up.addProperty("status", last ? "uploaded" : "uploading");
            return obj("id", str(up, "id"), "userId", String.valueOf(num(up, "user_id", -1)), "status", last ? "2" : "1", "fileName", "video", "createdAt", str(up, "created_at"), "updatedAt", str(up, "updated_at"));
        });
        b.route("POST", P + "kaltura/uploads", c -> {
            JsonObject me = c.user();
            JsonObject up = s.uploads.get(c.bodyStr("upload_id"));
            if (up == null || num(up, "user_id", -1) != id(me) || !str(up, "session").equals(c.bodyStr("kaltura_session"))) throw err(404, "Upload not found");
            if (num(up, "received", 0) == 0) throw err(422, "Nothing was uploaded.");
            JsonObject a = obj("id", s.newId(), "original_filename", "video", "mime_type", "video/mp4", "is_image", false, "status", "ready", "space_id", num(up, "space_id", -1), "size", num(up, "received", 0));
            a.addProperty("asset_url", c.base() + "assets/" + id(a));
            s.assets.put(id(a), a);
            s.files.put(id(a), s.chunks.remove(str(up, "id")).toByteArray());
            up.addProperty("status", "stored");
            return obj("asset_id", id(a), "video_url", str(a, "asset_url"), "status", "ready");
        });
        // LinkedIn's OAuth token endpoint (the app's linkedin_url points here): exchanges the authorization code for an access token.
        b.route("POST", "/oauth/v2/accessToken", c -> {
            okhttp3.HttpUrl form = okhttp3.HttpUrl.parse("http://form/?" + new String(c.raw(), StandardCharsets.UTF_8));
            // Only grant_type and the presence of a code are checked here. LinkedIn's token
            // endpoint also requires client_id, client_secret and redirect_uri, and it rejects a
            // code it did not issue. Here any code is accepted, and the token is that code
            // prefixed with linkedin:.
            if (!"authorization_code".equals(form.queryParameter("grant_type")) || form.queryParameter("code") == null) throw err(400, "invalid_request");
            return obj("access_token", "linkedin:" + form.queryParameter("code"), "expires_in", 5184000);
        });
        b.route("GET", "/maintenance/{id}", c -> obj("id", c.str("id"), "message", str(s.settings, "maintenance_message")));
        b.route("POST", "/pusher/auth", c -> {
            String text = new String(c.raw(), StandardCharsets.UTF_8);
            Map<String, String> form = new HashMap<>();
            for (String kv : text.split("&")) if (kv.contains("=")) form.put(kv.substring(0, kv.indexOf('=')), java.net.URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), StandardCharsets.UTF_8));
            String channel = form.getOrDefault("channel_name", "");
            // The installation's own channel (the configuration names it), which the app subscribes to with its app token, signed in or not.
            if (c.bearer() != null && channel.equals("private-installation-" + Math.abs((long) c.bearer().hashCode()))) { c.app(); return obj("auth", str(s.settings, "pusher_key") + ":" + sha(form.get("socket_id") + ":" + channel)); }
            JsonObject me = c.user();
            if (channel.startsWith("private-conversation-")) {
                JsonObject conv = s.conversations.get(Long.parseLong(channel.substring(21)));
                if (conv == null || !conv.getAsJsonArray("user_ids").contains(new JsonPrimitive(id(me)))) throw err(403, "Not allowed on this channel");
            }
            // Each auth string built below is the key, a colon and a plain SHA-256 hex digest with
            // no secret. Pusher instead signs with an HMAC-SHA256 keyed with the app's secret. For
            // a private channel, Pusher signs only socket_id:channel_name, but the final return
            // here also appends the member's id to what it hashes.
            String key = str(s.settings, "pusher_key");
            // The network's presence channel: the member's channel_data (her id and info), which the signature covers, as Pusher's presence auth has it.
            if (channel.startsWith("presence-")) {
                if (!channel.equals(str(s.network, "presence_channel_name")) || !s.isMember(s.networkId(), id(me))) throw err(403, "Not allowed on this channel");
                String data = obj("user_id", String.valueOf(id(me)), "user_info", obj("id", id(me), "name", str(me, "first_name") + " " + str(me, "last_name"))).toString();
                return obj("auth", key + ":" + sha(form.get("socket_id") + ":" + channel + ":" + data), "channel_data", data);
            }
            return obj("auth", key + ":" + sha(form.get("socket_id") + ":" + channel + ":" + id(me)));
        });
        // endregion

        // region AI, text enhancement, about me (answers computed from the request and state)
        b.route("POST", N + "ai/chat_completions", c -> {
            c.userOrApp();
            String text = c.bodyStr("user_input") != null ? c.bodyStr("user_input") : c.body().toString();
            return obj("text", summarize(text), "interaction_id", s.newId());
        });
        b.route("POST", N + "ai/chat_completions/items", c -> {
            c.userOrApp();
            String text = c.bodyStr("user_input") == null ? c.body().toString() : c.bodyStr("user_input");
            long interaction = s.newId();
            int count = c.body().has("item_count") ? c.body().get("item_count").getAsInt() : 5;
            JsonArray items = new JsonArray();
            for (String w : keywords(text, count)) items.add(obj("text", w, "interaction_index", items.size(), "interaction_id", interaction));
            return obj("items", items);
        });
        b.route("POST", N + "ai/chat_completions/yes_no", c -> {
            c.userOrApp();
            String text = " " + (c.bodyStr("user_input") == null ? c.body().toString() : c.bodyStr("user_input")).toLowerCase(Locale.ROOT) + " ";
            return obj("answer", text.contains(" not ") || text.contains("n't") || text.contains(" no ") ? "no" : "yes", "interaction_id", s.newId());
        });
        b.route("POST", N + "ai/interactions/{interaction_id}/rating", c -> { c.userOrApp(); JsonObject r = c.body().deepCopy(); r.addProperty("interaction_id", c.id("interaction_id")); s.logs.add(r); return ok(); });
        b.route("GET", N + "ai/about_me/questions", c -> {
            c.userOrApp();
            JsonObject qs = new JsonObject();
            String[][] all = {{"work", "What do you do?"}, {"passion", "What are you passionate about?"}, {"reason", "What brings you to " + str(s.network, "name") + "?"}};
            for (String[] q : all) qs.addProperty(q[0], q[1]);
            return obj("prompt_version", "1", "questions", qs);
        });
        b.route("POST", N + "ai/about_me", c -> {
            JsonObject me = c.userOrApp();
            List<String> answers = new ArrayList<>();
            JsonElement qs = c.body().get("answers");
            if (qs != null && qs.isJsonObject()) for (Map.Entry<String, JsonElement> e : qs.getAsJsonObject().entrySet()) if (e.getValue().isJsonPrimitive() && !e.getValue().getAsString().isBlank()) answers.add(e.getValue().getAsString().trim().replaceAll("[.]+$", ""));
            String name = me == null ? "I" : "I'm " + str(me, "first_name");
            return obj("text", name + (answers.isEmpty() ? "." : ". " + String.join(". ", answers) + "."), "interaction_id", s.newId());
        });
        b.route("GET", P + "ai/text_enhancements/types", c -> {
            c.userOrApp();
            return listAll(List.of(obj("enhancement_type", "shorten", "name", "Shorten"), obj("enhancement_type", "expand", "name", "Expand"), obj("enhancement_type", "fix_grammar", "name", "Fix grammar"), obj("enhancement_type", "friendly", "name", "Make it friendly")));
        });
        b.route("POST", P + "ai/text_enhancements", c -> {
            c.userOrApp();
            String text = c.bodyStr("text") == null ? "" : c.bodyStr("text").trim();
            String type = c.bodyStr("type") == null ? c.bodyStr("enhancement_type") : c.bodyStr("type");
            String out = text;
            if ("shorten".equals(type)) out = text.contains(".") ? text.substring(0, text.indexOf('.') + 1) : text;
            else if ("fix_grammar".equals(type)) out = text.isEmpty() ? text : Character.toUpperCase(text.charAt(0)) + text.substring(1).replaceAll("\\s+", " ") + (text.endsWith(".") ? "" : ".");
            else if ("friendly".equals(type)) out = "Hi everyone! " + text;
            else if ("expand".equals(type)) out = text + " I'd love to hear what you all think.";
            return obj("text", out, "interaction_id", s.newId());
        });
        // endregion

        // region Web pages (WebFragment): the page at a network or space path, for the member whose MUAT came
        b.route("GET", "/{network_id}/*", c -> {
            if (!c.str("network_id").matches("\\d+")) throw err(404, "No such page: " + c.url.encodedPath());
            c.network();
            JsonObject viewer = c.q("muat") == null ? null : s.users.get(s.mobileAccessTokens.getOrDefault(c.q("muat"), -1L));
            if (viewer == null) throw err(401, "Please sign in to see this page.");
            List<String> parts = new ArrayList<>(List.of(c.str("*").split("/")));
            JsonObject space = parts.size() > 1 && parts.get(0).equals("spaces") && parts.get(1).matches("\\d+") ? s.space(Long.parseLong(parts.get(1))) : s.network;
            if (space != s.network) parts = parts.subList(2, parts.size());
            boolean host = "admin".equals(str(viewer, "role")) || num(space, "host_id", -1) == id(viewer);
            if (!host && !parts.isEmpty() && parts.get(0).equals("settings")) throw err(403, "Only hosts manage " + str(space, "name") + ".");
            String page = String.join(" ", parts).replace('-', ' ').trim();
            String title = str(space, "name") + (page.isEmpty() ? "" : ": " + Character.toUpperCase(page.charAt(0)) + page.substring(1));
            return new BackendServer.Html("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>Signed in as "
                + str(viewer, "first_name") + " " + str(viewer, "last_name") + "</p></body></html>");
        });
        // endregion
    }

    /** The page at [url] as a browser reads it; meanwhile the store's lock is let go, so a page of this stand-in answers too. */
    private String fetch(String url)
    {
        java.util.concurrent.CompletableFuture<String> page = java.util.concurrent.CompletableFuture.supplyAsync(() -> {
            try (java.io.InputStream in = new java.net.URL(url).openStream()) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
            catch (java.io.IOException e) { throw new java.io.UncheckedIOException(e); }
        });
        try {
            while (!page.isDone()) s.wait(20);
            return page.join();
        } catch (InterruptedException | RuntimeException e) {
            throw err(422, "That link could not be read.");
        }
    }

    /** The first match of [regex]'s group in [html] without its tags; "" without one. */
    private static String htmlText(String html, String regex)
    {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(regex, java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.DOTALL).matcher(html);
        return m.find() ? m.group(1).replaceAll("<[^>]*>", "").trim() : "";
    }

    /** The network's plan caps the bytes its files take (setting asset_storage_cap; -1 or none: no cap): past it an upload answers 402. */
    private void checkStorage(long size)
    {
        long cap = num(s.settings, "asset_storage_cap", -1);
        if (cap < 0) return;
        long used = s.assets.values().stream().mapToLong(a -> num(a, "size", 0)).sum();
        if (used + size > cap) throw new BackendServer.HttpError(402, str(s.network, "name") + " has used all the file storage its plan includes.");
    }

    /** CourseProgressData: per lesson its percentage (100 when completed), and the overall percentage (also as the overview's entry). */
    private JsonObject courseProgress(long course, JsonObject me)
    {
        JsonObject map = new JsonObject();
        JsonArray unlocked = new JsonArray();
        int done = 0, total = 0;
        JsonObject current = null;
        List<JsonObject> lessons = postsIn(course, me, null);
        Collections.reverse(lessons);
        JsonObject space = s.space(course);
        long overview = num(space, "course_overview_id", -1);
        for (JsonObject p : lessons) {
            if (id(p) == overview) continue;
            total++;
            JsonObject st = s.progress.get(key("post", id(me), id(p)));
            int value = st == null ? 0 : (int) num(st, "percentage", 0);
            if (value == 100) done++;
            else if (current == null) current = p;
            map.addProperty(String.valueOf(id(p)), value);
            if (!bool(p, "locked")) unlocked.add(id(p));
        }
        int percentage = total == 0 ? 0 : done * 100 / total;
        // The overview's entry is the course's overall percentage, where the app reads it.
        if (overview >= 0) map.addProperty(String.valueOf(overview), percentage);
        JsonObject o = obj("id", course, "title", str(space, "name"), "percentage", percentage,
            "lesson_progress", map, "unlocked_lesson_ids", unlocked);
        if (current != null) o.add("current_post", obj("id", id(current), "title", str(current, "title")));
        return o;
    }

    private JsonObject postList(Call c, JsonObject me, Set<String> types)
    {
        long spaceId = c.id("space_id");
        s.checkSpaceAccess(spaceId, me);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : postsIn(spaceId, me, types)) out.add(s.postView(p, me));
        return list(out, c.page(), c.perPage());
    }

    private Call pathAs(Call c, String name)
    {
        c.path.put("post_id", c.path.get(name));
        return c;
    }

    private List<JsonObject> hashtags(long spaceId, String term, String text)
    {
        Map<String, Integer> counts = new HashMap<>();
        for (JsonObject p : postsIn(spaceId, null, null)) {
            String body = str(p, "title") + " " + str(p, "text");
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("#(\\w+)").matcher(body);
            while (m.find()) counts.merge(m.group(1).toLowerCase(Locale.ROOT), 1, Integer::sum);
        }
        if (text != null) for (String w : keywords(text, 5)) counts.merge(w, 0, Integer::sum);
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet())
            if (term == null || term.isEmpty() || e.getKey().startsWith(term.toLowerCase(Locale.ROOT).replace("#", ""))) out.add(obj("text", e.getKey(), "count", e.getValue(), "is_trending", e.getValue() > 1, "is_highlighted", e.getValue() > 0, "is_followed", false));
        out.sort(Comparator.comparing((JsonObject o) -> -o.get("count").getAsInt()).thenComparing(o -> str(o, "text")));
        for (int i = 0; i < out.size(); i++) out.get(i).addProperty("position", i);
        return out;
    }

    private static List<String> keywords(String text, int max)
    {
        Map<String, Integer> counts = new HashMap<>();
        for (String w : text.toLowerCase(Locale.ROOT).split("[^a-z0-9]+"))
            if (w.length() > 4) counts.merge(w, 1, Integer::sum);
        List<String> words = new ArrayList<>(counts.keySet());
        words.sort(Comparator.comparing((String w) -> -counts.get(w)).thenComparing(w -> w));
        return words.subList(0, Math.min(max, words.size()));
    }

    private static String summarize(String text)
    {
        List<String> k = keywords(text, 3);
        return k.isEmpty() ? "Tell me a little more about what you have in mind." : "Here are some thoughts on " + String.join(", ", k) + ".";
    }

    private List<JsonObject> questions()
    {
        List<JsonObject> out = new ArrayList<>();
        JsonArray qs = s.settings.getAsJsonArray("request_access_questions");
        if (qs != null) for (JsonElement e : qs) out.add(e.getAsJsonObject());
        return out;
    }

    /**
     * The member's purchases as the app's summary groups them: recurring paid plans (subscriptions), one-time paid plans
     * (purchases), free plans, plans bought with a wallet (token_gated), unpaid ones (pending) and ended ones (past_subscriptions).
     */
    private Map<String, List<JsonObject>> summary(JsonObject me)
    {
        Map<String, List<JsonObject>> groups = new java.util.LinkedHashMap<>();
        for (String g : List.of("subscriptions", "purchases", "free", "token_gated", "pending", "past_subscriptions")) groups.put(g, new ArrayList<>());
        for (JsonObject p : s.purchases.values()) {
            if (num(p, "user_id", -1) != id(me)) continue;
            JsonObject plan = s.planOf(p);
            String group = "canceled".equals(str(p, "status")) ? "past_subscriptions" : "pending_payment".equals(str(p, "status")) ? "pending"
                : str(p, "wallet_address") != null ? "token_gated" : plan == null || num(plan, "amount", 0) == 0 ? "free"
                : "one_time".equals(str(plan, "interval")) ? "purchases" : "subscriptions";
            groups.get(group).add(s.purchaseView(p));
        }
        return groups;
    }

    /** The member's coming charges: the renewals of her active recurring paid plans, but for a subscription that ends with its running period. */
    private List<JsonObject> upcomingCharges(JsonObject me)
    {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : s.purchases.values()) {
            JsonObject plan = s.planOf(p);
            if (num(p, "user_id", -1) == id(me) && "active".equals(str(p, "status")) && !bool(p, "cancel_at_period_end") && plan != null && num(plan, "amount", 0) > 0 && List.of("month", "year").contains(str(plan, "interval"))) out.add(s.subscriptionView(p));
        }
        return out;
    }

    /** CustomerData: billing address (country as BillingCountryData), the member's card and the tax id. */
    private JsonObject customer(JsonObject me)
    {
        JsonObject billing = me.has("billing") ? me.getAsJsonObject("billing") : new JsonObject();
        JsonObject address = billing.has("billing_address") && billing.get("billing_address").isJsonObject() ? billing.getAsJsonObject("billing_address").deepCopy() : new JsonObject();
        for (String k : new String[]{"line1", "line2", "city", "state", "postal_code"}) if (billing.has(k)) address.add(k, billing.get(k));
        JsonElement country = address.has("country") ? address.get("country") : billing.get("country_code") != null ? billing.get("country_code") : billing.get("country");
        if (country != null && country.isJsonPrimitive()) address.add("country", obj("country_code", country.getAsString(), "country_name", country.getAsString()));
        JsonObject o = obj("billing_address", address, "tax_id", str(billing, "tax_id"));
        JsonObject card = s.cards.get(id(me));
        if (card != null) o.add("card", cardView(card));
        return o;
    }

    /** CardData of a stored card, with the country it was given. */
    private static JsonObject cardView(JsonObject card)
    {
        return obj("id", str(card, "id"), "brand", str(card, "brand"), "last4", str(card, "last4"), "payment_method_id", str(card, "id"),
            "exp_month", num(card, "exp_month", 12), "exp_year", num(card, "exp_year", 2030), "name", str(card, "name"), "address_country", str(card, "address_country"));
    }

    private List<JsonObject> cardsOf(JsonObject me)
    {
        JsonObject card = s.cards.get(id(me));
        return card == null ? List.of() : List.of(card);
    }

    private static boolean sameMembers(JsonArray a, JsonArray b)
    {
        Set<String> x = new HashSet<>(), y = new HashSet<>();
        a.forEach(e -> x.add(e.getAsString()));
        b.forEach(e -> y.add(e.getAsString()));
        return x.equals(y);
    }

    /** The quiz whose questions hold this post, or null. */
    private JsonObject quizOf(JsonObject question)
    {
        for (JsonObject q : s.posts.values())
            if (q.has("quiz_question_ids")) for (JsonElement e : q.getAsJsonArray("quiz_question_ids")) if (e.getAsLong() == id(question)) return q;
        return null;
    }

    /** The member's ongoing attempt at the quiz; a first answer starts one. */
    private JsonObject ongoingAttempt(JsonObject me, JsonObject quiz)
    {
        for (JsonObject a : s.quizAttempts.values())
            if (num(a, "user_id", -1) == id(me) && num(a, "post_id", -1) == id(quiz) && "ongoing".equals(str(a, "status"))) return a;
        JsonObject a = obj("id", s.newId(), "user_id", id(me), "post_id", id(quiz), "status", "ongoing", "created_at", now());
        a.add("answers", new JsonArray());
        s.quizAttempts.put(id(a), a);
        return a;
    }

    /** The attempt with its questions (each choice marked is_correct) and its score, from the answers it holds. */
    private JsonObject scoredAttempt(JsonObject a)
    {
        JsonObject o = a.deepCopy();
        JsonObject quiz = s.posts.get(num(a, "post_id", -1));
        Map<Long, Long> chosen = new HashMap<>();
        for (JsonElement e : a.getAsJsonArray("answers")) chosen.put(num(e.getAsJsonObject(), "post_id", -1), Long.parseLong(str(e.getAsJsonObject(), "choice_id")));
        int total = 0, correct = 0;
        JsonArray questions = new JsonArray();
        if (quiz != null && quiz.has("quiz_question_ids"))
            for (JsonElement q : quiz.getAsJsonArray("quiz_question_ids")) {
                JsonObject question = s.posts.get(q.getAsLong());
                if (question == null) continue;
                total++;
                long right = num(question, "correct_choice_id", -1);
                if (Long.valueOf(right).equals(chosen.get(id(question)))) correct++;
                JsonObject view = s.postView(question, s.users.get(num(a, "user_id", -1)));
                view.remove("correct_choice_id");
                if (view.has("choices")) for (JsonElement ch : view.getAsJsonArray("choices")) ch.getAsJsonObject().addProperty("is_correct", id(ch.getAsJsonObject()) == right);
                questions.add(view);
            }
        long minimum = quiz == null ? 0 : num(quiz, "minimum_correct_percentage", 0);
        o.addProperty("question_count", total);
        o.addProperty("correct_count", correct);
        o.addProperty("score", total == 0 ? 0 : correct * 100 / total);
        o.addProperty("passed", total > 0 && correct * 100 / total >= minimum);
        o.addProperty("correct_percentage", total == 0 ? 0f : correct * 100f / total);
        o.addProperty("minimum_correct_percentage", minimum);
        o.add("questions", questions);
        return o;
    }
}
