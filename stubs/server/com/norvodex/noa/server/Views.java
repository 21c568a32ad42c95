// Stand-in for the Noa app's backend, written for this project because the real one cannot be had
// here. Views: the JSON shapes the app parses (responsemodels/**, Auth, User, Section, Rating), with
// every URL on this server's own base and the caller's follow/progress state filled in.
package com.norvodex.noa.server;

import com.norvodex.noa.server.Store.Account;
import com.norvodex.noa.server.Store.Article;
import com.norvodex.noa.server.Store.Person;
import com.norvodex.noa.server.Store.Publisher;
import com.norvodex.noa.server.Store.Section;
import com.norvodex.noa.server.Store.Series;
import com.norvodex.noa.server.Store.SubTopic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static com.norvodex.noa.server.Http.obj;

final class Views {
    final Store store; final String base; final Account user;

    Views(Store store, String base, Account user) { this.store = store; this.base = base; this.user = user; }

    String url(String path) { return base + path; }
    String image(String kind, Object id) { return url("/v3/images/" + kind + "/" + id + ".png"); }

    // ---- content ----
    Map<String, Object> article(Article a, boolean throughSeries) {
        Map<String, Object> m = obj("type", "ARTICLES", "style", "STANDARD", "id", a.id, "name", a.name,
                "url", url("/v3/articles/" + a.id), "audioURL", url("/v3/audio/articles/" + a.id + ".wav"),
                "imageURL", image("articles", a.id), "addedDate", a.added, "audioLength", String.valueOf(a.seconds),
                "listenLength", store.progress(user, a.id), "articleType", a.articleType,
                "shareUrl", url("/share/articles/" + a.id), "publisherArticleUrl", url("/share/articles/" + a.id + "/original"),
                "journalists", a.journalists.stream().map(id -> journalist(store.journalist(id))).collect(Collectors.toList()),
                "narrator", narrator(store.narrator(a.narrator)), "publisher", publisher(store.publisher(a.publisher), "PUBLISHER"));
        if (a.series != null) m.put("series", obj("id", a.series.id, "name", a.series.name,
                "url", url("/v3/playlists/" + a.series.id), "articlesUrl", url("/v3/playlists/" + a.series.id + "/articles")));
        m.put("listenSource", "");
        m.put("canPlay", !a.isPremium || (user != null && !"BASIC".equals(user.type())));
        m.put("hasListened", store.completedAt(user, a) != null);
        m.put("isNutshell", a.isNutshell);
        m.put("isIntro", "INTRO".equals(a.articleType));
        m.put("isFeatured", a.isFeatured);
        m.put("isPremium", a.isPremium);
        m.put("isFavourite", false);
        m.put("isPlayingThroughSeries", throughSeries);
        return m;
    }

    List<Object> articles(List<Article> list, boolean throughSeries) {
        return list.stream().map(a -> article(a, throughSeries)).collect(Collectors.toList());
    }

    Map<String, Object> publisher(Publisher p, String type) {
        return obj("type", type, "id", p.id, "name", p.name, "largeImage", image("publishers", p.id),
                "smallImage", image("publishers", p.id), "url", url("/v3/publishers/" + p.id),
                "articlesUrl", url("/v3/publishers/" + p.id + "/articles"), "description", p.description,
                "isFavourite", user != null && user.choices.publishers.contains(p.id), "shareUrl", url("/share/publishers/" + p.id));
    }

    Map<String, Object> journalist(Person j) {
        Publisher p = j.publisher == null ? null : store.publishers.get(j.publisher);
        return obj("id", j.id, "name", j.name, "secondaryInfo", j.role == null ? "" : j.role,
                "tertiaryInfo", p == null ? "" : p.name, "image", image("journalists", j.id), "url", url("/v3/journalists/" + j.id),
                "articlesUrl", url("/v3/journalists/" + j.id + "/articles"),
                "publishers", p == null ? new ArrayList<>() : Collections.singletonList(publisher(p, "PUBLISHER")),
                "largeImage", image("journalists", j.id), "shareUrl", url("/share/journalists/" + j.id), "profileType", "JOURNALIST");
    }

