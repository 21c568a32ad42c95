package com.norvodex.noa.ui.onboarding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.norvodex.noa.ui.onboarding.categories.OnboardingCategoriesFragment
import com.norvodex.noa.ui.onboarding.publishers.OnboardingPublishersFragment
import com.norvodex.noa.ui.onboarding.source.OnboardingSourceFragment

/**
 * This adapter allows for swiping back and forth between onboarding screens without
 * entirely destroying and then recreating them
 *
 * @param fragmentManager: Currently active [FragmentManager]
 */
class OnboardingPagerAdapter(fragmentManager: FragmentManager):
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /** Build list of onboarding screens here
     */
    private val fragmentList = listOf(
        OnboardingPublishersFragment::class.java,
        OnboardingCategoriesFragment::class.java,
        OnboardingSourceFragment::class.java
    )

    /**
     * Creates and instantiates a new fragment
     *
     * @param position: The screen to show
     */
    override fun getItem(position: Int): Fragment {
        // Each call builds a fresh fragment by reflection, so every listed class needs a public
        // no-argument constructor. Positions outside 0 until getCount() throw, and the list order
        // is the order the screens appear in.
        return fragmentList[position].newInstance()
    }

    /**
     * Return how many screens this adapter has
     */
    override fun getCount() = fragmentList.size

}
