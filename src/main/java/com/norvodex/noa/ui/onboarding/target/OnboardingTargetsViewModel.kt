/*
 * Sits between the onboarding target screen and OnboardingRepository. requestTargets starts a
 * fetch. onTargetsRetrieved then converts each response list emitted by the repository into
 * TargetItemViews through ItemViewTransforms. submitChosenTarget reports the choice to Mixpanel
 * and then sends its id and minutes to the repository.
 */
package com.norvodex.noa.ui.onboarding.target

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.norvodex.noa.data.itemviews.onboarding.TargetItemView
import com.norvodex.noa.data.repository.OnboardingRepository
import com.norvodex.noa.tracking.mixpanel.MixpanelTracking
import com.norvodex.noa.ui.shared.transforms.ItemViewTransforms

class OnboardingTargetsViewModel(
    private val onboardingRepository: OnboardingRepository): ViewModel() {

    private val transforms = ItemViewTransforms()

    fun requestTargets() {
        onboardingRepository.requestTargets()
    }

    fun onTargetsRetrieved(): LiveData<List<TargetItemView>> {
        // Each call builds a new switchMap chain. For every repository emission, a fresh
        // MutableLiveData is created and the converted list is posted to it asynchronously.
        return Transformations.switchMap(onboardingRepository.onTargetsRetrieved()) {
            val liveData = MutableLiveData<List<TargetItemView>>()
            liveData.postValue(transforms.targetItemResponsesToTargetItemViews(it))
            liveData
        }
    }

    fun submitChosenTarget(context: Context, target: TargetItemView) {
        // Falls back to the target field when name is null.
        val targetName = target.name ?: target.target
        MixpanelTracking(context).trackTargetSelected(targetName, target.targetMinutes)
        onboardingRepository.submitTarget(target.id, target.targetMinutes)
    }
}
