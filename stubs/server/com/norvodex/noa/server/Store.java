// Stand-in for the Noa app's backend, written for this project because the real one cannot be had
// here. Store: the seed catalogue (read from seed.json) and all mutable state, kept in memory.
package com.norvodex.noa.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/** Every access happens under the store's monitor (see Http.Router), so nothing here locks itself. */
final class Store {

    // ---- seed shapes (field names as in seed.json) ----
    static final class Seed {
        int startingListenBalance = 10;
        List<Publisher> publishers = new ArrayList<>();
        List<Person> journalists = new ArrayList<>(), narrators = new ArrayList<>();
        List<Section> sections = new ArrayList<>();
        List<Article> articles = new ArrayList<>();
        List<Series> series = new ArrayList<>();
        List<Source> sources = new ArrayList<>();
        List<Target> targets = new ArrayList<>();
        List<Advert> adverts = new ArrayList<>();
        List<Promo> promoCodes = new ArrayList<>();
        Map<String, String> promoCodesByIp = new HashMap<>();
        List<Company> companies = new ArrayList<>();
        List<String> personalEmailDomains = new ArrayList<>();
        List<Product> products = new ArrayList<>();
        Map<String, RatingPrompt> ratings = new HashMap<>();
        List<AccountSeed> accounts = new ArrayList<>();
        Home home = new Home();
    }
    static final class Publisher { int id; String name, description; List<String> countries = new ArrayList<>(); }
    static final class Person { int id; String name, role; Integer publisher; }
    static final class SubTopic { int id; String name, description; }
    static final class Section { int id; String name, description; List<SubTopic> subTopics = new ArrayList<>(); }
    static final class Curator { String fullName, firstName, desc, feedbackMessagePrefix, editorQuote; }
    static final class Series { int id, section; String name, description, style; List<Integer> articles = new ArrayList<>(); Curator curator; }
    static final class Article {
        int id, publisher, narrator; String name, addedDate, articleType = "REGULAR";
        List<Integer> journalists = new ArrayList<>(), topics = new ArrayList<>();
        boolean isPremium, isFeatured, isNutshell;
        transient long added; transient Series series; transient int seconds;
    }
    static final class Source { int id; String name, type; }
    static final class Target { int id, targetMinutes; String name, target, type; boolean recommended; }
    static final class Advert { int id; String name, url; transient int seconds; }
    static final class Promo { String code, name, text; boolean freeTrial; }
    static final class Company { String id, name; List<String> domains = new ArrayList<>(); }
    static final class Product { String productId, name; }
    static final class RatingValue { int id, count; String name; }
    static final class RatingPrompt { int id; String type, name, description; List<RatingValue> values = new ArrayList<>(); }
    static final class AccountSeed { String email, password, firstName, lastName; }
    /** The home screen: its quick access cards (link type, title, path on this server), top picks and long-form series. */
    static final class Home { List<QuickAccess> quickAccess = new ArrayList<>(); List<Integer> topPicks = new ArrayList<>(); Integer longForm; String subscribeSku; }
    static final class QuickAccess { String type, title, path; }

    // ---- mutable state ----
    /** Onboarding choices, kept per device id and per account. */
    static final class Choices {
        final Set<Integer> topics = new LinkedHashSet<>(), publishers = new LinkedHashSet<>();
        Integer source, target, targetMinutes; String sourceText;
    }
    static final class Listen { int articleId; double longest, total; long time; }
    static final class RatingRecord { int id; String type, feedback; Map<Integer, Integer> values = new LinkedHashMap<>(); long time; }

    static final class Account {
        final int id; final String uuid = UUID.randomUUID().toString();
        String email, password, firstName, lastName;
        Company company;                       // set for an e-mail at a seeded company domain
        boolean premium, freeTrial, hasChosenSections, hasChosenSubscription;
        boolean hadFreeTrial;                  // the free trial was started once
        String planName, planDetail;           // subscription name and how it was obtained
        String purchaseToken;                  // store purchase behind the subscription, if any
        int listenBalance;
        final Map<String, String> ssoIds = new HashMap<>();       // methodTypeID -> accountID
        final Choices choices = new Choices();
        final Set<Integer> favouriteSections = new LinkedHashSet<>(), followed = new LinkedHashSet<>();
        final Set<Integer> charged = new LinkedHashSet<>();       // articles already taken off the balance
        final List<Listen> listens = new ArrayList<>();
        final List<Map<String, Object>> advertListens = new ArrayList<>();
        final List<RatingRecord> ratings = new ArrayList<>();
        int advertCursor;
        Account(int id) { this.id = id; }

        String type() { return company != null ? "ENTERPRISE" : premium ? "PREMIUM" : "BASIC"; }
        boolean canListen() { return !"BASIC".equals(type()) || listenBalance > 0; }
    }

