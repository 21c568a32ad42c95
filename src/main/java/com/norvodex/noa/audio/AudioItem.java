/*
 * Gives the player and the media session one shape for everything it plays, so title, image,
 * length and URI are read the same way for articles, adverts and prompts. Article items keep their
 * ArticleItemView, and the subtitle, listened, playable, series and metadata getters read from it.
 * Advert and prompt items have no article, so those getters return null or false, and getCanPlay
 * returns true. A prompt is an advert item built without an advert, whose audio and title come
 * from the app's own resources.
 */
package com.norvodex.noa.audio;

import android.content.res.Resources;
import android.net.Uri;

import com.norvodex.noa.R;
import com.norvodex.noa.config.constants.types.AdvertType;
import com.norvodex.noa.data.itemviews.AdvertItemView;
import com.norvodex.noa.data.itemviews.ArticleItemView;
import com.norvodex.noa.data.itemviews.ArticleSeriesItemView;

/**
 * One playable item of the player: an article (streamed, or from the disk cache), an advert, or a
 * prompt (premium article, empty listen balance) played from the app's own audio.
 */
public class AudioItem {

    /**
     * Null for adverts and prompts and set for articles; isAdvert and every getter that reads
     * article data branch on it.
     */
    private final ArticleItemView article;
    private final AdvertType advertType;
    /**
     * Set only by the advert constructor, from the article id it is given; null for article items.
     */
    private final Integer advertCurrentArticleID;
    private final int id;
    private final String title;
    private final String imageURL;
    private final double audioLength;
    private final Uri uri;

    public AudioItem(ArticleItemView article) {
        // Streams from the article's audio URL; callers with another source use the two-argument
        // constructor.
        this(article, Uri.parse(article.audioURL));
    }

    public AudioItem(ArticleItemView article, Uri uri) {
        this.article = article;
        this.advertType = null;
        this.advertCurrentArticleID = null;
        this.id = article.getId();
        this.title = article.name;
        this.imageURL = article.imageURL;
        this.audioLength = article.getAudioLengthDouble();
        this.uri = uri;
    }

    /**
     * An advert when one is given, else the prompt of the advert type.
     */
    public AudioItem(AdvertItemView advert, AdvertType advertType, int currentArticleId, Resources resources) {
        this.article = null;
        this.advertType = advertType;
        this.advertCurrentArticleID = currentArticleId;
        if (advert != null) {
            this.id = advert.getId();
            this.title = advert.getName();
            this.imageURL = advert.getImage();
            this.audioLength = advert.getAudioLength();
            this.uri = Uri.parse(advert.getAudio());
        } else {
            // Any type other than PREMIUM_ARTICLE, ADVERT included, gets the empty-balance prompt
            // audio and text.
            boolean premium = advertType == AdvertType.PREMIUM_ARTICLE;
            int audio = premium ? R.raw.prompt_premium_article : R.raw.prompt_balance_empty;
            // Prompts have no server id, so getIdAsString and getMetadataID report "-1".
            this.id = -1;
            this.title = resources.getString(premium ? R.string.PremiumArticleAdvert : R.string.NoListensAdvert);
            this.imageURL = null;
            // A prompt carries no length, so getAudioLength returns 0 for it.
            this.audioLength = 0;
            this.uri = Uri.parse("android.resource://" + resources.getResourcePackageName(audio) + "/" + audio);
        }
    }

    public int getId() { return id; }

    public String getIdAsString() { return String.valueOf(id); }

    public String getTitle() { return title; }

    public String getSubTitle() { return article != null ? article.getPublisherName() : null; }

    /**
     * True for prompts as well as real adverts, since neither has an article.
     */
    public boolean isAdvert() { return article == null; }

    public AdvertType getAdvertType() { return advertType; }

    public Integer getAdvertCurrentArticleID() { return advertCurrentArticleID; }

    public boolean getHasListened() { return article != null && article.getHasListened(); }

    /**
     * Adverts and prompts can always play; only an article can refuse playback.
     */
    public boolean getCanPlay() { return article == null || article.getCanPlay(); }

    public double getAudioLength() { return audioLength; }

    public ArticleSeriesItemView getArticleSeries() { return article != null ? article.getSeries() : null; }

    public boolean isPlayingThroughSeries() { return article != null && article.isPlayingThroughSeries(); }

    public Uri getUri() { return uri; }

    public String getMetadataImageURL() { return imageURL; }

    public String getMetadataID() { return getIdAsString(); }

    /**
     * Articles report their page URL; adverts and prompts report their audio URI, the
     * android.resource one for prompts.
     */
    public String getMetadataURL() { return article != null ? article.url : uri.toString(); }

    public String getMetadataAuthor() { return article != null ? article.getJournalistNames() : null; }

    public String getMetadataDate() { return article != null ? article.getDateFormatted() : null; }
}
