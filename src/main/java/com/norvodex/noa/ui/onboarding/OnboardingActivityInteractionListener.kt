package com.norvodex.noa.ui.onboarding

/**
 * This listener is used to communicate between any child fragments and the onboarding activity.
 */
interface OnboardingActivityInteractionListener {

    /**
     * Shows the next screen in the onboarding sequence
     */
    fun goToNextScreen()

    /**
     * Shows the previous screen in the onboarding sequence
     */
    fun goToPreviousScreen()
}
