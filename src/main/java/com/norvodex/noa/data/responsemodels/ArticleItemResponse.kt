/*
 * Models one article entry of a list response as Gson reads it, with nested journalist, narrator,
 * publisher and optional series objects. The overridden type lets it be handled through
 * ListItemResponse alongside other kinds of list items.
 */
package com.norvodex.noa.data.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.norvodex.noa.config.constants.responsetypes.ListItemType
import com.norvodex.noa.config.constants.sytles.ListItemStyle
import java.util.Date

/**
 * Several properties also accept other JSON keys: audioURL from audio, imageURL from image,
 * addedDate from createdAt, and hasListened from wasListened or isRead. If more than one matching
 * key appears, Gson keeps the last one it reads. series is the only nullable nested object.
 */
data class ArticleItemResponse(
        override @Expose var type : ListItemType,
        @Expose var style: ListItemStyle,

        @Expose var id : Int,
        @Expose var name : String,
        @Expose var url : String,

        @SerializedName(value = "audioURL", alternate = ["audio"])
        var audioURL : String,

        @SerializedName(value = "imageURL", alternate = ["image"])
        var imageURL : String,

        @SerializedName( value = "addedDate", alternate = ["createdAt"])
        var addedDate : Date,

        @Expose var audioLength : String,
        @Expose var listenLength : Float,
        @Expose var articleType : String,
        @Expose var shareUrl : String,
        @Expose var publisherArticleUrl : String,
        @Expose var journalists : List<JournalistItemResponse>,
        @Expose var narrator : NarratorItemResponse,
        @Expose var publisher : PublisherItemResponse,
        @Expose var series : ArticleSeriesItemResponse?,
        @Expose var listenSource : String,
        @Expose var canPlay : Boolean,

        @SerializedName(value="hasListened", alternate = ["wasListened", "isRead"])
        var hasListened : Boolean,
        @Expose var isNutshell : Boolean,
        @Expose var isIntro : Boolean,
        @Expose var isFeatured : Boolean,
        @Expose var isPremium : Boolean,

        @Expose var isFavourite : Boolean,
        @Expose var isPlayingThroughSeries : Boolean
): ListItemResponse
