/*
 * Carries a profile's url, optional articles url, ProfileType and name between Android components
 * by writing them into a Parcel and rebuilding an instance from one in the same order.
 */
package com.norvodex.noa.data.models

import android.os.Parcel
import android.os.Parcelable

import com.norvodex.noa.config.constants.types.ProfileType

data class ProfileFragmentInput(
        var url: String,
        var articlesUrl: String?,
        var type: ProfileType,
        var name: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        out.writeString(articlesUrl)
        // The enum travels as its constant name, so ProfileType.valueOf in createFromParcel throws
        // if the name no longer matches a constant.
        out.writeString(type.name)
        out.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<ProfileFragmentInput> {
        override fun createFromParcel(parcel: Parcel): ProfileFragmentInput {
            // Reads follow the write order url, articlesUrl, type, name; only articlesUrl may be
            // null, and the other three are asserted non-null with !!.
            return ProfileFragmentInput(parcel.readString()!!,
                    parcel.readString(),
                    ProfileType.valueOf(parcel.readString()!!),
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ProfileFragmentInput?> {
            return arrayOfNulls(size)
        }
    }
}
