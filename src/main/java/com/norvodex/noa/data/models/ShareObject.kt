/*
 * Bundles what a share action needs: the content's id, name, url, share text, ContentObjectType
 * and a tracking ScreenInfo.
 */
package com.norvodex.noa.data.models

import com.norvodex.noa.config.constants.types.ContentObjectType
import com.norvodex.noa.tracking.ScreenInfo

data class ShareObject(
        val id: Int,
        val name: String,
        val url: String,
        val shareText: String,
        val type: ContentObjectType,
        val screenInfo: ScreenInfo
)
