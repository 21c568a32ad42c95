/*
 * Gson-mapped topic carrying its links, a favourite flag for the user, and its nested subtopics
 * under topics.
 */
package com.norvodex.noa.data.responsemodels

import com.google.gson.annotations.Expose

data class TopicItemResponse (

  @Expose var id: Int,
  @Expose var name: String,
  @Expose var description: String?,
  @Expose var image: String,
  @Expose var url: String,
  @Expose var articlesUrl: String,
  @Expose var isFavourite: Boolean,
  @Expose var topics: List<SubTopicItemResponse>

)
