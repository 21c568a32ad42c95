/*
 * Bundles the settings a playlist screen is opened with and makes them Parcelable. writeToParcel
 * and createFromParcel share one format: the nine properties in declaration order, enums stored by
 * name, booleans stored as 1 or 0, and the optional ScreenInfo placed behind a presence flag.
 */
package com.norvodex.noa.data.models

import android.os.Parcel
import android.os.Parcelable

import com.norvodex.noa.config.constants.tracking.mixpanel.PageName
import com.norvodex.noa.config.constants.types.PlaylistViewTypes
import com.norvodex.noa.config.constants.types.StatusBarType
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.ui.shared.extensions.CustomNoContentMode

/**
 * Only url is a var, so it can be replaced after construction. type falls back to REGULAR when the
 * caller omits it.
 */
data class PlaylistViewInput(var url: String?,
                             val title: String?,
                             val type: PlaylistViewTypes = PlaylistViewTypes.REGULAR,
                             val screenInfo: ScreenInfo?,
                             val pageName: PageName,
                             val hasHeader: Boolean,
                             val statusBarType: StatusBarType,
                             val noContentMode: CustomNoContentMode,
                             val alwaysReloadOnOpen: Boolean): Parcelable {

    companion object CREATOR: Parcelable.Creator<PlaylistViewInput> {
        override fun createFromParcel(source: Parcel): PlaylistViewInput {
            // Each valueOf throws IllegalArgumentException if the stored name matches no constant
            // of that enum.
            return PlaylistViewInput(source.readString(),
                    source.readString(),
                    PlaylistViewTypes.valueOf(source.readString()!!),
                    if (source.readInt() == 0) null else ScreenInfo.CREATOR.createFromParcel(source),
                    PageName.valueOf(source.readString()!!),
                    source.readInt() != 0,
                    StatusBarType.valueOf(source.readString()!!),
                    CustomNoContentMode.valueOf(source.readString()!!),
                    source.readInt() != 0)
        }

        override fun newArray(size: Int): Array<PlaylistViewInput?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        out.writeString(title)
        out.writeString(type.name)
        // The 0/1 flag tells the reader whether ScreenInfo fields follow, so the next reads stay
        // aligned.
        if (screenInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            screenInfo.writeToParcel(out, flags)
        }
        out.writeString(pageName.name)
        out.writeInt(if (hasHeader) 1 else 0)
        out.writeString(statusBarType.name)
        out.writeString(noContentMode.name)
        out.writeInt(if (alwaysReloadOnOpen) 1 else 0)
    }
}
