package com.norvodex.noa.data.network

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.norvodex.noa.data.db.Rating
import com.norvodex.noa.data.db.Subscribe
import com.norvodex.noa.data.itemviews.HeaderForYouItemView
import com.norvodex.noa.data.itemviews.HeaderItemView
import com.norvodex.noa.data.itemviews.ItemCollectionItemView
import com.norvodex.noa.data.itemviews.PlaylistItemView
import com.norvodex.noa.data.itemviews.QuickAccessCardsItemView
import com.norvodex.noa.data.models.HomeFeed
import com.norvodex.noa.data.responsemodels.ArticleItemResponse
import com.norvodex.noa.data.responsemodels.HeaderForYouItemResponse
import com.norvodex.noa.data.responsemodels.HeaderItemResponse
import com.norvodex.noa.data.responsemodels.ItemCollectionItemResponse
import com.norvodex.noa.data.responsemodels.PlaylistItemResponse
import com.norvodex.noa.data.responsemodels.PublisherItemResponse
import com.norvodex.noa.data.responsemodels.QuickAccessCardsItemResponse
import java.lang.reflect.Type
import java.util.Date

/**
 * Builds the home feed from its JSON array of rows. Each row is told by its fields: a subscribe
 * card has a "sku", a rating card "values", a quick access row "items" with a "link", a carousel
 * other "items" (each parsed by its own "type"), a for-you header "sections"; the rest by "type"
 * (HEADER, PLAYLIST). Rows of any other kind are left out.
 */
class HomeFeedDeserializer : JsonDeserializer<HomeFeed> {

    /**
     * This Gson has no HomeFeed adapter, so parsing a row can never re-enter this deserializer.
     * Dates are read as millisecond timestamps.
     */
    private val gson = GsonBuilder()
        .registerTypeAdapter(Date::class.java, TimestampToDateAdapter())
        .create()

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): HomeFeed {
        // A body that is not an array gives an empty feed rather than an error.
        if (!json.isJsonArray) return HomeFeed(emptyList())
        // Non-object rows are dropped along with rows of unknown kind. The remaining rows keep
        // their order.
        return HomeFeed(json.asJsonArray.mapNotNull { if (it.isJsonObject) deserializeRow(it.asJsonObject) else null })
    }

    /**
     * The checks run in this order, so a row with both "sku" and "values" becomes a subscribe
     * card. "type" is read only when no marker field matches.
     */
    private fun deserializeRow(row: JsonObject): Any? = when {
        row.has("sku") -> gson.fromJson(row, Subscribe::class.java)
        row.has("values") -> gson.fromJson(row, Rating::class.java)
        row.has("items") -> {
            val items = row.getAsJsonArray("items")
            // Only the first item decides. A first item with "link" makes the whole row quick
            // access cards, and an empty array makes it a carousel.
            if (items.size() > 0 && items[0].isJsonObject && items[0].asJsonObject.has("link"))
                QuickAccessCardsItemView(gson.fromJson(row, QuickAccessCardsItemResponse::class.java))
            else
                deserializeItemCollection(row)
        }
        row.has("sections") -> HeaderForYouItemView(gson.fromJson(row, HeaderForYouItemResponse::class.java))
        else -> when (type(row)) {
            "HEADER" -> HeaderItemView(gson.fromJson(row, HeaderItemResponse::class.java))
            "PLAYLIST" -> PlaylistItemView(gson.fromJson(row, PlaylistItemResponse::class.java))
            else -> null
        }
    }

    /**
     * A carousel: its items are read one by one, since they may be of any type. A style the app
     * does not name stays null (the padded row).
     */
    private fun deserializeItemCollection(row: JsonObject): ItemCollectionItemView {
        // Items of an unknown type are dropped, so a carousel can come out shorter or empty.
        val items = row.getAsJsonArray("items").mapNotNull { element ->
            val item = element.asJsonObject
            when (type(item)) {
                "PLAYLIST", "PLAYLISTS" -> gson.fromJson(item, PlaylistItemResponse::class.java)
                "ARTICLES" -> gson.fromJson(item, ArticleItemResponse::class.java)
                "PUBLISHER", "PUBLISHERS" -> gson.fromJson(item, PublisherItemResponse::class.java)
                else -> null
            }
        }
        // The row's own items are parsed generically and then replaced. The cast only fixes the
        // type argument.
        @Suppress("UNCHECKED_CAST")
        val collection = gson.fromJson(row, ItemCollectionItemResponse::class.java) as ItemCollectionItemResponse<Any>
        collection.items = items
        return ItemCollectionItemView(collection)
    }

    private fun type(jsonObject: JsonObject): String? {
        val type = jsonObject.get("type")
        // A missing or null "type" gives null, and a non-primitive one throws from asString.
        return if (type == null || type.isJsonNull) null else type.asString
    }
}
