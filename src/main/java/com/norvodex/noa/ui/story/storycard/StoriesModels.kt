/*
 * Two story-card data holders: a changed playlist together with the playing article id, and
 * stories to insert at a list position.
 */
package com.norvodex.noa.ui.story.storycard

import com.norvodex.noa.data.db.GenericResultTransformed
import com.norvodex.noa.data.db.SectionPlaylist

import java.util.ArrayList

class StoriesModels{

    data class ChangedStory(var playlist: SectionPlaylist?, var playingArticleId: String?)
    data class ExtraStories(val insertPosition: Int, val stories: ArrayList<GenericResultTransformed>)

}
