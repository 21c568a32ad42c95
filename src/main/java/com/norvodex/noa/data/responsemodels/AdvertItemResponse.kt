/*
 * Carries one advert list item's fields and lets Android pass it between components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, with a presence flag before each nullable Int or enum, while strings carry their own
 * null.
 */
package com.norvodex.noa.data.responsemodels

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.norvodex.noa.config.constants.responsetypes.ListItemType

data class AdvertItemResponse(
    @field:Expose
    var id: Int?,
    @field:Expose
    var name: String?,
    @field:Expose
    var image: String?,
    @field:Expose
    var audio: String?,
    @field:Expose
    var audioLength: Int?,
    @field:Expose
    var type: ListItemType?,
    @field:Expose
    var url: String?
) : Parcelable {
    // Nullable values are preceded by an int flag: 0 means null, 1 means a value follows.
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else ListItemType.valueOf(parcel.readString()!!),
        parcel.readString()
    )

    /**
     * Zero means no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here mirrors the Parcel constructor exactly, so adding or moving a field on only
     * one side shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val id = this.id
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeString(audio)
        val audioLength = this.audioLength
        if (audioLength == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(audioLength)
        }
        val type = this.type
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The enum is stored by name, so valueOf throws on reading if the written name matches
            // no ListItemType constant.
            parcel.writeString(type.name)
        }
        parcel.writeString(url)
    }

    companion object {
        /**
         * JvmField makes CREATOR a static Java field, which is where the Android framework looks
         * for it when unparceling.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdvertItemResponse> {
            override fun createFromParcel(parcel: Parcel): AdvertItemResponse {
                return AdvertItemResponse(parcel)
            }

            override fun newArray(size: Int): Array<AdvertItemResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

}
