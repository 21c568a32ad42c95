package com.norvodex.noa.config.constants.types

/**
 * Kind of profile screen; parcelled by name, so renaming a constant breaks older parcels.
 */
enum class ProfileType {
    JOURNALIST,
    NARRATOR,
    PUBLISHER,
}

/**
 * Tracking type of a profile. The receiver is nullable because IProfile.profileType is; every
 * profile class sets one, and a missing type counts as a publisher, as the profile share does.
 */
fun ProfileType?.convertToObjectType(): ContentObjectType = when (this) {
    ProfileType.JOURNALIST -> ContentObjectType.JOURNALIST
    ProfileType.NARRATOR -> ContentObjectType.NARRATOR
    // null joins PUBLISHER, so the when needs no else; a new ProfileType constant will not compile
    // until it has a branch.
    ProfileType.PUBLISHER, null -> ContentObjectType.PUBLISHER
}
