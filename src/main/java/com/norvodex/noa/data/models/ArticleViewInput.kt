/*
 * Carries an article list's settings between Android components as a Parcelable. writeToParcel
 * flattens the fields in a fixed order and the CREATOR companion reads them back in that same
 * order, so the two must always change together.
 */
package com.norvodex.noa.data.models

import android.os.Parcel
import android.os.Parcelable

import com.norvodex.noa.config.constants.types.ActionBarType
import com.norvodex.noa.config.constants.types.ArticleViewTypes
import com.norvodex.noa.config.constants.types.StatusBarType
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.ui.shared.extensions.CustomNoContentMode

/**
 * What an article list shows: where its articles come from, its title and chrome.
 */
data class ArticleViewInput(val url: String?,
                            val title: String,
                            val viewType: ArticleViewTypes,
                            val statusBarType: StatusBarType,
                            val backButtonType: ActionBarType,
                            val screenInfo: ScreenInfo,
                            val customNoContentMode: CustomNoContentMode,
                            val showCustomNothingHereMessage: Boolean): Parcelable {

    /**
     * Named CREATOR so that Android finds it as the class's static CREATOR field when
     * unparcelling.
     */
    companion object CREATOR: Parcelable.Creator<ArticleViewInput> {
        /**
         * Enums travel by name, so valueOf throws IllegalArgumentException for a name that is not
         * a constant. Title and the enum names are asserted non-null; url may be null.
         */
        override fun createFromParcel(source: Parcel): ArticleViewInput {
            // Reads in the order writeToParcel writes.
            return ArticleViewInput(source.readString(),
                    source.readString()!!,
                    ArticleViewTypes.valueOf(source.readString()!!),
                    StatusBarType.valueOf(source.readString()!!),
                    ActionBarType.valueOf(source.readString()!!),
                    ScreenInfo.CREATOR.createFromParcel(source),
                    CustomNoContentMode.valueOf(source.readString()!!),
                    source.readInt() != 0)
        }

        override fun newArray(size: Int): Array<ArticleViewInput?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        out.writeString(title)
        out.writeString(viewType.name)
        out.writeString(statusBarType.name)
        out.writeString(backButtonType.name)
        // ScreenInfo writes itself in place, and its creator must read exactly what it writes, or
        // every field after it shifts.
        screenInfo.writeToParcel(out, flags)
        out.writeString(customNoContentMode.name)
        // The boolean goes as an Int, 1 or 0, and reading treats any non-zero value as true.
        out.writeInt(if (showCustomNothingHereMessage) 1 else 0)
    }
}
