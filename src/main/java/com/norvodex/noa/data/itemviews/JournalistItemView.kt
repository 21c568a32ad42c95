/*
 * Journalist profile view that fills the IProfile fields from either a stored Journalist record or
 * a journalist response, and converts that source's publishers into PublisherItemView objects.
 * profileType is computed, not stored, and is always JOURNALIST.
 */
package com.norvodex.noa.data.itemviews

import com.norvodex.noa.config.constants.types.ProfileType
import com.norvodex.noa.data.db.Journalist
import com.norvodex.noa.data.models.IProfile
import com.norvodex.noa.data.responsemodels.JournalistItemResponse

class JournalistItemView: IProfile {

    override var id: Int?
    override var name: String?
    override val profileType: ProfileType
        get() = ProfileType.JOURNALIST
    override var image: String?
    override var url: String?
    override var articlesUrl: String?
    override var largeImage: String?
    override var shareUrl: String?
    override var description: String? = ""
    var secondaryInfo: String
    var tertiaryInfo: String
    var publishers: List<PublisherItemView>


    /**
     * From a stored record, a missing id becomes -1 and missing text fields become empty strings.
     */
    constructor(journalist: Journalist){
        id = journalist?.id ?: -1
        name = journalist?.name ?: ""
        secondaryInfo = journalist?.secondaryInfo ?: ""
        tertiaryInfo = journalist?.tertiaryInfo ?: ""
        image = journalist?.image ?: ""
        url = journalist?.url ?: ""
        articlesUrl = journalist?.articlesUrl ?: ""
        largeImage = journalist?.largeImage ?: ""
        shareUrl = journalist?.shareUrl ?: ""
        // A null publisher list gives an empty list; otherwise each publisher is wrapped in order,
        // so two publishers yield two views in the same order.
        publishers = journalist?.publishers?.let{
            val publisherViews: MutableList<PublisherItemView> = mutableListOf()
            it.forEach{
                publisher->
                publisherViews.add(PublisherItemView(publisher))
            }
            publisherViews
        } ?: emptyList()
    }



    /**
     * Copies the response values unchanged, without the empty-string and -1 fallbacks used for
     * stored records; description keeps its empty-string default in both constructors.
     */
    constructor(model: JournalistItemResponse){
        id = model.id
        name = model.name
        secondaryInfo = model.secondaryInfo
        tertiaryInfo = model.tertiaryInfo
        image = model.image
        url = model.url
        articlesUrl = model.articlesUrl
        largeImage = model.largeImage
        shareUrl = model.shareUrl
        publishers = model.publishers?.let{
            val publisherViews: MutableList<PublisherItemView> = mutableListOf()
            it.forEach{
                publisher->
                publisherViews.add(PublisherItemView(publisher))
            }
            publisherViews
        } ?: emptyList()
    }


}
