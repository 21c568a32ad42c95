/*
 * Holds the settings for one library tab; the string in LibraryTabType is what LibraryPagerAdapter
 * stores in each fragment's arguments.
 */
package com.norvodex.noa.ui.library

import com.norvodex.noa.config.constants.tracking.mixpanel.PageName
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.ui.shared.extensions.CustomNoContentMode

data class LibraryTabInput(
    var url: String?,
    val title: String?,
    val screenInfo: ScreenInfo,
    val pageName: PageName,
    val type: LibraryTabType,
    val noContentMode: CustomNoContentMode
) {
    enum class LibraryTabType(val type: String) {
        SERIES("SERIES"),
        ARTICLES("ARTICLES")
    }
}