    Map<String, Object> narrator(Person n) {
        long count = store.articles.values().stream().filter(a -> a.narrator == n.id).count();
        return obj("id", n.id, "name", n.name, "image", image("narrators", n.id), "largeImage", image("narrators", n.id),
                "secondaryInfo", n.role == null ? "" : n.role, "tertiaryInfo", count + (count == 1 ? " article" : " articles"),
                "url", url("/v3/narrators/" + n.id), "articlesUrl", url("/v3/narrators/" + n.id + "/articles"), "shareUrl", url("/share/narrators/" + n.id), "profileType", "NARRATOR");
    }

    /** PlaylistItemResponse; type is "PLAYLIST" in lists and "PLAYLISTS" in search results. */
    Map<String, Object> playlist(Series s, String type) {
        List<Article> items = store.articlesOfSeries(s);
        List<Integer> completion = store.articleCompletion(user, s);
        Set<Integer> publisherIds = new LinkedHashSet<>();
        for (Article a : items) publisherIds.add(a.publisher);
        int seconds = items.stream().mapToInt(a -> a.seconds).sum();
        Map<String, Object> m = obj("type", type, "style", s.style == null ? "STANDARD" : s.style, "id", s.id,
                "isFollowing", user != null && user.followed.contains(s.id),
                "completion", completion.isEmpty() ? 0 : (int) Math.round(completion.stream().mapToInt(i -> i).average().orElse(0)),
                "name", s.name, "description", s.description, "image", image("playlists", s.id),
                "url", url("/v3/playlists/" + s.id), "articlesUrl", url("/v3/playlists/" + s.id + "/articles"),
                "articleCompletion", completion, "numArticles", items.size(), "durationMins", (seconds + 59) / 60,
                "publishers", publisherIds.stream().map(id -> publisher(store.publisher(id), "PUBLISHER")).collect(Collectors.toList()),
                "shareUrl", url("/share/playlists/" + s.id));
        if (s.curator != null) m.put("curator", obj("fullName", s.curator.fullName, "firstName", s.curator.firstName,
                "image", image("curators", s.id), "desc", s.curator.desc, "feedbackMessagePrefix", s.curator.feedbackMessagePrefix,
                "editorQuote", s.curator.editorQuote));
        return m;
    }

    /** {"data": SeriesListItemResponse}, the shape getPlaylists reads. */
    Map<String, Object> seriesList(String title, String desc, String image, String pageName, List<Series> list, String shareUrl) {
        return obj("data", obj("title", title, "desc", desc, "image", image, "pageName", pageName,
                "playlists", list.stream().map(s -> playlist(s, "PLAYLIST")).collect(Collectors.toList()), "shareUrl", shareUrl));
    }

    /** data/db/Section: url is the section's series list. */
    Map<String, Object> section(Section s) {
        return obj("id", s.id, "name", s.name, "image", image("sections", s.id), "url", url("/v3/sections/" + s.id + "/playlists"),
                "desc", s.description, "articlesUrl", url("/v3/sections/" + s.id + "/articles"),
                "isFavourite", user != null && user.favouriteSections.contains(s.id));
    }

    // ---- onboarding ----
    Map<String, Object> topic(Section s, Store.Choices choices) {
        boolean favourite = choices.topics.contains(s.id) || (user != null && user.favouriteSections.contains(s.id));
        return obj("id", s.id, "name", s.name, "description", s.description, "image", image("sections", s.id),
                "url", url("/v3/sections/" + s.id + "/playlists"), "articlesUrl", url("/v3/sections/" + s.id + "/articles"),
                "isFavourite", favourite,
                "topics", s.subTopics.stream().map(t -> subTopic(t, choices)).collect(Collectors.toList()));
    }

