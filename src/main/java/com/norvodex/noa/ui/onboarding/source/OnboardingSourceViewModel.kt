/*
 * Turns the repository's source responses into item views for the onboarding source screen and
 * sends the user's chosen source back. requestSources starts a fetch whose result arrives through
 * onSourcesRetrieved, where switchMap converts each emission with ItemViewTransforms.
 */
package com.norvodex.noa.ui.onboarding.source

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.norvodex.noa.data.itemviews.onboarding.SourceItemView
import com.norvodex.noa.data.repository.OnboardingRepository
import com.norvodex.noa.ui.shared.transforms.ItemViewTransforms

class OnboardingSourceViewModel(
    private val onboardingRepository: OnboardingRepository
) : ViewModel() {

    private val transforms = ItemViewTransforms()

    fun requestSources() = onboardingRepository.requestSources()

    fun onSourcesRetrieved(): LiveData<List<SourceItemView>> =
        Transformations.switchMap(onboardingRepository.onSourcesRetrieved()) { itemResponses ->
            val liveData = MutableLiveData<List<SourceItemView>>()
            // Each emission gets a fresh LiveData. postValue delivers the converted list on the
            // main thread.
            liveData.postValue(transforms.sourceItemResponsesToSourceItemViews(itemResponses))
            liveData
        }

    fun submitChosenSource(source: SourceItemView) {
        // Sends both id and text, so a free-text source carries what the user typed.
        onboardingRepository.submitSource(
            source.id,
            source.text
        )
    }
}
