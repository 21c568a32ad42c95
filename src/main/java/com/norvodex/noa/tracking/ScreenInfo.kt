package com.norvodex.noa.tracking

import android.os.Parcel
import android.os.Parcelable
import com.norvodex.noa.config.constants.tracking.ScreenName

/**
 * Where a tracked event happened: the screen, optionally the screen before it, and optionally the
 * content shown there (for example a profile name or a series title).
 */
class ScreenInfo private constructor(
    val screenName: ScreenName,
    val previousScreenName: ScreenName?,
    val screenSharedContent: String?
) : Parcelable {

    /**
     * These constructors never set a previous screen and shared content together. Only clone and
     * createFromParcel pass all three.
     */
    constructor(screenName: ScreenName) : this(screenName, null, null)

    constructor(screenName: ScreenName, previous: ScreenName) : this(screenName, previous, null)

    constructor(screenName: ScreenName, screenSharedContent: String) :
            this(screenName, null, screenSharedContent)

    /**
     * A separate instance with the same values, for a screen that passes its info on and may
     * replace its own later.
     */
    fun clone(): ScreenInfo = ScreenInfo(screenName, previousScreenName, screenSharedContent)

    /**
     * Two infos are equal when all three fields match, whichever instance they came from.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScreenInfo) return false
        return screenName == other.screenName &&
                previousScreenName == other.previousScreenName &&
                screenSharedContent == other.screenSharedContent
    }

    /**
     * This uses the same three fields as equals, with a null field counting as 0, so equal infos
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = screenName.hashCode()
        result = 31 * result + (previousScreenName?.hashCode() ?: 0)
        result = 31 * result + (screenSharedContent?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "ScreenInfo(screenName=$screenName, previousScreenName=$previousScreenName, " +
                "screenSharedContent=$screenSharedContent)"

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Enums travel by name; a null previous screen or content is written as a null string.
        out.writeString(screenName.name)
        // A null previous screen is written as a null string and read back as null.
        out.writeString(previousScreenName?.name)
        out.writeString(screenSharedContent)
    }

    /**
     * valueOf throws when a stored name matches no ScreenName constant. Renaming a constant breaks
     * parcels written before the rename, such as saved state. A missing screen name throws at !!.
     */
    companion object CREATOR : Parcelable.Creator<ScreenInfo> {
        override fun createFromParcel(source: Parcel): ScreenInfo {
            // Reads in the order writeToParcel writes: screen name, previous screen, content.
            return ScreenInfo(
                ScreenName.valueOf(source.readString()!!),
                source.readString()?.let { ScreenName.valueOf(it) },
                source.readString()
            )
        }

        override fun newArray(size: Int): Array<ScreenInfo?> {
            return arrayOfNulls(size)
        }
    }
}
