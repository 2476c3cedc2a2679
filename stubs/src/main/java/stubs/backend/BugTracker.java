// Stand-in for the Jira Cloud REST API (v2) that the app's debug bug reporter (JiraFiler, JiraAttachmentUploader) files to,
// at R.string.bug_tracker_url: its projects (squads), assignable users, and the issues filed with their attachments,
// kept in memory. Served on the backend stand-in's port; every call needs the Basic credentials of the tracker's account,
// which the app takes from the configuration (jira_auth_email, jira_auth_key).
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves Jira's REST routes for projects, assignable users, issue creation and attachments from
 * in-memory JSON, checking one fixed Basic account on every call, while issues() copies the filed
 * issues under the store's lock.
 */
public final class BugTracker
{
    private static final String ACCOUNT = "bugs@syrino.test:tracker-key-1";

    private final JsonArray projects = new JsonArray();
    private final JsonArray users = new JsonArray();
    private final Map<String, JsonObject> issues = new LinkedHashMap<>();
    private final Store store;

    BugTracker(BackendServer b)
    {
        store = b.store;
        projects.add(project("10001", "MN", "Mobile"));
        projects.add(project("10002", "LIVE", "Live"));
        users.add(user("5b10a2844c20165700ede21g", "Hana Host", "host@syrino.test"));
        users.add(user("5b10ac8d82e05b22cc7d4ef5", "Ana Alves", "ana@syrino.test"));
        // Always answers with a single page in this stub, ignoring startAt and maxResults.
        b.route("GET", "/rest/api/2/project/search", c -> { auth(c); return page(projects); });
        b.route("GET", "/rest/api/2/user/assignable/search", c -> {
            auth(c);
            if (find(projects, "key", c.q("project")) == null) throw new BackendServer.HttpError(404, "No project could be found with key '" + c.q("project") + "'.");
            return users;
        });
        b.route("POST", "/rest/api/2/issue", c -> {
            auth(c);
            JsonObject fields = c.body().getAsJsonObject("fields");
            String projectKey = fields == null ? null : fields.getAsJsonObject("project").get("key").getAsString();
            if (find(projects, "key", projectKey) == null) throw new BackendServer.HttpError(400, "project: valid project is required");
            if (!fields.has("summary") || fields.get("summary").getAsString().isBlank()) throw new BackendServer.HttpError(400, "summary: You must specify a summary of the issue.");
            // Keys are numbered from the count of all issues, so they run on across projects
            // (MN-1, then LIVE-2), unlike Jira, which numbers each project's keys separately.
            String id = String.valueOf(10000 + issues.size() + 1);
            String key = projectKey + "-" + (issues.size() + 1);
            JsonObject issue = new JsonObject();
            issue.addProperty("id", id);
            issue.addProperty("key", key);
            issue.add("fields", fields.deepCopy());
            issue.add("attachments", new JsonArray());
            issues.put(key, issue);
            JsonObject created = new JsonObject();
            created.addProperty("id", id);
            created.addProperty("key", key);
            created.addProperty("self", c.base() + "rest/api/2/issue/" + id);
            return created;
        });
        b.route("POST", "/rest/api/2/issue/{key}/attachments", c -> {
            auth(c);
            JsonObject issue = issues.get(c.str("key"));
            if (issue == null) throw new BackendServer.HttpError(404, "Issue does not exist");
            if (c.request.getHeader("X-Atlassian-Token") == null) throw new BackendServer.HttpError(403, "XSRF check failed");
            String text = new String(c.raw(), StandardCharsets.ISO_8859_1);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(text);
            JsonObject attachment = new JsonObject();
            attachment.addProperty("id", String.valueOf(20000 + issue.getAsJsonArray("attachments").size() + 1));
            attachment.addProperty("filename", m.find() ? m.group(1) : "file");
            attachment.addProperty("size", Api.filePart(c.raw()).length);
            issue.getAsJsonArray("attachments").add(attachment);
            // Returns the one attachment object, where Jira answers with an array of attachments.
            return attachment;
        });
    }

    /** The issues filed so far, oldest first (fields and attachments). */
    public List<JsonObject> issues()
    {
        synchronized (store) { List<JsonObject> out = new ArrayList<>(); issues.values().forEach(i -> out.add(i.deepCopy())); return out; }
    }

    private static void auth(Call c)
    {
        String auth = c.authorization();
        String account = auth == null || !auth.startsWith("Basic ") ? "" : new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        if (!ACCOUNT.equals(account)) throw new BackendServer.HttpError(401, "Client must be authenticated to access this resource.");
    }

    private static JsonObject page(JsonArray values)
    {
        JsonObject o = new JsonObject();
        o.addProperty("startAt", 0);
        o.addProperty("total", values.size());
        o.addProperty("isLast", true);
        o.add("values", values);
        return o;
    }

    private static JsonObject find(JsonArray items, String field, String value)
    {
        for (int i = 0; i < items.size(); i++) {
            JsonObject o = items.get(i).getAsJsonObject();
            if (o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    private static JsonObject project(String id, String key, String name)
    {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("key", key);
        o.addProperty("name", name);
        return o;
    }

    private static JsonObject user(String accountId, String name, String email)
    {
        JsonObject o = new JsonObject();
        o.addProperty("accountId", accountId);
        o.addProperty("displayName", name);
        o.addProperty("emailAddress", email);
        return o;
    }
}
