// Stand-in for the Noa app's backend, written for this project because the real one cannot be had
// here. AccountRoutes: auth, the user, onboarding choices, follows, ratings, listen history,
// stats, promo codes and subscriptions.
package com.norvodex.noa.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvodex.noa.server.Http.Req;
import com.norvodex.noa.server.Store.Account;
import com.norvodex.noa.server.Store.Choices;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import static com.norvodex.noa.server.Http.fail;
import static com.norvodex.noa.server.Http.integer;
import static com.norvodex.noa.server.Http.number;
import static com.norvodex.noa.server.Http.obj;
import static com.norvodex.noa.server.Http.str;

final class AccountRoutes {
    private AccountRoutes() { }

    private static final Set<String> RATING_TYPES = new HashSet<>(Arrays.asList("APP", "NPS", "ARTICLE", "ARTICLE_QUALITY",
            "NARRATION_QUALITY_ARTICLE", "PLAYLIST", "OVERALL_SATISFACTION_SERIES", "CONTENT_QUALITY_SERIES",
            "LEARNING_OUTCOMES_SERIES", "NARRATION_QUALITY_SERIES"));

    static void register(Http.Router r) {
        r.post("/v3/auth/register", AccountRoutes::register);
        r.post("/v3/auth/login", AccountRoutes::login);
        r.post("/v3/auth/sso", AccountRoutes::sso);
        r.post("/v3/auth/password/email", AccountRoutes::passwordEmail);
        r.post("/v3/auth/password/reset", AccountRoutes::passwordReset);
        r.get("/v3/user", q -> Views.user(q.requireUser()));
        r.get("/v3/user/info", q -> obj("data", Views.user(q.requireUser())));
        r.post("/v3/user/delete", q -> { q.store.deleteAccount(q.requireUser()); return obj("data", obj("deleted", true)); });
        r.get("/v3/user/stats", q -> Stats.dashboard(q.store, q.requireUser(), System.currentTimeMillis()));
        r.get("/v3/client-info", q -> obj("data", obj("ip", q.ip())));
        r.get("/v3/employer/check", AccountRoutes::employer);

        r.get("/v3/onboarding/publishers", AccountRoutes::onboardingPublishers);
        r.post("/v3/onboarding/publishers", AccountRoutes::choosePublishers);
        r.get("/v3/onboarding/categories", AccountRoutes::onboardingCategories);
        r.post("/v3/onboarding/categories", AccountRoutes::chooseCategories);
        r.get("/v3/onboarding/sources", AccountRoutes::onboardingSources);
        r.post("/v3/onboarding/sources", AccountRoutes::chooseSource);
        r.get("/v3/onboarding/targets", AccountRoutes::onboardingTargets);
        r.post("/v3/onboarding/targets", AccountRoutes::chooseTarget);
        r.post("/v3/sections/favourites", AccountRoutes::favouriteSections);
        r.post("/v3/playlists/(\\d+)/(follow|unfollow)", AccountRoutes::follow);

        r.get("/v3/rating", q -> Stats.nextRating(q.store, q.views(), q.requireUser()));
        r.post("/v3/rating", AccountRoutes::submitRating);
        r.post("/v3/history/articles", AccountRoutes::articleHistory);
        r.post("/v3/history/adverts", AccountRoutes::advertHistory);

        r.get("/v3/promo-code", AccountRoutes::promoCode);
        r.post("/v3/promo-code/apply", AccountRoutes::applyPromoCode);
        r.post("/v3/subscriptions", q -> subscribe(q, false));
        r.post("/v3/subscriptions/restore", q -> subscribe(q, true));
        r.post("/v3/subscriptions/free-trial", AccountRoutes::freeTrial);
    }

    // ---- auth ----
    private static Object register(Req r) throws IOException {
        JsonObject b = r.jsonObject();
        String email = Store.normalEmail(str(b, "email", true)), password = str(b, "password", true);
        if (Store.domainOf(email) == null) throw fail(400, "email is not an e-mail address");
        if (r.store.byEmail.containsKey(email)) throw fail(403, "This email already exists");
        Account a = r.store.createAccount(email, password, str(b, "firstName", false), null);
        return Views.auth(a, r.store.issueToken(a), true);
    }

    private static Object login(Req r) throws IOException {
        JsonObject b = r.jsonObject();
        Account a = r.store.byEmail.get(Store.normalEmail(str(b, "email", true)));
        String password = str(b, "password", true);
        if (a == null || a.password == null || !a.password.equals(password)) throw fail(401, "Email or password is incorrect");
        return Views.auth(a, r.store.issueToken(a), false);
    }

