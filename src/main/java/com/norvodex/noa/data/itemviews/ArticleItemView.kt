/*
 * Builds a serializable list-item view of an article, either from a network response or from a
 * stored Realm Article, filling the same properties from both. The stored-record constructor puts
 * empty strings or the current date where the record has nulls, maps related records to their own
 * item views, and lets an explicit listen source override the stored one. Getters derive the
 * formatted date, the parsed audio length, a joined journalist line and a resume position.
 * Equality and hashing use only id and name.
 */
package com.norvodex.noa.data.itemviews

import com.norvodex.noa.config.constants.responsetypes.ListItemType
import com.norvodex.noa.config.constants.sytles.ListItemStyle
import com.norvodex.noa.config.constants.tracking.mixpanel.ListenSource
import com.norvodex.noa.data.db.Article
import com.norvodex.noa.data.db.Journalist
import com.norvodex.noa.data.responsemodels.ArticleItemResponse
import com.norvodex.noa.util.Helper

import io.realm.RealmList

import java.io.Serializable
import java.util.Date

class ArticleItemView : ListItemView, Serializable {
    companion object {
        /**
         * Both thresholds are compared against whole units of listenLength and audioLength, and
         * the result is scaled by MILLISECOND_MULTIPLIER.
         */
        private const val ARTICLE_START_THRESHOLD = 10
        private const val ARTICLE_END_THRESHOLD = 15
        private const val MILLISECOND_MULTIPLIER = 1_000
    }

    override lateinit var type: ListItemType
    /**
     * Neither constructor sets this, so every new instance starts at -1.
     */
    var downloadProgress = -1
    lateinit var style: ListItemStyle
    var id: Int
    lateinit var name: String
    lateinit var url: String
    lateinit var audioURL: String
    lateinit var imageURL: String
    lateinit var addedDate: Date
    lateinit var audioLength: String
    var listenLength: Float = 0f
    lateinit var articleType: String
    var publisherArticleUrl: String? = null
    lateinit var shareUrl: String
    var narrator: NarratorItemView? = null
    var publisher: PublisherItemView? = null
    var series: ArticleSeriesItemView? = null
    lateinit var journalists: List<JournalistItemView>
    lateinit var listenSource: String
    var canPlay: Boolean = false
    var hasListened: Boolean = false
    var isNutshell: Boolean = false
    var isIntro: Boolean = false
    var isFeatured: Boolean = false
    var isPremium: Boolean = false
    var isFavourite: Boolean = false
    var isPlayingThroughSeries = false

    val dateFormatted: String
        get() = Helper.getDateFormatted(addedDate)

    /**
     * Throws NumberFormatException if audioLength is not numeric, which also makes
     * articlePositionToStartFrom throw.
     */
    val audioLengthDouble: Double
        get() = audioLength.toDouble()

    val idAsString: String
        get() = id.toString()

    /**
     * An article without a publisher yields an empty string, not null.
     */
    val publisherName: String
        get() = publisher?.name ?: ""

    // Resumes a little before the last listened position; restarts when close to the end
    val articlePositionToStartFrom: Long
        get() {
            // The fraction is truncated. With listenLength 42.7 and audioLength "300": startFrom
            // 42, endFrom 57 is within 300, and 42 > 10, so the result is (42 - 10) * 1000 =
            // 32000. With audioLength "50", 57 > 50 returns 0. With listenLength 8, it also
            // returns 0.
            val startFrom = listenLength.toLong()
            var endFrom = startFrom + ARTICLE_END_THRESHOLD
            return if (endFrom > audioLengthDouble) {
                0L
            } else {
                if (startFrom > ARTICLE_START_THRESHOLD) {
                    (startFrom - ARTICLE_START_THRESHOLD) * MILLISECOND_MULTIPLIER
                } else {
                    0L
                }
            }
        }

    val journalistNames: String
        get() {
            var journalistsText = ""
            // Null or blank names are skipped, and the separator depends on the index in the full
            // list. For example, names A, B, C give "A, B & C", and A, B give "A & B".
            for (i in 0 until journalists.size) {
                val journalist = journalists[i].name
                if (!journalist.isNullOrBlank()) {
                    val name = journalists[i].name!!
                    if (i > 0 && i == journalists.size - 1) {
                        journalistsText += " & "
                    } else if (i > 0) {
                        journalistsText += ", "
                    }
                    journalistsText += name
                }
            }
            return journalistsText
        }

    /**
     * Narrator and publisher are always wrapped here. Series is wrapped only when present.
     * downloadProgress is not copied.
     */
    constructor(model: ArticleItemResponse) {
        type = model.type
        style = model.style
        id = model.id
        name = model.name
        url = model.url
        audioURL = model.audioURL
        imageURL = model.imageURL
        addedDate = model.addedDate
        audioLength = model.audioLength
        listenLength = model.listenLength
        articleType = model.articleType
        publisherArticleUrl = model.publisherArticleUrl
        shareUrl = model.shareUrl
        narrator = NarratorItemView(model.narrator)
        publisher = PublisherItemView(model.publisher)
        series = if (model.series != null) ArticleSeriesItemView(model.series!!) else null
        journalists = model.journalists.map { JournalistItemView(it) }
        listenSource = model.listenSource
        canPlay = model.canPlay
        hasListened = model.hasListened
        isNutshell = model.isNutshell
        isIntro = model.isIntro
        isFeatured = model.isFeatured
        isPremium = model.isPremium
        isFavourite = model.isFavourite
        isPlayingThroughSeries = model.isPlayingThroughSeries
    }

    /**
     * Fallbacks keep the lateinit properties initialised when the stored record has nulls. The
     * type and style are fixed to ARTICLES and STANDARD whatever the record held.
     */
    constructor(article: Article, articleListenSource: ListenSource? = null) {
        type = ListItemType.ARTICLES
        style = ListItemStyle.STANDARD
        id = article.id
        name = article.name ?: ""
        url = article.url
        audioURL = article.audioURL
        imageURL = article.imageURL
        addedDate = article.addedDate ?: Date()
        audioLength = article.audioLength
        listenLength = article.listenLength
        articleType = article.articleType
        publisherArticleUrl = article.publisherArticleUrl ?: ""
        shareUrl = article.shareUrl ?: ""
        narrator = if (article.narrator == null) null else NarratorItemView(article.narrator!!)
        publisher = if (article.publisher == null) null else PublisherItemView(article.publisher!!)
        series = if (article.series == null) null else ArticleSeriesItemView(article.series!!)
        // The cast assumes the stored list is a RealmList of Journalist and throws
        // ClassCastException otherwise.
        journalists = (article.journalists as RealmList<Journalist>).map { JournalistItemView(it) }
        canPlay = article.canPlay
        // Precedence is the explicit source value, then the stored listen source, then an empty
        // string.
        listenSource = articleListenSource?.value ?: article.listenSource ?: ""
        hasListened = article.hasListened
        isNutshell = article.isNutshell
        isIntro = article.isIntro
        isFeatured = article.isFeatured
        isPremium = article.isPremium
        isFavourite = article.isFavourite
        isPlayingThroughSeries = article.isPlayingThroughSeries
    }

    /**
     * Two views of the same article with different progress, flags or listen state compare equal.
     * hashCode uses the same two fields, so the equals/hashCode contract holds for sets and maps.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ArticleItemView) {
            return false
        }
        if (id != other.id) {
            return false
        }
        if (!name.equals(other.name)) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + name.hashCode()
        return result
    }
}
