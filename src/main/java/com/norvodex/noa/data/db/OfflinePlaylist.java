/*
 * Keeps a Realm-persisted list of articles saved for offline use and moves each article's download
 * progress through three sentinel values as it is added, completed or removed. All lookups go
 * through a linear id search, and addArticle first removes any entry with the same id, so it never
 * leaves duplicate ids and the newest addition ends up last. Because this is a RealmObject,
 * changes to a managed instance must run inside a Realm write transaction.
 */
package com.norvodex.noa.data.db;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Collections;
import java.util.List;

public class OfflinePlaylist extends RealmObject {

    private static String TAG = OfflinePlaylist.class.getSimpleName();
    /**
     * Progress sentinels: -1 not queued, 0 just queued, 1000 complete.
     */
    public static int NOT_DOWNLOADED = -1;
    public static int DOWNLOADING = 0;
    public static int FULLY_DOWNLOADED = 1000;

    @PrimaryKey
    private int id;
    private RealmList<Article> articleList;

    public OfflinePlaylist() {
        this.articleList = new RealmList<>();
    }

    public int getID() {
        return id;
    }

    public void addArticle(Article article) {
        // A re-added article moves to the end instead of appearing twice.
        removeArticleWithId(article.getId());
        articleList.add(article);
        // Set the download progress to the minimum so we know it's actually downloading
        article.setDownloadProgress(DOWNLOADING);
    }

    public void removeArticle(Article article) {
        // The passed article is reset even when it was not in the list.
        article.setDownloadProgress(NOT_DOWNLOADED);
        removeArticleWithId(article.getId());
    }

    public void markDownloadComplete(String articleID) {
        // parseInt throws NumberFormatException on a non-numeric id; an unknown numeric id changes
        // nothing.
        int articleIndex = getArticleIndex(Integer.parseInt(articleID));
        if (articleIndex != -1) {
            Article article = articleList.get(articleIndex);
            if (article != null) {
                article.setDownloadProgress(FULLY_DOWNLOADED);
            }
        }
    }

    public void updateListenDuration(int articleID, float listenLength) {
        Article article = maybeGetArticle(articleID);
        if (article == null) return;

        article.setListenLength(listenLength);
    }

    public boolean isArticleInPlaylist(int articleId) {
        if (getArticleIndex(articleId) != -1) {
            return true;
        }

        return false;
    }

    public Article maybeGetArticle(int articleID) {
        int articleIndex = getArticleIndex(articleID);
        if (articleIndex == -1) {
            return null;
        }

        return articleList.get(articleIndex);
    }

    private void removeArticleWithId(int articleID) {
        int previousIndex = getArticleIndex(articleID);
        if (previousIndex != -1) {
            articleList.remove(previousIndex);
        }
    }

    /**
     * Null slots are skipped, and the first match is returned, or -1 if there is none.
     */
    private int getArticleIndex(int articleID) {
        for (int i = 0; i < articleList.size(); i++) {
            Article article = articleList.get(i);
            if (article != null && article.getId() == articleID) {
                return i;
            }
        }

        return -1;
    }

    /**
     * The live managed list, so changes made through it persist directly.
     */
    public RealmList<Article> getArticles() {
        return articleList;
    }

    public RealmList<Article> getArticlesOrdered() {
        // copyFromRealm detaches the articles, so the reversed list, newest first, holds unmanaged
        // copies whose edits are not saved. getRealm works only on a managed object.
        List<Article> articles = getRealm().copyFromRealm(articleList);
        Collections.reverse(articles);
        RealmList<Article> realmReversed = new RealmList<>();
        realmReversed.addAll(articles);

        return realmReversed;
    }
}
