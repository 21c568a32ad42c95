package com.norvodex.noa.config.constants.types

/**
 * Holds StaticView, the fixed screens the main activity can open; it has no constants itself.
 */
enum class ViewTypes {
    /**
     * The semicolon ends an empty constant list; Kotlin requires it before the nested declaration.
     */
    ;

    enum class StaticView {
        HOME,
        BROWSE,
        SEARCH_BROWSE,
        MENU,
        PUBLISHERS,
        STATS_DASHBOARD,
        SUBSCRIBE,
        APP_STORE,
    }
}
