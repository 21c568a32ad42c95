/*
 * Turns the repository's publisher responses into item views for the list and keeps the list's
 * saved layout state. The screen calls requestAllPublishers and gets the answer by observing
 * onAllPublishersRetrieved.
 */
package com.norvodex.noa.ui.publisher

import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.norvodex.noa.data.itemviews.PublisherItemView
import com.norvodex.noa.data.repository.PublisherRepository
import com.norvodex.noa.ui.shared.transforms.ItemViewTransforms

/**
 * Every publisher on Noa, and the list's scroll position while the activity lives.
 */
class PublishersViewModel(private val publisherRepository: PublisherRepository) : ViewModel() {

    /**
     * Held only in the view model's memory, so it outlives a configuration change, but a new view
     * model starts with null.
     */
    private var layoutState: Parcelable? = null

    /**
     * Transformations.map converts each emitted response list only while the LiveData is observed;
     * a null emission stays null.
     */
    private val allPublishers: LiveData<List<PublisherItemView>?> =
        Transformations.map(publisherRepository.onAllPublishersRetrieved()) { responses ->
            responses?.let { ItemViewTransforms().publisherItemResponsesToPublisherItemViews(it) }
        }

    fun requestAllPublishers() = publisherRepository.requestAllPublishers()

    fun onAllPublishersRetrieved(): LiveData<List<PublisherItemView>?> = allPublishers

    fun onRequestTimeout() = publisherRepository.onRequestTimeout()

    fun setLayoutState(state: Parcelable?) {
        layoutState = state
    }

    fun getLayoutState(): Parcelable? = layoutState
}
