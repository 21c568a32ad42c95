package com.norvodex.noa.data.models.requestmodels

/**
 * The listening target picked during onboarding.
 */
data class OnboardingTargetRequestModel(val targetID: Int, val targetMinutes: Int, val deviceID: String)
