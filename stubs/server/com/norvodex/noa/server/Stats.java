// Stand-in for the Noa app's backend, written for this project because the real one cannot be had
// here. Stats: the stats dashboard and the next rating prompt, computed from what the user posted.
package com.norvodex.noa.server;

import com.norvodex.noa.server.Store.Account;
import com.norvodex.noa.server.Store.Article;
import com.norvodex.noa.server.Store.Listen;
import com.norvodex.noa.server.Store.Series;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static com.norvodex.noa.server.Http.obj;

final class Stats {
    private Stats() { }

    /** StatsDashboardItemResponse. Days and weeks are UTC, weeks start on Monday; a listen counts on
     *  the day of its timeListened. An article is completed once played to 90 % of its length. */
    static Map<String, Object> dashboard(Store store, Account a, long now) {
        LocalDate today = day(now);
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        List<Object> stats = new ArrayList<>();
        stats.add(statistic(store, a, "This week", millis(monday)));
        stats.add(statistic(store, a, "This month", millis(today.withDayOfMonth(1))));
        stats.add(statistic(store, a, "All time", Long.MIN_VALUE));

        TreeSet<LocalDate> days = new TreeSet<>(), weeks = new TreeSet<>();
        for (Listen l : a.listens) {
            days.add(day(l.time));
            weeks.add(day(l.time).with(DayOfWeek.MONDAY));
        }
        List<Object> streaks = new ArrayList<>();
        streaks.add(streak("Daily listening streak", runs(days, 1), today.minusDays(1), 1, "day"));
        streaks.add(streak("Weekly listening streak", runs(weeks, 7), monday.minusWeeks(1), 7, "week"));
        return obj("streaks", streaks, "stats", stats);
    }

    private static Map<String, Object> statistic(Store store, Account a, String title, long from) {
        int articles = 0, series = 0;
        double seconds = 0;
        for (Article x : store.articles.values()) {
            Long at = store.completedAt(a, x);
            if (at != null && at >= from) articles++;
        }
        for (Series s : store.series.values()) {
            Long at = store.seriesCompletedAt(a, s);
            if (at != null && at >= from) series++;
        }
        for (Listen l : a.listens) if (l.time >= from) seconds += l.total;
        return obj("title", title, "articlesCompleted", articles, "seriesCompleted", series, "minutesListened", (float) (seconds / 60));
    }

    /** Runs of consecutive dates ({first, last, length}), where consecutive means stepDays apart. */
    private static List<Object[]> runs(TreeSet<LocalDate> dates, int stepDays) {
        List<Object[]> runs = new ArrayList<>();
        Object[] run = null;
        for (LocalDate d : dates) {
            if (run != null && ((LocalDate) run[1]).plusDays(stepDays).equals(d)) { run[1] = d; run[2] = (int) run[2] + 1; }
            else runs.add(run = new Object[] {d, d, 1});
        }
        return runs;
    }

    /** ListenStreakItemResponse: the latest streak only while it is still alive (it reached the
     *  current or the previous period), and the longest one ever. */
    private static Map<String, Object> streak(String title, List<Object[]> runs, LocalDate aliveFrom, int stepDays, String unit) {
        Object[] latest = runs.isEmpty() ? null : runs.get(runs.size() - 1);
        if (latest != null && ((LocalDate) latest[1]).isBefore(aliveFrom)) latest = null;
        Object[] longest = runs.stream().max(Comparator.comparingInt(r -> (int) r[2])).orElse(null);
        return obj("title", title, "latestStreak", streakItem(latest, stepDays, unit),
                "longestStreak", streakItem(longest, stepDays, unit), "mode", "START_STREAK");
    }

    /** period is the unit word the app shows after the length ("3" "days"). */
    private static Map<String, Object> streakItem(Object[] run, int stepDays, String unit) {
        if (run == null) return null;
        int length = (int) run[2];
        String period = unit + (length == 1 ? "" : "s");
        return obj("length", length, "lengthWithPeriod", length + " " + period, "period", period,
                "startDate", run[0].toString(), "endDate", ((LocalDate) run[1]).plusDays(stepDays - 1).toString());
    }

    /** Articles an account completes before it is asked for the app rating. */
    static final int APP_RATING_AFTER_ARTICLES = 3;

    /** The Rating the app should ask for next: the app rating until one was submitted (once the
     *  account completed APP_RATING_AFTER_ARTICLES articles), then the NPS question, then each
     *  completed series not rated yet (oldest completion first); null when none. */
    static Map<String, Object> nextRating(Store store, Views views, Account a) {
        Map<String, Store.RatingPrompt> prompts = store.seed.ratings;
        long completed = store.articles.values().stream().filter(x -> store.completedAt(a, x) != null).count();
        for (String key : new String[] {"app", "nps"}) {
            if ("app".equals(key) && completed < APP_RATING_AFTER_ARTICLES) continue;
            Store.RatingPrompt p = prompts.get(key);
            if (p != null && !answered(a, p)) return Views.rating(p, p.id, p.name, null, null);
        }
        Store.RatingPrompt template = prompts.get("series");
        if (template == null) return null;
        List<Series> done = new ArrayList<>();
        for (Series s : store.series.values()) if (store.seriesCompletedAt(a, s) != null) done.add(s);
        done.sort(Comparator.comparingLong(s -> store.seriesCompletedAt(a, s)));
        for (Series s : done)
            if (a.ratings.stream().noneMatch(r -> "PLAYLIST".equals(r.type) && r.id == s.id))
                return Views.rating(template, s.id, s.name, views.url("/v3/playlists/" + s.id), views.image("playlists", s.id));
        return null;
    }

    /** Whether the account answered the prompt (the NPS question is an APP rating of its own id). */
    static boolean answered(Account a, Store.RatingPrompt p) {
        return a.ratings.stream().anyMatch(r -> p.type.equals(r.type) && r.id == p.id);
    }

    static LocalDate day(long millis) { return Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate(); }
    static long millis(LocalDate day) { return day.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(); }
}
