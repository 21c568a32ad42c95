/*
 * Fetches the onboarding choice lists (publishers, categories, sources and targets) from the API
 * and sends the user's picks back. Each request method reads the device ID on the caller's thread,
 * and for publishers and categories also the country code. It then starts a coroutine on the main
 * dispatcher that awaits the call and stores a successful list in that kind's LiveData. Callers
 * get results only by observing the LiveData from the matching getter. Because LiveData hands its
 * latest value to new observers, a caller may observe before or after requesting. Submit methods
 * await their call but never report the outcome.
 */
package com.norvodex.noa.data.repository

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.norvodex.noa.data.models.requestmodels.OnboardingCategoriesRequestModel
import com.norvodex.noa.data.models.requestmodels.OnboardingPublishersRequestModel
import com.norvodex.noa.data.models.requestmodels.OnboardingSourceRequestModel
import com.norvodex.noa.data.models.requestmodels.OnboardingTargetRequestModel
import com.norvodex.noa.data.network.API
import com.norvodex.noa.data.responsemodels.PublisherItemResponse
import com.norvodex.noa.data.responsemodels.SourceItemResponse
import com.norvodex.noa.data.responsemodels.TargetItemResponse
import com.norvodex.noa.data.responsemodels.TopicItemResponse
import com.norvodex.noa.ui.shared.utils.Helper
import com.norvodex.noa.ui.shared.utils.LocationUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The context is used only to look up the device ID and country code for each call.
 */
class OnboardingRepository(
    private val api: API,
    private val context: Context
) {
    /**
     * Each LiveData keeps the latest list of its kind. It has no value until a request succeeds,
     * and each later success replaces it.
     */
    private val onPublishersRetrieved = MutableLiveData<List<PublisherItemResponse>>()
    private val onCategoriesRetrieved = MutableLiveData<List<TopicItemResponse>>()
    private val onSourcesRetrieved = MutableLiveData<List<SourceItemResponse>>()
    private val onTargetsRetrieved = MutableLiveData<List<TargetItemResponse>>()

    fun requestPublishers() {
        val deviceID = Helper().getDeviceID(context)

        val countryCode = LocationUtils.getCountryCode(context)

        // The coroutine runs on the main dispatcher so the code can assign .value directly,
        // because LiveData's setValue must run on the main thread. await suspends the coroutine
        // instead of blocking the thread.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val response = api.getOnboardingPublishers(deviceID, countryCode).await()
                // A list is published only for a successful response with a non-null body. An HTTP
                // error or an empty body leaves the old value in place, so observers get no signal
                // of the failure.
                if (response.isSuccessful && response.body() != null) {
                    onPublishersRetrieved.value = response.body()!!
                }
            } catch (e: Exception) {
                // Any exception thrown by the call or by await is printed and dropped, and the
                // request is not retried.
                e.printStackTrace()
            }
        }
    }

    /**
     * The response is awaited but then discarded, so the caller cannot tell whether the submission
     * reached the server.
     */
    fun submitPublishers(publisherIds: List<Int>) {
        val deviceID = Helper().getDeviceID(context)

        val model = OnboardingPublishersRequestModel(publisherIds, deviceID)

        GlobalScope.launch(Dispatchers.Main) {
            try {
                api.submitOnboardingPublishers(model).await()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * This follows the same steps as requestPublishers, but the result goes into
     * onCategoriesRetrieved.
     */
    fun requestCategories() {
        val deviceID = Helper().getDeviceID(context)

        val countryCode = LocationUtils.getCountryCode(context)

        GlobalScope.launch(Dispatchers.Main) {
            try {
                val response = api.getOnboardingCategories(deviceID, countryCode).await()
                if (response.isSuccessful && response.body() != null) {
                    onCategoriesRetrieved.value = response.body()!!
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun submitCategories(topicIDs: List<Int>) {
        val deviceID = Helper().getDeviceID(context)

        val model = OnboardingCategoriesRequestModel(topicIDs, deviceID)

        GlobalScope.launch(Dispatchers.Main) {
            try {
                api.submitOnboardingCategories(model).await()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Unlike publishers and categories, this request sends only the device ID and no country code.
     */
    fun requestSources() {
        val deviceID = Helper().getDeviceID(context)

        GlobalScope.launch(Dispatchers.Main) {
            try {
                val response = api.getOnboardingSources(deviceID).await()
                if (response.isSuccessful && response.body() != null) {
                    onSourcesRetrieved.value = response.body()!!
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * text is passed into the model as given, including null.
     */
    fun submitSource(sourceID: Int, text: String?) {
        val deviceID = Helper().getDeviceID(context)

        val model = OnboardingSourceRequestModel(sourceID, deviceID, text)

        GlobalScope.launch(Dispatchers.Main) {
            try {
                api.submitOnboardingSources(model).await()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * This follows the same steps as requestSources, with the result stored in onTargetsRetrieved.
     */
    fun requestTargets() {
        val deviceID = Helper().getDeviceID(context)

        GlobalScope.launch(Dispatchers.Main) {
            try {
                val response = api.getOnboardingTargets(deviceID).await()
                if (response.isSuccessful && response.body() != null) {
                    onTargetsRetrieved.value = response.body()!!
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun submitTarget(targetID: Int, targetMinutes: Int) {
        val deviceID = Helper().getDeviceID(context)

        val model = OnboardingTargetRequestModel(targetID, targetMinutes, deviceID)

        GlobalScope.launch(Dispatchers.Main) {
            try {
                api.submitOnboardingTarget(model).await()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The getter returns the mutable holder itself, so holders of it can also set values that
     * observers will receive.
     */
    fun onPublishersRetrieved(): MutableLiveData<List<PublisherItemResponse>> {
        return onPublishersRetrieved
    }

    fun onCategoriesRetrieved(): MutableLiveData<List<TopicItemResponse>> {
        return onCategoriesRetrieved
    }

    fun onSourcesRetrieved(): MutableLiveData<List<SourceItemResponse>> {
        return onSourcesRetrieved
    }

    fun onTargetsRetrieved(): MutableLiveData<List<TargetItemResponse>> {
        return onTargetsRetrieved
    }
}
