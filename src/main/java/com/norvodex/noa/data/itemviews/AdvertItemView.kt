/*
 * Wraps an advert response as a list item that can be put in a Parcel, copying its fields into
 * mutable properties and keeping the property defaults where the response leaves a value null.
 * Parcelling writes only the wrapped response, and reading it back runs the constructor again, so
 * the same checks and fallbacks apply on both paths.
 */
package com.norvodex.noa.data.itemviews

import android.os.Parcel
import android.os.Parcelable
import com.norvodex.noa.config.constants.responsetypes.ListItemType
import com.norvodex.noa.data.responsemodels.AdvertItemResponse

data class AdvertItemView(val advertItemResponse: AdvertItemResponse) : ListItemView, Parcelable {
    override var type = ListItemType.ADVERTS
    var id: Int
    var name = "Advertisement"
    var image: String?
    var audio = ""
    var audioLength = 0
    var url = "https://www.listenapp.example/subscribe"

    // An advert without an id or audio cannot be shown
    init {
        // A plain Exception with no message is thrown, so callers building a list must catch it to
        // drop the item.
        if (advertItemResponse.id == null) throw Exception()
        id = advertItemResponse.id!!
        name = advertItemResponse.name ?: name
        image = advertItemResponse.image
        if (advertItemResponse.audio == null) throw Exception()
        audio = advertItemResponse.audio!!
        // A missing length becomes 0 rather than failing, unlike id and audio.
        audioLength = advertItemResponse.audioLength ?: 0
        url = advertItemResponse.url ?: url
    }

    /**
     * Only the response is written; the derived properties are rebuilt by init in
     * createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        advertItemResponse.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdvertItemView> {
        override fun createFromParcel(parcel: Parcel): AdvertItemView {
            return AdvertItemView(AdvertItemResponse.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<AdvertItemView?> {
            return arrayOfNulls(size)
        }
    }
}
