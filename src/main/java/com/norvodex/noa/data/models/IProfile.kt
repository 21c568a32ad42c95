/*
 * Declares a profile with a read-only type and mutable nullable id, name, description, image and
 * URL properties.
 */
package com.norvodex.noa.data.models

import com.norvodex.noa.config.constants.types.ProfileType

interface IProfile {
    val profileType: ProfileType?

    var id: Int?
    var name: String?
    var description: String?

    var image: String?
    var largeImage: String?
    var shareUrl: String?

    var url: String?
    var articlesUrl: String?
}
