package com.norvodex.noa.data.models.requestmodels

/**
 * How the user heard of the app, with the free text of a text source.
 */
data class OnboardingSourceRequestModel(val sourceID: Int, val deviceID: String, val text: String?)