    final Seed seed;
    final Map<Integer, Publisher> publishers = new LinkedHashMap<>();
    final Map<Integer, Person> journalists = new LinkedHashMap<>(), narrators = new LinkedHashMap<>();
    final Map<Integer, Section> sections = new LinkedHashMap<>();
    final Map<Integer, SubTopic> subTopics = new LinkedHashMap<>();
    final Map<Integer, Integer> sectionOfTopic = new HashMap<>();
    final Map<Integer, Article> articles = new LinkedHashMap<>();
    final Map<Integer, Series> series = new LinkedHashMap<>();
    final Map<Integer, Advert> adverts = new LinkedHashMap<>();
    final Map<Integer, byte[]> articleAudio = new HashMap<>(), advertAudio = new HashMap<>();

    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<String, Account> byEmail = new HashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();           // access token -> account id
    final Map<String, Integer> resetTokens = new LinkedHashMap<>(); // password reset token -> account id
    final Map<String, Integer> purchases = new HashMap<>();        // store purchase token -> account id
    final Map<String, Choices> devices = new HashMap<>();
    int anonymousAdvertCursor, nextAccountId = 1;
    private final SecureRandom random = new SecureRandom();

    Store(Path seedFile) throws IOException {
        seed = new Gson().fromJson(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8), Seed.class);
        for (Publisher p : seed.publishers) publishers.put(p.id, p);
        for (Person p : seed.journalists) journalists.put(p.id, p);
        for (Person p : seed.narrators) narrators.put(p.id, p);
        for (Section s : seed.sections) {
            sections.put(s.id, s);
            for (SubTopic t : s.subTopics) { subTopics.put(t.id, t); sectionOfTopic.put(t.id, s.id); }
        }
        for (Article a : seed.articles) {
            a.added = Instant.parse(a.addedDate).toEpochMilli();
            a.seconds = 1 + a.id % 2;                              // the generated tone lasts 1 or 2 s
            articles.put(a.id, a);
            articleAudio.put(a.id, Media.wav(a.id, a.seconds, false));
        }
        try {                                                      // fail fast on dangling ids in the seed
            for (Series s : seed.series) {
                series.put(s.id, s);
                section(s.section);
                for (int id : s.articles) article(id).series = s;
            }
            for (Article a : seed.articles) {
                publisher(a.publisher);
                narrator(a.narrator);
                a.journalists.forEach(this::journalist);
                for (int t : a.topics) if (!subTopics.containsKey(t)) throw Http.fail(404, "No sub-topic with id " + t);
            }
        } catch (Http.Fail e) {
            throw new IllegalStateException(seedFile + ": " + e.getMessage());
        }
        for (Advert a : seed.adverts) {
            a.seconds = 2;
            adverts.put(a.id, a);
            advertAudio.put(a.id, Media.wav(a.id, a.seconds, true));
        }
        for (AccountSeed a : seed.accounts) createAccount(a.email, a.password, a.firstName, a.lastName);
    }

    // ---- catalogue look-ups (unknown ids are 404) ----
    Article article(int id) { return found(articles.get(id), "article", id); }
    Series series(int id) { return found(series.get(id), "series", id); }
    Publisher publisher(int id) { return found(publishers.get(id), "publisher", id); }
    Person journalist(int id) { return found(journalists.get(id), "journalist", id); }
    Person narrator(int id) { return found(narrators.get(id), "narrator", id); }
    Section section(int id) { return found(sections.get(id), "section", id); }
    Advert advert(int id) { return found(adverts.get(id), "advert", id); }

    private static <T> T found(T value, String what, int id) {
        if (value == null) throw Http.fail(404, "No " + what + " with id " + id);
        return value;
    }

    /** Articles, newest first. */
    List<Article> newest() {
        List<Article> list = new ArrayList<>(articles.values());
        list.sort(Comparator.comparingLong((Article a) -> a.added).reversed());
        return list;
    }

    List<Article> articlesOfSeries(Series s) {
        return s.articles.stream().map(this::article).collect(Collectors.toList());
    }

    /** Articles of a section: its series' articles and the articles tagged with its sub-topics. */
    List<Article> articlesOfSection(Section s) {
        return newest().stream().filter(a -> (a.series != null && a.series.section == s.id)
                || a.topics.stream().anyMatch(t -> Integer.valueOf(s.id).equals(sectionOfTopic.get(t))))
                .collect(Collectors.toList());
    }

    // ---- accounts and tokens ----
    Account createAccount(String email, String password, String firstName, String lastName) {
        Account a = new Account(nextAccountId++);
        a.email = normalEmail(email);
        a.password = password;
        a.firstName = firstName;
        a.lastName = lastName;
        a.listenBalance = seed.startingListenBalance;
        a.company = companyOf(a.email);
        accounts.put(a.id, a);
        byEmail.put(a.email, a);
        return a;
    }

    void deleteAccount(Account a) {
        accounts.remove(a.id);
        byEmail.remove(a.email);
        tokens.values().removeIf(id -> id == a.id);
        resetTokens.values().removeIf(id -> id == a.id);
        purchases.values().removeIf(id -> id == a.id);
    }

    static String normalEmail(String email) { return email == null ? null : email.trim().toLowerCase(Locale.ROOT); }

    static String domainOf(String email) {
        int at = email == null ? -1 : email.lastIndexOf('@');
        return at < 1 || at == email.length() - 1 ? null : email.substring(at + 1).toLowerCase(Locale.ROOT);
    }

    Company companyOf(String email) {
        String domain = domainOf(email);
        for (Company c : seed.companies) if (c.domains.contains(domain)) return c;
        return null;
    }

    String issueToken(Account a) {
        String token = randomToken();
        tokens.put(token, a.id);
        return token;
    }

    String randomToken() {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /** The account behind an Authorization value: "Basic base64(token:token)", "Bearer token" or the bare token. */
    Account accountFor(String authorization) {
        if (authorization == null || authorization.trim().isEmpty()) return null;
        String value = authorization.trim(), token = value;
        if (value.regionMatches(true, 0, "Basic ", 0, 6)) {
            try {
                String pair = new String(Base64.getDecoder().decode(value.substring(6).trim()), StandardCharsets.UTF_8);
                token = pair.contains(":") ? pair.substring(0, pair.indexOf(':')) : pair;
            } catch (IllegalArgumentException e) {
                return null;
            }
        } else if (value.regionMatches(true, 0, "Bearer ", 0, 7)) {
            token = value.substring(7).trim();
        }
        Integer id = tokens.get(token);
        return id == null ? null : accounts.get(id);
    }

    Choices device(String deviceId) { return devices.computeIfAbsent(deviceId, k -> new Choices()); }

    // ---- listening progress ----
    /** Furthest position (seconds) the account reached in the article, 0 if never played. */
    double progress(Account a, int articleId) {
        double max = 0;
        if (a != null) for (Listen l : a.listens) if (l.articleId == articleId) max = Math.max(max, l.longest);
        return max;
    }

    /** When the article was first played to 90 % of its length, or null. */
    Long completedAt(Account a, Article article) {
        if (a == null) return null;
        Long first = null;
        for (Listen l : a.listens)
            if (l.articleId == article.id && l.longest >= 0.9 * article.seconds && (first == null || l.time < first)) first = l.time;
        return first;
    }

    /** When the last article of the series was completed, or null while any is unfinished. */
    Long seriesCompletedAt(Account a, Series s) {
        long last = Long.MIN_VALUE;
        for (Article article : articlesOfSeries(s)) {
            Long at = completedAt(a, article);
            if (at == null) return null;
            last = Math.max(last, at);
        }
        return s.articles.isEmpty() ? null : last;
    }

    /** Per-article completion in percent, in series order. */
    List<Integer> articleCompletion(Account a, Series s) {
        List<Integer> list = new ArrayList<>();
        for (Article article : articlesOfSeries(s))
            list.add(completedAt(a, article) != null ? 100 : (int) Math.min(100, Math.round(100 * progress(a, article.id) / article.seconds)));
        return list;
    }

    /** The account's next articles: the first unfinished one of each followed series, then its
     *  topics' and publishers' unfinished articles, then every other unfinished article, newest first. */
    List<Article> queue(Account a) {
        if (a == null) return newest();
        LinkedHashSet<Article> next = new LinkedHashSet<>();
        for (int id : a.followed)
            articlesOfSeries(series(id)).stream().filter(x -> completedAt(a, x) == null).findFirst().ifPresent(next::add);
        for (Article x : newest()) if (likes(a, x)) next.add(x);
        next.addAll(newest());
        next.removeIf(x -> completedAt(a, x) != null);
        return new ArrayList<>(next);
    }

    /** Whether the article is of a topic, section or publisher the account picked. */
    boolean likes(Account a, Article x) {
        for (int t : x.topics) {
            Integer section = sectionOfTopic.get(t);
            if (a.choices.topics.contains(t) || a.choices.topics.contains(section) || a.favouriteSections.contains(section)) return true;
        }
        return a.choices.publishers.contains(x.publisher);
    }

    static <T> List<T> page(List<T> list, int limit, int offset) {
        if (offset >= list.size()) return Collections.emptyList();
        return list.subList(offset, Math.min(list.size(), offset + limit));
    }
}
