/*
 * Keeps a persisted play queue in four lists: one current article, a user-chosen queue, an
 * automatically filled queue and a history of played articles. Playing moves an article from a
 * queue into the current slot and pushes the old one onto history. Going back pops history and
 * returns the displaced article to the front of the auto queue. The user queue plays before the
 * auto queue.
 */
package com.norvodex.noa.models;

import com.norvodex.noa.data.db.Article;
import com.norvodex.noa.data.itemviews.ArticleItemView;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Collections;

@SuppressWarnings("unused")
public class ArticleQueue extends RealmObject {

    /**
     * History is cut back to 15 entries once it grows past 30, so trimming happens in batches
     * rather than on every add.
     */
    private static final int MIN_PREVIOUS_ARTICLES = 15;
    private static final int MAX_PREVIOUS_ARTICLES = 30;
    private static final String TAG = "ArticleQueue";

    @PrimaryKey
    private int id;
    private RealmList<Article> currentlyPlaying;
    private RealmList<Article> userQueuedArticles;
    private RealmList<Article> autoQueuedArticles;
    private RealmList<Article> previousArticles;

    public ArticleQueue() {
        currentlyPlaying = new RealmList<>();
        userQueuedArticles = new RealmList<>();
        autoQueuedArticles = new RealmList<>();
        previousArticles = new RealmList<>();
    }

    public RealmList<Article> getUserQueuedArticles() {
        return userQueuedArticles;
    }

    public RealmList<Article> getAutoQueuedArticles() {
        return autoQueuedArticles;
    }

    /**
     * Pulls the article out of whichever queue holds it so it is not listed twice, then moves the
     * old current article into history before replacing it.
     */
    public void addClickedArticleToTop(Article article) {
        removeArticle(article);
        if (!currentlyPlaying.isEmpty()) {
            storePreviousPlayedArticle(currentlyPlaying.first());
        }
        currentlyPlaying.clear();
        currentlyPlaying.add(article);
    }

    /**
     * The newest entry is at index 0; adding the 31st entry cuts the list back to its 15 newest.
     */
    private void storePreviousPlayedArticle(Article article) {
        previousArticles.add(0, article);

        if (previousArticles.size() > MAX_PREVIOUS_ARTICLES) {
            previousArticles.subList(MIN_PREVIOUS_ARTICLES, previousArticles.size()).clear();
        }
    }

    private void addToTopOfAutoSection(Article article) {
        removeArticle(article);
        autoQueuedArticles.add(0, article);
    }

    public void addUserSelectedArticle(Article article) {
        removeArticle(article);
        userQueuedArticles.add(article);
    }

    public void addUserSelectedArticleAtIndex(int position, Article article) {
        removeArticle(article);
        userQueuedArticles.add(position, article);
    }

    /**
     * Matches by id, checking the user queue before the auto queue, and stops after the first
     * match, so at most one entry is removed. The current slot and history are not touched.
     */
    public void removeArticle(Article removalArticle) {
        for (Article article : userQueuedArticles) {
            if (article.getId() == removalArticle.getId()) {
                userQueuedArticles.remove(removalArticle);
                return;
            }
        }
        for (Article article : autoQueuedArticles) {
            if (article.getId() == removalArticle.getId()) {
                autoQueuedArticles.remove(removalArticle);
                return;
            }
        }
    }

    public void addAutoSelectedArticle(Article article) {
        // Adds nothing if the article is already in either queue, so auto filling does not move an
        // article the user chose.
        if (!userQueuedArticles.contains(article) && !autoQueuedArticles.contains(article)) {
            removeArticle(article);
            autoQueuedArticles.add(article);
        }
    }

    /**
     * Used when stepping back: the article being replaced goes to the front of the auto queue, so
     * it plays right after any user-queued articles.
     */
    private void addPreviousToTop(Article article) {
        removeArticle(article);
        if (!currentlyPlaying.isEmpty()) {
            addToTopOfAutoSection(currentlyPlaying.first());
        }

        if (article != null) {
            currentlyPlaying.clear();
            currentlyPlaying.add(article);
        }
    }

    public void addSeriesArticlesToQueue(RealmList<Article> seriesArticles) {
        for (Article article : seriesArticles) {
            addUserSelectedArticle(article);
        }
    }

    /**
     * Reverses the caller's list in place, then inserts each article at index 0, which restores
     * the original order ahead of existing user entries. For example, [A, B, C] becomes [C, B, A],
     * and inserting C, B and A at 0 puts A, B, C first.
     */
    public void addSeriesArticlesToTopOfQueue(RealmList<Article> seriesArticles) {
        removeDuplicateArticles(seriesArticles);
        Collections.reverse(seriesArticles);

        for (Article article : seriesArticles) {
            addUserSelectedArticleAtIndex(0, article);
        }
    }

