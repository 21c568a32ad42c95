package com.norvodex.noa.config.constants.types

/**
 * Kind of content object in tracking and sharing; the profile kinds come from convertToObjectType.
 */
enum class ContentObjectType {
    /**
     * JOURNALIST, NARRATOR and PUBLISHER map one to one from ProfileType.
     */
    STORY,
    PLAYLIST,
    CATEGORY,
    JOURNALIST,
    NARRATOR,
    PUBLISHER,
}