    /** Form fields email, firstName, accountID, methodTypeID, platform...: finds or creates the account. */
    private static Object sso(Req r) throws IOException {
        Map<String, String> form = r.form();
        String email = Store.normalEmail(form.get("email")), accountId = form.get("accountID"), method = form.get("methodTypeID");
        if (Store.domainOf(email) == null) throw fail(400, "email is required");
        if (accountId == null || accountId.isEmpty() || method == null || !method.matches("\\d+"))
            throw fail(400, "accountID and methodTypeID are required");
        Account a = r.store.byEmail.get(email);
        boolean created = a == null;
        if (created) a = r.store.createAccount(email, null, form.get("firstName"), null);
        a.ssoIds.put(method, accountId);
        return Views.auth(a, r.store.issueToken(a), created);
    }

    /** Keeps a reset token for a known e-mail; the "e-mail" is printed and readable through NoaServer.resetTokenFor. */
    private static Object passwordEmail(Req r) throws IOException {
        Account a = r.store.byEmail.get(Store.normalEmail(r.form().get("email")));
        if (a == null) throw fail(404, "No account with this e-mail");
        String token = r.store.randomToken();
        r.store.resetTokens.put(token, a.id);
        System.out.println("[noa-server] password reset e-mail to " + a.email + ": token " + token);
        return obj("data", obj("sent", true));
    }

    private static Object passwordReset(Req r) throws IOException {
        JsonObject b = r.jsonObject();
        String token = str(b, "token", true), password = str(b, "password", true);
        Integer id = r.store.resetTokens.get(token);
        Account a = id == null ? null : r.store.accounts.get(id);
        if (a == null) throw fail(400, "The reset token is unknown or was used already");
        r.store.resetTokens.values().removeIf(x -> x == a.id);
        a.password = password;
        return obj("data", obj("reset", true));
    }

    private static Object employer(Req r) {
        String domain = Store.domainOf(Store.normalEmail(r.query("email")));
        if (domain == null) throw fail(400, "email must be an e-mail address");
        boolean personal = r.store.seed.personalEmailDomains.contains(domain);
        Store.Company c = r.store.companyOf(r.query("email"));
        return obj("data", obj("isPersonalEmail", personal, "companyFound", c != null,
                "company", c == null ? null : obj("id", c.id, "name", c.name)));
    }

    // ---- onboarding: choices per device id, and per user when a token is sent ----
    private static String deviceId(String value) {
        if (value == null || value.trim().isEmpty()) throw fail(400, "deviceID is required");
        return value;
    }

    private static Choices choices(Req r, String deviceId) {
        Account a = r.user();
        return a != null ? a.choices : r.store.device(deviceId);
    }

    private static void choose(Req r, String deviceId, Consumer<Choices> change) {
        change.accept(r.store.device(deviceId));
        Account a = r.user();
        if (a != null) change.accept(a.choices);
    }

    private static Object onboardingPublishers(Req r) {
        Choices c = choices(r, deviceId(r.query("deviceID")));
        String country = r.query("countryCode");
        List<Object> list = new ArrayList<>();
        Views v = r.views();
        for (Store.Publisher p : r.store.publishers.values()) {
            if (country != null && !country.isEmpty() && !p.countries.isEmpty() && !p.countries.contains(country.toUpperCase(Locale.ROOT))) continue;
            Map<String, Object> m = v.publisher(p, "PUBLISHER");
            m.put("isFavourite", c.publishers.contains(p.id));
            list.add(m);
        }
        return list;
    }

    private static Object choosePublishers(Req r) throws IOException {
        JsonObject b = r.jsonObject();
        List<Integer> ids = Http.intList(b.get("publisherIds"), "publisherIds");
        for (int id : ids) r.store.publisher(id);
        choose(r, deviceId(str(b, "deviceID", false)), c -> replace(c.publishers, ids));
        return obj("data", obj("publisherIds", ids));
    }

    private static Object onboardingCategories(Req r) {
        Choices c = choices(r, deviceId(r.query("deviceID")));
        List<Object> list = new ArrayList<>();
        for (Store.Section s : r.store.sections.values()) list.add(r.views().topic(s, c));
        return list;
    }

