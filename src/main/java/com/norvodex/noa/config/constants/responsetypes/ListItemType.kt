package com.norvodex.noa.config.constants.responsetypes

/**
 * Gson reads a list item's "type" by name; type is the same string, kept on offline series.
 */
enum class ListItemType(val type: String) {
    /**
     * type must stay equal to the name; Gson matches by name.
     */
    ARTICLES("ARTICLES"),
    PLAYLIST("PLAYLIST"),
    PLAYLISTS("PLAYLISTS"),
    PUBLISHER("PUBLISHER"),
    PUBLISHERS("PUBLISHERS"),
    HEADER("HEADER"),
    ADVERTS("ADVERTS"),
    SEE_MORE("SEE_MORE"),
    LISTEN_TARGET("LISTEN_TARGET"),
}
