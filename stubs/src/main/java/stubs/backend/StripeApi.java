// Stand-in for Stripe's API (https://api.stripe.com, the host the Stripe Android SDK fixes), where the app's
// StripeHandler turns the card a member typed into a token (POST /v1/tokens) before it buys a plan with it.
// Billing answers unpaid: every card is declined (402, card_declined) unless a test's own call said it pays
// (Store.fundCard); a funded card gets a token that the backend stand-in takes as paid. The test JVM reaches it
// through its hosts file (api.stripe.com is its own loopback address), over https on port 443 with the stand-in's
// certificate (Tls).
package stubs.backend;

import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import okhttp3.HttpUrl;

final class StripeApi
{
    private StripeApi() {}

    static void register(BackendServer b)
    {
        Store s = b.store;
        b.route("POST", "/v1/tokens", c -> {
            HttpUrl form = HttpUrl.parse("http://form/?" + new String(c.raw(), StandardCharsets.UTF_8));
            String number = form.queryParameter("card[number]");
            if (number == null || number.length() < 12) return error(400, "invalid_request_error", "incorrect_number", "Your card number is incorrect.");
            synchronized (s) {
                if (!s.fundedCards.contains(number)) return error(402, "card_error", "card_declined", "Your card was declined.");
                String token = "tok_" + Api.sha(number + "/" + s.newId()).substring(0, 24);
                JsonObject card = new JsonObject();
                s.cardTokens.put(token, card);
                card.addProperty("id", "card_" + token.substring(4));
                card.addProperty("object", "card");
                card.addProperty("brand", number.startsWith("4") ? "Visa" : number.startsWith("5") ? "MasterCard" : "Unknown");
                card.addProperty("last4", number.substring(number.length() - 4));
                card.addProperty("exp_month", Long.parseLong(form.queryParameter("card[exp_month]")));
                card.addProperty("exp_year", Long.parseLong(form.queryParameter("card[exp_year]")));
                card.addProperty("name", form.queryParameter("card[name]"));
                card.addProperty("address_zip", form.queryParameter("card[address_zip]"));
                card.addProperty("address_country", form.queryParameter("card[address_country]"));
                card.addProperty("funding", "credit");
                JsonObject o = new JsonObject();
                o.addProperty("id", token);
                o.addProperty("object", "token");
                o.addProperty("type", "card");
                o.addProperty("created", System.currentTimeMillis() / 1000);
                o.addProperty("livemode", false);
                o.addProperty("used", false);
                o.add("card", card);
                return o;
            }
        });
    }

    /** Stripe's error body: {"error": {"type", "code", "message"}}. */
    private static okhttp3.mockwebserver.MockResponse error(int status, String type, String code, String message)
    {
        JsonObject e = new JsonObject();
        e.addProperty("type", type);
        e.addProperty("code", code);
        if ("card_declined".equals(code)) e.addProperty("decline_code", "generic_decline");
        e.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.add("error", e);
        return BackendServer.json(status, o);
    }
}
