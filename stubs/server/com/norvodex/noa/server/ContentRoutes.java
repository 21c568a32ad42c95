// Stand-in for the Noa app's backend, written for this project because the real one cannot be had
// here. ContentRoutes: the home screen, articles, series (playlists), sections, topics, publishers,
// journalists, narrators, search, adverts, audio, images and share pages.
package com.norvodex.noa.server;

import com.norvodex.noa.server.Http.Req;
import com.norvodex.noa.server.Http.Res;
import com.norvodex.noa.server.Store.Account;
import com.norvodex.noa.server.Store.Article;
import com.norvodex.noa.server.Store.Series;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.norvodex.noa.server.Http.fail;
import static com.norvodex.noa.server.Http.obj;

final class ContentRoutes {
    private ContentRoutes() { }

    /** Search result sections: item type code and title. */
    private static final String[][] SEARCH_TYPES = {{"ARTICLES", "Articles"}, {"PLAYLISTS", "Series"},
            {"PUBLISHERS", "Publishers"}, {"JOURNALISTS", "Journalists"}, {"NARRATORS", "Narrators"}};
    private static final int SEARCH_PREVIEW = 3;

    static void register(Http.Router r) {
        r.get("/v3/home", ContentRoutes::home);
        r.get("/v3/articles", q -> page(q, q.store.newest(), false));
        r.get("/v3/articles/queue", q -> page(q, q.store.queue(q.user()), false));
        r.get("/v3/articles/(\\d+)", q -> q.views().article(q.store.article(q.id()), false));

        r.get("/v3/playlists", q -> q.views().seriesList("All series", "Every series on Noa.", null, "AllSeries",
                new ArrayList<>(q.store.series.values()), q.base + "/share/playlists"));
        r.get("/v3/playlists/following", q -> {
            Account a = q.requireUser();
            List<Series> list = a.followed.stream().map(q.store::series).collect(Collectors.toList());
            return q.views().seriesList("Following", "The series you follow.", null, "FollowedSeries", list, null);
        });
        r.get("/v3/playlists/(\\d+)", q -> obj("data", q.views().playlist(q.store.series(q.id()), "PLAYLIST")));
        r.get("/v3/playlists/(\\d+)/articles", q -> page(q, q.store.articlesOfSeries(q.store.series(q.id())), true));

        r.get("/v3/sections", q -> q.store.sections.values().stream().map(q.views()::section).collect(Collectors.toList()));
        r.get("/v3/sections/(\\d+)/playlists", q -> {
            Store.Section s = q.store.section(q.id());
            List<Series> list = q.store.series.values().stream().filter(x -> x.section == s.id).collect(Collectors.toList());
            Views v = q.views();
            return v.seriesList(s.name, s.description, v.image("sections", s.id), "SingleCategory", list, q.base + "/share/sections/" + s.id);
        });
        r.get("/v3/sections/(\\d+)/articles", q -> page(q, q.store.articlesOfSection(q.store.section(q.id())), false));
        r.get("/v3/topics/(\\d+)", q -> {
            Store.SubTopic t = q.store.subTopics.get(q.id());
            Store.Choices c = q.user() == null ? null : q.user().choices;
            if (t != null) return q.views().subTopic(t, c);
            return q.views().topic(q.store.section(q.id()), c == null ? new Store.Choices() : c);
        });
        r.get("/v3/topics/(\\d+)/articles", q -> {
            if (!q.store.subTopics.containsKey(q.id())) return page(q, q.store.articlesOfSection(q.store.section(q.id())), false);
            return page(q, q.store.newest().stream().filter(a -> a.topics.contains(q.id())).collect(Collectors.toList()), false);
        });

        r.get("/v3/publishers", q -> obj("data", obj("publishers", q.store.publishers.values().stream()
                .map(p -> q.views().publisher(p, "PUBLISHER")).collect(Collectors.toList()))));
        r.get("/v3/publishers/(\\d+)", q -> q.views().publisher(q.store.publisher(q.id()), "PUBLISHER"));
        r.get("/v3/publishers/(\\d+)/articles", q -> {
            int id = q.store.publisher(q.id()).id;
            return page(q, filter(q, a -> a.publisher == id), false);
        });
        r.get("/v3/journalists/(\\d+)", q -> q.views().journalist(q.store.journalist(q.id())));
        r.get("/v3/journalists/(\\d+)/articles", q -> {
            int id = q.store.journalist(q.id()).id;
            return page(q, filter(q, a -> a.journalists.contains(id)), false);
        });
        r.get("/v3/narrators/(\\d+)", q -> q.views().narrator(q.store.narrator(q.id())));
        r.get("/v3/narrators/(\\d+)/articles", q -> {
            int id = q.store.narrator(q.id()).id;
            return page(q, filter(q, a -> a.narrator == id), false);
        });

        r.get("/v3/search", ContentRoutes::search);
        r.get("/v3/search/segment", ContentRoutes::searchSegment);

        r.get("/v3/adverts/next", ContentRoutes::nextAdvert);
        r.get("/v3/audio/articles/(\\d+)\\.wav", q -> Res.bytes("audio/wav", q.store.articleAudio.get(q.store.article(q.id()).id)));
        r.get("/v3/audio/adverts/(\\d+)\\.wav", q -> Res.bytes("audio/wav", q.store.advertAudio.get(q.store.advert(q.id()).id)));
        r.get("/v3/images/([a-z]+)/(\\d+)\\.png", q -> Res.bytes("image/png", Media.png(q.group(1) + "/" + q.group(2))));
        r.get("/share/([a-z]+)(?:/(\\d+))?(/original)?", ContentRoutes::sharePage);
    }

