package com.norvodex.noa.config.constants.sytles

/**
 * Gson reads a card group's "style" by name; no code names a style, so every value reads as null.
 */
enum class QuickAccessCardsStyle
