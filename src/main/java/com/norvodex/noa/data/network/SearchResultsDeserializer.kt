/*
 * Turns one JSON search-result section into a GenericResultSection, reading its scalar fields and
 * converting each entry of its "items" array into a GenericItem. deserialize walks the array and
 * passes each element to deserializeSearchItem, which picks a response class from the element's
 * "type" string, parses it with a separate Gson that uses TimestampToDateAdapter for Date fields,
 * and wraps it in the matching item view. Items with an unknown type or a JSON syntax error come
 * back as null and are left out. The three private getters supply empty or zero defaults for
 * missing or null keys.
 */
package com.norvodex.noa.data.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.norvodex.noa.data.db.GenericItem
import com.norvodex.noa.data.itemviews.ArticleItemView
import com.norvodex.noa.data.itemviews.JournalistItemView
import com.norvodex.noa.data.itemviews.NarratorItemView
import com.norvodex.noa.data.itemviews.PlaylistItemView
import com.norvodex.noa.data.itemviews.PublisherItemView
import com.norvodex.noa.data.models.GenericResultSection
import com.norvodex.noa.data.responsemodels.ArticleItemResponse
import com.norvodex.noa.data.responsemodels.JournalistItemResponse
import com.norvodex.noa.data.responsemodels.NarratorItemResponse
import com.norvodex.noa.data.responsemodels.PlaylistItemResponse
import com.norvodex.noa.data.responsemodels.PublisherItemResponse
import io.realm.RealmList
import java.lang.reflect.Type
import java.util.Date

class SearchResultsDeserializer : JsonDeserializer<GenericResultSection> {

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): GenericResultSection {

        // Filled in input order and handed to the section as is; it stays empty when there are no
        // usable items.
        val searchItems = RealmList<GenericItem>()

        if (!json.isJsonObject)
            // Anything other than an object, such as an array or a primitive, yields a section of
            // defaults: empty strings, total 0, maxScore 0.0 and no items.
            return GenericResultSection("", "", "", 0, 0.0, "", searchItems)

        val jsonObject = json.asJsonObject

        // A missing "items" key or an explicit JSON null skips the items.
        if (jsonObject.get("items") != null && !jsonObject.get("items").isJsonNull) {
            // A non-null "items" must be an array, because asJsonArray throws for any other
            // element.
            val searchItemsList = jsonObject.get("items").asJsonArray

            for (searchResultItem in searchItemsList) {
                val searchItem = deserializeSearchItem(searchResultItem)
                // Dropped items are not counted, so three input items with one unknown type give a
                // list of two.
                searchItem?.let { searchItems.add(searchItem) }
            }
        }

        val title = getJsonObjectAsString(jsonObject, "title")
        val description = getJsonObjectAsString(jsonObject, "description")
        val code = getJsonObjectAsString(jsonObject, "code")
        // The total comes from the JSON field and not from the list size, so it can differ from
        // the number of kept items.
        val total = getJsonObjectAsInt(jsonObject, "total")
        val maxScore = getJsonObjectAsDouble(jsonObject, "maxScore")
        val url = getJsonObjectAsString(jsonObject, "url")

        return GenericResultSection(
            title,
            description,
            code,
            total,
            maxScore,
            url,
            searchItems
        )
    }

    /**
     * Sets exactly one view property on a new GenericItem and returns it, or returns null when the
     * type is unrecognised or parsing fails.
     */
    fun deserializeSearchItem(searchResultItem: JsonElement): GenericItem? {

        // A new Gson is built for every item, so a section with ten items builds ten instances.
        val gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, TimestampToDateAdapter())
            .create()

        // The element must be a JSON object; asJsonObject throws otherwise, and that exception is
        // not caught here.
        val jsonObject = searchResultItem.asJsonObject

        // Matching is exact and case-sensitive, so a missing type (read as "") or "articles" in
        // lower case falls through to the else branch.
        val typeString = getJsonObjectAsString(jsonObject, "type")
        val genericItem = GenericItem()
        try {
            when (typeString) {
                "ARTICLES" -> {
                    val articleItemResponse = gson.fromJson(jsonObject, ArticleItemResponse::class.java)
                    genericItem.article = ArticleItemView(articleItemResponse)
                }
                "JOURNALISTS" -> {
                    val journalistItemResponse = gson.fromJson(jsonObject, JournalistItemResponse::class.java)
                    genericItem.journalist = JournalistItemView(journalistItemResponse)
                }
                "NARRATORS" -> {
                    val narratorItemResponse = gson.fromJson(jsonObject, NarratorItemResponse::class.java)
                    genericItem.narrator = NarratorItemView(narratorItemResponse)
                }
                "PUBLISHERS" -> {
                    val publisherItemResponse = gson.fromJson(jsonObject, PublisherItemResponse::class.java)
                    genericItem.publisher = PublisherItemView(publisherItemResponse)
                }
                "PLAYLISTS" -> {
                    val playlistItemResponse = gson.fromJson(jsonObject, PlaylistItemResponse::class.java)
                    genericItem.playlist = PlaylistItemView(playlistItemResponse)
                }
                "PLAYLIST" -> {
                    val playlistItemResponse = gson.fromJson(jsonObject, PlaylistItemResponse::class.java)
                    genericItem.playlist = PlaylistItemView(playlistItemResponse)
                }
                // Unknown result types are skipped
                else -> return null
            }
            return genericItem
        } catch (ex: JsonSyntaxException) {
            // A malformed item only logs its error and returns null, so the remaining items in the
            // array are still parsed.
            ex.printStackTrace()
        }
        return null
    }

    /**
     * Missing keys and JSON null both give the default. A present primitive is converted by Gson,
     * so "title": 5 gives "5" and "total": "12" gives 12.
     */
    private fun getJsonObjectAsString(jsonObject: JsonObject, key: String): String {
        return if (jsonObject.get(key) != null && !jsonObject.get(key).isJsonNull) {
            jsonObject.get(key).asString
        } else ""
    }

    private fun getJsonObjectAsInt(jsonObject: JsonObject, key: String): Int {
        return if (jsonObject.get(key) != null && !jsonObject.get(key).isJsonNull) {
            jsonObject.get(key).asInt
        } else 0
    }

    private fun getJsonObjectAsDouble(jsonObject: JsonObject, key: String): Double {
        return if (jsonObject.get(key) != null && !jsonObject.get(key).isJsonNull) {
            jsonObject.get(key).asDouble
        } else 0.0
    }
}
