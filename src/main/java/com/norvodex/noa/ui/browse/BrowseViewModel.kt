/*
 * Exposes category data and actions to the browse screen by forwarding each request to the
 * CategoryRepository it is given, and it also holds a nullable Parcelable layout state for its
 * callers.
 */
package com.norvodex.noa.ui.browse

import android.os.Parcelable

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.norvodex.noa.data.db.Section
import com.norvodex.noa.data.repository.CategoryRepository

import io.realm.RealmList

class BrowseViewModel(private val categoryRepository: CategoryRepository) : ViewModel() {
    /**
     * This is a custom getter, so every read calls getAllCategories on the repository rather than
     * using a value stored in this ViewModel.
     */
    val allCategories: MutableLiveData<RealmList<Section>> get() = categoryRepository.getAllCategories()
    /**
     * This ViewModel outlives configuration changes of its owner, so a Parcelable stored here
     * survives them.
     */
    var layoutState: Parcelable? = null

    fun requestStoreFavouriteCategories(ids: List<Int>) {
        categoryRepository.requestStoreFavouriteCategories(ids)
    }

    fun requestAllCategories() {
        categoryRepository.requestAllCategories()
    }

    fun onRequestTimeout(): MutableLiveData<Boolean> {
        return categoryRepository.onRequestTimeout()
    }
}
