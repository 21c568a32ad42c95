/*
 * Exposes one profile as LiveData and loads it on request. The constructor's type stays fixed for
 * the model's life and picks both the repository whose response profile follows and the repository
 * requestProfile calls. For a given type, the other two repositories are held but not used.
 * Callers observe profile and then call requestProfile with the profile's URL.
 */
package com.norvodex.noa.ui.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.norvodex.noa.config.constants.types.ProfileType
import com.norvodex.noa.data.db.Journalist
import com.norvodex.noa.data.itemviews.JournalistItemView
import com.norvodex.noa.data.itemviews.NarratorItemView
import com.norvodex.noa.data.itemviews.PublisherItemView
import com.norvodex.noa.data.models.IProfile
import com.norvodex.noa.data.repository.JournalistRepository
import com.norvodex.noa.data.repository.NarratorRepository
import com.norvodex.noa.data.repository.PublisherRepository

/**
 * One journalist, narrator or publisher profile, from the repository of its type.
 */
class ProfileViewModel(private val journalistRepository: JournalistRepository,
                       private val narratorRepository: NarratorRepository,
                       private val publisherRepository: PublisherRepository,
                       private val type: ProfileType) : ViewModel() {

    // The header reads a journalist's publishers from the stored model, so journalists come as one
    val profile: LiveData<IProfile?> = when (type) {
        // Each response is wrapped in a model, and a null response stays null, so observers must
        // accept null.
        ProfileType.JOURNALIST -> Transformations.map(journalistRepository.getjournalist()) { response ->
            response?.let { Journalist(JournalistItemView(it)) }
        }
        ProfileType.NARRATOR -> Transformations.map(narratorRepository.getNarrator()) { response ->
            response?.let { NarratorItemView(it) }
        }
        ProfileType.PUBLISHER -> Transformations.map(publisherRepository.getPublisher()) { response ->
            response?.let { PublisherItemView(it) }
        }
    }

    /**
     * Only the repository that matches type gets the URL, so the answer lands in the LiveData that
     * profile already maps.
     */
    fun requestProfile(url: String) {
        when (type) {
            ProfileType.JOURNALIST -> journalistRepository.requestJournalist(url)
            ProfileType.NARRATOR -> narratorRepository.requestNarrator(url)
            ProfileType.PUBLISHER -> publisherRepository.requestPublisher(url)
        }
    }
}