    /** Topic (section) and sub-topic ids together, as the app sends them. */
    private static Object chooseCategories(Req r) throws IOException {
        JsonObject b = r.jsonObject();
        List<Integer> ids = Http.intList(b.get("topicIDs"), "topicIDs");
        for (int id : ids)
            if (!r.store.sections.containsKey(id) && !r.store.subTopics.containsKey(id)) throw fail(404, "No topic with id " + id);
        choose(r, deviceId(str(b, "deviceID", false)), c -> replace(c.topics, ids));
        Account a = r.user();
        if (a != null) a.hasChosenSections = true;
        return obj("data", obj("topicIDs", ids));
    }

    private static Object onboardingSources(Req r) {
        Choices c = choices(r, deviceId(r.query("deviceID")));
        List<Object> list = new ArrayList<>();
        for (Store.Source s : r.store.seed.sources) list.add(r.views().source(s, c));
        return list;
    }

    private static Object chooseSource(Req r) throws IOException {
        JsonObject b = r.jsonObject();
        int id = integer(b, "sourceID");
        Store.Source source = r.store.seed.sources.stream().filter(s -> s.id == id).findFirst()
                .orElseThrow(() -> fail(404, "No source with id " + id));
        String text = "TEXT".equals(source.type) ? str(b, "text", false) : null;
        choose(r, deviceId(str(b, "deviceID", false)), c -> { c.source = id; c.sourceText = text; });
        return obj("data", obj("sourceID", id, "text", text));
    }

    private static Object onboardingTargets(Req r) {
        Choices c = choices(r, deviceId(r.query("deviceID")));
        List<Object> list = new ArrayList<>();
        int order = 1;
        for (Store.Target t : r.store.seed.targets) list.add(r.views().target(t, order++, c));
        return list;
    }

    private static Object chooseTarget(Req r) throws IOException {
        JsonObject b = r.jsonObject();
        int id = integer(b, "targetID");
        Store.Target target = r.store.seed.targets.stream().filter(t -> t.id == id).findFirst()
                .orElseThrow(() -> fail(404, "No target with id " + id));
        int requested = b.has("targetMinutes") ? integer(b, "targetMinutes") : 0;
        if (requested <= 0 && target.targetMinutes <= 0) throw fail(400, "targetMinutes must be positive for a custom target");
        int minutes = requested > 0 ? requested : target.targetMinutes;
        choose(r, deviceId(str(b, "deviceID", false)), c -> { c.target = id; c.targetMinutes = minutes; });
        return obj("data", obj("targetID", id, "targetMinutes", minutes));
    }

    private static Object favouriteSections(Req r) throws IOException {
        Account a = r.requireUser();
        List<Integer> ids = Http.intList(r.json(), "The body");
        for (int id : ids) r.store.section(id);
        replace(a.favouriteSections, ids);
        a.hasChosenSections = true;
        return obj("data", obj("sectionIds", ids));
    }

    private static Object follow(Req r) {
        Account a = r.requireUser();
        Store.Series s = r.store.series(r.id());
        boolean follow = "follow".equals(r.group(2));
        if (follow) a.followed.add(s.id);
        else a.followed.remove(s.id);
        return obj("data", obj("id", s.id, "isFollowing", follow));
    }

    private static <T> void replace(Collection<T> target, Collection<T> values) {
        target.clear();
        target.addAll(values);
    }

    // ---- ratings and history ----
    private static Object submitRating(Req r) throws IOException {
        Account a = r.requireUser();
        JsonObject b = r.jsonObject();
        Store.RatingRecord rec = new Store.RatingRecord();
        rec.id = integer(b, "id");
        rec.type = str(b, "type", true).toUpperCase(Locale.ROOT);
        if (!RATING_TYPES.contains(rec.type)) throw fail(400, "Unknown rating type " + rec.type);
        if (rec.type.startsWith("ARTICLE") || rec.type.endsWith("_ARTICLE")) r.store.article(rec.id);
        if (rec.type.equals("PLAYLIST") || rec.type.endsWith("_SERIES")) r.store.series(rec.id);
        JsonElement values = b.get("values");
        if (values == null || !values.isJsonArray()) throw fail(400, "values must be a list");
        for (JsonElement v : values.getAsJsonArray()) {
            if (!v.isJsonObject()) throw fail(400, "values must hold {id, value} objects");
            rec.values.put(integer(v.getAsJsonObject(), "id"), integer(v.getAsJsonObject(), "value"));
        }
        rec.feedback = str(b, "feedback", false);
        rec.time = System.currentTimeMillis();
        a.ratings.add(rec);
        return obj("data", obj("stored", true));
    }

