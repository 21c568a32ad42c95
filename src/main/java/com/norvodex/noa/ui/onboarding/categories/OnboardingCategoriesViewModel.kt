/*
 * Loads onboarding categories from the repository as TopicCell lists, then tracks each chosen cell
 * and submits the chosen ids.
 */
package com.norvodex.noa.ui.onboarding.categories

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.norvodex.noa.data.itemviews.onboarding.SubTopicCellItemView
import com.norvodex.noa.data.itemviews.onboarding.TopicCell
import com.norvodex.noa.data.itemviews.onboarding.TopicCellItemView
import com.norvodex.noa.data.repository.OnboardingRepository
import com.norvodex.noa.tracking.mixpanel.MixpanelTracking
import com.norvodex.noa.ui.shared.transforms.ItemViewTransforms

class OnboardingCategoriesViewModel(
        private val onboardingRepository: OnboardingRepository
) : ViewModel() {

    private val transforms = ItemViewTransforms()

    fun requestCategories() {
        onboardingRepository.requestCategories()
    }

    fun onCategoriesRetrieved(): LiveData<List<TopicCell>> {
        // Each repository emission is mapped into a fresh LiveData through postValue, so the list
        // reaches observers on the main thread. Every call to this method builds a new chain.
        return Transformations.switchMap(onboardingRepository.onCategoriesRetrieved()) { topicList ->
            MutableLiveData<List<TopicCell>>().apply {
                postValue(transforms.topicItemResponsesToTopicItemViews(topicList))
            }
        }
    }

    fun submitChosenCategories(context: Context, selectedTopicCells: List<TopicCell>) {
        val chosenCategories = mutableListOf<Int>()
        // Only topic and sub-topic cells add an id. Any other TopicCell, such as a view-more cell,
        // adds none and is tracked with a null name.
        selectedTopicCells.forEach { cell ->
            var name: String? = null
            when (cell) {
                is TopicCellItemView -> {
                    name = cell.name
                    chosenCategories.add(cell.id)
                }
                is SubTopicCellItemView -> {
                    name = cell.name
                    chosenCategories.add(cell.id)
                }
            }
            val mixpanelTracking = MixpanelTracking(context)
            mixpanelTracking.trackCategorySelected(name, cell is SubTopicCellItemView)
        }
        // Ids are sent in selection order, in one request after all tracking calls.
        onboardingRepository.submitCategories(chosenCategories)
    }
}
