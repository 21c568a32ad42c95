/*
 * Immutable playlist model with five non-null strings. It can be built from a SectionPlaylist or
 * written to and restored from an Android Parcel. writeToParcel and CREATOR.createFromParcel must
 * keep the same field order.
 */
package com.norvodex.noa.data.models

import android.os.Parcel
import android.os.Parcelable

import com.norvodex.noa.data.db.SectionPlaylist

data class Playlist(val name: String,
                    val description: String,
                    val image: String,
                    val playlistUrl: String,
                    val articlesUrl: String): Parcelable {

    /**
     * Each null field of the SectionPlaylist becomes an empty string, so this constructor never
     * fails on missing data.
     */
    constructor(sectionPlaylist: SectionPlaylist)
            : this(sectionPlaylist.name ?: "",
                    sectionPlaylist.description ?: "",
                    sectionPlaylist.imageURL ?: "",
                    sectionPlaylist.url ?: "",
                    sectionPlaylist.articlesUrl ?: "")

    companion object CREATOR: Parcelable.Creator<Playlist> {
        override fun createFromParcel(parcel: Parcel): Playlist {
            // Reads the strings back in the order writeToParcel wrote them. Each !! throws a
            // NullPointerException if the parcel yields null for that entry.
            return Playlist(parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Playlist?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(description)
        out.writeString(image)
        out.writeString(playlistUrl)
        out.writeString(articlesUrl)
    }
}