    /** Records a listen; a BASIC account pays one listen of its balance per article, the first time. */
    private static Object articleHistory(Req r) throws IOException {
        Account a = r.requireUser();
        JsonObject b = r.jsonObject();
        Store.Listen l = new Store.Listen();
        Store.Article article = r.store.article(integer(b, "articleId"));
        l.articleId = article.id;
        l.longest = number(b, "longestPlaybackDuration", 0);
        l.total = number(b, "totalListenDuration", 0);
        if (l.longest < 0 || l.total < 0) throw fail(400, "Durations cannot be negative");
        long time = (long) number(b, "timeListened", 0);
        l.time = time > 0 ? time : System.currentTimeMillis();
        a.listens.add(l);
        if ("BASIC".equals(a.type()) && a.listenBalance > 0 && a.charged.add(article.id)) a.listenBalance--;
        return obj("data", obj("listenBalance", a.listenBalance, "completed", r.store.completedAt(a, article) != null));
    }

    private static Object advertHistory(Req r) throws IOException {
        Account a = r.requireUser();
        JsonObject b = r.jsonObject();
        Store.Advert advert = r.store.advert(integer(b, "advertId"));
        int articleId = b.has("articleId") ? integer(b, "articleId") : -1;
        if (articleId > 0) r.store.article(articleId);
        a.advertListens.add(obj("advertId", advert.id, "articleId", articleId, "longestPlaybackDuration", number(b, "longestPlaybackDuration", 0),
                "totalListenDuration", number(b, "totalListenDuration", 0), "time", System.currentTimeMillis()));
        return obj("data", obj("stored", true));
    }

    // ---- promo codes and subscriptions ----
    private static Object promoCode(Req r) {
        String ip = r.query("ip") == null || r.query("ip").isEmpty() ? r.ip() : r.query("ip");
        String code = r.store.seed.promoCodesByIp.get(ip);
        return obj("data", code == null ? obj("ip", ip) : obj("ip", ip, "code", code));
    }

    private static Object applyPromoCode(Req r) throws IOException {
        Account a = r.requireUser();
        String code = str(r.jsonObject(), "code", true).trim();
        Store.Promo promo = r.store.seed.promoCodes.stream().filter(p -> p.code.equalsIgnoreCase(code)).findFirst()
                .orElseThrow(() -> fail(404, "Unknown promo code " + code));
        a.premium = true;
        a.freeTrial = promo.freeTrial;
        a.planName = promo.name;
        a.planDetail = "PROMO_CODE:" + promo.code;
        a.purchaseToken = null;
        a.hasChosenSubscription = true;
        return obj("data", obj("code", promo.code, "text", promo.text, "subscriptionName", promo.name));
    }

    /** Registers a store purchase (receipts cannot be verified here). A purchase token belongs to one
     *  account: subscribe refuses another account's token, restore moves it over. */
    private static Object subscribe(Req r, boolean restore) throws IOException {
        Account a = r.requireUser();
        JsonObject b = r.jsonObject();
        String productId = str(b, "productId", true), token = str(b, "purchaseToken", true);
        Store.Product product = r.store.seed.products.stream().filter(p -> p.productId.equals(productId)).findFirst()
                .orElseThrow(() -> fail(400, "Unknown product " + productId));
        Integer ownerId = r.store.purchases.get(token);
        Account owner = ownerId == null ? null : r.store.accounts.get(ownerId);
        if (owner != null && owner != a) {
            if (!restore) throw fail(409, "This purchase belongs to another account");
            if (token.equals(owner.purchaseToken)) { owner.premium = false; owner.freeTrial = false; owner.purchaseToken = null; }
        }
        r.store.purchases.put(token, a.id);
        a.premium = true;
        a.freeTrial = number(b, "freeTrialPeriod", 0) > 0;
        a.planName = product.name;
        a.planDetail = (restore ? "RESTORED:" : "STORE:") + product.productId;
        a.purchaseToken = token;
        a.hasChosenSubscription = true;
        return obj("data", obj("subscribed", true, "restored", restore, "productId", product.productId, "user", Views.user(a)));
    }

    /** Starts the one free trial an account gets: refused while it has a subscription or after its trial. */
    private static Object freeTrial(Req r) {
        Account a = r.requireUser();
        if (!"BASIC".equals(a.type())) throw fail(409, "This account already has a subscription");
        if (a.hadFreeTrial) throw fail(409, "This account has had its free trial");
        a.hadFreeTrial = true;
        a.premium = true;
        a.freeTrial = true;
        a.planName = "Noa Premium (free trial)";
        a.planDetail = "FREE_TRIAL";
        a.purchaseToken = null;
        a.hasChosenSubscription = true;
        return obj("data", obj("freeTrial", true, "user", Views.user(a)));
    }
}
