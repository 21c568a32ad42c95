package com.norvodex.noa.data.models.requestmodels

/**
 * The topics picked during onboarding.
 */
data class OnboardingCategoriesRequestModel(val topicIDs: List<Int>, val deviceID: String)
