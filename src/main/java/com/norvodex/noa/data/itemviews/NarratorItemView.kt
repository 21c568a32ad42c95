/*
 * Narrator profile view filling the IProfile fields from either a stored Narrator record or a
 * narrator response; profileType is always NARRATOR.
 */
package com.norvodex.noa.data.itemviews

import com.norvodex.noa.config.constants.types.ProfileType
import com.norvodex.noa.data.db.Narrator
import com.norvodex.noa.data.models.IProfile
import com.norvodex.noa.data.responsemodels.NarratorItemResponse

class NarratorItemView: IProfile {

    override var id: Int?
    override var name: String?
    override val profileType: ProfileType
        get() = ProfileType.NARRATOR
    override var image: String?
    override var url: String?
    override var articlesUrl: String?
    override var largeImage: String?
    override var description: String? = ""
    /**
     * Neither constructor assigns shareUrl or description, so both stay empty strings unless
     * changed later.
     */
    override var shareUrl: String? = ""
    var secondaryInfo: String
    var tertiaryInfo: String


    /**
     * From a stored record, a missing id becomes -1 and missing text fields become empty strings.
     */
    constructor(narrator: Narrator){
        id = narrator?.id ?: -1
        name = narrator?.name ?: ""
        secondaryInfo = narrator?.secondaryInfo ?: ""
        tertiaryInfo = narrator?.tertiaryInfo ?: ""
        image = narrator?.image ?: ""
        url = narrator?.url ?: ""
        articlesUrl = narrator?.articlesUrl ?: ""
        largeImage = narrator?.largeImage ?: ""
    }



    /**
     * Copies the response values unchanged, with none of the fallbacks used for stored records.
     */
    constructor(model: NarratorItemResponse){
        id = model.id
        name = model.name
        secondaryInfo = model.secondaryInfo
        tertiaryInfo = model.tertiaryInfo
        image = model.image
        url = model.url
        articlesUrl = model.articlesUrl
        largeImage = model.largeImage
    }

}
