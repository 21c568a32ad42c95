/*
 * Parses a JSON array of search result sections with Gson, using SearchResultsDeserializer for
 * each GenericResultSection, and checks what the deserializer keeps and what it defaults.
 */
package com.norvodex.noa.data

import com.google.gson.GsonBuilder
import com.norvodex.noa.data.models.GenericResultSection
import com.norvodex.noa.data.network.SearchResultsDeserializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchResultsParsingTest {

    private val gson = GsonBuilder()
        .registerTypeAdapter(GenericResultSection::class.java, SearchResultsDeserializer())
        .create()

    @Test
    fun sectionsKeepTheItemsOfKnownTypesInOrder() {
        // The first section holds three items, and the PODCASTS one carries only an id. The second
        // section has a null title and null items.
        val json = """[{"title": "Journalists", "code": "JOURNALISTS", "total": 2, "url": "/v3/search/j",
            "items": [
              {"type": "JOURNALISTS", "id": 4, "name": "Ada", "secondaryInfo": "", "tertiaryInfo": "",
               "image": "", "url": "", "articlesUrl": "", "largeImage": "", "shareUrl": ""},
              {"type": "PODCASTS", "id": 5},
              {"type": "PUBLISHERS", "id": 6, "name": "Daily", "largeImage": "", "smallImage": "",
               "url": "", "articlesUrl": "", "shareUrl": ""}]},
            {"title": null, "items": null}]"""

        val sections = gson.fromJson(json, Array<GenericResultSection>::class.java)

        assertEquals("Journalists", sections[0].title)
        assertEquals(2, sections[0].total)
        // Only two of the three items survive. The PODCASTS item is left out, and the journalist
        // and publisher keep their order, read through their own fields.
        assertEquals(2, sections[0].items.size)
        assertEquals("Ada", sections[0].items[0].journalist!!.name)
        assertEquals(6, sections[0].items[1].publisher!!.id)
        assertNotNull(sections[1])
        // A null title comes out as an empty string and null items as an empty list.
        assertEquals("", sections[1].title)
        assertEquals(0, sections[1].items.size)
    }
}
