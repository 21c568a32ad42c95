package com.norvodex.noa.data.models.requestmodels

/**
 * The publishers picked during onboarding.
 */
data class OnboardingPublishersRequestModel(val publisherIds: List<Int>, val deviceID: String)