    public Article getTopOfQueue() {
        if (currentlyPlaying.isEmpty()) {
            return null;
        }

        return currentlyPlaying.first();
    }

    private Article getNextArticle() {
        if (!userQueuedArticles.isEmpty()) {
            return userQueuedArticles.first();
        } else if (!autoQueuedArticles.isEmpty()) {
            return autoQueuedArticles.first();
        } else {
            return null;
        }
    }

    public RealmList<Article> getAllQueuedArticles() {
        RealmList<Article> articles = new RealmList<>();

        if (currentlyPlaying != null && !currentlyPlaying.isEmpty()) {
            articles.add(currentlyPlaying.first());
        }
        articles.addAll(userQueuedArticles);
        articles.addAll(autoQueuedArticles);

        return articles;
    }

    /**
     * The next article becomes current and the old current goes into history. With both queues
     * empty, the current slot is cleared and null is returned.
     */
    public Article skipToNextInQueue() {
        Article nextArticle = getNextArticle();

        if (nextArticle != null) {
            addClickedArticleToTop(nextArticle);
        } else {
            currentlyPlaying.clear();
        }

        if (currentlyPlaying.isEmpty()) {
            return null;
        }

        return currentlyPlaying.first();
    }

    public Article skipToPreviousInQueue() {
        if (previousArticles.isEmpty()) {
            return null;
        }

        addPreviousToTop(previousArticles.remove(0));
        if (currentlyPlaying.isEmpty()) {
            return null;
        }

        return currentlyPlaying.first();
    }

    /**
     * Counts only waiting articles, not the current one; true when two or fewer remain.
     */
    public boolean isRunningDry() {
        return userQueuedArticles.size() + autoQueuedArticles.size() <= 2;
    }

    public int getNumArticles() {
        return userQueuedArticles.size() + autoQueuedArticles.size() + currentlyPlaying.size();
    }

    public boolean isArticleInUserQueue(int articleID) {
        for (Article article : userQueuedArticles) {
            if (article.getId() == articleID) {
                return true;
            }
        }
        return false;
    }

    /**
     * Series ids are stored as strings, so the int is compared through String.valueOf. The current
     * article counts too.
     */
    public boolean isSeriesQueued(int seriesID) {
        RealmList<Article> allArticles = getAllQueuedArticles();
        for (Article article : allArticles) {
            String series = article.getQueuedSeriesID();
            if (series != null && series.equals(String.valueOf(seriesID))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Position indexes the combined list, where index 0 is the current article, so one is
     * subtracted. Sizes are read after removal. With three user-queued articles, position 2 gives
     * user index 1, position 4 appends to the user queue, and position 5 gives auto index 4 - 1 -
     * 3 = 0.
     */
    public void makeSwap(ArticleItemView articleItemView, final int position) {
        int destinationPosition = position - 1;
        Article article = getQueueRealmArticle(articleItemView.getId());
        if (article != null) {
            removeArticle(article);
            if (destinationPosition <= userQueuedArticles.size()) {
                userQueuedArticles.add(destinationPosition, article);
            } else {
                autoQueuedArticles.add(destinationPosition - 1 - userQueuedArticles.size(), article);
            }
        }
    }

    public Article getQueueRealmArticle(int articleID) {
        RealmList<Article> allQueuedArticles = getAllQueuedArticles();

        for (Article article : allQueuedArticles) {
            if (article.getId() == articleID) {
                return article;
            }
        }

        return null;
    }

    public void resetAutoSelectedArticles() {
        autoQueuedArticles.clear();
    }

    /**
     * Iterates over the combined copy, so removals from the underlying queues do not disturb the
     * loop. A matching current article stays in place because removeArticle ignores the current
     * slot.
     */
    public void removeSeriesArticlesFromQueue(int seriesID) {
        // first check queue is playing this series
        if (!isSeriesQueued(seriesID)) {
            return;
        }

        // remove each article
        RealmList<Article> allArticles = getAllQueuedArticles();
        for (Article article : allArticles) {
            String series = article.getQueuedSeriesID();
            if (series != null && series.equals(String.valueOf(seriesID))) {
                removeArticle(article);
            }
        }

    }

    /**
     * Removes from both queues every entry whose id matches an incoming article, so the incoming
     * articles can be reinserted without duplicates.
     */
    private void removeDuplicateArticles(RealmList<Article> articles) {
        RealmList<Article> queue = getAllQueuedArticles();
        if (queue == null) {
            return;
        }

        for (Article article : articles) {
            for (int i = 0; i < queue.size(); i++) {
                Article queued = queue.get(i);
                if (queued == null) {
                    continue;
                }

                if (article.getId() == queued.getId()) {
                    removeArticle(queued);
                }
            }
        }
    }

}
