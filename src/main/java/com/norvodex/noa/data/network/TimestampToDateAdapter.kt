package com.norvodex.noa.data.network

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.util.Date

/**
 * Reads the backend's dates, sent as epoch timestamps in milliseconds.
 */
class TimestampToDateAdapter : JsonDeserializer<Date> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Date? {
        // A JSON null gives a null Date.
        if (json.isJsonNull) return null
        // 1000 is one second past the epoch. A non-numeric value throws NumberFormatException.
        return Date(json.asLong)
    }
}