    Map<String, Object> subTopic(SubTopic t, Store.Choices choices) {
        return obj("id", t.id, "name", t.name, "description", t.description, "image", image("topics", t.id),
                "url", url("/v3/topics/" + t.id), "articlesUrl", url("/v3/topics/" + t.id + "/articles"),
                "isFavourite", choices != null && choices.topics.contains(t.id));
    }

    Map<String, Object> source(Store.Source s, Store.Choices choices) {
        boolean selected = Integer.valueOf(s.id).equals(choices.source);
        return obj("id", s.id, "name", s.name, "image", image("sources", s.id), "isSelected", selected,
                "type", s.type, "text", selected ? choices.sourceText : null);
    }

    Map<String, Object> target(Store.Target t, int order, Store.Choices choices) {
        boolean selected = Integer.valueOf(t.id).equals(choices.target);
        int minutes = selected && choices.targetMinutes != null ? choices.targetMinutes : t.targetMinutes;
        return obj("id", t.id, "name", t.name, "target", t.target, "targetMinutes", minutes, "order", order, "type", t.type,
                "image", image("targets", t.id), "isSelected", selected, "isRecommended", t.recommended);
    }

    // ---- account ----
    Map<String, Object> advert(Store.Advert a) {
        return obj("id", a.id, "name", a.name, "image", image("adverts", a.id), "audio", url("/v3/audio/adverts/" + a.id + ".wav"),
                "audioLength", a.seconds, "type", "ADVERTS", "url", a.url != null && a.url.startsWith("/") ? url(a.url) : a.url);
    }

    /** data/db/User, plus id and e-mail. */
    static Map<String, Object> user(Account a) {
        String type = a.type();
        String name = a.company != null ? a.company.name + " (Enterprise)" : a.premium ? a.planName : "Noa Basic";
        String status = a.company != null ? "ENTERPRISE" : !a.premium ? "FREE" : a.freeTrial ? "TRIAL" : "ACTIVE";
        String detail = a.company != null ? "COMPANY:" + a.company.id : a.premium ? a.planDetail : "NONE";
        Map<String, Object> m = obj("id", a.id, "email", a.email, "isFreeTrial", a.premium && a.freeTrial, "subscriptionName", name,
                "type", type, "canListen", a.canListen(), "hasAds", "BASIC".equals(type), "canSubscribe", "BASIC".equals(type),
                "isCorporate", a.company != null, "listenBalance", a.listenBalance,
                "hasChosenSubscription", a.hasChosenSubscription || a.company != null, "hasChosenSections", a.hasChosenSections,
                "firstName", a.firstName, "lastName", a.lastName, "effectiveSubscriptionStatus", status,
                "detailedSubscriptionStatus", detail, "uuid", a.uuid, "hasHardPaywall", false);
        if (a.company != null) m.put("company", obj("id", a.company.id, "name", a.company.name));
        return m;
    }

    /** models/Auth. */
    static Map<String, Object> auth(Account a, String token, boolean newUser) {
        return obj("id", a.id, "userAccessToken", token, "email", a.email, "balance", a.listenBalance, "newUser", newUser,
                "hasSetupPreferences", a.hasChosenSections, "showWelcome", newUser, "hasChosenSections", a.hasChosenSections,
                "hasChosenSubscription", a.hasChosenSubscription || a.company != null, "hasHardPaywall", false);
    }

    static Map<String, Object> rating(Store.RatingPrompt p, int id, String name, String url, String image) {
        List<Object> values = p.values.stream().map(v -> obj("id", v.id, "name", v.name, "count", v.count)).collect(Collectors.toList());
        String description = p.description == null ? null : p.description.replace("{name}", String.valueOf(name));   // a series prompt names its series
        return obj("id", id, "type", p.type, "name", name, "description", description, "url", url, "image", image, "values", values);
    }
}
