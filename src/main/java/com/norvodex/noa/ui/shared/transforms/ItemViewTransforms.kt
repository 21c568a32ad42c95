/*
 * Maps each list of server responses one to one into item views by calling the item view's
 * constructor on each element. The output has the same length and order as the input, and an empty
 * list gives an empty list. The class holds no state, so one instance can serve any caller.
 */
package com.norvodex.noa.ui.shared.transforms

import com.norvodex.noa.data.db.Article
import com.norvodex.noa.data.itemviews.ArticleItemView
import com.norvodex.noa.data.itemviews.PublisherItemView
import com.norvodex.noa.data.itemviews.onboarding.SourceItemView
import com.norvodex.noa.data.itemviews.onboarding.TargetItemView
import com.norvodex.noa.data.itemviews.onboarding.TopicCell
import com.norvodex.noa.data.itemviews.onboarding.TopicCellItemView
import com.norvodex.noa.data.responsemodels.ArticleItemResponse
import com.norvodex.noa.data.responsemodels.PublisherItemResponse
import com.norvodex.noa.data.responsemodels.SourceItemResponse
import com.norvodex.noa.data.responsemodels.TargetItemResponse
import com.norvodex.noa.data.responsemodels.TopicItemResponse

/**
 * Turns server responses into the item views the lists show, keeping the server's order.
 */
class ItemViewTransforms {

    fun publisherItemResponsesToPublisherItemViews(responses: List<PublisherItemResponse>): List<PublisherItemView> =
        responses.map { PublisherItemView(it) }

    /**
     * Builds TopicCellItemView for each element but returns the list as the wider TopicCell type.
     */
    fun topicItemResponsesToTopicItemViews(responses: List<TopicItemResponse>): List<TopicCell> =
        responses.map { TopicCellItemView(it) }

    fun sourceItemResponsesToSourceItemViews(responses: List<SourceItemResponse>): List<SourceItemView> =
        responses.map { SourceItemView(it) }

    fun targetItemResponsesToTargetItemViews(responses: List<TargetItemResponse>): List<TargetItemView> =
        responses.map { TargetItemView(it) }

    fun articleItemResponsesToArticleItemViews(responses: List<ArticleItemResponse>): List<ArticleItemView> =
        responses.map { ArticleItemView(it) }

    /**
     * Builds the same ArticleItemView type from stored Article records instead of from server
     * responses.
     */
    fun articlesToArticleItemViews(articles: List<Article>): List<ArticleItemView> =
        articles.map { ArticleItemView(it) }
}