    /**
     * The home screen's rows, each in the shape of its response model: quick access cards (the
     * Following card counts the series followed), a top-picks carousel, featured articles, the
     * long-form series, publishers, the NPS card until it is answered, the next series rating and,
     * for a user who can subscribe, the subscribe card (a product on sale).
     */
    private static Object home(Req r) {
        Account a = r.requireUser();
        Views v = r.views();
        Store.Home home = r.store.seed.home;
        List<Object> rows = new ArrayList<>();
        List<Object> cards = new ArrayList<>();
        for (Store.QuickAccess c : home.quickAccess) {
            String image = v.image("links", cards.size() + 1);
            cards.add(obj("link", obj("type", c.type, "url", r.base + c.path), "title", c.title, "icon", "PLAYLISTS".equals(c.type)
                    ? obj("type", "COUNT", "image", image, "number", a.followed.size()) : obj("type", "STANDARD", "image", image)));
        }
        rows.add(obj("items", cards));
        rows.add(obj("type", "HEADER", "style", "STANDARD", "title", "Top picks", "desc", "Series our editors love."));
        rows.add(obj("type", "PLAYLISTS", "style", "HORIZONTAL_CAROUSEL_FULL_WIDTH",
                "items", home.topPicks.stream().map(id -> v.playlist(r.store.series(id), "PLAYLIST")).collect(Collectors.toList())));
        rows.add(obj("type", "HEADER", "style", "STANDARD", "title", "Featured", "desc", null));
        rows.add(obj("type", "ARTICLES", "items", v.articles(filter(r, x -> x.isFeatured), false)));
        if (home.longForm != null) rows.add(v.playlist(r.store.series(home.longForm), "PLAYLIST"));
        Store.RatingPrompt nps = r.store.seed.ratings.get("nps");
        if (nps != null && !Stats.answered(a, nps)) rows.add(Views.rating(nps, nps.id, nps.name, null, null));
        Map<String, Object> rating = Stats.nextRating(r.store, v, a);
        if (rating != null && "PLAYLIST".equals(rating.get("type"))) rows.add(rating);
        if (home.subscribeSku != null && "BASIC".equals(a.type())) rows.add(obj("sku", home.subscribeSku));
        rows.add(obj("type", "PUBLISHERS", "items", r.store.publishers.values().stream().map(p -> v.publisher(p, "PUBLISHER")).collect(Collectors.toList())));
        return rows;
    }

    /** A page of articles by ?limit= (default 20) and ?offset= (default 0). */
    private static Object page(Req r, List<Article> list, boolean throughSeries) {
        int limit = r.queryInt("limit", 20, 0, 500), offset = r.queryInt("offset", 0, 0, Integer.MAX_VALUE);
        return r.views().articles(Store.page(list, limit, offset), throughSeries);
    }

    private static List<Article> filter(Req r, Predicate<Article> keep) {
        return r.store.newest().stream().filter(keep).collect(Collectors.toList());
    }

    // ---- search: case-insensitive substring of names and titles ----
    private static Object search(Req r) {
        String term = term(r);
        List<Object> sections = new ArrayList<>();
        for (String[] type : SEARCH_TYPES) {
            List<Object[]> hits = hits(r, type[0], term);
            if (!hits.isEmpty()) sections.add(section(r, type, term, hits, SEARCH_PREVIEW));
        }
        return sections;
    }

    /** The "see more" of one result type: every hit. */
    private static Object searchSegment(Req r) {
        String term = term(r), code = r.query("type") == null ? "" : r.query("type").toUpperCase(Locale.ROOT);
        for (String[] type : SEARCH_TYPES)
            if (type[0].equals(code)) {
                List<Object> one = new ArrayList<>();
                one.add(section(r, type, term, hits(r, code, term), Integer.MAX_VALUE));
                return one;
            }
        throw fail(400, "type must be one of ARTICLES, PLAYLISTS, PUBLISHERS, JOURNALISTS, NARRATORS");
    }

