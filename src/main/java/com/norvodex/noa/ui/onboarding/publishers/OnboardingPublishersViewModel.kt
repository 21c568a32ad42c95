package com.norvodex.noa.ui.onboarding.publishers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.norvodex.noa.data.itemviews.PublisherItemView
import com.norvodex.noa.data.repository.OnboardingRepository
import com.norvodex.noa.ui.shared.transforms.ItemViewTransforms

/**
 * Links the onboarding repository to the publishers screen. Repository responses are mapped into
 * item views through LiveData, and the chosen publishers' ids are sent back for saving.
 */
class OnboardingPublishersViewModel(
    private val onboardingRepository: OnboardingRepository
)  : ViewModel() {

    private val transforms = ItemViewTransforms()

    fun requestPublishers() {
        onboardingRepository.requestPublishers()
    }

    fun onPublishersRetrieved(): LiveData<List<PublisherItemView>> {
        // Each call builds a new switchMap chain. Every repository emission becomes a fresh
        // LiveData holding the mapped list, and postValue delivers it on the main thread.
        return Transformations.switchMap(onboardingRepository.onPublishersRetrieved()) {
            val mutableResponse = MutableLiveData<List<PublisherItemView>>()
            mutableResponse.postValue(
                transforms.publisherItemResponsesToPublisherItemViews(it)
            )
            mutableResponse
        }
    }

    fun submitChosenPublishers(publishers: List<PublisherItemView>) {
        onboardingRepository.submitPublishers(
            publishers.mapNotNull {
                it.id
            }
        )
    }
}
