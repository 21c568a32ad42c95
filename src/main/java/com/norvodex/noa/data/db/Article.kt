/*
 * Stores one audio article as a Realm object, with playback and access flags, a download progress
 * value read through three state checks, and links to its series, narrator, publisher and
 * journalists. Each constructor first applies the same defaults. The copy constructor then calls
 * setFromArticle, while the item-view constructor maps each field itself and turns nested views
 * into new Realm objects. Equality and hashing use only id and name.
 */
package com.norvodex.noa.data.db

import com.norvodex.noa.data.itemviews.ArticleItemView
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.RealmClass
import java.util.Date

@RealmClass
open class Article: RealmObject {
    var id: Int = 0
    var isFavourite: Boolean = false
    var name: String? = null
    var audioURL: String = ""
    var imageURL: String = ""
    var addedDate: Date? = null

    /**
     * Kept as text and parsed by getAudioLengthDouble, so it must hold a number; the constructors
     * default it to "300".
     */
    var audioLength: String = ""
    var listenLength: Float = 0f
    var articleType: String = ""

    var publisherArticleUrl: String? = null
    var shareUrl: String? = null

    var canPlay: Boolean = false
    var isPremium:Boolean = false
    var isIntro:Boolean = false
    var isNutshell:Boolean = false
    var isPlayingThroughSeries:Boolean = false
    var hasListened:Boolean = false


    var url: String = ""
    var listenSource: String? = null
    var queuedSeriesID:String? = null

    var series: ArticleSeries? = null
    // -1 while not downloading, 0..99 while downloading, 100 or more once downloaded
    var downloadProgress:Int = 0


    var narrator:Narrator? = null
    var journalists:RealmList<Journalist>? = null
    var isFeatured:Boolean = false
    var publisher: Publisher? = null

    fun getIdAsString():String{
        return id.toString()
    }

    /**
     * Together with the next two checks, this splits every Int into exactly one state: -1 means
     * not downloading, 0 means downloading, and 150 means downloaded.
     */
    fun isDownloaded():Boolean{
        return downloadProgress >= 100
    }

    fun isDownloading():Boolean{
        return downloadProgress in 0..99
    }

    fun notDownloading():Boolean{
        return downloadProgress < 0
    }

    /**
     * This no-argument constructor is the one Realm uses. It sets downloadProgress to -1, so a new
     * article counts as not downloading; the field's own default of 0 would count as downloading.
     */
    constructor(): super(){
        id = -1
        audioURL = ""
        imageURL = ""
        addedDate = Date()
        audioLength = "300"
        articleType = "REGULAR"
        canPlay = true
        url = ""
        downloadProgress = -1
    }

    /**
     * Applies the defaults first, so any field setFromArticle leaves alone keeps its default
     * value.
     */
    constructor(article: Article):super(){
        id = -1
        audioURL = ""
        imageURL = ""
        addedDate = Date()
        audioLength = "300"
        articleType = "REGULAR"
        canPlay = true
        url = ""
        downloadProgress = -1
        setFromArticle(article)
    }


    /**
     * Copies most fields but leaves series, isIntro, isNutshell, isPlayingThroughSeries,
     * isFeatured and queuedSeriesID untouched. Journalists, narrator and publisher are assigned by
     * reference rather than rebuilt.
     */
    fun setFromArticle(article:Article){
        this.id = article.id
        this.isFavourite = article.isFavourite
        this.name = article.name
        this.audioURL = article.audioURL
        this.imageURL = article.imageURL
        this.addedDate = article.addedDate
        this.audioLength = article.audioLength
        this.listenLength = article.listenLength
        this.articleType = article.articleType
        this.publisherArticleUrl = article.publisherArticleUrl
        this.shareUrl = article.shareUrl
        this.canPlay = article.canPlay
        this.isPremium = article.isPremium
        this.hasListened = article.hasListened
        this.downloadProgress = article.downloadProgress

        this.journalists = article.journalists
        this.narrator = article.narrator
        this.publisher = article.publisher
        this.url = article.url

        this.listenSource = article.listenSource
    }



    /**
     * Unlike setFromArticle, this copies isPlayingThroughSeries and series, but keeps
     * downloadProgress at -1 and leaves isIntro, isNutshell, isFeatured and queuedSeriesID at
     * their defaults.
     */
    constructor(articleItemView: ArticleItemView):super(){
        id = -1
        audioURL = ""
        imageURL = ""
        addedDate = Date()
        audioLength = "300"
        articleType = "REGULAR"
        canPlay = true
        url = ""
        downloadProgress = -1

        this.id = articleItemView.id
        this.isFavourite = articleItemView.isFavourite
        this.name = articleItemView.name
        this.audioURL = articleItemView.audioURL
        this.imageURL = articleItemView.imageURL
        this.addedDate = articleItemView.addedDate
        this.audioLength = articleItemView.audioLength
        this.listenLength = articleItemView.listenLength
        this.articleType = articleItemView.articleType

        this.publisherArticleUrl = articleItemView.publisherArticleUrl
        this.shareUrl = articleItemView.shareUrl

        this.canPlay = articleItemView.canPlay
        this.isPremium = articleItemView.isPremium
        this.isPlayingThroughSeries = articleItemView.isPlayingThroughSeries
        this.hasListened = articleItemView.hasListened
        this.url = articleItemView.url
        this.listenSource = articleItemView.listenSource

        // A missing nested view stays null; otherwise it is converted through that Realm class's
        // item-view constructor.
        this.series = if (articleItemView.series==null) null else ArticleSeries(articleItemView.series!!)
        this.narrator = if (articleItemView.narrator==null) null else Narrator(articleItemView.narrator!!)
        this.publisher = if (articleItemView.publisher==null) null else Publisher(articleItemView.publisher!!)

        // Builds a fresh RealmList, so an empty journalists collection yields an empty list, not
        // null.
        val journalists = RealmList<Journalist>()
        articleItemView.journalists.forEach {journalists.add(Journalist(it))}
        this.journalists = journalists
    }

    /**
     * Parses audioLength, for example "300" to 300.0; text that is not a number throws
     * NumberFormatException.
     */
    fun getAudioLengthDouble():Double{
        return this.audioLength.toDouble()
    }

    /**
     * Two articles with the same id and name are equal even if their flags or progress differ.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Article) return false
        if (this.id != other.id) return false
        if (this.name != other.name) return false
        return true
    }

    override fun hashCode(): Int {
        // Matches equals by hashing only id and name; for example, id 2 with a null name gives 31
        // * 2 + 0 = 62.
        var result = id
        result = 31 * result + (name?.hashCode() ?: 0)
        return result
    }


}