    private static String term(Req r) {
        String term = r.query("term");
        if (term == null || term.trim().isEmpty()) throw fail(400, "term is required");
        return term.trim().toLowerCase(Locale.ROOT);
    }

    private static Map<String, Object> section(Req r, String[] type, String term, List<Object[]> hits, int max) {
        String url = r.base + "/v3/search/segment?term=" + encode(term) + "&type=" + type[0];
        return obj("title", type[1], "description", hits.size() + (hits.size() == 1 ? " result" : " results") + " for \"" + term + "\"",
                "code", type[0], "total", hits.size(), "maxScore", hits.isEmpty() ? 0.0 : hits.get(0)[0], "url", url,
                "items", hits.stream().limit(max).map(h -> h[1]).collect(Collectors.toList()));
    }

    /** {score, item JSON} pairs, best first. */
    private static List<Object[]> hits(Req r, String type, String term) {
        Views v = r.views();
        List<Object[]> hits = new ArrayList<>();
        switch (type) {
            case "ARTICLES": collect(hits, term, r.store.newest(), a -> a.name, a -> v.article(a, false)); break;
            case "PLAYLISTS": collect(hits, term, r.store.series.values(), s -> s.name, s -> v.playlist(s, "PLAYLISTS")); break;
            case "PUBLISHERS": collect(hits, term, r.store.publishers.values(), p -> p.name, p -> v.publisher(p, "PUBLISHERS")); break;
            case "JOURNALISTS": collect(hits, term, r.store.journalists.values(), j -> j.name, j -> typed(v.journalist(j), type)); break;
            default: collect(hits, term, r.store.narrators.values(), n -> n.name, n -> typed(v.narrator(n), type)); break;
        }
        hits.sort(Comparator.comparingDouble((Object[] h) -> -(double) h[0]).thenComparing(h -> (String) h[2]));
        return hits;
    }

    private static <T> void collect(List<Object[]> hits, String term, Iterable<T> items, Function<T, String> name, Function<T, Object> json) {
        for (T item : items) {
            String n = name.apply(item).toLowerCase(Locale.ROOT);
            double score = n.equals(term) ? 3 : n.startsWith(term) ? 2 : n.contains(" " + term) ? 1.5 : n.contains(term) ? 1 : 0;
            if (score > 0) hits.add(new Object[] {score, json.apply(item), n});
        }
    }

    private static Map<String, Object> typed(Map<String, Object> item, String type) {
        item.put("type", type);
        return item;
    }

    private static String encode(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- adverts and pages ----
    /** The next advert in rotation (per user, or shared by anonymous callers); none for ad-free accounts. */
    private static Object nextAdvert(Req r) {
        Account a = r.user();
        List<Store.Advert> adverts = new ArrayList<>(r.store.adverts.values());
        if (adverts.isEmpty() || (a != null && !"BASIC".equals(a.type()))) return null;
        int cursor = a != null ? a.advertCursor++ : r.store.anonymousAdvertCursor++;
        return r.views().advert(adverts.get(cursor % adverts.size()));
    }

    /** The small HTML pages behind shareUrl, publisherArticleUrl and advert links. */
    private static Object sharePage(Req r) {
        String kind = r.group(1), title, text;
        Store s = r.store;
        boolean original = r.group(3) != null;
        if (r.group(2) == null || original && !kind.equals("articles")) {
            if (original || !kind.equals("subscribe") && !kind.equals("playlists")) throw fail(404, "No page " + r.ex.getRequestURI().getPath());
            title = kind.equals("subscribe") ? "Noa Premium" : "All series";
            text = kind.equals("subscribe") ? "Subscribe in the app to listen without limits and without adverts." : s.series.size() + " series on Noa.";
        } else {
            int id = r.id(2);
            switch (kind) {
                case "articles":
                    Article a = s.article(id);
                    title = a.name;
                    text = (original ? "Original article, published by " : "Listen on Noa. Published by ") + s.publisher(a.publisher).name
                            + ", written by " + a.journalists.stream().map(j -> s.journalist(j).name).collect(Collectors.joining(", ")) + ".";
                    break;
                case "playlists": title = s.series(id).name; text = s.series(id).description; break;
                case "publishers": title = s.publisher(id).name; text = s.publisher(id).description; break;
                case "journalists": title = s.journalist(id).name; text = s.journalist(id).role; break;
                case "narrators": title = s.narrator(id).name; text = "Narrator, " + s.narrator(id).role; break;
                case "sections": title = s.section(id).name; text = s.section(id).description; break;
                case "adverts": title = s.advert(id).name; text = "An advert on Noa."; break;
                default: throw fail(404, "No page /share/" + kind);
            }
        }
        String html = "<!doctype html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1><p>" + escape(text == null ? "" : text) + "</p></body></html>";
        return Res.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
